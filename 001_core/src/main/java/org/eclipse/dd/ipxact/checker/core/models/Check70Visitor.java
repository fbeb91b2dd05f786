/*
 * For each hierarchical connection of a chain, pairs every signal map entry of the outer bus
 * interface with the inner interface's entry for the same bus signal, looks up the component
 * signal on each side, and reports check 70 when their single-shot drivers differ. It counts only
 * a driver on one side, or two drivers whose elements differ under Utilities.compareNodes. Reports
 * name no document, since the two signals lie in different components. Counts go to the inherited
 * problems field, and each visit returns true, so accept walks the whole chain.
 */
package org.eclipse.dd.ipxact.checker.core.models;

import java.text.MessageFormat;
import java.util.Map;

import org.eclipse.dd.ipxact.checker.core.CheckList;
import org.eclipse.dd.ipxact.checker.core.ICheckerReporter;
import org.eclipse.dd.ipxact.checker.core.Messages;
import org.eclipse.dd.ipxact.checker.core.utils.Utilities;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.ComponentSignal;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.SignalMapElement;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.SpiritNode;

/**
 * All mapped signals must have the same single shot driver in initiator-bus and target-bus interfaces
 */
public class Check70Visitor extends CheckVisitor {

	public Check70Visitor(ICheckerReporter reporter) {
		super(reporter);
	}

	@Override
	public boolean visit(HierarchicalConnection hierarchicalConnection) {
		Map<String, SignalMapElement> signalMapElements = hierarchicalConnection.busInterface.getSignalNames();
		Map<String, SignalMapElement> refSignalNames = hierarchicalConnection.refBusInterface.getSignalNames();
		// With no signal map on either side there is nothing to pair, and returning true still
		// moves on to the next connection.
		if (signalMapElements == null || refSignalNames == null) {
			return true;
		}
		Map<String, ComponentSignal> componentSignals = Utilities.getComponentSignals(hierarchicalConnection.busInterfaceDoc);
		Map<String, ComponentSignal> refComponentSignals = Utilities.getComponentSignals(hierarchicalConnection.refBusInterfaceDoc);
		for (SignalMapElement signalMapElement : signalMapElements.values()) {
			ComponentSignal componentSignal = componentSignals.get(signalMapElement.getName());
			SignalMapElement refSignalMapElement = refSignalNames.get(signalMapElement.getBusSignalName());
			// The inner signal is found through the bus signal, not the component signal name:
			// outer entry, then the inner entry for its bus signal name, then the inner
			// component's signal named by that entry.
			ComponentSignal refComponentSignal = refSignalMapElement == null ? null : refComponentSignals.get(refSignalMapElement.getName());
			// A bus signal mapped on one side only, or a map entry naming no declared signal, is
			// skipped without a report.
			if (componentSignal == null || refComponentSignal == null) {
				continue;
			}
			SpiritNode driver = componentSignal.getSingleShotDriver();
			SpiritNode refDriver = refComponentSignal.getSingleShotDriver();
			// both missing, or both the same
			if (driver == null ? refDriver == null : refDriver != null && Utilities.compareNodes(driver.getNode(), refDriver.getNode())) {
				continue;
			}
			reporter.report(CheckList.CHECK_70, null, MessageFormat.format(Messages.Check70Visitor_0, getPresence(driver), componentSignal,
					hierarchicalConnection.busInterfaceDoc.getVlnv(), getPresence(refDriver), refComponentSignal,
					hierarchicalConnection.refBusInterfaceDoc.getVlnv()));
			problems++;
		}
		return true;
	}

	/**
	 * Empty when a driver exists, else the missing marker from Messages, filled into the message
	 * just before that side's signal.
	 */
	private String getPresence(Object driver) {
		return (driver != null) ? "" : Messages.Check69Visitor_Missing; //$NON-NLS-1$
	}
}
