/*
 * For each signal name present in both ends' signal-name maps, compares the left and right bounds
 * of the two SignalMapElements and reports each bound that differs. The word "left" or "right" is
 * passed into the message to say which bound failed. Connections where either map is null are
 * skipped, and visit always returns true so traversal continues.
 */
package org.eclipse.dd.ipxact.checker.core.models;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.eclipse.dd.ipxact.checker.core.CheckList;
import org.eclipse.dd.ipxact.checker.core.ICheckerReporter;
import org.eclipse.dd.ipxact.checker.core.Messages;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.SignalMapElement;

/**
 * Both initiator-bus and target-bus bus-interfaces must have same left and right values for all signalMap elements
 */

public class Check66Visitor extends CheckVisitor {

	/**
	 * Constructor
	 * 
	 * @param reporter
	 */
	public Check66Visitor(ICheckerReporter reporter) {
		super(reporter);
	}

	/*
	 * @see org.eclipse.dd.ipxact.checker.core.models.CheckVisitor#visit(org.eclipse.dd.ipxact.checker.core.models.HierarchicalConnection)
	 */
	@SuppressWarnings( { "boxing", "nls" })
	@Override
	public boolean visit(HierarchicalConnection hierarchicalConnection) {

		Map<String, SignalMapElement> signalMapElements = hierarchicalConnection.busInterface.getSignalNames();
		Map<String, SignalMapElement> refSignalNames = hierarchicalConnection.refBusInterface.getSignalNames();

		// Must have signal maps to check
		if (signalMapElements == null || refSignalNames == null) {
			return true;
		}

		// Check for both ends mapping to the same bits
		String message = Messages.Check66Visitor_0;
		// Walks the "from" end's entries; the "to" element is looked up by the same signal name,
		// so only shared names reach the bound checks.
		Iterator<Entry<String, SignalMapElement>> it = signalMapElements.entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, SignalMapElement> entry = it.next();
			String busSignalName = entry.getKey();
			SignalMapElement refSignalMapElement = refSignalNames.get(busSignalName);
			if (refSignalMapElement == null) {
				// Will be caught by check-65
				continue;
			}

			// Validate both bounds
			Long value = entry.getValue().getLeft();
			Long refValue = refSignalMapElement.getLeft();
			// Null bounds on both ends count as equal; null against a value, or two different
			// values, is a mismatch. Long.equals compares the numbers, not the boxed objects.
			// Example: 7 and 7 pass, 7 and null fail, null and null pass.
			if ((value == null && refValue != null) || (value != null && !value.equals(refValue))) {
				reporter.report(CheckList.CHECK_66, null, MessageFormat.format(message, "left", hierarchicalConnection.busInterface, hierarchicalConnection.busInterfaceDoc.getVlnv(),
						hierarchicalConnection.refBusInterface, hierarchicalConnection.refBusInterfaceDoc.getVlnv(), busSignalName));
				problems++;
			}
			// The right bound is checked on its own, so one signal with both bounds different adds
			// 2 problems.
			value = entry.getValue().getRight();
			refValue = refSignalMapElement.getRight();
			if ((value == null && refValue != null) || (value != null && !value.equals(refValue))) {
				reporter.report(CheckList.CHECK_66, null, MessageFormat.format(message, "right", hierarchicalConnection.busInterface, hierarchicalConnection.busInterfaceDoc.getVlnv(),
						hierarchicalConnection.refBusInterface, hierarchicalConnection.refBusInterfaceDoc.getVlnv(), busSignalName));
				problems++;
			}
		}

		// Keep going
		return true;
	}

}
