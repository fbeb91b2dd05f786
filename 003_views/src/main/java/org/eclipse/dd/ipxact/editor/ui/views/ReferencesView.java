package org.eclipse.dd.ipxact.editor.ui.views;

import java.io.File;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.dd.ipxact.editor.core.library.ComponentNode;
import org.eclipse.dd.ipxact.editor.core.library.FileDetails;
import org.eclipse.dd.ipxact.editor.core.library.IModelChangeListener;
import org.eclipse.dd.ipxact.editor.core.library.SpiritResourceLibrary;
import org.eclipse.dd.ipxact.editor.ui.Messages;
import org.eclipse.dd.ipxact.editor.ui.SpiritUiPlugin;
import org.eclipse.dd.ipxact.editor.ui.models.VlnvReferencesModel;
import org.eclipse.dd.ipxact.editor.ui.utils.AutoResizeTableLayout;
import org.eclipse.dd.ipxact.editor.ui.utils.EditorHelper;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.editors.text.ILocationProvider;
import org.eclipse.ui.part.ISetSelectionTarget;
import org.eclipse.ui.part.ViewPart;

/**
 * View on IP-XACT component's references.
 */
@SuppressWarnings("restriction")
public class ReferencesView extends ViewPart implements ISetSelectionTarget
{
	private static final String	VIEW_ID	= "org.eclipse.dd.ipxact.editor.ui.views.ReferencesView"; //$NON-NLS-1$

	/** The table model. */
	VlnvReferencesModel					vlnvReferencesModel;

	/** Label that contains selected file name .*/
	Text																fileNameText;

	/** The table viewer. */
	TableViewer																																																	tableViewer;

	/** Registered model change listener. */
	private IModelChangeListener																																			modelChangeListener;

	/** Listener for changes in selection. */
	private ISelectionListener																																				selectionListener;

	/** Listener for changes in currently selected parts. */
	private IPartListener2																																							partListener;

	/** Goto item action. */
	Action																						gotoItemAction;

	/**
	 * The constructor.
	 */
	public ReferencesView()
	{
	}

	/**
	 * This is a callback that will allow us to create the viewer and initialize
	 * it.
	 */
	public void createPartControl(Composite parent)
	{
		// Create table model.
		vlnvReferencesModel = new VlnvReferencesModel();

		// Use GridLayout to manage page.
		GridLayout gridLayout = new GridLayout(2, false);
		// Zero margins put the text and table flush with the view's edges.
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		parent.setLayout(gridLayout);

		fileNameText = new Text(parent, SWT.NONE);
		// Row one: the file name fills the first of two grid columns and does not grow vertically.
		GridData gridData = new GridData(SWT.FILL, SWT.NONE, true, false, 1, 1);
		fileNameText.setLayoutData(gridData);

		// Read-only, but the path can still be selected and copied.
		fileNameText.setEditable(false);

		tableViewer = new TableViewer(parent,
						SWT.SINGLE |
						SWT.BORDER |
						SWT.FULL_SELECTION |
						SWT.H_SCROLL |
						SWT.V_SCROLL);

		Table table = tableViewer.getTable();
		// The table spans both grid columns and takes all spare space.
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		table.setLayoutData(gridData);
		tableViewer.setContentProvider(new TableContentProvider());
		tableViewer.setLabelProvider(new TableLabelProvider());

		AutoResizeTableLayout layout = new AutoResizeTableLayout(table);
		table.setLayout(layout);

		TableColumn tableColumn = new TableColumn(table, SWT.LEFT);
		tableColumn.setText(Messages.ReferencesView_Element);
		layout.addColumnData(new ColumnWeightData(25));

		tableColumn = new TableColumn(table, SWT.LEFT);
		tableColumn.setText("VLNV"); //$NON-NLS-1$
		layout.addColumnData(new ColumnWeightData(25));

		tableColumn = new TableColumn(table, SWT.LEFT);
		tableColumn.setText(Messages.ReferencesView_File);
		layout.addColumnData(new ColumnWeightData(50));

		// Allow sorting by the clicked column.
		tableViewer.setComparator(new TableViewerComparator(tableViewer));

		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		// Publishing the table's selection lets the context menu contributions and other parts see
		// the chosen row.
		getSite().setSelectionProvider(tableViewer);

		selectionListener = new ISelectionListener()
		{
			/**
			 * Handle the selection changed event.
			 * 
			 * @param part
			 *          The part which changed the selection.
			 * @param selection
			 *          The current selection object.
			 */
			public void selectionChanged(IWorkbenchPart part, ISelection selection)
			{
				// Empty selections are ignored, so the view keeps showing the last file instead of
				// clearing.
				if (!selection.isEmpty())
				{
					selectReveal(selection);
				}
			}
		};

		// Listen for selection events.
		getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(selectionListener);

		// Select receiver based on which IPXACT file was selected at the time.
		StructuredSelection selection = StructuredSelection.EMPTY;
		// Seed the view from the active editor; with no page or editor the EMPTY selection has no
		// first element and changes nothing.
		IWorkbenchPage page = getSite().getWorkbenchWindow().getActivePage();
		if (page != null)
		{
			IEditorPart editorPart = page.getActiveEditor();

			if (editorPart != null)
			{
				selection = new StructuredSelection(editorPart);
			}
		}
		selectReveal(selection);

		partListener = new PartListenerAdapter()
		{
			@Override
			public void partActivated(IWorkbenchPartReference partRef)
			{
				partChanged(partRef);
			}

			@Override
			public void partOpened(IWorkbenchPartReference partRef)
			{
				partChanged(partRef);
			}

			private void partChanged(IWorkbenchPartReference partRef)
			{
				// Passing false does not restore a part that is not yet created; such a reference
				// gives null and is skipped.
				IWorkbenchPart part = partRef.getPart(false);

				if (part instanceof IEditorPart)
				{
					selectReveal(new StructuredSelection(part));
				}
			}
		};

		getSite().getPage().addPartListener(partListener);

		// Listen for component model events.
		modelChangeListener = new ModelChangeListener();
		// Removed again in dispose; the library holds this listener until then.
		SpiritResourceLibrary.getDefault().addListener(modelChangeListener);

		// === Listen for item action events.
		makeActions();
		createContextMenu();
		hookDoubleClickAction();

		// Set now; the selectReveal calls above run later and replace the model's file details and
		// input.
		tableViewer.setInput(vlnvReferencesModel);
	}

	/**
	 * Initialize viewer actions.
	 */
	private void makeActions()
	{
		gotoItemAction = new Action(Messages.ReferencesView_GotoItem, null)
		{
			public void run()
			{
				ISelection selection = tableViewer.getSelection();
				if (selection instanceof IStructuredSelection)
				{
					// The table is SWT.SINGLE, so the first element is the only selected row.
					EditorHelper.openSpecialSelectionInEditor(getSite().getPage(), ((IStructuredSelection) selection).
									getFirstElement());
				}
			}
		};
	}

	/**
	 * Create the context menu supplied to the viewer.
	 */
	private void createContextMenu()
	{
		// Create menu manager.
		MenuManager menuMgr = new MenuManager("#PopupMenu"); //$NON-NLS-1$
		// The menu is rebuilt on every show; without this the group marker and separator would
		// pile up each time.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener()
		{
			public void menuAboutToShow(IMenuManager mgr)
			{
				fillContextMenu(mgr);
			}
		});

		// Create context menu.
		Menu menu = menuMgr.createContextMenu(tableViewer.getControl());
		tableViewer.getControl().setMenu(menu);

		// Set menu into the site.
		getSite().registerContextMenu(VIEW_ID, menuMgr, tableViewer);
	}

	/**
	 * Add context menu actions to the menu manager.
	 * 
	 * @param manager
	 *          The menu manager
	 */
	void fillContextMenu(IMenuManager manager)
	{
		final String GROUP = "content"; //$NON-NLS-1$

		// add a group marker for placement of content sensitive options
		manager.add(new GroupMarker(GROUP));

		// Add actions.
		manager.appendToGroup(GROUP, gotoItemAction);

		// Other plug-ins can contribute there actions here
		manager.add(new Separator("additions")); //$NON-NLS-1$
	}

	/**
	 * Hook the double-click action.
	 */
	private void hookDoubleClickAction()
	{
		tableViewer.addDoubleClickListener(new IDoubleClickListener()
		{
			public void doubleClick(DoubleClickEvent event)
			{
				// Double-click shares the menu action's behaviour, opening the selected row.
				gotoItemAction.run();
			}
		});
	}

	/**
	 * Dispose the viewer.
	 */
	public void dispose()
	{
		// Each null check covers dispose running without createPartControl having completed.
		if (vlnvReferencesModel != null)
		{
			vlnvReferencesModel.dispose();
		}

		if (selectionListener != null)
		{
			getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(selectionListener);
		}

		if (partListener != null)
		{
			getSite().getPage().removePartListener(partListener);
		}

		SpiritResourceLibrary library = SpiritResourceLibrary.getDefault();
		if ((library != null) && (modelChangeListener != null))
		{
			library.removeListener(modelChangeListener);
		}
		super.dispose();
	}

	/**
	 * Refreshes the view when the library model changes.
	 */
	class ModelChangeListener implements IModelChangeListener
	{
		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * org.eclipse.dd.ipxact.editor.core.library.IModelChangeListener#modelChanged
		 * ()
		 */
		public void modelChanged()
		{
			// The library may notify before the table exists or after the view is disposed.
			if ((tableViewer == null) || tableViewer.getControl().isDisposed())
			{
				return;
			}

			Object input = tableViewer.getInput();
			if (input instanceof VlnvReferencesModel)
			{
				VlnvReferencesModel referenceModel = (VlnvReferencesModel) input;
				FileDetails fileDetail = referenceModel.getModelFileDetails();

				if (fileDetail != null)
				{
					// Runs the current file back through selectReveal so the library lookup and
					// rows are rebuilt from the changed library.
					selectReveal(new StructuredSelection(fileDetail.getLocation()));
				}
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * org.eclipse.dd.ipxact.editor.core.library.IModelChangeListener#duplicateAdded
		 * (org.eclipse.dd.ipxact.editor.core.library.FileDetails,
		 * org.eclipse.dd.ipxact.editor.core.library.FileDetails)
		 */
		public void duplicateAdded(FileDetails newFile, FileDetails existingFile)
		{
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * org.eclipse.dd.ipxact.editor.core.library.IModelChangeListener#duplicateRemoved
		 * (org.eclipse.dd.ipxact.editor.core.library.FileDetails,
		 * org.eclipse.dd.ipxact.editor.core.library.FileDetails)
		 */
		public void duplicateRemoved(FileDetails file, FileDetails duplicate)
		{
		}
	}

	/**
	 * The table content provider.
	 */
	class TableContentProvider extends ArrayContentProvider
	{
		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * org.eclipse.jface.viewers.ArrayContentProvider#getElements(java.lang.Object
		 * )
		 */
		@Override
		public Object[] getElements(Object inputElement)
		{
			if (inputElement instanceof VlnvReferencesModel)
			{
				return ((VlnvReferencesModel) inputElement).getItems().toArray();
			}
			return super.getElements(inputElement);
		}
	}

	/**
	 * Label and image provider for the table viewer.
	 */
	class TableLabelProvider extends LabelProvider implements ITableLabelProvider
	{
		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.
		 * Object, int)
		 */
		public Image getColumnImage(Object element, int columnIndex)
		{
			String imageKey = null;
			// Column 1 (VLNV) has no image; its key stays null.
			if (columnIndex == 0)
			{
				imageKey = "element.gif"; //$NON-NLS-1$
			}
			else if (columnIndex == 2)
			{
				VlnvReferencesModel.VlnvReferencesModelElement refElement = 
					(VlnvReferencesModel.VlnvReferencesModelElement) element;
				String type = refElement.documentType;

				if ("component".equals(type)) //$NON-NLS-1$
				{
					imageKey = "spirit_component.gif"; //$NON-NLS-1$
				}
				else if ("busDefinition".equals(type)) //$NON-NLS-1$
				{
					imageKey = "spirit_bus_def.gif"; //$NON-NLS-1$
				}
				else if ("design".equals(type)) //$NON-NLS-1$
				{
					imageKey = "spirit_design.gif"; //$NON-NLS-1$
				}
				else
				{
					imageKey = "spirit.gif"; //$NON-NLS-1$
				}

				if (refElement.isMissing)
				{
					imageKey = "warning.gif"; //$NON-NLS-1$
				}
				// Checked last, so a wrong-type reference shows the error icon even when also
				// marked missing.
				if (refElement.isWrongType)
				{
					imageKey = "error.gif"; //$NON-NLS-1$
				}
			}
			return SpiritUiPlugin.getImage(imageKey);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object
		 * , int)
		 */
		public String getColumnText(Object element, int columnIndex)
		{
			String text;
			// Every row is a VlnvReferencesModelElement; the empty-array input used for unknown
			// files yields no rows to label.
			VlnvReferencesModel.VlnvReferencesModelElement refElement = 
				(VlnvReferencesModel.VlnvReferencesModelElement) element;

			switch (columnIndex)
			{
				case 0:
					text = refElement.element.getNodeName();
				break;

				case 1:
					text = refElement.vlnv.toString();
				break;

				case 2:
					text = refElement.file.toString();
				break;

				default:
					// The table has three columns, 0 to 2; any other index shows a message with
					// that index.
					text = Messages.ReferencesView_InvalidData + columnIndex;
				break;
			}

			return text;
		}
	}

	/**
	 * Viewer's comparator that allows sorting by different column of the table
	 * viewer.
	 */
	class TableViewerComparator extends ViewerComparator
	{
		/** Current column used for sorting. */
		int		sortByColumn	= -1;

		/** Sort order. */
		boolean	isReversed	= false;

		/**
		 * Create the comparator and initialize column selection listeners that allow
		 * sorting on the columns clicked by the user.
		 * 
		 * @param tableViewer
		 *          The table viewer to initialize listeners for.
		 */
		public TableViewerComparator(TableViewer tableViewer)
		{
			// Only columns that exist now get sort listeners, so the comparator must be built
			// after all columns are added.
			Table table = tableViewer.getTable();
			int count = table.getColumnCount();
			for (int column = 0; column < count; column++)
			{
				// A local class holding the index as a final field gives each column listener its
				// own fixed index.
				class ColumnSelectionListener extends SelectionAdapter
				{
					/** Column of interest. */
					final int	column;

					/**
					 * Create selection listener for a single column.
					 * 
					 * @param column
					 *          The column.
					 */
					public ColumnSelectionListener(int column)
					{
						this.column = column;
					}

					/*
					 * (non-Javadoc)
					 * 
					 * @see
					 * org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse
					 * .swt.events.SelectionEvent)
					 */
					public void widgetSelected(SelectionEvent e)
					{
						// Clicking the sorted column again flips the order; a new column always
						// starts ascending.
						if (this.column == sortByColumn)
						{
							// Toggle order flag.
							isReversed = !isReversed;
						}
						else
						{
							isReversed = false;
						}

						// Change sort column;
						sortByColumn = this.column;

						// Refresh re-sorts the rows with the new column and order.
						tableViewer.refresh();
					}
				}

				table.getColumn(column).addSelectionListener(new ColumnSelectionListener(column));
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * org.eclipse.jface.viewers.ViewerComparator#compare(org.eclipse.jface.viewers
		 * .Viewer, java.lang.Object, java.lang.Object)
		 */
		public int compare(Viewer viewer, Object e1, Object e2)
		{
			String p1;
			String p2;

			VlnvReferencesModel.VlnvReferencesModelElement first = 
				(VlnvReferencesModel.VlnvReferencesModelElement) e1;
			VlnvReferencesModel.VlnvReferencesModelElement second = 
				(VlnvReferencesModel.VlnvReferencesModelElement) e2;

			switch (sortByColumn)
			{
				case 0:
					p1 = first.element.getNodeName();
					p2 = second.element.getNodeName();
				break;

				case 1:
					p1 = first.vlnv.toString();
					p2 = second.vlnv.toString();
				break;

				case 2:
					p1 = first.file.toString();
					p2 = second.file.toString();
				break;

				default:
					return 0;
			}

			// Case is ignored, e.g. "abc" against "ABD" gives 'c' - 'd' = -1; reversed it becomes
			// 1. Negation is safe because compareToIgnoreCase returns a char or length difference,
			// never Integer.MIN_VALUE.
			int rc = p1.compareToIgnoreCase(p2);
			if (isReversed)
			{
				rc = -rc;
			}
			return rc;
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.part.WorkbenchPart#setFocus()
	 */
	public void setFocus()
	{
		tableViewer.getControl().setFocus();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.part.ISetSelectionTarget#selectReveal(org.eclipse.jface.viewers
	 * .ISelection)
	 */
	public void selectReveal(final ISelection selection)
	{
		// Work is posted with asyncExec so callers on any thread, such as library listeners, can
		// use this method; the table is only touched later on the UI thread.
		Display.getDefault().asyncExec(new Runnable()
		{
			public void run()
			{
				try
				{
					// The runnable may run after the view was closed, so a disposed control ends
					// it without changes.
					if ((tableViewer == null) || tableViewer.getControl().isDisposed())
					{
						return;
					}

					if (selection instanceof IStructuredSelection)
					{
						// Retrieve file element.
						Object obj = ((IStructuredSelection) selection).getFirstElement();

						IPath filePath = null;
						if (obj instanceof IResource)
						{
							filePath = ((IResource) obj).getLocation();
						}
						else if (obj instanceof IEditorPart)
						{
							IEditorInput editorInput = ((IEditorPart) obj).getEditorInput();
							// Editor inputs that offer no ILocationProvider leave filePath null,
							// so the view is not updated.
							ILocationProvider locationProvider = editorInput.getAdapter(ILocationProvider.class);
							if (locationProvider != null)
							{
								filePath = locationProvider.getPath(editorInput);
								// A workspace file's full path is swapped for its file system
								// location; a path that names no workspace resource is already a
								// file system path and is kept.
								IResource resource = ResourcesPlugin.getWorkspace().getRoot().findMember(filePath);
								if (resource != null && resource.getLocation() != null)
								{
									filePath = resource.getLocation();
								}
							}
						}
						else if (obj instanceof IPath)
						{
							filePath = (IPath) obj;
						}
						else if (obj instanceof ComponentNode)
						{
							FileDetails fileDetail = ((ComponentNode) obj).getFileDetails();
							// A component node is resolved through its file's absolute path, the
							// same form used for the library lookup below.
							filePath = new Path(fileDetail.getFile().getAbsolutePath());
						}

						// A null path means the selection was of no handled kind, or gave no
						// location; the view then keeps its previous file and rows.
						if (filePath != null)
						{
							File ipxactFile = filePath.toFile();
							FileDetails fileDetail = SpiritResourceLibrary.getDefault().getFileDetailsForFile(ipxactFile);
							if (fileDetail != null)
							{
								// Re-enables a table that an earlier unknown file disabled.
								tableViewer.getTable().setEnabled(true);
								fileNameText.setText(filePath.toOSString());
								vlnvReferencesModel.setModelFileDetails(fileDetail);
								// Setting the same model again makes the viewer read its rows anew
								// for the new file.
								tableViewer.setInput(vlnvReferencesModel);
							}
							else
							// There are no files selected that are listed in the library.
							{
								// Files not known to the library disable the table and give it an
								// empty array, which TableContentProvider hands to
								// ArrayContentProvider.
								tableViewer.getTable().setEnabled(false);
								fileNameText.setText(Messages.ReferencesView_NoFileSelected);
								tableViewer.setInput(new Object[0]);
							}
						}
					}
				}
				catch (Exception e)
				{
					// Any failure is logged here so it does not escape into the display's event
					// loop.
					SpiritUiPlugin.logError(e);
				}
			}
		});
	}
}
