package org.eclipse.dd.ipxact.editor.core.spiritnodes;

import org.w3c.dom.Element;

public class ComponentInstanceNode extends SpiritNode {

	public ComponentInstanceNode(Element element) {
		super(element);
	}

	/**
	 * An instance is named by its instanceName.
	 */
	@Override
	public String getName() {
		return getUniqueChildText("instanceName"); //$NON-NLS-1$
	}
}
