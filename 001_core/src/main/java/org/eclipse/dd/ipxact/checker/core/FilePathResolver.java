package org.eclipse.dd.ipxact.checker.core;

import java.io.File;
import java.net.URI;

import org.w3c.dom.Element;

/**
 * Finds the files that a document names, relative to the document's folder.
 */
public class FilePathResolver {

	/**
	 * @return the file, or null when there is no such file (a folder is none)
	 */
	public File resolveFilePath(String name, Element fileNode) {
		File file = new File(name);
		String documentUri = fileNode.getOwnerDocument().getDocumentURI();
		if (!file.isAbsolute() && documentUri != null) {
			file = new File(new File(URI.create(documentUri)).getParentFile(), name);
		}
		return file.isFile() ? file : null;
	}
}
