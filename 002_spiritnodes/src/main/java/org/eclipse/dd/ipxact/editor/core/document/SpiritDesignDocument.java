/*
 * Looks up the interconnections of a design document by name, returning each as an Interconnection
 * node, or null when none carries that name.
 */
package org.eclipse.dd.ipxact.editor.core.document;

import org.eclipse.dd.ipxact.editor.core.spiritnodes.Interconnection;
import org.w3c.dom.Document;

public class SpiritDesignDocument extends SpiritDocument {

	public SpiritDesignDocument(Document document) {
		super(document);
	}

	/**
	 * @return the interconnection of that name, or null
	 */
	public Interconnection getInterconnection(String name) {
		return getNamedSubitem("interconnection", name, Interconnection.class); //$NON-NLS-1$
	}
}
