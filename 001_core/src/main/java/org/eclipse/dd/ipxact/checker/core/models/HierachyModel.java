/*
 * Builds, by depth-first descent, the chains of resolved hierConnections below a component.
 * descend resolves each hierarchyRef of a component to a design, either directly or through a
 * design configuration's designRef. It follows the design's hierConnections into the instance
 * components and recurses with the interface reached, storing a chain only where the descent
 * stops. The path list of VLNVs on the current descent catches loops, and each link that cannot be
 * resolved is reported as check 2 and counted.
 */
package org.eclipse.dd.ipxact.checker.core.models;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.dd.ipxact.checker.core.CheckList;
import org.eclipse.dd.ipxact.checker.core.DocumentChecker;
import org.eclipse.dd.ipxact.editor.core.document.SpiritComponentDocument;
import org.eclipse.dd.ipxact.editor.core.document.SpiritDesignConfigurationDocument;
import org.eclipse.dd.ipxact.editor.core.document.SpiritDesignDocument;
import org.eclipse.dd.ipxact.editor.core.document.SpiritDocument;
import org.eclipse.dd.ipxact.editor.core.document.Vlnv;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.ActiveOrMonitorInterface;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.BusInterface;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.HierarchicalConnectionNode;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.SpiritNode;

/**
 * The hierarchy below a component: each chain follows one bus interface of the component through
 * the hierConnections of its designs, down to a component that is not hierarchical for it.
 */
public class HierachyModel {

	/**
	 * Filled only through buildModel; each list runs from the checked component downwards, one
	 * connection per level.
	 */
	private final List<List<HierarchicalConnection>> chains = new ArrayList<List<HierarchicalConnection>>();

	/**
	 * Builds the chains of the checked component, reporting what cannot be resolved.
	 * 
	 * @return the number of problems reported
	 */
	public int buildModel(DocumentChecker checker) {
		// Starts with no interface filter, an empty chain and an empty path; the cast requires the
		// checked document to be a component.
		return descend(checker, (SpiritComponentDocument) checker.getSpiritDocument(), null,
				new ArrayList<HierarchicalConnection>(), new ArrayList<Vlnv>());
	}

	public List<List<HierarchicalConnection>> getHierarchicalConnectionChains() {
		return chains;
	}

	/**
	 * Follows the hierConnections of the component's designs: at the top all of them, below only
	 * those of the bus interface the chain has reached.
	 */
	private int descend(DocumentChecker checker, SpiritComponentDocument component, String interfaceName,
			List<HierarchicalConnection> chain, List<Vlnv> path) {
		int problems = 0;
		// A component already on the path means the hierarchy re-enters itself, so the descent
		// stops here with one problem and stores no chain. Example: a design whose instance is the
		// top component reaches top again while the path is [top].
		if (path.contains(component.getVlnv())) {
			checker.getReporter().report(CheckList.CHECK_12, checker.getSpiritDocument(),
					MessageFormat.format("The hierarchy of {0} loops back to {1}", path.get(0), component.getVlnv())); //$NON-NLS-1$
			return 1;
		}
		path.add(component.getVlnv());
		boolean descended = false;
		for (SpiritNode hierarchyRef : component.getDescendants("hierarchyRef", SpiritNode.class)) { //$NON-NLS-1$
			SpiritDocument design = checker.getLibrary().get(new Vlnv(hierarchyRef));
			if (design instanceof SpiritDesignConfigurationDocument) {
				// A design configuration stands in for its design, whose designRef is looked up in
				// turn.
				design = checker.getLibrary().get(new Vlnv(((SpiritDesignConfigurationDocument) design).getDesignRef()));
			}
			if (!(design instanceof SpiritDesignDocument)) {
				checker.getReporter().report(CheckList.CHECK_2, checker.getSpiritDocument(), MessageFormat.format(
						"The design {0} of component {1} is not in the library", new Vlnv(hierarchyRef), component.getVlnv())); //$NON-NLS-1$
				problems++;
				continue;
			}
			for (HierarchicalConnectionNode hierConnection : design.getDescendants("hierConnection", HierarchicalConnectionNode.class)) { //$NON-NLS-1$
				String name = hierConnection.getBusInterfaceName();
				// Below the top, only the hierConnection of the interface reached continues this
				// chain; the component's other interfaces are not part of it.
				if (interfaceName != null && !interfaceName.equals(name))
					continue;
				BusInterface busInterface = component.getBusInterface(name);
				SpiritNode instanceInterface = hierConnection.getUniqueDescendantElement("activeInterface", SpiritNode.class); //$NON-NLS-1$
				// The activeInterface child is preferred, and interface is the fallback.
				if (instanceInterface == null)
					instanceInterface = hierConnection.getUniqueDescendantElement("interface", SpiritNode.class); //$NON-NLS-1$
				BusInterface refBusInterface = instanceInterface == null ? null
						: new ActiveOrMonitorInterface(instanceInterface.getNode()).getBusInterface(checker.getLibrary());
				if (busInterface == null || refBusInterface == null) {
					checker.getReporter().report(CheckList.CHECK_2, checker.getSpiritDocument(), MessageFormat.format(
							"The hierConnection {0} of design {1} cannot be resolved", name, ((SpiritDesignDocument) design).getVlnv()), //$NON-NLS-1$
							hierConnection);
					problems++;
					continue;
				}
				// Each branch gets its own copy, so sibling hierConnections neither share nor grow
				// one list.
				List<HierarchicalConnection> longer = new ArrayList<HierarchicalConnection>(chain);
				longer.add(new HierarchicalConnection(busInterface, component, refBusInterface,
						new SpiritComponentDocument(refBusInterface.getOwnerDocument())));
				problems += descend(checker, longer.get(longer.size() - 1).refBusInterfaceDoc, refBusInterface.getName(), longer, path);
				descended = true;
			}
		}
		// The component leaves the path on the way back, so it may appear again on another branch
		// without counting as a loop.
		path.remove(path.size() - 1);
		// A leaf is a component below which no hierConnection was followed; the top itself, with
		// an empty chain, is never stored.
		if (!descended && !chain.isEmpty())
			chains.add(chain);
		return problems;
	}
}
