/*
 * Two checks that the bus type named by a component's bus interfaces, or by an abstractor, agrees
 * with the bus type recorded in each abstraction definition they point to.
 * checkBusTypeConsistency_114 walks a component's bus interfaces and looks each abstraction VLNV
 * up in the checker's library. checkBusTypeConsistency_323 walks every abstractionType element of
 * an abstractor and follows it as a link. Both compare VLNVs with equals, report each mismatch
 * through the checker's reporter and return the number of reports.
 */
package org.eclipse.dd.ipxact.checker.core;

import java.util.List;

import org.eclipse.dd.ipxact.editor.core.document.SpiritAbstractionDefinitionDocument;
import org.eclipse.dd.ipxact.editor.core.document.SpiritAbstractorDocument;
import org.eclipse.dd.ipxact.editor.core.document.SpiritComponentDocument;
import org.eclipse.dd.ipxact.editor.core.document.Vlnv;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.BusInterface;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.SpiritNode;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public abstract class CheckAbstractions {
    
    public static int checkBusTypeConsistency_114(DocumentChecker checker) {        
        int nErrors = 0;

        SpiritComponentDocument theDoc = 
            (SpiritComponentDocument)checker.getSpiritDocument();

        ICheckerReporter reporter = checker.getReporter();
        
        List<BusInterface> busInterfaces =  theDoc.getBusInterfaces();
        for (BusInterface busInterface : busInterfaces) {
            Vlnv busType = busInterface.getVlnv();
            Vlnv abstractionVlnv = busInterface.getAbstractionVlnv();
            // Bus interfaces without an abstraction VLNV are skipped, since there is no definition
            // to compare against.
            if (abstractionVlnv != null) {
                // If the lookup fails, yields null or yields another document kind, the resulting
                // exception is swallowed, so that interface adds no error here.
                try {
                    SpiritAbstractionDefinitionDocument absDoc =
                        (SpiritAbstractionDefinitionDocument)checker.getLibrary().get(abstractionVlnv);
                    
                    Vlnv abstractionBusType = new Vlnv(absDoc.getBusType());
                    
                    if (!abstractionBusType.equals(busType)) {
                       reporter.report(
                            CheckList.CHECK_V14_111,
                            theDoc,
                            Messages.CheckAbstractions_V14_114,
                            busInterface);
                        
                        nErrors ++;                         
                    }
                }
                catch (Exception e) {
                }
            }
        }
        
        return nErrors;
    }

    public static int checkBusTypeConsistency_323(DocumentChecker checker) {
        int nErrors = 0;
        SpiritAbstractorDocument abstractorDoc = (SpiritAbstractorDocument) checker.getSpiritDocument();
        ICheckerReporter reporter = checker.getReporter();
        
        SpiritNode busTypeNode = abstractorDoc.getBusType();
        // The abstractor's own bus type is read once and serves as the reference for every
        // abstractionType below.
        Vlnv theDocBusTypeVlnv = busTypeNode.getVlnvAttribute();

        NodeList abstractionTypes = abstractorDoc.getDescendants("abstractionType");

        for (int i = 0; i < abstractionTypes.getLength(); i++) {
            SpiritNode abstractionTypeNode = SpiritNode.createSpiritNode((Element) abstractionTypes.item(i));
            try {
                 SpiritAbstractionDefinitionDocument abstractionDocument = (SpiritAbstractionDefinitionDocument) checker.getLinkedDocument(abstractionTypeNode);
                 SpiritNode abstractionDefinitionElement = abstractionDocument.getBusType();
                 Vlnv abstractionDefinitionBusType = abstractionDefinitionElement.getVlnvAttribute();
                 // A mismatch is reported against the abstractor's base document rather than the
                 // abstractionType element, so several mismatches all point to the same place.
                 if (!abstractionDefinitionBusType.equals(theDocBusTypeVlnv)) {
                     reporter.report(CheckList.CHECK_V14_317, abstractorDoc,
                             Messages.CheckList_V14_317,abstractorDoc.getBaseDocument());
                     nErrors++;
                }
            }
            catch (Exception e) {
                // Unlike the component check, a failure to resolve or read an abstractionType is
                // reported under CHECK_2 with the exception message and counted. Each
                // abstractionType therefore adds at most one error.
                checker.getReporter().report(CheckList.CHECK_2, abstractorDoc,
                        e.getMessage(), abstractionTypes.item(i));
                nErrors++;
            }
        }        
        return nErrors;
    } 	
}
