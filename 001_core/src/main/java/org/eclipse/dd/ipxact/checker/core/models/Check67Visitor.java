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

/**
 * A given signalMap.physicalPort must have same direction value in the initiator-bus and the target-bus
 */

public class Check67Visitor extends CheckVisitor {

	/**
	 * Constructor
	 * 
	 * @param reporter
	 */
	public Check67Visitor(ICheckerReporter reporter) {
		super(reporter);
	}

	/*
	 * @see org.eclipse.dd.ipxact.checker.core.models.CheckVisitor#visit(org.eclipse.dd.ipxact.checker.core.models.HierarchicalConnection)
	 */
	@Override
	public boolean visit(HierarchicalConnection hierarchicalConnection) {
		String message = Messages.Check67Visitor_0;

		Map<String, SignalMapElement> signalMapElements = hierarchicalConnection.busInterface.getSignalNames();
		Map<String, SignalMapElement> refSignalNames = hierarchicalConnection.refBusInterface.getSignalNames();

		// Must have signal maps to check
		if (signalMapElements == null || refSignalNames == null) {
			return true;
		}

		// Get component signals
		Map<String, ComponentSignal> componentSignals = Utilities.getComponentSignals(hierarchicalConnection.busInterfaceDoc);
		// Component signals are looked up per document, keyed by signal name.
		Map<String, ComponentSignal> refComponentSignals = Utilities.getComponentSignals(hierarchicalConnection.refBusInterfaceDoc);

		// Check for no signal direction change
		Iterator<SignalMapElement> it = signalMapElements.values().iterator();
		while (it.hasNext()) {
			SignalMapElement signalMapElement = it.next();
			// Each end's port is the one its own signal map gives the same bus signal.
			String componentSignalName = signalMapElement.getName();
			ComponentSignal componentSignal = componentSignals.get(componentSignalName);
			SignalMapElement refSignalMapElement = refSignalNames.get(signalMapElement.getBusSignalName());
			ComponentSignal refComponentSignal = refSignalMapElement == null ? null : refComponentSignals.get(refSignalMapElement.getName());
			// A signal unknown to either document is skipped without a report, so directions are
			// compared only for signals present on both ends.
			if (componentSignal == null || refComponentSignal == null) {
				continue;
			}

			// Validate direction of component signals
			String direction = componentSignal.getDirection();
			String refDirection = refComponentSignal.getDirection();
			// Directions are compared as exact strings.
			if (!direction.equals(refDirection)) {
				reporter.report(CheckList.CHECK_67, null, MessageFormat.format(message, direction, componentSignal, hierarchicalConnection.busInterfaceDoc.getVlnv(), refDirection,
						refComponentSignal, hierarchicalConnection.refBusInterfaceDoc.getVlnv()));
				problems++;
			}
		}

		// Keep going
		return true;
	}

}
