/*
 * Reads a register field element once at construction, parsing its enumerated values, bit offset,
 * bit width, access and description into final fields that the getters then only return.
 */
package org.eclipse.dd.ipxact.editor.core.spiritnodes;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.dd.ipxact.editor.core.utils.Decode;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Field extends SpiritNode {

	private final int bitOffset;
	private final int bitWidth;
	private final String access;
	private final List<Long> values= new ArrayList<Long>();
	private final String description;
	
	public Field(Element node) {
		super(node);
		NodeList nodeList = getDescendants("value");
		int items = nodeList.getLength();
		for(int index=0;index<items;index++) {
			String value = getTextContent(nodeList.item(index)).trim();
			// Each value text is trimmed and passed through Decode.decode, the same decoder
			// Register uses for its address offset.
			values.add(new Long(Decode.decode(value)));
		}		
		String value = getUniqueDescendantText("bitOffset");
		// An empty bitOffset falls back to 0, while non-empty text must be plain decimal because
		// Integer.parseInt throws NumberFormatException on text such as 0x4; bitWidth below
		// follows the same rule.
		if(value.length()>0)
			bitOffset = Integer.parseInt(value);
		else
			bitOffset = 0;			
		value = getUniqueDescendantText("bitWidth");
		if(value.length()>0)
			bitWidth = Integer.parseInt(value);
		else
			bitWidth = 0;
		access = getUniqueDescendantText("access");
		description = getUniqueDescendantText("description");
		
	}
	public String getAccess() {
		return access;
	}
	public long getBitOffset() {
		return bitOffset;
	}
	public String getDescription() {
		return description;
	}
	/**
	 * Returns the live list, so a caller that modifies it changes this field's values.
	 */
	public List<Long> getValues() {
		return values;
	}
	public int getBitWidth() {
		return bitWidth;
	}
	

	
	

}
