/*
 * Parses a register element once at construction into final fields holding dimensions, address
 * offset, size, access, reset value and description; the getters only return them.
 */
package org.eclipse.dd.ipxact.editor.core.spiritnodes;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.dd.ipxact.editor.core.utils.Decode;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Register extends SpiritNode {
	
	private final List<Integer> dims = new ArrayList<Integer>(1);
	private final long addressOffset;
	private final int size;
	private final String access;
	private final String resetValue;
	private final String description;
	
	public Register(Element node) {
		super(node);
		NodeList nodeList = getDescendants("dim");
		int items = nodeList.getLength();
		// A register with no dim elements gets a single dimension of 1, so the dims list is never
		// empty; each dim text is trimmed and parsed as plain decimal.
		if(items==0)
			addDim(1);
		else
			for(int index=0;index<items;index++) {
				String value = getTextContent(nodeList.item(index)).trim();
				addDim(Integer.parseInt(value));
			}		
		String value = getUniqueDescendantText("addressOffset");
		// An empty address offset becomes 0, and any other text goes through Decode.decode,
		// whereas size below must be plain decimal for Integer.parseInt.
		if(value.length()>0)
			addressOffset = Decode.decode(value);
		else
			addressOffset = 0;
			
		value = getUniqueDescendantText("size");
		if(value.length()>0)
			size = Integer.parseInt(value);
		else
			size = 0;
		access = getUniqueDescendantText("access");
		// The reset value is read from the value descendant and kept as unparsed text.
		resetValue = getUniqueDescendantText("value");
		description = getUniqueDescendantText("description");
		
	}
	private void addDim(int dim) {
		dims.add(new Integer(dim));
	}
	public String getAccess() {
		return access;
	}
	public long getAddressOffset() {
		return addressOffset;
	}
	public String getDescription() {
		return description;
	}
	/**
	 * Returns the live list, so caller changes alter this register's dimensions.
	 */
	public List<Integer> getDims() {
		return dims;
	}
	public String getResetValue() {
		return resetValue;
	}
	public int getSize() {
		return size;
	}
	
	

}
