/*
 * Reads a design configuration document: the reference to the design it configures, and its
 * interconnection configurations as typed nodes.
 */
package org.eclipse.dd.ipxact.editor.core.document;

import java.util.List;

import org.eclipse.dd.ipxact.editor.core.spiritnodes.InterconnectionConfiguration;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.SpiritNode;
import org.w3c.dom.Document;

public class SpiritDesignConfigurationDocument extends SpiritDocument {

	public SpiritDesignConfigurationDocument(Document document) {
		super(document);
	}

	/**
	 * Comes back as a plain node; its spirit attributes can give a VLNV through the reference
	 * constructor of Vlnv.
	 */
	public SpiritNode getDesignRef() {
		return getUniqueChildElement("designRef", SpiritNode.class); //$NON-NLS-1$
	}

	public List<InterconnectionConfiguration> getInterconnectionConfigurations() {
		return getDescendants("interconnectionConfiguration", InterconnectionConfiguration.class); //$NON-NLS-1$
	}
}
