package org.eclipse.dd.ipxact.editor.core.spiritnodes;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.dd.ipxact.editor.core.document.Vlnv;
import org.w3c.dom.Element;

/**
 * A component's bus interface; its mode is the name of its mode element.
 */
public class BusInterface extends GenericBusInterface {

	private static final String[] MODES = { "master", "slave", "system", "mirroredMaster", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"mirroredSlave", "mirroredSystem", "monitor" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	public BusInterface(Element element) {
		super(element);
	}

	/**
	 * @return the VLNV of the bus type
	 */
	public Vlnv getVlnv() {
		return getUniqueChildElement("busType", SpiritNode.class).getVlnvAttribute(); //$NON-NLS-1$
	}

	/**
	 * @return the name of the mode element, or "" when there is none
	 */
	@Override
	public String getModeString() {
		for (String mode : MODES) {
			if (getUniqueChildElement(mode, SpiritNode.class) != null)
				return mode;
		}
		return ""; //$NON-NLS-1$
	}

	/**
	 * @return the mode a monitor watches, or null when this is no monitor
	 */
	@Override
	public String getMonitorInterfaceType() {
		SpiritNode monitor = getUniqueChildElement("monitor", SpiritNode.class); //$NON-NLS-1$
		return monitor == null ? null : monitor.getSpiritAttribute("interfaceMode"); //$NON-NLS-1$
	}

	@Override
	public boolean isMonitor() {
		return getModeString().equals("monitor"); //$NON-NLS-1$
	}

	@Override
	public String getSystemGroup() {
		return getUniqueDescendantText("group"); //$NON-NLS-1$
	}

	@Override
	public boolean isMirrored() {
		return getModeString().startsWith("mirrored"); //$NON-NLS-1$
	}

	public boolean isMaster() {
		return getModeString().equals("master"); //$NON-NLS-1$
	}

	public boolean isSlave() {
		return getModeString().equals("slave"); //$NON-NLS-1$
	}

	public boolean isSystem() {
		return getModeString().equals("system"); //$NON-NLS-1$
	}

	public boolean isMirroredMaster() {
		return getModeString().equals("mirroredMaster"); //$NON-NLS-1$
	}

	public boolean isMirroredSlave() {
		return getModeString().equals("mirroredSlave"); //$NON-NLS-1$
	}

	public boolean isMirroredSystem() {
		return getModeString().equals("mirroredSystem"); //$NON-NLS-1$
	}

	/**
	 * @return the masterRef of each bridge of a slave
	 */
	public List<String> getMasterRefs() {
		List<String> masterRefs = new ArrayList<String>();
		for (SpiritNode bridge : getDescendants("bridge", SpiritNode.class)) { //$NON-NLS-1$
			masterRefs.add(bridge.getSpiritAttribute("masterRef")); //$NON-NLS-1$
		}
		return masterRefs;
	}

	/**
	 * @return the address space a master refers to, or ""
	 */
	public String getAddressSpaceRef() {
		return getRefAttribute("addressSpaceRef"); //$NON-NLS-1$
	}

	/**
	 * @return the memory map a slave refers to, or ""
	 */
	public String getMemoryMapRef() {
		return getRefAttribute("memoryMapRef"); //$NON-NLS-1$
	}

	private String getRefAttribute(String tag) {
		SpiritNode ref = getUniqueDescendantElement(tag, SpiritNode.class);
		return ref == null ? "" : ref.getSpiritAttribute(tag); //$NON-NLS-1$
	}

	public String getConnectionType() {
		return getUniqueChildText("connection"); //$NON-NLS-1$
	}

	public String getIndex() {
		return getUniqueChildText("index"); //$NON-NLS-1$
	}

	public String getBitSteering() {
		return getUniqueDescendantText("bitSteering"); //$NON-NLS-1$
	}
}
