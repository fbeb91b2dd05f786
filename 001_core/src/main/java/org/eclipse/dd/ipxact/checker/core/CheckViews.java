/*
 * Checks a component document's model in one step and returns 0 or 1. The result is 1 if the model
 * element is missing, or if the document has neither "view" nor "signal" elements anywhere. Both
 * cases give one information-level report that still counts toward the returned total.
 */
package org.eclipse.dd.ipxact.checker.core;

import org.eclipse.dd.ipxact.editor.core.document.SpiritComponentDocument;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.SpiritNode;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Perform checks about views
 */
abstract public class CheckViews {
    
    /**
     * @return number of errors
     */
    public static int checkViews(final DocumentChecker checker) {
        int nErrors = 0; 
        
        // The cast means this check must only run on component documents.
        SpiritComponentDocument theDoc = (SpiritComponentDocument) checker.getSpiritDocument();
        ICheckerReporter reporter = checker.getReporter();
        
        Node rootNode = theDoc.getDocumentElement();
        SpiritNode modelNode = theDoc.getModel();
        if (modelNode == null) {
            reporter.report(CheckList.CHECK_INFORMATION,
                    theDoc,
                    Messages.CheckViews_1,
                    rootNode);
            ++nErrors;
        } else {
            NodeList viewList = theDoc.getDescendants("view");
            NodeList signalList = theDoc.getDescendants("signal");

            int views = viewList.getLength();
            // Views and signals are searched in the whole document, not only under the model.
            // Example: zero views and one signal gives no report.
            if (views == 0 && signalList.getLength() == 0) {    // need either views or dummy ports
                reporter.report(CheckList.CHECK_INFORMATION,
                        theDoc,
                        Messages.CheckViews_4,
                        modelNode);
                ++nErrors;
            }
        }
        return nErrors;
    }
}
