package org.eclipse.dd.ipxact.checker.core;

import java.io.File;
import java.text.MessageFormat;

import org.eclipse.dd.ipxact.editor.core.document.SpiritDocument;
import org.eclipse.dd.ipxact.editor.core.document.Vlnv;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.SpiritNode;
import org.eclipse.dd.ipxact.editor.core.utils.VlnvReferences;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Check the VLNV of the document and the VLNV links
 */
abstract public class CheckVlnv{
    
    /**
     * @return number of errors
     */
    public static int checkVlnv(final DocumentChecker checker) {
        int nErrors = 0; 
        
        SpiritDocument theDoc = checker.getSpiritDocument();
        
        // Is the VLNV , vendor, library, name, version not null ?
        Vlnv vlnv = theDoc.getVlnv();
        // The duplicate check below still runs when the VLNV is null, and the null is passed on to
        // hasDuplicates.
        if (vlnv == null) {
            ++nErrors;
            checker.getReporter().report(CheckList.CHECK_1,
                                          theDoc,
                                          Messages.CheckVlnv_20);
        }
        // is the component vlnv not duplicated elsewhere in the library
        if (checker.getLibrary().hasDuplicates(vlnv)) {
            ++nErrors;
            checker.getReporter().report(CheckList.CHECK_1,
                                          theDoc, 
                                          Messages.CheckVlnv_21);
        }
        return nErrors;
    }
    
    
    /**
     * @return number of errors
     */
    public static int checkLinkTypes(final DocumentChecker checker) {
        int nErrors = 0; 
        
        SpiritDocument theDoc = checker.getSpiritDocument();
        // "*" selects every element, so every VLNV reference in the document is visited.
        NodeList nodes = theDoc.getDescendants("*");

        for (int i = 0; i < nodes.getLength(); ++i) {
            // check if node is link node
            Node node = nodes.item(i);
            // The element type test guards the casts to Element below.
            if (node.getNodeType() == Node.ELEMENT_NODE &&
                VlnvReferences.isReferenceElement((Element)node)) {
                SpiritDocument linkedDoc = null;
                // read the linked document which this node is a link to
                try {
                    // Failing to load the linked document is reported with the exception's own
                    // message as the text.
                    linkedDoc = checker.getLinkedDocument(
                                      SpiritDocument.createSpiritNode((Element)node));
                } catch (Exception ex) {
                    checker.getReporter().report(CheckList.CHECK_2,
                                          theDoc,
                                          ex.getMessage(),
                                          node);
                    ++nErrors;
                    // There is no linked document to compare, so the type check is skipped for
                    // this reference.
                    continue;
                }
                // check if the types are compatibles. is the type of the 
                // linked document
                // compatible with the link node
                String linkedType = linkedDoc.getRootTagName();
                String thisType = node.getLocalName();
                
                // The reference tag must match the root tag of the linked document. The message
                // lists the found type and the types that are allowed.
                if (!VlnvReferences.checkReferenceValid((Element)node, linkedDoc)) {
                    checker.getReporter().report(CheckList.CHECKS_3_11,
                                              theDoc,
                                              MessageFormat.format(Messages.CheckVlnv_24,
                                                                    thisType, 
                                                                    linkedType,
                                                                    VlnvReferences.getExpectedDocumentTypes((Element)node)),
                                              node);
                    ++nErrors;
                }
            }
        }
        return nErrors;
    }
    
    
    /**
     * Check that all file references exist 
     * @return number of errors
     */
    public static int checkFileRefs(final DocumentChecker checker) {
        int nErrors = 0;

        SpiritDocument theDoc = checker.getSpiritDocument();

        // get list of files used
        NodeList nodes = theDoc.getDescendants("file");

        for (int i = 0; i < nodes.getLength(); ++i) {
            Element fileNode = (Element) nodes.item(i);
            // lookup <name> tag and report if not found
            String name = SpiritNode.createSpiritNode(fileNode).getName();
            File resourceLocation = checker.getFilePathResolver().resolveFilePath(name, fileNode);
            // A null result means the file could not be located. Each missing file is reported
            // once, on its own file element.
            if (resourceLocation == null) {
                checker.getReporter().report(CheckList.CHECK_76,
                        theDoc,
                        MessageFormat.format(Messages.CheckVlnv_26,
                                             name),
                        fileNode);
                ++nErrors;
            }
        }
        return nErrors;
    }
    

    
}
