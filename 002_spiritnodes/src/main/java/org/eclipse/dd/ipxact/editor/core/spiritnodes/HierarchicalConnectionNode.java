/*
 * Wraps a hierarchical connection, giving its trimmed interfaceName attribute and, on each call, a
 * new design document wrapper around the owning DOM document.
 */
package org.eclipse.dd.ipxact.editor.core.spiritnodes;

import org.eclipse.dd.ipxact.editor.core.document.SpiritDesignDocument;
import org.w3c.dom.Element;

public class HierarchicalConnectionNode extends SpiritNode {

	public HierarchicalConnectionNode(Element element) {
		super(element);
	}
	public String getBusInterfaceName() {
		return getSpiritAttribute("interfaceName").trim();
	}
	public SpiritDesignDocument getContainingDesign() {
		return new SpiritDesignDocument(getOwnerDocument());	
	}
}
