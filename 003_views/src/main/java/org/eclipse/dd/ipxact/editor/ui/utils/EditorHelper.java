package org.eclipse.dd.ipxact.editor.ui.utils;

import java.io.File;
import java.net.URI;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.dd.ipxact.editor.core.document.SpiritDocument;
import org.eclipse.dd.ipxact.editor.ui.SpiritUiPlugin;
import org.eclipse.dd.ipxact.editor.ui.models.VlnvReferencesModel.VlnvReferencesModelElement;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IDE;

/**
 * Opens IP-XACT files in the workbench's editors.
 */
public abstract class EditorHelper {

	/**
	 * Opens the file the document was read from.
	 */
	public static void openSpiritDocumentInEditor(IWorkbenchPage page, SpiritDocument document) {
		openFile(page, new File(URI.create(document.getBaseDocument().getDocumentURI())));
	}

	/**
	 * Opens the file that a row of the References view refers to.
	 */
	public static void openSpecialSelectionInEditor(IWorkbenchPage page, Object selection) {
		if (selection instanceof VlnvReferencesModelElement && ((VlnvReferencesModelElement) selection).file.isFile()) {
			openFile(page, ((VlnvReferencesModelElement) selection).file);
		}
	}

	/**
	 * A workspace file opens as such, any other through its file store.
	 */
	private static void openFile(IWorkbenchPage page, File file) {
		try {
			IFile workspaceFile = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(Path.fromOSString(file.getAbsolutePath()));
			if (workspaceFile != null && workspaceFile.exists()) {
				IDE.openEditor(page, workspaceFile);
			} else {
				IDE.openEditorOnFileStore(page, EFS.getLocalFileSystem().getStore(file.toURI()));
			}
		} catch (PartInitException e) {
			SpiritUiPlugin.logError(e);
		}
	}
}
