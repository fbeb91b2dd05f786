package org.eclipse.dd.ipxact.editor.core.library;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.dd.ipxact.editor.core.document.SpiritDocument;
import org.eclipse.dd.ipxact.editor.core.document.Vlnv;

/**
 * One file of a library: the file, its VLNV and its document.
 */
public class FileDetails {
	private final File file;
	private final Vlnv vlnv;
	private final SpiritDocument spiritDocument;

	public FileDetails(File file, Vlnv vlnv, SpiritDocument spiritDocument) {
		this.file = file;
		this.vlnv = vlnv;
		this.spiritDocument = spiritDocument;
	}

	public File getFile() {
		return file;
	}

	public IPath getLocation() {
		return Path.fromOSString(file.getAbsolutePath());
	}

	/**
	 * @return the workspace file at this location, or null when the file is outside the workspace
	 *         or there is no workspace
	 */
	public IFile getWorkspaceFile() {
		try {
			return ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(getLocation());
		} catch (IllegalStateException e) {
			return null;
		}
	}

	public Vlnv getVlnv() {
		return vlnv;
	}

	public SpiritDocument getSpiritDocument() {
		return spiritDocument;
	}
}
