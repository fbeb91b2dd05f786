/*
 * Typed wrapper for a load constraint element, adding no behaviour beyond the base node.
 */
package org.eclipse.dd.ipxact.editor.core.spiritnodes;

import org.w3c.dom.Element;

public class LoadConstraint extends SpiritNode {

	public LoadConstraint(Element element) {
		super(element);
	}

}
