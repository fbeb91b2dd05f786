/*
 * Reads one signal map entry, which maps a physical component signal range onto a logical bus
 * signal range. The constructor picks the layout by schema version. Before 1.4, the bus name and a
 * single left/right pair sit directly under the entry. Later schemas split them under physicalPort
 * and logicalPort. Missing physical bounds are filled from the matching component signal, and
 * missing logical bounds from the width computed at construction.
 */
package org.eclipse.dd.ipxact.editor.core.spiritnodes;

import org.eclipse.dd.ipxact.editor.core.document.SpiritComponentDocument;
import org.eclipse.dd.ipxact.editor.core.schema.SchemaInfo;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SignalMapElement extends SpiritNode { 
	private String busSignalName;
	private Long left;
	private Long right;
	private Long lLeft;
	private Long lRight;
	private long width;

	public SignalMapElement(Element node) {
		super(node);
		if(SchemaInfo.IpxactVersion.BEFORE_V14 == this.schemaVersion()) {
			busSignalName = getUniqueDescendantText("busSignalName");
			
			SpiritNode leftElement = getUniqueDescendantElement("left", SpiritNode.class);
			// Old schemas have one range, so the same values serve as both physical and logical
			// bounds.
			lLeft = left = leftElement==null ? null : getIpXactInteger(leftElement);
			SpiritNode rightElement = getUniqueDescendantElement("right", SpiritNode.class);
			lRight = right = rightElement==null ? null : getIpXactInteger(rightElement);
		} else {
			// Either port may be absent; its bound fields then stay null, and busSignalName also
			// stays null when logicalPort is missing.
			SpiritNode physicalPort = getUniqueChildElement("physicalPort", SpiritNode.class);
			if(physicalPort != null) {
				SpiritNode leftElement = physicalPort.getUniqueDescendantElement("left", SpiritNode.class);
				left = leftElement==null ? null : getIpXactInteger(leftElement);
				SpiritNode rightElement = physicalPort.getUniqueDescendantElement("right", SpiritNode.class);
				right = rightElement==null ? null : getIpXactInteger(rightElement);	
			}
			SpiritNode logicalPort = getUniqueChildElement("logicalPort", SpiritNode.class);
			if(logicalPort != null) {
				busSignalName = logicalPort.getUniqueDescendantText("name");
				SpiritNode lleftElement = logicalPort.getUniqueDescendantElement("left", SpiritNode.class);
				lLeft = lleftElement==null ? null : getIpXactInteger(lleftElement);
				SpiritNode lrightElement = logicalPort.getUniqueDescendantElement("right", SpiritNode.class);
				lRight = lrightElement==null ? null : getIpXactInteger(lrightElement);					
			}
		}

		// Width counts both ends, so left 7 and right 0 give 8. It uses the calculated bounds,
		// which may scan the document for the component signal, and so it must run after all bound
		// fields are set.
		width = Math.abs(getCalculatedLeft()-getCalculatedRight())+1;
	}

	@Override
	public String getName() {
		// The physical name is componentSignalName before 1.4 and the physicalPort name
		// afterwards, or an empty string when that port is missing.
		if(SchemaInfo.IpxactVersion.BEFORE_V14 == schemaVersion())
			return getUniqueDescendantText("componentSignalName");
		SpiritNode physicalPort = getUniqueChildElement("physicalPort", SpiritNode.class);
		if(physicalPort==null)
			return "";
		return physicalPort.getUniqueDescendantText("name");
	}	
	
	public String getBusSignalName() {
		return busSignalName;
	}
	public Long getLeft() {
		return left;
	}
	public Long getRight() {
		return right;
	}
	public Long getLogicalLeft() {
		return lLeft;
	}
	public Long getLogicalRight() {
		return lRight;
	}	

	public long getWidth() {
		return width;
	}

	/**
	 * Wraps the owning document and scans every signal descendant, returning the first whose name
	 * equals this entry's physical name, or null; every call repeats the scan.
	 */
	public ComponentSignal getComponentSignal() {
		SpiritComponentDocument doc= new SpiritComponentDocument(node.getOwnerDocument());
		NodeList signals = doc.getDescendants("signal");
		for(int i=0;i<signals.getLength();i++) {
			ComponentSignal signal = new ComponentSignal((Element)signals.item(i));
			if(signal.getName().equals(getName()))
				return signal;
		}
		return null;
	}
	public long getCalculatedLeft() {
		Long result = getLeft();
		if(result==null) {
			ComponentSignal cs = getComponentSignal();
			// Without a matching component signal the bound falls back to 0, so an entry missing
			// both bounds gets width 1.
			if(cs==null) {
				result = 0L;
			} else {
				result = cs.getLeft();
			}			
		}
		return result;
	}

	public long getCalculatedRight() {
		Long result = getRight();
		if(result==null) {
			ComponentSignal cs = getComponentSignal();
			if(cs==null) {
				result = 0L;
			} else {
				result = cs.getRight();
			}
		}
		return result;
	}
	public long getCalculatedLogicalLeft() {
		Long result = getLogicalLeft();
		if(result==null) {
			// A missing logical left is the width minus one, so the logical range spans the
			// physical width from 0: physical 15..8 gives width 8 and logical 7..0.
			result = width-1;
		}
		return result;
	}

	public long getCalculatedLogicalRight() {
		Long result = getLogicalRight();
		if(result==null) {
			// A missing logical right defaults to 0, which pairs with the width-derived logical
			// left.
			result = 0L;
		}
		return result;
	}
}
