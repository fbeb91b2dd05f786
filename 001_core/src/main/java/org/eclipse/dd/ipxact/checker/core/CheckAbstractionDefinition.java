/*
 * Reports an abstraction definition that extends another abstraction definition while its own bus
 * type does not extend the bus type of the one it extends. The checker supplies the document under
 * check and resolves the extends reference to the base document, and Utilities.busExtends judges
 * the two bus type VLNVs. The method returns the number of reports, which is zero or one.
 */
package org.eclipse.dd.ipxact.checker.core;

import java.text.MessageFormat;

import org.eclipse.dd.ipxact.checker.core.utils.Utilities;
import org.eclipse.dd.ipxact.editor.core.document.SpiritAbstractionDefinitionDocument;
import org.eclipse.dd.ipxact.editor.core.document.Vlnv;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.SpiritNode;

public abstract class CheckAbstractionDefinition {
    
    public static int checkAbstractionExtension(DocumentChecker checker) {
        int nErrors = 0;
        
        SpiritAbstractionDefinitionDocument abstractionDef =
            (SpiritAbstractionDefinitionDocument)checker.getSpiritDocument();
        
        SpiritNode extendsRef = abstractionDef.getExtensionElement();
        // Without an extends element there is nothing to compare, so the result is 0.
        if (extendsRef != null) {
            SpiritNode busDefRef = abstractionDef.getBusType();        
            Vlnv extendedBusDefVlnv = new Vlnv(busDefRef);
            
            // Any exception from here on, such as a failed link or a cast to the wrong document
            // kind, is swallowed and no error is counted.
            try {
                SpiritAbstractionDefinitionDocument baseAbsDef = 
                    (SpiritAbstractionDefinitionDocument)checker.getLinkedDocument(extendsRef);
                
                SpiritNode baseBusDefRef = baseAbsDef.getBusType();        
                Vlnv baseBusDefVlnv = new Vlnv(baseBusDefRef);
                       
                if (!Utilities.busExtends(checker, extendedBusDefVlnv, baseBusDefVlnv)) {
                    ICheckerReporter reporter = checker.getReporter();
                    
                    reporter.report(
                        CheckList.CHECK_V14_318,
                        abstractionDef,
                        MessageFormat.format(Messages.CheckAbstractionDefinition_SCR3_18,
                            baseAbsDef.getVlnv(), 
                            extendedBusDefVlnv,
                            baseBusDefVlnv),
                        extendsRef);
                    nErrors ++;
                }                
            }
            catch (Exception e) {
            }
        }
        
        return nErrors;
    }
}
