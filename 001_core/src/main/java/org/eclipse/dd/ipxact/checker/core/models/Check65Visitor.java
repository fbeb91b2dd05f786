/*
 * Compares the signal-name keys of both ends of a hierarchical connection in both directions and
 * reports each name found on only one side. Keys come from getSignalNames, and a connection where
 * either end returns null is skipped without a report. Each missing name adds one problem, and
 * visit always returns true so traversal continues.
 */
package org.eclipse.dd.ipxact.checker.core.models;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.dd.ipxact.checker.core.CheckList;
import org.eclipse.dd.ipxact.checker.core.ICheckerReporter;
import org.eclipse.dd.ipxact.checker.core.Messages;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.SignalMapElement;

/**
 * Both initiator-bus and target-bus bus-interfaces must have same name values for all signalMap elements
 */

public class Check65Visitor extends CheckVisitor {

	/**
	 * Constructor
	 * 
	 * @param reporter
	 */
	public Check65Visitor(ICheckerReporter reporter) {
		super(reporter);
	}

	/*
	 * @see org.eclipse.dd.ipxact.checker.core.models.CheckVisitor#visit(org.eclipse.dd.ipxact.checker.core.models.HierarchicalConnection)
	 */
	@Override
	public boolean visit(HierarchicalConnection hierarchicalConnection) {

		Map<String, SignalMapElement> signalMapElements = hierarchicalConnection.busInterface.getSignalNames();
		Map<String, SignalMapElement> refSignalNames = hierarchicalConnection.refBusInterface.getSignalNames();

		// Must have signal maps to check
		if (signalMapElements == null || refSignalNames == null) {
			// A null map on either side means there is nothing to compare by name, so no problem
			// is counted.
			return true;
		}

		// Check for matching names
		String message = Messages.Check65Visitor_0;
		// First pass: names held by the "from" end that the "to" end lacks; the message takes the
		// holding interface and its VLNV first, then the name, then the lacking interface.
		Iterator<String> it = signalMapElements.keySet().iterator();
		while (it.hasNext()) {
			String busSignalName = it.next();
			if (!refSignalNames.containsKey(busSignalName)) {
				reporter.report(CheckList.CHECK_65, null, MessageFormat.format(message, hierarchicalConnection.busInterface, hierarchicalConnection.busInterfaceDoc.getVlnv(),
						busSignalName, hierarchicalConnection.refBusInterface, hierarchicalConnection.refBusInterfaceDoc.getVlnv()));
				problems++;
			}
		}

		// I need to reverse the check
		it = refSignalNames.keySet().iterator();
		// Second pass swaps the roles so the interface holding the name is still first in the
		// message. Example: from {A, B} and to {B, C} report A here in the first pass, C in this
		// one, adding 2 problems.
		while (it.hasNext()) {
			String busSignalName = it.next();
			if (!signalMapElements.containsKey(busSignalName)) {
				reporter.report(CheckList.CHECK_65, null, MessageFormat.format(message, hierarchicalConnection.refBusInterface, hierarchicalConnection.refBusInterfaceDoc.getVlnv(),
						busSignalName, hierarchicalConnection.busInterface, hierarchicalConnection.busInterfaceDoc.getVlnv()));
				problems++;
			}
		}

		// Keep going
		return true;
	}

}
