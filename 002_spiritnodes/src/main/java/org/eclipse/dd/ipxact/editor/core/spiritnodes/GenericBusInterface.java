/*
 * Base for bus interface wrappers, where subclasses answer mode, monitor, system group and
 * mirroring questions while this class parses the signal map. The list of signal map elements is
 * built lazily on the first call and cached, and the two name-keyed maps are derived from that
 * cached list and cached in turn. All three stay null when there is no signalMap element. The
 * caches are never rebuilt, so DOM changes made after the first call are not seen.
 */
package org.eclipse.dd.ipxact.editor.core.spiritnodes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.dd.ipxact.editor.core.document.Vlnv;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public abstract class GenericBusInterface extends SpiritNode {

	public GenericBusInterface(Element element) {
		super(element);
	}

	/**
	 * @return the VLNV of the abstraction type, or null when there is none
	 */
	public Vlnv getAbstractionVlnv() {
		SpiritNode abstractionType = getUniqueChildElement("abstractionType", SpiritNode.class); //$NON-NLS-1$
		return abstractionType == null ? null : abstractionType.getVlnvAttribute();
	}

	public abstract String getModeString(); 

	public abstract String getMonitorInterfaceType(); 

	public abstract boolean isMonitor(); 
	
	public abstract String getSystemGroup();
	
	public abstract boolean isMirrored();

	private List<SignalMapElement> signalMap;
	private Map<String,SignalMapElement> signalMapElements;
	private Map<String,List<SignalMapElement>> signalNamesMultimap;

	public List<SignalMapElement> getSignalMap() {
		if(signalMap==null) {
			SpiritNode signalMapNode = getUniqueDescendantElement("signalMap", SpiritNode.class);
			if(signalMapNode!=null) {
				signalMap = new ArrayList<SignalMapElement>();
				// The signalName elements are collected from the whole interface, not from under
				// the signalMap node found above; that node only decides whether a list is built
				// at all.
				NodeList signalNames = getDescendants("signalName");
				for(int sni=0;sni<signalNames.getLength();sni++) {
					SignalMapElement signalMapElement = new SignalMapElement((Element)signalNames.item(sni));
					signalMap.add(signalMapElement);
				}
			}
		}
		return signalMap;
	}

	/**
	 * Later elements with the same bus signal name overwrite earlier ones, so one element per name
	 * survives; the LinkedHashMap keeps each key at the position of its first occurrence.
	 */
	public Map<String,SignalMapElement> getSignalNames() {
		if(signalMapElements == null) {
			getSignalMap();
			if(signalMap==null) 
				return null;
			signalMapElements = new LinkedHashMap<String,SignalMapElement>();
			for(SignalMapElement signalMapElement : signalMap) {
				signalMapElements.put(signalMapElement.getBusSignalName(), signalMapElement);
			}
		}
		return signalMapElements; 
	}

	/**
	 * Unlike getSignalNames, keeps every element for a bus signal name, grouped in document order;
	 * two elements both mapping to name X give a two-item list under X.
	 */
	public Map<String,List<SignalMapElement>> getSignalNamesMultimap() {
		if(signalNamesMultimap==null) {
			getSignalMap();
			if(signalMap==null)
				return null; 
			signalNamesMultimap = new LinkedHashMap<String,List<SignalMapElement>>();
			for(SignalMapElement signalMapElement : signalMap) {
				String busSignalName = signalMapElement.getBusSignalName();
				List<SignalMapElement> list = signalNamesMultimap.get(busSignalName);
				if(list == null) {
					list = new ArrayList<SignalMapElement>();
				}
				list.add(signalMapElement);
				// Putting back an existing list is harmless and does not move its key in the
				// LinkedHashMap order.
				signalNamesMultimap.put(busSignalName, list);
			}
		}
		return signalNamesMultimap;
	}
	
	

}
