package org.eclipse.dd.ipxact.checker.core;

import org.eclipse.dd.ipxact.editor.core.document.SpiritDocument;

/**
 * Receives the problems the checks find; the checker's caller hands it in.
 */
public interface ICheckerReporter {

	/**
	 * @param document the document checked, or null when the problem spans documents
	 */
	void report(Check check, SpiritDocument document, String message);

	/**
	 * @param node where the problem is: a DOM node or a SpiritNode
	 */
	void report(Check check, SpiritDocument document, String message, Object node);
}
