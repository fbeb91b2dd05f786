/*
 * Wraps a timingConstraint element, which createSpiritNode instantiates for that tag.
 */
package org.eclipse.dd.ipxact.editor.core.spiritnodes;

import org.w3c.dom.Element;

public class TimingConstraint extends SpiritNode {

	public TimingConstraint(Element node) {
		super(node);

	}

}
