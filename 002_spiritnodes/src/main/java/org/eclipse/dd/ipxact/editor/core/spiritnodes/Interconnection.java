/*
 * Resolves the two active interfaces of an interconnection through a library and classifies the
 * link. The first and second activeInterface descendants are turned into bus interfaces anew on
 * every call. getMode combines them into a mode string that is cached after the first call. The
 * primary and secondary getters pick which side plays which role.
 */
package org.eclipse.dd.ipxact.editor.core.spiritnodes;

import org.eclipse.dd.ipxact.editor.core.library.SpiritLibrary;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Interconnection extends SpiritNode {

	
	/**
	 * Cached result of getMode; once set, the library argument is ignored, so later calls with
	 * another library get the first answer.
	 */
	private String mode = null;

	public Interconnection(Element element) {
		super(element);
	}	
	public String getMode(SpiritLibrary library) {
		if(mode!=null)
			return mode;
		// Set before the lookups so that, when either interface is missing, the cached answer
		// stays unknown.
		mode =  "unknown";
		BusInterface busInterface1 = getBusInterface1(library);
		BusInterface busInterface2 = getBusInterface2(library);
		if(busInterface1!=null && busInterface2!=null) {
			// A master against a slave gives direct, and a master against anything else gives
			// master. The slave branch mirrors this, and a first interface that is neither master,
			// slave, mirrored master nor mirrored slave yields system.
			if(busInterface1.isMaster()) {				
				if(busInterface2.isSlave())
					mode = "direct";
				else
					mode = "master";
			} else if(busInterface1.isMirroredMaster()) {
				mode = "master";
			} else {
				if(busInterface1.isSlave()) {					
					if(busInterface2.isMaster())
						mode = "direct";
					else
						mode = "slave";
				} else if(busInterface1.isMirroredSlave()) {
					mode = "slave";
				} else {
					mode = "system";	
				}
			}
		}
		return mode;
	}
	public BusInterface getBusInterface2(SpiritLibrary library) {
		BusInterface busType2 = null;
		NodeList activeInterfaces = getDescendants("activeInterface");
		// NodeList.item returns null for an index past the end, so with fewer than two active
		// interfaces this returns null instead of throwing.
		Element activeInterfaceNode2 = (Element) activeInterfaces.item(1);
		if(activeInterfaceNode2!=null) {		
			busType2 = new ActiveOrMonitorInterface(activeInterfaceNode2).getBusInterface(library);
		}
		return busType2;
	}
	public BusInterface getBusInterface1(SpiritLibrary library) {
		BusInterface busType1 = null;
		NodeList activeInterfaces = getDescendants("activeInterface");
		Element activeInterfaceNode1 = (Element) activeInterfaces.item(0);
		if(activeInterfaceNode1!=null) {		
			busType1 = new ActiveOrMonitorInterface(activeInterfaceNode1).getBusInterface(library);
		}
		return busType1;
	}
	
	/**
	 * Returns the first interface when it is master, system or mirrored slave, and otherwise the
	 * second, which may be null; when only the second exists it is tested in the first slot.
	 */
	public BusInterface getPrimaryBusInterface(SpiritLibrary library)   {
		BusInterface busInterface1 = getBusInterface1(library);
		BusInterface busInterface2 = getBusInterface2(library);
		// use the second interface alone when the first one is missing
		if(busInterface1==null) {
			busInterface1=busInterface2;
			busInterface2=null;
		}
		if(busInterface1!=null) {
			if(busInterface1.isMaster() || busInterface1.isSystem() || busInterface1.isMirroredSlave()) {
				return busInterface1;				
			}
		}
		return busInterface2;
	}
	/**
	 * Same shape as getPrimaryBusInterface, but the first interface wins when it is slave,
	 * mirrored system or mirrored master.
	 */
	public BusInterface getSecondaryBusInterface(SpiritLibrary library) {
		BusInterface busInterface1 = getBusInterface1(library);
		BusInterface busInterface2 = getBusInterface2(library);
		if(busInterface1==null) {
			busInterface1=busInterface2;
			busInterface2=null;
		}
		if(busInterface1!=null) {
			if(busInterface1.isSlave() || busInterface1.isMirroredSystem() || busInterface1.isMirroredMaster()) {
				return busInterface1;				
			}
		}
		return busInterface2;
	}
}
