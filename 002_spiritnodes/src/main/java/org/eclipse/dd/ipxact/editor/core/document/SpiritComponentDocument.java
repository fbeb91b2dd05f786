/*
 * Gives typed access to the parts of an IP-XACT component document: its bus interfaces, its named
 * address spaces and memory maps, and its model element, each read from the root element through
 * the inherited node lookups.
 */
package org.eclipse.dd.ipxact.editor.core.document;

import java.util.List;

import org.eclipse.dd.ipxact.editor.core.spiritnodes.BusInterface;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.MemoryMap;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.SpiritNode;
import org.w3c.dom.Document;

public class SpiritComponentDocument extends SpiritDocument {

	public SpiritComponentDocument(Document document) {
		super(document);
	}

	/**
	 * Wraps the busInterface elements under the root as BusInterface nodes; getBusInterface
	 * searches the same tag by name.
	 */
	public List<BusInterface> getBusInterfaces() {
		return getDescendants("busInterface", BusInterface.class); //$NON-NLS-1$
	}

	/**
	 * @return the bus interface of that name, or null
	 */
	public BusInterface getBusInterface(String name) {
		return getNamedSubitem("busInterface", name, BusInterface.class); //$NON-NLS-1$
	}

	/**
	 * Address spaces have no class of their own here, so they come back as plain nodes.
	 */
	public SpiritNode getAddressSpace(String name) {
		return getNamedSubitem("addressSpace", name, SpiritNode.class); //$NON-NLS-1$
	}

	public MemoryMap getMemoryMap(String name) {
		return getNamedSubitem("memoryMap", name, MemoryMap.class); //$NON-NLS-1$
	}

	/**
	 * @return the model element, or null
	 */
	public SpiritNode getModel() {
		return getUniqueChildElement("model", SpiritNode.class); //$NON-NLS-1$
	}
}
