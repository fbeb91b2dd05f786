/*
 * Wraps an abstractor element of an interconnection configuration; its name comes from the
 * instanceName child, and its abstractorRef child is returned as a plain node.
 */
package org.eclipse.dd.ipxact.editor.core.spiritnodes;

import org.w3c.dom.Element;

/**
 * An abstractor element of an interconnection configuration.
 */
public class AbstractorInstance extends SpiritNode {

	public AbstractorInstance(Element element) {
		super(element);
	}

	@Override
	public String getName() {
		return getUniqueChildText("instanceName"); //$NON-NLS-1$
	}

	public SpiritNode getAbstractorRef() {
		return getUniqueChildElement("abstractorRef", SpiritNode.class); //$NON-NLS-1$
	}
}
