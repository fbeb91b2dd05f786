package org.eclipse.dd.ipxact.checker.core.models;

import java.text.MessageFormat;

import org.eclipse.dd.ipxact.checker.core.CheckList;
import org.eclipse.dd.ipxact.checker.core.ICheckerReporter;
import org.eclipse.dd.ipxact.checker.core.Messages;

/**
 * The bit-steering attribute within the initiator-bus and target-bus bus-interfaces must be same
 */

public class Check63Visitor extends CheckVisitor {

	// Default bit steering constant
	private final static String DEFAULT_BIT_STEERING = "off"; //$NON-NLS-1$

	// Defaulted bit steering message
	private final static String BIT_STEERING_DEFAULTED = Messages.Check63Visitor_Default;

	/**
	 * Constructor
	 * 
	 * @param reporter
	 */
	public Check63Visitor(ICheckerReporter reporter) {
		super(reporter);
	}

	/*
	 * @see org.eclipse.dd.ipxact.checker.core.models.CheckVisitor#visit(org.eclipse.dd.ipxact.checker.core.models.HierarchicalConnection)
	 */
	@Override
	public boolean visit(HierarchicalConnection hierarchicalConnection) {

		// Get "from" bit steering
		String defaulted = ""; //$NON-NLS-1$
		String bitSteering = hierarchicalConnection.busInterface.getBitSteering();
		// An empty bit-steering value is read as "off", so an empty end and an "off" end match and
		// raise no problem. The defaulted note only marks in the message that the value was filled
		// in.
		if (bitSteering.length() == 0) {
			bitSteering = DEFAULT_BIT_STEERING;
			defaulted = BIT_STEERING_DEFAULTED;
		}

		// Get "to" bit steering
		String refDefaulted = ""; //$NON-NLS-1$
		String refBitSteering = hierarchicalConnection.refBusInterface.getBitSteering();
		if (refBitSteering.length() == 0) {
			refBitSteering = DEFAULT_BIT_STEERING;
			refDefaulted = BIT_STEERING_DEFAULTED;
		}

		// Validate for no change in bit steering
		String message = Messages.Check63Visitor_0;
		// The comparison uses the filled-in values and is case-sensitive, so "off" and "OFF"
		// differ.
		if (!bitSteering.equals(refBitSteering)) {
			reporter.report(CheckList.CHECK_63, null, MessageFormat.format(message, defaulted, bitSteering, hierarchicalConnection.busInterface, hierarchicalConnection.busInterfaceDoc
					.getVlnv(), refDefaulted, refBitSteering, hierarchicalConnection.refBusInterface, hierarchicalConnection.refBusInterfaceDoc.getVlnv()));
			problems++;
		}

		// Keep going
		return true;
	}

}
