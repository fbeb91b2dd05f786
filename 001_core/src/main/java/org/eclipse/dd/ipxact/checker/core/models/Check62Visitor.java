package org.eclipse.dd.ipxact.checker.core.models;

import java.text.MessageFormat;

import org.eclipse.dd.ipxact.checker.core.CheckList;
import org.eclipse.dd.ipxact.checker.core.ICheckerReporter;
import org.eclipse.dd.ipxact.checker.core.Messages;

/**
 * Index attribute of initiator-bus and target-bus bus-interfaces must be same
 */

public class Check62Visitor extends CheckVisitor {

	/**
	 * Constructor
	 * 
	 * @param reporter
	 */
	public Check62Visitor(ICheckerReporter reporter) {
		super(reporter);
	}

	/*
	 * @see org.eclipse.dd.ipxact.checker.core.models.CheckVisitor#visit(org.eclipse.dd.ipxact.checker.core.models.HierarchicalConnection)
	 */
	@Override
	public boolean visit(HierarchicalConnection hierarchicalConnection) {

		// Get "from" index
		String index = hierarchicalConnection.busInterface.getIndex();

		// Get "to" index
		String refIndex = hierarchicalConnection.refBusInterface.getIndex();

		// Validate for no index change
		String message = Messages.Check62Visitor_0;
		// Indexes are compared as strings, not numbers, so "1" and "01" count as different. An
		// empty index gets no default, so it matches only another empty index.
		if (!index.equals(refIndex)) {
			reporter.report(CheckList.CHECK_62, null, MessageFormat.format(message, index, hierarchicalConnection.busInterface, hierarchicalConnection.busInterfaceDoc.getVlnv(),
					refIndex, hierarchicalConnection.refBusInterface, hierarchicalConnection.refBusInterfaceDoc.getVlnv()));
			problems++;
		}

		// Keep going
		return true;
	}

}
