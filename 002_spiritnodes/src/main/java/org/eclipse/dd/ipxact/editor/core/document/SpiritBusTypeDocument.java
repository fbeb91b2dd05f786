package org.eclipse.dd.ipxact.editor.core.document;

import java.util.List;

import org.eclipse.dd.ipxact.editor.core.spiritnodes.SpiritSignal;
import org.w3c.dom.Document;

/**
 * A document that defines the logical signals of a bus: a bus or an abstraction definition.
 */
public abstract class SpiritBusTypeDocument extends SpiritDocument {

	public SpiritBusTypeDocument(Document document) {
		super(document);
	}

	public List<SpiritSignal> getSignals() {
		return getDescendants("signal", SpiritSignal.class); //$NON-NLS-1$
	}

	/**
	 * @return the signal of that logical name, or null
	 */
	public SpiritSignal getSignalByName(String logicalName) {
		return getNamedSubitem("signal", logicalName, SpiritSignal.class); //$NON-NLS-1$
	}
}
