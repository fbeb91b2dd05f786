package org.eclipse.dd.ipxact.editor.core.document;

import org.eclipse.dd.ipxact.editor.core.spiritnodes.SpiritNode;
import org.w3c.dom.Document;

public class SpiritAbstractionDefinitionDocument extends SpiritBusTypeDocument {

	public SpiritAbstractionDefinitionDocument(Document document) {
		super(document);
	}

	/**
	 * @return the extends element, or null when this definition extends none
	 */
	public SpiritNode getExtensionElement() {
		return getUniqueChildElement("extends", SpiritNode.class); //$NON-NLS-1$
	}

	public SpiritNode getBusType() {
		return getUniqueChildElement("busType", SpiritNode.class); //$NON-NLS-1$
	}
}
