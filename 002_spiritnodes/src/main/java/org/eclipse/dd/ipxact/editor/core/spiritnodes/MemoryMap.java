/*
 * Wraps a memory map, reading its addressable unit size and building a new AddressBlock list from
 * the addressBlock descendants on each call.
 */
package org.eclipse.dd.ipxact.editor.core.spiritnodes;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MemoryMap extends SpiritNode {

	public MemoryMap(Element element) {
		super(element);
	}
	public int getBitsInLau() {
		String text = getUniqueDescendantText("bitsInLau");
		// A missing bitsInLau defaults to 8, and Integer.decode accepts hex, so 0x10 gives 16;
		// other non-numeric text throws NumberFormatException.
		if(text.length()==0) return 8;
		return Integer.decode(text);
	}
	public List<AddressBlock> getAddressBlocks() {
		NodeList addressBlocksList = getDescendants("addressBlock");
		List<AddressBlock> result = new ArrayList<AddressBlock>();
		for(int i=0;i<addressBlocksList.getLength();i++) {
			result.add(new AddressBlock((Element)addressBlocksList.item(i)));
		}
		return result;
	}

}
