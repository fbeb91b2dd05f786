package org.eclipse.dd.ipxact.editor.core.library;

/**
 * A node of the library tree: vendor, library and name groups, then one node per VLNV.
 */
public abstract class LibraryNode {
	private final String content;
	private final ComponentGroupNode parent;

	protected LibraryNode(String content, ComponentGroupNode parent) {
		this.content = content;
		this.parent = parent;
	}

	/** @return the label */
	public String getContent() {
		return content;
	}

	public ComponentGroupNode getParent() {
		return parent;
	}

	public abstract LibraryNode[] getChildren();

	public boolean hasChildren() {
		return getChildren().length > 0;
	}
}
