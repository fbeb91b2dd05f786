/*
 * Shows the shared resource library as a tree in a workbench view and keeps that tree in step with
 * the library, the window's selection and the active editor. createPartControl builds the viewer
 * over the library root and registers three listeners: a model listener that refreshes the tree
 * and manages duplicate-VLNV problem markers, a post-selection listener that enables the open and
 * find-usages actions only for component nodes, and a part listener that, while linking is on,
 * selects the node for the file an editor shows. The workbench calls init before
 * createPartControl, so the link flag read from the memento is already set when makeActions gives
 * the toggle its checked state. saveState writes the flag back, and dispose removes the listeners
 * that createPartControl added.
 */
package org.eclipse.dd.ipxact.editor.ui.views;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dd.ipxact.editor.core.document.SpiritBusDefinitionDocument;
import org.eclipse.dd.ipxact.editor.core.document.SpiritComponentDocument;
import org.eclipse.dd.ipxact.editor.core.document.SpiritDesignDocument;
import org.eclipse.dd.ipxact.editor.core.document.SpiritDocument;
import org.eclipse.dd.ipxact.editor.core.document.Vlnv;
import org.eclipse.dd.ipxact.editor.core.library.ComponentGroupNode;
import org.eclipse.dd.ipxact.editor.core.library.ComponentNode;
import org.eclipse.dd.ipxact.editor.core.library.FileDetails;
import org.eclipse.dd.ipxact.editor.core.library.IModelChangeListener;
import org.eclipse.dd.ipxact.editor.core.library.LibraryNode;
import org.eclipse.dd.ipxact.editor.core.library.SpiritResourceLibrary;
import org.eclipse.dd.ipxact.editor.ui.Messages;
import org.eclipse.dd.ipxact.editor.ui.SpiritUiPlugin;
import org.eclipse.dd.ipxact.editor.ui.dnd.LibraryViewDragSource;
import org.eclipse.dd.ipxact.editor.ui.preferences.SpiritPreferencePage;
import org.eclipse.dd.ipxact.editor.ui.utils.EditorHelper;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeNodeContentProvider;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.editors.text.ILocationProvider;
import org.eclipse.ui.part.ISetSelectionTarget;
import org.eclipse.ui.part.ViewPart;

/**
 * <P>This class defines the SPIRIT resource library view.</P>
 */
public class LibraryView extends ViewPart implements ISetSelectionTarget {

	/**
	 * Memento key whose value is "true" or "false", as written by String.valueOf in saveState.
	 */
	private static final String MEMENTO_LINK_WITH_EDITOR = "linkWithEditor"; //$NON-NLS-1$

	/**
	 * Created in createPartControl and null until then, which selectReveal and the refresh
	 * runnable check for.
	 */
	TreeViewer viewer;

	private Action showSpiritPreferencesAction;

	/**
	 * Enabled only while the first selected element is a ComponentNode; a double-click also runs
	 * it.
	 */
	Action editComponentAction;

	/**
	 * Check-box action whose checked state is kept equal to linkWithEditor.
	 */
	Action linkWithEditorAction;

	/**
	 * Follows the same enablement rule as editComponentAction.
	 */
	Action findUsagesAction;

	/**
	 * Kept so that dispose removes the model listener from the same library instance it was added
	 * to.
	 */
	private SpiritResourceLibrary library;

	private IModelChangeListener modelChangeListener;

	private ISelectionListener selectionListener;

	private IPartListener2 partListener;

	/**
	 * Stays false unless the memento holds exactly "true".
	 */
	boolean linkWithEditor;

	/**
	 * This is a callback that will allow us
	 * to create the viewer and initialize it.
	 */
	public void createPartControl(Composite parent) {

		// create the tree viewer and set its content and label provider
		viewer = new TreeViewer(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
		// The content provider casts every element to LibraryNode, so the input and all children
		// must be library nodes.
		viewer.setContentProvider(new LibraryTreeContentProvider());
		ILabelDecorator labelDecorator = PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator();
		viewer.setLabelProvider(new DecoratingLabelProvider(new ViewLabelProvider(), labelDecorator));
		// ViewerSorter orders siblings by their label text.
		viewer.setSorter(new ViewerSorter());

		// set the tree view's input to the library root
		library = SpiritResourceLibrary.getDefault();
		// The root is only the input: getElements returns its children, so the root itself is not
		// shown as a row.
		viewer.setInput(library.getRoot());
		modelChangeListener = new ModelChangeListener();
		library.addListener(modelChangeListener);

		// makeActions must come first, because the menu, toolbar, double-click and selection
		// listener all use the action fields it creates.
		makeActions();
		createContextMenu();
		hookDoubleClickAction();
		contributeToActionBars();
		hookDragAndDrop();

		// enable selection provider
		getSite().setSelectionProvider(viewer);

		// listen for selection changes
		selectionListener = new ISelectionListener() {
			public void selectionChanged(IWorkbenchPart part, ISelection selection) {
				// Starts false, so an empty or non-structured selection disables both actions.
				boolean enabled = false;
				if (!selection.isEmpty() && selection instanceof IStructuredSelection) {
					// only components may be action-enabled
					Object obj = ((IStructuredSelection) selection).getFirstElement();
					if (obj instanceof ComponentNode) {
						enabled = true;
					}
				}
				editComponentAction.setEnabled(enabled);
				findUsagesAction.setEnabled(enabled);
			}
		};
		// Post-selection events are the delayed ones, sent after keyboard navigation settles
		// rather than on every arrow key.
		getSite().getWorkbenchWindow().getSelectionService().addPostSelectionListener(selectionListener);

		// listen for editor activation
		partListener = new PartListenerAdapter() {
			// Activation and opening both lead to the same sync, so a newly opened editor is
			// followed even before it is activated again.
			public void partActivated(IWorkbenchPartReference partRef) {
				partChanged(partRef);
			}

			public void partOpened(IWorkbenchPartReference partRef) {
				partChanged(partRef);
			}

			private void partChanged(IWorkbenchPartReference partRef) {
				// getPart(false) does not create a part that is not yet restored; it returns null,
				// which fails the instanceof test.
				final IWorkbenchPart part = partRef.getPart(false);
				if (part instanceof IEditorPart) {
					// asyncExec runs the sync on the UI thread after the current part event has
					// been handled.
					Display.getDefault().asyncExec(new Runnable() {
						public void run() {
							syncEditor((IEditorPart) part);
						}
					});
				}
			}
		};
		getSite().getPage().addPartListener(partListener);

	}

	public void dispose() {
		// remove library listeners
		if (library != null && modelChangeListener != null) {
			library.removeListener(modelChangeListener);
		}
		if (selectionListener != null) {
			getSite().getWorkbenchWindow().getSelectionService().removePostSelectionListener(selectionListener);
		}
		if (partListener != null) {
			getSite().getPage().removePartListener(partListener);
		}
		super.dispose();
	}

	public void init(IViewSite site, IMemento memento) throws PartInitException {
		super.init(site, memento);
		if (memento != null) {
			// A missing key gives null, which leaves the flag false.
			linkWithEditor = String.valueOf(true).equals(memento.getString(MEMENTO_LINK_WITH_EDITOR));
		}
	}

	public void saveState(IMemento memento) {
		super.saveState(memento);
		// Written as "true" or "false", which init reads back.
		memento.putString(MEMENTO_LINK_WITH_EDITOR, String.valueOf(linkWithEditor));
	}

	/*
	 * Public access to the documents of the selected items.
	 */
	public SpiritDocument[] getSelectedItems() {

		// The cast relies on a TreeViewer returning an ITreeSelection; the paths give each node as
		// its last segment.
		ITreeSelection selection = (ITreeSelection) viewer.getSelection();
		TreePath[] selectedPaths = selection.getPaths();
		int nSelectedNodes = selection.size();		
		ArrayList<SpiritDocument> selectedComponents = new ArrayList<SpiritDocument>(nSelectedNodes);
		// The viewer is SWT.SINGLE, so this loop sees at most one node; an empty selection returns
		// an empty array.
		for(int i = 0; i < nSelectedNodes; i++ ) {
			TreePath thisPath = selectedPaths[i];
			LibraryNode theComponent = (LibraryNode) thisPath.getLastSegment();
			// filter out the non-components
			if (theComponent instanceof ComponentNode) {
				selectedComponents.add(((ComponentNode) theComponent).getFileDetails().getSpiritDocument());							
			}
		}		
		return selectedComponents.toArray(new SpiritDocument[0]);				
	}

	// connect up drag handling
	private void hookDragAndDrop() {
		// The drag source hooks itself onto the viewer when constructed, so the reference is not
		// kept.
		new LibraryViewDragSource(this, viewer);
	}

	private void makeActions() {

		showSpiritPreferencesAction = new Action(Messages.LibraryView_Preferences, 
				SpiritUiPlugin.getImageDescriptor("preferences.gif")) { //$NON-NLS-1$
			public void run() {
				// Builds a dialog that holds only this plugin's preference page, under node id
				// "1", rather than the full workbench preferences.
				PreferenceManager mgr = new PreferenceManager();
				IPreferencePage page = new SpiritPreferencePage();
				mgr.addToRoot(new PreferenceNode("1", page)); //$NON-NLS-1$
				PreferenceDialog dialog = new PreferenceDialog(getViewSite().getShell(), mgr);
				dialog.create();
				dialog.open();
			}
		};
		showSpiritPreferencesAction.setToolTipText(Messages.LibraryView_PreferencesTip);

		editComponentAction = new Action(Messages.LibraryView_OpenDocument, 
				SpiritUiPlugin.getImageDescriptor("goto_source.gif")) { //$NON-NLS-1$
			public void run() {
				ISelection selection = viewer.getSelection();
				if (selection instanceof IStructuredSelection) {
					Object obj = ((IStructuredSelection) selection).getFirstElement();
					if (obj instanceof ComponentNode) {
						SpiritDocument spiritDocument = ((ComponentNode) obj).getFileDetails().getSpiritDocument();
						EditorHelper.openSpiritDocumentInEditor(getSite().getPage(), spiritDocument);
					}
				}
			}
		};
		editComponentAction.setToolTipText(Messages.LibraryView_OpenDocumentTip);
		// Starts disabled until the selection listener sees a component node.
		editComponentAction.setEnabled(false);

		findUsagesAction = new Action(Messages.LibraryView_FindUsages,
				SpiritUiPlugin.getImageDescriptor("search.gif")) { //$NON-NLS-1$
			public void run() {
				ISelection selection = viewer.getSelection();
				if (selection instanceof IStructuredSelection) {
					Object obj = ((IStructuredSelection) selection).getFirstElement();
					if (obj instanceof ComponentNode) {
						Vlnv vlnv = ((ComponentNode) obj).getFileDetails().getVlnv();
						FindUsages.find(vlnv);
					}
				}
			}

		};
		findUsagesAction.setToolTipText(Messages.LibraryView_FindUsagesTip);
		findUsagesAction.setEnabled(false);

		// Created with no text, so the toolbar shows only the image and tooltip set below.
		linkWithEditorAction = new Action(null, IAction.AS_CHECK_BOX) {
			public void run() {
				// The flag is flipped and the checked state set to match it; turning linking on
				// syncs the active editor at once instead of waiting for the next part event.
				linkWithEditor = !linkWithEditor;
				linkWithEditorAction.setChecked(linkWithEditor);
				if (linkWithEditor) {
					syncEditor(getActiveEditor());
				}
			}
		};
		linkWithEditorAction.setImageDescriptor(SpiritUiPlugin.getImageDescriptor("sync_with_editor.gif")); //$NON-NLS-1$
		linkWithEditorAction.setToolTipText(Messages.LibraryView_LinkWithEditorTip);
		// Uses the value init restored from the memento.
		linkWithEditorAction.setChecked(linkWithEditor);

	}

	private void createContextMenu() {
		// create menu manager
		MenuManager menuMgr = new MenuManager("#PopupMenu"); //$NON-NLS-1$
		// The menu is emptied before each showing, so fillContextMenu rebuilds it every time it
		// opens.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				fillContextMenu(manager);
			}
		});
		// create menu 
		Menu menu = menuMgr.createContextMenu(viewer.getControl());
		viewer.getControl().setMenu(menu);

		// register menu for extension.
		getSite().registerContextMenu(menuMgr, viewer);
	}

	void fillContextMenu(IMenuManager manager) {
		String GROUP = "content"; //$NON-NLS-1$
		// Actions go into the "content" group, above the "additions" separator where contributed
		// items appear.
		manager.add(new GroupMarker(GROUP));
		manager.appendToGroup(GROUP, editComponentAction);
		manager.appendToGroup(GROUP, findUsagesAction);
		manager.appendToGroup(GROUP, showSpiritPreferencesAction);
		manager.add(new Separator("additions")); //$NON-NLS-1$
	}

	private void contributeToActionBars() {
		IActionBars bars = getViewSite().getActionBars();
		fillLocalToolBar(bars.getToolBarManager());
	}

	private void fillLocalToolBar(IToolBarManager manager) {
		String GROUP = "content"; //$NON-NLS-1$
		manager.add(new GroupMarker(GROUP));
		manager.appendToGroup(GROUP, editComponentAction);
		manager.appendToGroup(GROUP, findUsagesAction);
		manager.appendToGroup(GROUP, showSpiritPreferencesAction);
		// Only the toolbar carries the link toggle; the context menu does not.
		manager.appendToGroup(GROUP, linkWithEditorAction);
		manager.add(new Separator("additions")); //$NON-NLS-1$
	}

	private void hookDoubleClickAction() {
		viewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				// run checks for a ComponentNode itself, so double-clicking a group node opens
				// nothing.
				editComponentAction.run();
			}
		});
	}

	/**
	 * Passing the focus request to the viewer's control.
	 */
	public void setFocus() {
		viewer.getControl().setFocus();
	}

	IEditorPart getActiveEditor() {
		IWorkbenchPage workbenchPage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		if (workbenchPage != null) {
			return workbenchPage.getActiveEditor();
		}
		return null;
	}

	void syncEditor(IEditorPart editorPart) {
		// While linking is off, part events and toggles leave the tree untouched.
		if (!linkWithEditor) {
			return ;
		}

		if (editorPart != null) {
			IEditorInput editorInput = editorPart.getEditorInput();
			// Only editor inputs that adapt to ILocationProvider are followed; others leave the
			// tree as it is.
			ILocationProvider locationProvider = editorInput.getAdapter(ILocationProvider.class); 
			if (locationProvider != null) {
				IPath location = locationProvider.getPath(editorInput);
				if (location != null) {
					// The path is wrapped in a selection so it goes through the same selectReveal
					// path as any other caller.
					StructuredSelection structuredSelection = new StructuredSelection(location);
					selectReveal(structuredSelection);
				}
			}
		}

	}

	public void selectReveal(ISelection selection) {
		try {
			// May be reached before createPartControl or after the view is closed, when there is
			// no live control to select in.
			if (viewer == null || viewer.getControl().isDisposed()) {
				return ;
			}

			// the selection holds the path of a file opened in an editor;
			// select the library node of its VLNV
			if (selection instanceof IStructuredSelection) {
				Object element = ((IStructuredSelection) selection).getFirstElement();
				if (element instanceof IPath) {	
					// The path is first tried as a workspace file; when it names no workspace
					// resource with a local location, the path itself is used as a file system path.
					IResource resource = ResourcesPlugin.getWorkspace().getRoot().findMember((IPath) element);
					// For example, "/proj/a.xml" names a workspace member whose getLocation is its
					// absolute file-system path; an absolute OS path outside the workspace finds
					// no member, so it is used as the file directly.
					IPath location = resource == null ? null : resource.getLocation();
					File file = null;
					if (location == null) {
						file = ((IPath) element).toFile();
					} else {
						file = location.toFile();
					}
					// A file the library does not know gives a null VLNV, and the current
					// selection is kept.
					Vlnv vlnv = SpiritResourceLibrary.getDefault().getVlnvForFile(file);
					if (vlnv != null) {										
						LibraryNode node = SpiritResourceLibrary.getDefault().getNode(vlnv);
						// Passing true reveals the node, expanding and scrolling the tree as
						// needed.
						viewer.setSelection(new StructuredSelection(node), true);		
					}
				}
			} 
		} catch (Exception ex) {
			// Every exception is logged and swallowed, so neither a part event nor an outside
			// caller fails because of it.
			SpiritUiPlugin.logError(ex);
		}
	}

	/**
	 * TreeViewer content provider class.
	 */
	class LibraryTreeContentProvider extends TreeNodeContentProvider {
		public Object[] getChildren(Object parentElement) {
			LibraryNode node = (LibraryNode) parentElement;
			return node.getChildren();
		}

		public Object[] getElements(Object parentElement) {
			// Top-level elements are the input's children, which is why the root node is not
			// displayed.
			return getChildren(parentElement);
		}

		public Object getParent(Object element) {
			LibraryNode node = (LibraryNode) element;
			return node.getParent();
		}

		public boolean hasChildren(Object element) {
			LibraryNode node = (LibraryNode) element;
			return node.hasChildren();
		}
	}

	/**
	 * TreeViewer label provider 
	 *
	 */
	class ViewLabelProvider extends LabelProvider {
		public String getText(Object obj) {
			LibraryNode node = (LibraryNode) obj;
			return node.getContent();
		}

		public Image getImage(Object obj) {
			// imageKey stays null for unknown group types and for node classes other than the two
			// tested below.
			String imageKey = null;

			if (obj instanceof ComponentGroupNode) {
				ComponentGroupNode groupNode = (ComponentGroupNode) obj;
				// node types: 1 vendor, 2 library, 3 name, 4 spirit
				switch (groupNode.getNodeType()) {
				case 2:
					imageKey = "library.gif"; //$NON-NLS-1$
					break;
				case 3:
					imageKey = "name.gif"; //$NON-NLS-1$
					break;
				case 4:
					imageKey = "spirit.gif"; //$NON-NLS-1$
					break;
				case 1:
					imageKey = "vendor.gif"; //$NON-NLS-1$
					break;
				default:
					// do nothing
					break;
				}
			}
			else if (obj instanceof ComponentNode) {
				ComponentNode componentNode = (ComponentNode) obj;
				SpiritDocument doc = componentNode.getFileDetails().getSpiritDocument();
				// The first matching document type wins; any other document type falls back to the
				// generic spirit image.
				if (doc instanceof SpiritBusDefinitionDocument) {
					imageKey = "spirit_bus_def.gif";				 //$NON-NLS-1$
				}
				else if (doc instanceof SpiritComponentDocument) {
					imageKey = "spirit_component.gif"; //$NON-NLS-1$
				}
				else if (doc instanceof SpiritDesignDocument) {
					imageKey = "spirit_design.gif"; //$NON-NLS-1$
				}
				else {
					imageKey = "spirit.gif"; //$NON-NLS-1$
				}
			}

			return SpiritUiPlugin.getImage(imageKey);
		}
	}

	class ModelChangeListener implements IModelChangeListener {

		/** the marker id for duplicate VLNV problems */
		private static final String DUPLICATE_VLNV_MARKER_ID = 
			"org.eclipse.dd.ipxact.editor.ui.vlnvDuplicateMarker"; //$NON-NLS-1$

		/**
		 * The refresh is posted with asyncExec so it runs on the UI thread whichever thread sends
		 * the notification.
		 */
		public void modelChanged() {

			// refresh the tree asynchronously on the UI thread
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					// The runnable may run after the view has closed, so the control's disposal is
					// checked first.
					if (viewer != null && !viewer.getControl().isDisposed()) {
						viewer.refresh();            
					}
				}
			});
		}

		public void duplicateAdded(FileDetails fileDetails, FileDetails primaryEntry) {
			try {
				// Markers can only be placed on workspace files; a duplicate outside the workspace
				// gets none, though its path is still read.
				IFile wsFile = fileDetails.getWorkspaceFile();
				String filePath = fileDetails.getLocation().toString();
				String originalFilePath = primaryEntry.getLocation().toString();
				if (wsFile != null) {
					Map<String,Object> attributes = new HashMap<String,Object>();
					attributes.put(IMarker.MESSAGE, Messages.LibraryView_DuplicateVlnv);
					// Severity is a warning, and the location attribute gives the duplicate's path
					// followed by the primary entry's path.
					attributes.put(IMarker.SEVERITY, new Integer(IMarker.SEVERITY_WARNING));
					attributes.put(IMarker.LOCATION, MessageFormat.format(Messages.LibraryView_Duplicates, 
							filePath, originalFilePath));
					createMarker(wsFile, attributes, DUPLICATE_VLNV_MARKER_ID);
				}
			}
			catch (Exception e) {
				SpiritUiPlugin.logError(e);
			}
		}

		public void duplicateRemoved(FileDetails fileDetails, FileDetails primaryEntry) {
			try {
				IFile wsFile = fileDetails.getWorkspaceFile();
				// The file may have been deleted since it was reported, and deleting markers needs
				// an existing resource.
				if (wsFile != null && wsFile.exists()) {
					// false excludes marker subtypes, and DEPTH_ZERO limits the removal to this
					// file.
					wsFile.deleteMarkers(DUPLICATE_VLNV_MARKER_ID, false, IResource.DEPTH_ZERO);
				}
			}
			catch (Exception e) {
				SpiritUiPlugin.logError(e);
			}
		}

		private void createMarker(final IResource resource, final Map<String,Object> attributes, 
				final String markerType) throws CoreException {
			// Create the marker and set its attributes inside a workspace
			// runnable, so the workspace treats it as a single operation
			
			IWorkspaceRunnable r = new IWorkspaceRunnable() {
				public void run(IProgressMonitor monitor) throws CoreException {
					// each Library view (one a workbench window) hears of the duplicate: its marker
					// replaces the one that another view made, not doubles it
					resource.deleteMarkers(markerType, false, IResource.DEPTH_ZERO);
					IMarker marker = resource.createMarker(markerType);
					marker.setAttributes(attributes);
				}
			};
			// AVOID_UPDATE lets the workspace batch the delete and create into fewer resource
			// change notifications.
			resource.getWorkspace().run(r, null, IWorkspace.AVOID_UPDATE, null); 			
		}
	}

}
