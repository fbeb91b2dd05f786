/*
 * Forms the inner levels of the library tree, keeping children in a TreeMap keyed by label so that
 * getChildren returns them sorted by label.
 */
package org.eclipse.dd.ipxact.editor.core.library;

import java.util.Map;
import java.util.TreeMap;

/**
 * A group of the library tree, of type 1 vendor, 2 library, 3 name or 4 the whole library.
 */
public class ComponentGroupNode extends LibraryNode {
	private final int nodeType;
	final Map<String, LibraryNode> children = new TreeMap<String, LibraryNode>();

	public ComponentGroupNode(int nodeType, String content, ComponentGroupNode parent) {
		super(content, parent);
		this.nodeType = nodeType;
	}

	public int getNodeType() {
		return nodeType;
	}

	@Override
	public LibraryNode[] getChildren() {
		return children.values().toArray(new LibraryNode[0]);
	}

	ComponentGroupNode getGroup(String content) {
		// Makes the child group on its first request, one level down: type 4 yields vendor groups
		// (1), vendor 1 yields library 2, and library 2 yields name 3.
		return (ComponentGroupNode) children.computeIfAbsent(content, c -> new ComponentGroupNode(nodeType == 4 ? 1 : nodeType + 1, c, this));
	}
}
