package org.eclipse.dd.ipxact.checker.core.models;

import java.text.MessageFormat;

import org.eclipse.dd.ipxact.checker.core.CheckList;
import org.eclipse.dd.ipxact.checker.core.ICheckerReporter;
import org.eclipse.dd.ipxact.checker.core.Messages;

/**
 * The initiator-mode attribute value of the model that contains the hierarchical bus interface and the one in the referenced model must be same
 */

public class Check60Visitor extends CheckVisitor {

	/**
	 * Constructor
	 * 
	 * @param reporter
	 */
	public Check60Visitor(ICheckerReporter reporter) {
		super(reporter);
	}

	/*
	 * @see org.eclipse.dd.ipxact.checker.core.models.CheckVisitor#visit(org.eclipse.dd.ipxact.checker.core.models.HierarchicalConnection)
	 */
	@Override
	public boolean visit(HierarchicalConnection hierarchicalConnection) {
		// Get "from" mode
		String type = hierarchicalConnection.busInterface.getModeString();

		// Get "to" mode
		String refType = hierarchicalConnection.refBusInterface.getModeString();

		// Validate types
		String message = Messages.Check60Visitor_0;
		// Modes are compared as exact strings, so any difference in spelling or case counts as a
		// mismatch.
		if (!refType.equals(type)) {
			// This report is anchored to the "from" document and bus interface, unlike the
			// neighbouring checks, which pass null.
			reporter.report(CheckList.CHECK_60, hierarchicalConnection.busInterfaceDoc, MessageFormat.format(message, type, hierarchicalConnection.busInterface.getName(),
					refType), hierarchicalConnection.busInterface);
			problems++;
		}

		// Keep going
		return true;
	}

}
