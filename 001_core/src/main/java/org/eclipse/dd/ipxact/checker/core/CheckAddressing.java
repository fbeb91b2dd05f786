/*
 * Checks that a component's bus interfaces whose bus definition carries addressable signals point
 * to an address space (masters) or to a memory map (slaves) that exists in the component. First it
 * collects the names of bus interfaces that a referenced hierarchical design connects through
 * hierConnection elements, because those are skipped. Then it builds a map from each bus interface
 * to whether its bus definition, with extends resolved, has any addressable signal. A slave
 * without a memory map passes when one of its masterRefs names an addressable interface. The count
 * of reports is returned.
 */
package org.eclipse.dd.ipxact.checker.core;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.dd.ipxact.editor.core.document.SpiritBusDefinitionDocument;
import org.eclipse.dd.ipxact.editor.core.document.SpiritComponentDocument;
import org.eclipse.dd.ipxact.editor.core.document.SpiritDocument;
import org.eclipse.dd.ipxact.editor.core.document.Vlnv;
import org.eclipse.dd.ipxact.editor.core.library.SpiritLibrary;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.BusInterface;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.SpiritNode;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.SpiritSignal;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class CheckAddressing {

    /**
     * Check that memory mapped bus interfaces have memory references.
     * 
     * <p>Bus interfaces that are linked to a hierarchical design through a
     * point-to-point (hierConnection element) connection do not need to be
     * addressing elements themselves -- in other words, the addressing
     * must be done at a higher level of the hierarchy. 
     * @param checker
     * @return the number of reported problems
     */
    public static int checkAddressing(DocumentChecker checker) {
        int nErrors = 0;
        SpiritComponentDocument componentDocumentNode =
            (SpiritComponentDocument)checker.getSpiritDocument();
        ICheckerReporter reporter = checker.getReporter();
        SpiritLibrary library = checker.getLibrary();
        
        // Holds names, not nodes, of bus interfaces reached through a hierConnection. The
        // addressing checks below skip these.
        Set<String> hierachicalBusInterfaceNodes = new HashSet<String>();
        
        // Find hierarchical connections.
        NodeList hierarchyRefList = componentDocumentNode.getDescendants("hierarchyRef");
        for (int hrIndex = 0; hrIndex < hierarchyRefList.getLength(); hrIndex++) {
            Node hierarchyRefNode = hierarchyRefList.item(hrIndex);
            // Each hierarchyRef element is read as a VLNV and looked up in the library. A design
            // missing from the library is passed over without a report.
            Vlnv designVlnv = new Vlnv(SpiritNode.createSpiritNode((Element)hierarchyRefNode));
            SpiritDocument design = library.get(designVlnv);
            if (design != null) {
    	        NodeList hierarchicalBusList = design.getDescendants("hierConnection");
    	        for (int hbIndex = 0; hbIndex < hierarchicalBusList.getLength(); hbIndex++) {
       	            // The interfaceName attribute of a hierConnection must name a bus interface of
       	            // this component. Otherwise a warning is reported and counted.
       	            String busInterfaceName = SpiritNode.createSpiritNode((Element)hierarchicalBusList.item(hbIndex)).getSpiritAttribute("interfaceName");
    	            BusInterface busInterfaceNode = componentDocumentNode.getBusInterface(busInterfaceName);
    	            if (busInterfaceNode == null) {
    	                reporter.report(CheckList.CHECK_WARNING, componentDocumentNode,
    	                        MessageFormat.format(
    	                                Messages.CheckAddressing_2,
    	                                designVlnv, 
    	                                busInterfaceName));
    	                nErrors ++;
    	            }
    	            else {
    	                hierachicalBusInterfaceNodes.add(busInterfaceNode.getName());
    	            }
    	        }
      
    	        // we could do this again for hierarchical connections at channel level, but we never have to 
    	        // add addressing elements in this case, so we needn't bother
            }
        }

        Map<BusInterface, Boolean> busInterfaceIsAddressableMap;
        // If any lookup or extends resolution while building the map throws, one warning is
        // reported and an empty map is used. In that case none of the addressing checks below run.
        try {
            busInterfaceIsAddressableMap = getBusInterfaceIsAddressableMap(checker); 
        }
        catch (Exception e) {
            reporter.report(CheckList.CHECK_WARNING, componentDocumentNode,
                    MessageFormat.format(
                            Messages.CheckAddressing_4,e));
            nErrors ++;
            busInterfaceIsAddressableMap = new HashMap<BusInterface, Boolean>(0);
        }
        
        // Only bus interfaces present in the map are checked, that is, those whose VLNV resolves
        // to a bus definition in the library. Other interfaces are passed over silently.
        for (Map.Entry<BusInterface, Boolean> entry : busInterfaceIsAddressableMap.entrySet()) {
            BusInterface busInterface = entry.getKey();
            if (!hierachicalBusInterfaceNodes.contains(busInterface.getName())) {
                Boolean isAddressable = entry.getValue();     
                // As built, the map's values are never null; a null would be treated as not
                // addressable.
                if (isAddressable == null) {
                    isAddressable = Boolean.FALSE;
                }
                if (isAddressable) {
                    // A master needs a non-empty addressSpaceRef that names an address space of
                    // this component. An empty reference and a dangling one give different
                    // messages, both under CHECK_57.
                    if (busInterface.isMaster()) {
                        String addressSpaceRef = busInterface.getAddressSpaceRef();
                        if (addressSpaceRef.length() == 0) {
                            reporter.report(CheckList.CHECK_57, componentDocumentNode,
                                    MessageFormat.format(
                                            Messages.CheckAddressing_5, busInterface), 
                                    busInterface);
                            nErrors ++;
                        }
                        else if (componentDocumentNode.getAddressSpace(addressSpaceRef) == null) {
                            reporter.report(CheckList.CHECK_57, componentDocumentNode,
                                    MessageFormat.format(
                                            Messages.CheckAddressing_6, addressSpaceRef),
                                    busInterface);
                            nErrors ++;    	
                        }
                    }
                    else if (busInterface.isSlave()) {
                        String memoryMapRef = busInterface.getMemoryMapRef();
                        if (memoryMapRef.length() == 0) {
                        	// An empty memoryMapRef is accepted when some masterRef names an
                        	// interface that maps to true. Example: with masterRefs [a, b], where
                        	// a is not in the map and b is addressable, a gets one CHECK_58
                        	// report, then found becomes true at b and the loop stops.
                        	boolean found = false; 
                        	for (String masterRef : busInterface.getMasterRefs()) {
                                Boolean masterIsAddressable = null;
                                // This is a linear search by name because the map is keyed by
                                // BusInterface objects. A name matching no mapped interface leaves
                                // masterIsAddressable null.
                                for (Map.Entry<BusInterface, Boolean> entry2 : busInterfaceIsAddressableMap.entrySet()) {
                                    if (masterRef.equals(entry2.getKey().getName())) {
                                        masterIsAddressable = entry2.getValue();
                                        break;
                                    }
                                }
                                if (masterIsAddressable == null) {
                                    reporter.report(CheckList.CHECK_58, componentDocumentNode,
                                            MessageFormat.format(
                                                    Messages.CheckAddressing_8, masterRef),
                                            busInterface);
                                    nErrors ++;
                                }
                                else if (masterIsAddressable) {
                                    found = true;
                                    break;
                                }
                            }
                            // This is also reached when the slave has no masterRefs at all. A
                            // slave whose masterRefs are all unknown gets one report per name plus
                            // this one.
                            if (!found) {
                                reporter.report(CheckList.CHECK_58, componentDocumentNode,
                                        MessageFormat.format(
                                                Messages.CheckAddressing_9, busInterface),
                                        busInterface);
                                nErrors ++;
                            }
                        }
                        else if (componentDocumentNode.getMemoryMap(memoryMapRef) == null) {
                            reporter.report(CheckList.CHECK_58, componentDocumentNode,
                                    MessageFormat.format(
                                            Messages.CheckAddressing_7, memoryMapRef),
                                    busInterface);
                            nErrors ++;
                        }
                    }
                }
            }
        }

        return nErrors;
    }

    /**
     * Maps each bus interface whose VLNV resolves to a bus definition onto whether any signal of
     * that definition, after resolveExtends, is addressable. Results are cached per VLNV in
     * vlnvIsAddressableMap, so interfaces sharing a bus type resolve the extends chain only once.
     * Exceptions from the library or from resolveExtends propagate to checkAddressing.
     */
    private static Map<BusInterface, Boolean> getBusInterfaceIsAddressableMap(DocumentChecker checker) throws Exception {
    	Map<BusInterface, Boolean> busInterfaceIsAddressableMap = new HashMap<BusInterface, Boolean>();
    	Map<Vlnv, Boolean> vlnvIsAddressableMap = new HashMap<Vlnv, Boolean>();
    	SpiritComponentDocument theDoc = (SpiritComponentDocument)checker.getSpiritDocument();
    	SpiritLibrary library = checker.getLibrary();
    	List<BusInterface> busInterfaces =  theDoc.getBusInterfaces();
    	for (BusInterface busInterface : busInterfaces) {
    	    Vlnv vlnv = busInterface.getVlnv();
    	    SpiritDocument spiritDocument = library.get(vlnv);
    	    // only bus definitions are considered
    	    if (!(spiritDocument instanceof SpiritBusDefinitionDocument)) {
    	        // A null lookup also fails instanceof, so VLNVs missing from the library are
    	        // skipped here too.
    	        continue;
    	    }
    	    // A cache hit reuses the earlier answer for this VLNV without resolving extends again.
    	    Boolean isAddressable = vlnvIsAddressableMap.get(vlnv);
    	    if (isAddressable == null) {
    	    	isAddressable = Boolean.FALSE;
    	        List<SpiritSignal> signals = ((SpiritBusDefinitionDocument)spiritDocument).resolveExtends(library);
    	        // The loop stops at the first addressable signal. An empty signal list leaves the
    	        // value FALSE.
    	        for (SpiritSignal signal : signals) {
        	    	if (signal.isAddressable()) {
        	    	    isAddressable = Boolean.TRUE;
        	    		break;
        	    	}
        		}
    	        vlnvIsAddressableMap.put(vlnv, isAddressable);
    	    }
    	    busInterfaceIsAddressableMap.put(busInterface, isAddressable);
    	}
    	return busInterfaceIsAddressableMap;
	}

}
