package org.eclipse.dd.ipxact.checker.core.models;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.dd.ipxact.checker.core.CheckList;
import org.eclipse.dd.ipxact.checker.core.ICheckerReporter;
import org.eclipse.dd.ipxact.checker.core.Messages;
import org.eclipse.dd.ipxact.checker.core.utils.Utilities;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.ComponentSignal;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.SignalMapElement;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.SpiritNode;

/**
 * All signals of any given type suggested by AMBA standards must have same clock pin mapped in initiator-bus and target-bus interfaces
 */

public class Check69Visitor extends CheckVisitor {

	/**
	 * Constructor
	 * 
	 * @param reporter
	 */
	public Check69Visitor(ICheckerReporter reporter) {
		super(reporter);
	}

	/*
	 * @see org.eclipse.dd.ipxact.checker.core.models.CheckVisitor#visit(org.eclipse.dd.ipxact.checker.core.models.HierarchicalConnection)
	 */
	@Override
	public boolean visit(HierarchicalConnection hierarchicalConnection) {
		String message = Messages.Check69Visitor_0;

		Map<String, SignalMapElement> signalMapElements = hierarchicalConnection.busInterface.getSignalNames();
		Map<String, SignalMapElement> refSignalNames = hierarchicalConnection.refBusInterface.getSignalNames();

		// Must have signal maps to check
		if (signalMapElements == null || refSignalNames == null) {
			return true;
		}

		// Get component signals
		Map<String, ComponentSignal> componentSignals = Utilities.getComponentSignals(hierarchicalConnection.busInterfaceDoc);
		Map<String, ComponentSignal> refComponentSignals = Utilities.getComponentSignals(hierarchicalConnection.refBusInterfaceDoc);

		// Check for compatible clock drivers
		Iterator<SignalMapElement> it = signalMapElements.values().iterator();
		while (it.hasNext()) {
			SignalMapElement signalMapElement = it.next();
			String componentSignalName = signalMapElement.getName();

			// Get signals for both ends of the bus, each by its own signal map for the bus signal
			ComponentSignal componentSignal = componentSignals.get(componentSignalName);
			SignalMapElement refSignalMapElement = refSignalNames.get(signalMapElement.getBusSignalName());
			ComponentSignal refComponentSignal = refSignalMapElement == null ? null : refComponentSignals.get(refSignalMapElement.getName());
			// Signals missing from either document are skipped without a report.
			if (componentSignal == null || refComponentSignal == null) {
				continue;
			}

			// Validate clock drivers
			SpiritNode clockDriverNode = componentSignal.getClockDriver();
			// Having no driver on either end is not a problem. If the presence test below passes
			// and the "from" end has a driver, the "to" end has one too, so stage two can call
			// getNode on both.
			SpiritNode refClockDriverNode = refComponentSignal.getClockDriver();

			// Stage one: check for both ends having one
			if ((clockDriverNode != null && refClockDriverNode == null) || (clockDriverNode == null && refClockDriverNode != null)) {
				// The missing marker goes only against the end that has no driver; the other end's
				// slot is left blank.
				reporter.report(CheckList.CHECK_69, null, MessageFormat.format(message, getPresence(clockDriverNode), componentSignal,
						hierarchicalConnection.busInterfaceDoc.getVlnv(), getPresence(refClockDriverNode), refComponentSignal,
						hierarchicalConnection.refBusInterfaceDoc.getVlnv()));
				problems++;
			} else if (clockDriverNode != null && !Utilities.compareNodes(clockDriverNode.getNode(), refClockDriverNode.getNode())) {
				// Stage two: Check for both ends driven identically
				reporter.report(CheckList.CHECK_69, null, MessageFormat.format(message, "", componentSignal, hierarchicalConnection.busInterfaceDoc.getVlnv(), "",
						refComponentSignal, hierarchicalConnection.refBusInterfaceDoc.getVlnv()));
				// Stage two leaves both presence slots blank, because both ends have a driver and
				// only their underlying nodes differ.
				problems++;
			}
		}

		// Keep going
		return true;
	}

	/**
	 * Get missing message or empty string
	 * 
	 * @param object
	 * @return String
	 */
	private String getPresence(Object object) {
		// A present driver yields an empty string, so the message reads cleanly for the end that
		// has one.
		return (object != null) ? "" : Messages.Check69Visitor_Missing; //$NON-NLS-1$
	}

}
