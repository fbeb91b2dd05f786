/*
 * Reports a CHECK_64 problem for each hierarchical connection where one end has a signal map and
 * the other does not. Presence is judged only by getSignalMap returning non-null, so an empty list
 * counts as present. getPresence turns each flag into the word placed in the message, and visit
 * always returns true so traversal continues.
 */
package org.eclipse.dd.ipxact.checker.core.models;

import java.text.MessageFormat;
import java.util.List;

import org.eclipse.dd.ipxact.checker.core.CheckList;
import org.eclipse.dd.ipxact.checker.core.ICheckerReporter;
import org.eclipse.dd.ipxact.checker.core.Messages;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.SignalMapElement;

/**
 * Either both initiator-bus and target-bus bus-interfaces must contain a signalMap, or neither one should contain it
 */

public class Check64Visitor extends CheckVisitor {

	/**
	 * Constructor
	 * 
	 * @param reporter
	 */
	public Check64Visitor(ICheckerReporter reporter) {
		super(reporter);
	}

	/*
	 * @see org.eclipse.dd.ipxact.checker.core.models.CheckVisitor#visit(org.eclipse.dd.ipxact.checker.core.models.HierarchicalConnection)
	 */
	@Override
	public boolean visit(HierarchicalConnection hierarchicalConnection) {

		List<SignalMapElement> signalMap = hierarchicalConnection.busInterface.getSignalMap();
		List<SignalMapElement> refSignalMap = hierarchicalConnection.refBusInterface.getSignalMap();

		// Has signal map?
		boolean hasSignalMap = (signalMap != null);
		boolean refHasSignalMap = (refSignalMap != null);

		// Validate for signal map
		String message = Messages.Check64Visitor_0;
		// Fires only when exactly one end has a map; both absent or both present pass, and each
		// connection adds at most one problem.
		if (hasSignalMap != refHasSignalMap) {
			reporter.report(CheckList.CHECK_64, null, MessageFormat.format(message, getPresence(hasSignalMap), hierarchicalConnection.busInterface, hierarchicalConnection.busInterfaceDoc
					.getVlnv(), getPresence(refHasSignalMap), hierarchicalConnection.refBusInterface, hierarchicalConnection.refBusInterfaceDoc.getVlnv()));
			problems++;
		}

		// Keep going
		return true;
	}

	/**
	 * Maps a presence flag to the present or absent message text used for both ends in the report.
	 */
	private String getPresence(boolean hasSignalMap) {
		return hasSignalMap ? Messages.Check64Visitor_Present : Messages.Check64Visitor_Absent;
	}

}
