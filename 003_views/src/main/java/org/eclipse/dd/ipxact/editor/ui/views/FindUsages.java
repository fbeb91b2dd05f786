/*
 * Looks up the library documents that reference a VLNV and lets the user open one. find works on
 * the workbench's default library and shows either an information dialog or a list dialog;
 * findUsages does the search on any library, by reading each file's references with a single
 * VlnvReferencesModel resolved against that same library.
 */
package org.eclipse.dd.ipxact.editor.ui.views;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.dd.ipxact.editor.core.document.Vlnv;
import org.eclipse.dd.ipxact.editor.core.library.FileDetails;
import org.eclipse.dd.ipxact.editor.core.library.SpiritLibrary;
import org.eclipse.dd.ipxact.editor.core.library.SpiritResourceLibrary;
import org.eclipse.dd.ipxact.editor.ui.Messages;
import org.eclipse.dd.ipxact.editor.ui.models.VlnvReferencesModel;
import org.eclipse.dd.ipxact.editor.ui.models.VlnvReferencesModel.VlnvReferencesModelElement;
import org.eclipse.dd.ipxact.editor.ui.utils.EditorHelper;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

/**
 * Lists the documents of the library that reference a VLNV, and opens the one chosen.
 */
public abstract class FindUsages {

	public static void find(Vlnv vlnv) {
		// Resolving uses the same library that is searched, so both see the same files.
		List<FileDetails> usages = findUsages(SpiritResourceLibrary.getDefault(), vlnv);
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		// With no usages, a message naming the VLNV is shown instead of an empty list.
		if (usages.isEmpty()) {
			MessageDialog.openInformation(window.getShell(), Messages.LibraryView_FindUsages,
					MessageFormat.format(Messages.FindUsages_NoUsages, vlnv));
			return;
		}
		ElementListSelectionDialog dialog = new ElementListSelectionDialog(window.getShell(), new LabelProvider() {
			@Override
			public String getText(Object element) {
				FileDetails details = (FileDetails) element;
				// Each row shows the referring document's own VLNV and its file.
				return details.getVlnv() + " - " + details.getFile(); //$NON-NLS-1$
			}
		});
		dialog.setTitle(Messages.LibraryView_FindUsages);
		dialog.setMessage(MessageFormat.format(Messages.FindUsages_Usages, vlnv));
		dialog.setElements(usages.toArray());
		if (dialog.open() == Window.OK) {
			// Only the first selected document is opened.
			FileDetails chosen = (FileDetails) dialog.getFirstResult();
			EditorHelper.openSpiritDocumentInEditor(window.getActivePage(), chosen.getSpiritDocument());
		}
	}

	/**
	 * @return the files of the library with a reference element naming the VLNV
	 */
	static List<FileDetails> findUsages(SpiritLibrary library, Vlnv vlnv) {
		List<FileDetails> usages = new ArrayList<FileDetails>();
		// One model serves every file; each setModelFileDetails call clears the rows of the
		// previous file.
		VlnvReferencesModel references = new VlnvReferencesModel(library);
		for (FileDetails details : library.getFiles()) {
			references.setModelFileDetails(details);
			for (VlnvReferencesModelElement reference : references.getItems()) {
				if (vlnv.equals(reference.vlnv)) {
					usages.add(details);
					// Stops at the first match, so a file with several references to the VLNV is
					// listed once.
					break;
				}
			}
		}
		return usages;
	}
}
