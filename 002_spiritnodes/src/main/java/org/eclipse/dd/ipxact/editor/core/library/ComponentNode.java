package org.eclipse.dd.ipxact.editor.core.library;

/**
 * The leaf of the library tree for one VLNV, labelled with its version.
 */
public class ComponentNode extends LibraryNode {
	private final FileDetails fileDetails;

	public ComponentNode(String version, ComponentGroupNode parent, FileDetails fileDetails) {
		super(version, parent);
		this.fileDetails = fileDetails;
	}

	/** @return the first file loaded with this VLNV */
	public FileDetails getFileDetails() {
		return fileDetails;
	}

	@Override
	public LibraryNode[] getChildren() {
		return new LibraryNode[0];
	}
}
