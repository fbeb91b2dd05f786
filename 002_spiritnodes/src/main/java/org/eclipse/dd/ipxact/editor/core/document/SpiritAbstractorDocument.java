package org.eclipse.dd.ipxact.editor.core.document;

import java.util.List;

import org.eclipse.dd.ipxact.editor.core.spiritnodes.AbstractorInterface;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.SpiritNode;
import org.w3c.dom.Document;

public class SpiritAbstractorDocument extends SpiritDocument {

	public SpiritAbstractorDocument(Document document) {
		super(document);
	}

	public SpiritNode getBusType() {
		return getUniqueChildElement("busType", SpiritNode.class); //$NON-NLS-1$
	}

	/**
	 * @return the abstractorMode text: master, slave, direct or system
	 */
	public String getMode() {
		return getUniqueChildText("abstractorMode"); //$NON-NLS-1$
	}

	/** the first abstractor interface, which faces the primary end */
	public AbstractorInterface getPrimaryAbstractorInterface() {
		return getAbstractorInterfaces().get(0);
	}

	public AbstractorInterface getSecondaryAbstractorInterface() {
		return getAbstractorInterfaces().get(1);
	}

	private List<AbstractorInterface> getAbstractorInterfaces() {
		return getDescendants("abstractorInterface", AbstractorInterface.class); //$NON-NLS-1$
	}
}
