package org.eclipse.dd.ipxact.checker.core.models;

import org.eclipse.dd.ipxact.editor.core.document.SpiritComponentDocument;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.BusInterface;

/**
 * A hierConnection resolved: a bus interface of a hierarchical component, and the bus interface
 * of a component instance of its design that it stands for.
 */
public class HierarchicalConnection {
	public final BusInterface busInterface;
	public final SpiritComponentDocument busInterfaceDoc;
	public final BusInterface refBusInterface;
	public final SpiritComponentDocument refBusInterfaceDoc;

	public HierarchicalConnection(BusInterface busInterface, SpiritComponentDocument busInterfaceDoc,
			BusInterface refBusInterface, SpiritComponentDocument refBusInterfaceDoc) {
		this.busInterface = busInterface;
		this.busInterfaceDoc = busInterfaceDoc;
		this.refBusInterface = refBusInterface;
		this.refBusInterfaceDoc = refBusInterfaceDoc;
	}
}
