package org.eclipse.dd.ipxact.checker.core.models;

import java.text.MessageFormat;

import org.eclipse.dd.ipxact.checker.core.CheckList;
import org.eclipse.dd.ipxact.checker.core.ICheckerReporter;
import org.eclipse.dd.ipxact.checker.core.Messages;

/**
 * The connection-type attribute within the initiator-bus and target-bus bus-interfaces must be same
 */

public class Check61Visitor extends CheckVisitor {

	// Default connection type constant
	private final static String DEFAULT_CONNECTION_TYPE = "explicit"; //$NON-NLS-1$

	// Defaulted connection type message
	private final static String CONNECTION_TYPE_DEFAULTED = Messages.Check61Visitor_Default;

	/**
	 * Constructor
	 * 
	 * @param reporter
	 */
	public Check61Visitor(ICheckerReporter reporter) {
		super(reporter);
	}

	/*
	 * @see org.eclipse.dd.ipxact.checker.core.models.CheckVisitor#visit(org.eclipse.dd.ipxact.checker.core.models.HierarchicalConnection)
	 */
	@Override
	public boolean visit(HierarchicalConnection hierarchicalConnection) {

		// Get "from" connection type
		String defaulted = ""; //$NON-NLS-1$
		String connectionType = hierarchicalConnection.busInterface.getConnectionType();
		// An empty connection type is read as "explicit", so an empty end and an "explicit" end
		// match and raise no problem. The defaulted note only marks in the message that the value
		// was filled in.
		if (connectionType.length() == 0) {
			connectionType = DEFAULT_CONNECTION_TYPE;
			defaulted = CONNECTION_TYPE_DEFAULTED;
		}

		// Get "to" connection type
		String refDefaulted = ""; //$NON-NLS-1$
		String refConnectionType = hierarchicalConnection.refBusInterface.getConnectionType();
		if (refConnectionType.length() == 0) {
			refConnectionType = DEFAULT_CONNECTION_TYPE;
			refDefaulted = CONNECTION_TYPE_DEFAULTED;
		}

		// Validate for no change in connection type
		String message = Messages.Check61Visitor_0;
		// The comparison uses the filled-in values and is case-sensitive.
		if (!connectionType.equals(refConnectionType)) {
			// Each end's defaulted note comes just before its value in the message arguments.
			reporter.report(CheckList.CHECK_61, null, MessageFormat.format(message, defaulted, connectionType, hierarchicalConnection.busInterface, hierarchicalConnection.busInterfaceDoc
					.getVlnv(), refDefaulted, refConnectionType, hierarchicalConnection.refBusInterface, hierarchicalConnection.refBusInterfaceDoc.getVlnv()));
			problems++;
		}

		// Keep going
		return true;
	}

}
