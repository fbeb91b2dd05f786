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
 * A given signal must have same physicalPort.strength and physicalPort.valueRange.defaultValue values for initiator-bus signalMap and target-busrs signalMap
 */

public class Check68Visitor extends CheckVisitor {

	/**
	 * Constructor
	 * 
	 * @param reporter
	 */
	public Check68Visitor(ICheckerReporter reporter) {
		super(reporter);
	}

	/*
	 * @see org.eclipse.dd.ipxact.checker.core.models.CheckVisitor#visit(org.eclipse.dd.ipxact.checker.core.models.HierarchicalConnection)
	 */
	@Override
	public boolean visit(HierarchicalConnection hierarchicalConnection) {
		String message = Messages.Check68Visitor_0;

		Map<String, SignalMapElement> signalMapElements = hierarchicalConnection.busInterface.getSignalNames();
		Map<String, SignalMapElement> refSignalNames = hierarchicalConnection.refBusInterface.getSignalNames();

		// Must have signal maps to check
		if (signalMapElements == null || refSignalNames == null) {
			return true;
		}

		// Get component signals
		Map<String, ComponentSignal> componentSignals = Utilities.getComponentSignals(hierarchicalConnection.busInterfaceDoc);
		Map<String, ComponentSignal> refComponentSignals = Utilities.getComponentSignals(hierarchicalConnection.refBusInterfaceDoc);

		// Check for compatible strengths and default values
		Iterator<SignalMapElement> it = signalMapElements.values().iterator();
		while (it.hasNext()) {
			SignalMapElement signalMapElement = it.next();
			String componentSignalName = signalMapElement.getName();

			// Get signals for both ends of the bus, each by its own signal map for the bus signal
			ComponentSignal componentSignal = componentSignals.get(componentSignalName);
			SignalMapElement refSignalMapElement = refSignalNames.get(signalMapElement.getBusSignalName());
			ComponentSignal refComponentSignal = refSignalMapElement == null ? null : refComponentSignals.get(refSignalMapElement.getName());
			// A signal missing from either document is skipped silently; nothing is reported for
			// it here.
			if (componentSignal == null || refComponentSignal == null) {
				continue;
			}

			// Validate strength
			String value = componentSignal.getStrength();
			String refValue = refComponentSignal.getStrength();
			// Strength and default value are checked independently, so one signal can add two
			// problems. The first message argument names the property that differed.
			if (!value.equals(refValue)) {
				reporter.report(CheckList.CHECK_68, null, MessageFormat.format(message, "strength", value, componentSignal, hierarchicalConnection.busInterfaceDoc.getVlnv(), refValue,
						refComponentSignal, hierarchicalConnection.refBusInterfaceDoc.getVlnv()));
				problems++;
			}

			// Validate default value
			value = componentSignal.getDefaultValue();
			refValue = refComponentSignal.getDefaultValue();
			// Default values are compared as strings, so equal numbers written differently, such
			// as "0" and "00", count as a mismatch.
			if (!value.equals(refValue)) {
				reporter.report(CheckList.CHECK_68, null, MessageFormat.format(message, "defaultValue", value, componentSignal, hierarchicalConnection.busInterfaceDoc.getVlnv(),
						refValue, refComponentSignal, hierarchicalConnection.refBusInterfaceDoc.getVlnv()));
				problems++;
			}

		}

		// Keep going
		return true;
	}

}
