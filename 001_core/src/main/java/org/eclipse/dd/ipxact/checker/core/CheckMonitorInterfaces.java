/*
 * Validates each monitorInterconnection in the document: resolves its active interface and its
 * monitor interfaces to bus interfaces through the checker's library, then reports rule violations
 * to the checker's reporter. Two maps live for the whole call, so a bus interface reused across
 * different interconnections is caught. Interface mode, monitor flag and system group of each
 * monitor are compared with those of the active interface. Warnings and errors add to the same
 * returned count.
 */
package org.eclipse.dd.ipxact.checker.core;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.dd.ipxact.editor.core.document.SpiritDocument;
import org.eclipse.dd.ipxact.editor.core.library.SpiritLibrary;
import org.eclipse.dd.ipxact.editor.core.schema.SchemaInfo;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.ActiveOrMonitorInterface;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.BusInterface;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.MonitorInterconnection;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.SpiritNode;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Static methods to check some IP-XACT 2009 rules.
 */
public abstract class CheckMonitorInterfaces {

	/**
	 * Check monitorConnections.
	 *
	 * @param checker
	 * @return number of errors found
	 */
	public static int checkMonitorConnections(DocumentChecker checker) {
		int nErrors = 0;
		SpiritDocument theDoc = checker.getSpiritDocument();
		ICheckerReporter reporter = checker.getReporter();
		SpiritLibrary library = checker.getLibrary();
		// Active and monitor interfaces have separate maps keyed by toString(), so an interface
		// used once as active and once as monitor is not flagged as a duplicate.
		Map<String, BusInterface> activeBusInterfaceMap = new HashMap<>();
		Map<String, BusInterface> monitorBusInterfaceMap = new HashMap<>();
		NodeList nodes = theDoc
				.getDescendants("monitorInterconnection"); //$NON-NLS-1$
		int length = nodes.getLength();
		for (int index = 0; index < length; index++) {
			Element interconnectionNode = (Element) nodes
					.item(index);
			MonitorInterconnection interconnection = new MonitorInterconnection(
					interconnectionNode);
			ActiveOrMonitorInterface activeInterfaceNode = interconnection
					.getActiveInterface();
			BusInterface activeBusInterface = activeInterfaceNode
					.getBusInterface(library);
			// A null result means the active interface could not be resolved. The whole
			// interconnection is then skipped without a report, including its monitor interfaces.
			if (activeBusInterface != null) {
				// The context is set before the interface is used as a map key or in messages.
				activeBusInterface.setContext(activeInterfaceNode.getSpiritAttribute("componentRef")); //$NON-NLS-1$
				String activeInterfaceType = activeBusInterface.getModeString();
				// systemGroup stays null unless the active interface is system or mirrored system,
				// and a null value disables the group comparison further down.
				String systemGroup = null;
				if (activeBusInterface.isSystem() || activeBusInterface.isMirroredSystem()) {
					systemGroup = activeBusInterface.getSystemGroup();
				}
				// put returns the previous mapping, so a non-null result means the key was already
				// seen. Each repeat reports once: the same key in three interconnections gives two
				// reports.
				if (activeBusInterfaceMap.put(
						activeBusInterface.toString(), activeBusInterface) != null) {
					// Error if same interface appears in two different
					// monitor-Interconnections
					reporter.report(CheckList.CHECK_36, theDoc, MessageFormat
							.format(Messages.CheckMonitorInterfaces_3,
									new Object[] {activeBusInterface}),
							interconnectionNode);
					nErrors++;
				}
				List<BusInterface> monitorBusInterfaces = new ArrayList<>();
				NodeList monitorInterfaceNodes = interconnection
						.getDescendants("monitorInterface"); //$NON-NLS-1$
				for (int mIndex = 0; mIndex < monitorInterfaceNodes
						.getLength(); mIndex++) {
					ActiveOrMonitorInterface monitorInterfaceNode = (ActiveOrMonitorInterface) SpiritNode
							.createSpiritNode((Element) monitorInterfaceNodes.item(mIndex));
					BusInterface monitorBusInterface = monitorInterfaceNode
							.getBusInterface(library);
					// Unresolved monitor interfaces are dropped silently. If none resolve, the
					// list stays empty and only the warning below is raised.
					if (monitorBusInterface != null) {
						monitorBusInterface.setContext(
								SpiritNode
								.createSpiritNode(monitorInterfaceNode)
								.getSpiritAttribute("componentRef")); //$NON-NLS-1$
						monitorBusInterfaces.add(monitorBusInterface);
						if (monitorBusInterfaceMap.put(
								monitorBusInterface.toString(), monitorBusInterface) != null) {
							// Error if same interface appears in two different
							// monitor-Interconnections
							reporter.report(CheckList.CHECK_36, theDoc,
									MessageFormat
											.format(
													Messages.CheckMonitorInterfaces_6,
													new Object[] {monitorBusInterface}),
									interconnectionNode);
							nErrors++;
						}
					}
				}
				// Reached only when the active interface resolved, so a missing monitor side is
				// reported as a warning, not an error.
				if (monitorBusInterfaces.isEmpty()) {
					// Warn if no monitorInterfaces while first part of
					// connection still OK.
					reporter.report(CheckList.CHECK_WARNING, theDoc,
							Messages.CheckMonitorInterfaces_7, interconnectionNode);
					nErrors++;
				} else {
					// The rule that the active side must not be a monitor is applied only when the
					// schema version is BEFORE_V14.
					if (activeBusInterface.schemaVersion() == SchemaInfo.IpxactVersion.BEFORE_V14
							&& activeBusInterface.isMonitor()) {
						// Active interface must not be monitor
						reporter.report(CheckList.CHECK_32, theDoc, MessageFormat
										.format(
												Messages.CheckMonitorInterfaces_8,
												new Object[] {
														activeBusInterface,
														activeInterfaceType}),
								interconnectionNode);
						nErrors++;
					}
					for (BusInterface monitorBusInterface : monitorBusInterfaces) {
						if (!monitorBusInterface.isMonitor()) {
							// Monitor interface [{0}] is not a monitor
							reporter.report(CheckList.CHECK_33, theDoc,
									MessageFormat
											.format(
													Messages.CheckMonitorInterfaces_9,
													new Object[] {monitorBusInterface}),
									interconnectionNode);
							nErrors++;
						}
						String monitorInterfaceType = monitorBusInterface
								.getMonitorInterfaceType();
						if (!activeInterfaceType.equals(monitorInterfaceType)) {
							// Monitor interface [{0}] has interfaceMode {1}
							// not equal {2}
							reporter.report(CheckList.CHECK_34, theDoc,
									MessageFormat
											.format(
													Messages.CheckMonitorInterfaces_10,
													new Object[] {
															monitorBusInterface,
															monitorInterfaceType,
															activeInterfaceType}),
									interconnectionNode);
							nErrors++;
						}
						String monitorGroup = monitorBusInterface
								.getSystemGroup();
						// A monitor with no group (null) against a non-null active group fails
						// equals, so it is reported as a mismatch.
						if ((systemGroup != null) &&
								!systemGroup.equals(monitorGroup)) {
							// Monitor interface [{0}] has systemGroup {1}
							// Not equal active interface group {2}
							reporter.report(CheckList.CHECK_35, theDoc,
									MessageFormat
											.format(
													Messages.CheckMonitorInterfaces_11,
													new Object[] {
															monitorBusInterface,
															monitorGroup,
															systemGroup}),
									interconnectionNode);
							nErrors++;
						}
					}
				}
			}
		}
		return nErrors;
	}

}
