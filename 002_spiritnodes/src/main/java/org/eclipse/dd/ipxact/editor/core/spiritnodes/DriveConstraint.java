/*
 * Typed wrapper for a drive constraint element, adding no behaviour beyond the base node.
 */
package org.eclipse.dd.ipxact.editor.core.spiritnodes;

import org.w3c.dom.Element;

public class DriveConstraint extends SpiritNode {

	public DriveConstraint(Element e) {
		super(e);
	}

}
