package org.eclipse.dd.ipxact.checker.core;

import java.io.File;

import org.eclipse.dd.ipxact.editor.core.document.SpiritDocument;
import org.eclipse.dd.ipxact.editor.core.library.FileDetails;
import org.eclipse.dd.ipxact.editor.core.library.SpiritLibrary;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.SpiritNode;
import org.w3c.dom.Node;

/**
 * Loads a folder of IP-XACT files into a library and checks every document of it, printing each
 * report: level, check id, message and the element it concerns.
 */
public class CheckFolder {

	private static final String[] LEVELS = { "debug", "info", "warning", "error" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	public static void main(String[] args) {
		SpiritLibrary library = new SpiritLibrary();
		library.load(new File(args.length > 0 ? args[0] : ".")); //$NON-NLS-1$
		ICheckerReporter reporter = new ICheckerReporter() {
			public void report(Check check, SpiritDocument document, String message) {
				report(check, document, message, null);
			}

			public void report(Check check, SpiritDocument document, String message, Object node) {
				Node element = node instanceof SpiritNode ? ((SpiritNode) node).getNode() : (Node) node;
				System.out.println("  " + LEVELS[check.getLevel()] + " [" + check.getId() + "] " + message //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						+ (element == null ? "" : " <" + element.getNodeName() + ">")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		};
		for (FileDetails details : library.getFiles()) {
			System.out.println(details.getFile().getName() + ": " + details.getSpiritDocument().getRootTagName() + " " + details.getVlnv()); //$NON-NLS-1$ //$NON-NLS-2$
			int problems = new DocumentChecker(details.getSpiritDocument(), library, reporter).check();
			System.out.println("  " + problems + " problem(s)"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
}
