package org.eclipse.dd.ipxact.checker.core.models;

import java.text.MessageFormat;

import org.eclipse.dd.ipxact.checker.core.CheckList;
import org.eclipse.dd.ipxact.checker.core.ICheckerReporter;
import org.eclipse.dd.ipxact.checker.core.Messages;
import org.eclipse.dd.ipxact.editor.core.document.Vlnv;

/**
 * A top-level bus interface must not bind a signal or group to multiple, differing bus types
 */

public class Check59Visitor extends CheckVisitor {

	/**
	 * Set from the first connection this visitor sees and kept for its lifetime, so every later
	 * connection is judged against that first bus type rather than against its own ends.
	 */
	private Vlnv requiredBusType;

	/**
	 * Constructor
	 * 
	 * @param reporter
	 */
	public Check59Visitor(ICheckerReporter reporter) {
		super(reporter);
	}

	/*
	 * @see org.eclipse.dd.ipxact.checker.core.models.CheckVisitor#visit(org.eclipse.dd.ipxact.checker.core.models.HierarchicalConnection)
	 */
	@Override
	public boolean visit(HierarchicalConnection hierarchicalConnection) {

		Vlnv busType = hierarchicalConnection.busInterface.getVlnv();
		Vlnv refBusType = hierarchicalConnection.refBusInterface.getVlnv();

		// Establish exactly what bus type is required
		if (requiredBusType == null) {
			requiredBusType = busType;
		}

		// Validate from-bus-type against required type
		if (!requiredBusType.equals(busType)) {
			// Each end is checked separately, so a connection whose two ends both differ from the
			// required type counts as two problems.
			reporter.report(CheckList.CHECK_59, null, MessageFormat.format(Messages.Check59Visitor_0, busType, hierarchicalConnection.busInterfaceDoc.getVlnv(),
					requiredBusType));
			problems++;
		}

		// Validate to-bus-type against required type
		if (!requiredBusType.equals(refBusType)) {
			reporter.report(CheckList.CHECK_59, null, MessageFormat.format(Messages.Check59Visitor_1, refBusType, hierarchicalConnection.refBusInterfaceDoc.getVlnv(),
					requiredBusType));
			problems++;
		}

		// Keep going
		return true;
	}

}
