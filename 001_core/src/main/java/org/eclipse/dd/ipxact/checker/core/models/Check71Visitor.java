/*
 * Walks each hierarchical connection of a chain and matches the outer interface's signal map
 * entries to the inner interface's by bus signal name. It reports check 71 when the two component
 * signals disagree on their left bound or on their right bound. Unmatched or undeclared signals
 * are skipped, and reports carry no document. Each visit returns true, so the whole chain is
 * visited.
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

/**
 * A mapped component signal must have the same left and right bounds in initiator-bus and target-bus interfaces
 */
public class Check71Visitor extends CheckVisitor {

	public Check71Visitor(ICheckerReporter reporter) {
		super(reporter);
	}

	@Override
	public boolean visit(HierarchicalConnection hierarchicalConnection) {
		Map<String, SignalMapElement> signalMapElements = hierarchicalConnection.busInterface.getSignalNames();
		Map<String, SignalMapElement> refSignalNames = hierarchicalConnection.refBusInterface.getSignalNames();
		if (signalMapElements == null || refSignalNames == null) {
			return true;
		}
		Map<String, ComponentSignal> componentSignals = Utilities.getComponentSignals(hierarchicalConnection.busInterfaceDoc);
		Map<String, ComponentSignal> refComponentSignals = Utilities.getComponentSignals(hierarchicalConnection.refBusInterfaceDoc);
		for (SignalMapElement signalMapElement : signalMapElements.values()) {
			ComponentSignal componentSignal = componentSignals.get(signalMapElement.getName());
			SignalMapElement refSignalMapElement = refSignalNames.get(signalMapElement.getBusSignalName());
			ComponentSignal refComponentSignal = refSignalMapElement == null ? null : refComponentSignals.get(refSignalMapElement.getName());
			if (componentSignal == null || refComponentSignal == null) {
				continue;
			}
			// left and right are checked independently, so one signal can add two problems
			if (componentSignal.getLeft() != refComponentSignal.getLeft()) {
				// Example: a top port ta declared 15 down to 0 and an instance port a of 7 down to
				// 0, both mapped to ADDR, give one left report and no right report, since 0 equals
				// 0.
				report(hierarchicalConnection, "left", componentSignal, refComponentSignal); //$NON-NLS-1$
			}
			if (componentSignal.getRight() != refComponentSignal.getRight()) {
				report(hierarchicalConnection, "right", componentSignal, refComponentSignal); //$NON-NLS-1$
			}
		}
		return true;
	}

	/**
	 * Formats one check 71 message with the bound's name, both signals and both components' VLNVs,
	 * and counts it in the inherited problems field.
	 */
	private void report(HierarchicalConnection hierarchicalConnection, String bound, ComponentSignal componentSignal,
			ComponentSignal refComponentSignal) {
		reporter.report(CheckList.CHECK_71, null, MessageFormat.format(Messages.Check71Visitor_0, bound, componentSignal,
				hierarchicalConnection.busInterfaceDoc.getVlnv(), refComponentSignal, hierarchicalConnection.refBusInterfaceDoc.getVlnv()));
		problems++;
	}
}
