package org.eclipse.dd.ipxact.editor.core.spiritnodes;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.dd.ipxact.editor.core.schema.SchemaInfo.IpxactVersion;
import org.w3c.dom.Element;

/**
 * Signal with per-mode direction and bit width read once at construction.
 */
public class SpiritSignal extends SpiritNode {

	// Used as key values to access mode dpendent signal info
	public static final int ON_SYSTEM = 0;

	public static final int ON_MASTER = 1;

	public static final int ON_SLAVE = 2;

	/**
	 * signal information for a given mode
	 */
	public SignalInfo[] signalInfos = { null, null, null };

	private static final String[] logicalNames = { "onSystem", "onMaster", "onSlave" };

	/**
	 * creates a Signal node from a signal element
	 * 
	 */
	public SpiritSignal(Element signalElement) {
		// Entries stay null for modes the signal lacks. The deep search takes the first match, so
		// only the first onSystem is kept.
		super(signalElement);

		for (int i = ON_SYSTEM; i <= ON_SLAVE; i++) {
			SpiritNode element = getUniqueDescendantElement(logicalNames[i], SpiritNode.class);
			if (element != null) {
				signalInfos[i] = getSignalInfo(element);
			}
		}
	}

	/**
	 * Creates a SignalInfo object, which characterizes a particular signal for
	 * a particular port mode on a particular interface
	 * 
	 * @param busTypeElement
	 *            the mode element holding bit width and direction
	 */
	private SignalInfo getSignalInfo(SpiritNode busTypeElement) {
		SignalInfo signalInfo = new SignalInfo();

		// Get signal bit width for bus mode
		SpiritNode element = busTypeElement.getUniqueDescendantElement(
				busTypeElement.schemaVersion() == IpxactVersion.V14 ? "width" : "bitWidth", SpiritNode.class);
		// Raw first text child, untrimmed. Null when the element is absent.
		signalInfo.bitWidth = (element != null ? element.getTextContent() : null);

		// Get signal direction for bus mode
		element = busTypeElement.getUniqueDescendantElement("direction", SpiritNode.class);
		signalInfo.direction = (element != null ? element.getTextContent() : null);

		return signalInfo;
	}

	/**
	 * Out-of-range modes give null instead of an array exception.
	 */
	public SignalInfo getSignalInfo(int mode) {
		switch (mode) {
		case ON_SYSTEM:
		case ON_MASTER:
		case ON_SLAVE:
			return signalInfos[mode];
		default:
			return null;
		}
	}

	@Override
	public String getName() {
		// The name comes from the first logicalName at any depth, not from a name child.
		return getUniqueDescendantText("logicalName");
	}

	/**
	 * 
	 * @return returns whether it is allowed to attach a memory map to this
	 *         signal
	 */
	public boolean isAddressable() {
		String isAddress = getUniqueChildText("isAddress");
		// Only the exact trimmed text "true" counts.
		return "true".equals(isAddress);
	}

	/**
	 * @return the only onMaster node
	 */
	public OnMaster getOnMasterNode() {
		return getUniqueDescendantElement("onMaster", OnMaster.class);
	}

	/**
	 * @return the only onSlave node
	 */
	public OnSlave getOnSlaveNode() {
		return getUniqueDescendantElement("onSlave", OnSlave.class);
	}

	/**
	 * @return the list of onSystem node
	 */
	public List<OnSystem> getOnSystemNodes() {
		return getDescendants("onSystem", OnSystem.class);
	}

	/**
	 * @return the list of onSystem, if any, followed by onSlave and onMAster if
	 *         any
	 */
	public List<OnMode> getOnModeNodes() {
		// Order: every onSystem, then onSlave, then onMaster; absent ones are left out.
		List<OnMode> result = new ArrayList<OnMode>();
		result.addAll(getOnSystemNodes());
		OnSlave s = getOnSlaveNode();
		if (s != null) {
			result.add(s);
		}
		OnMaster m = getOnMasterNode();
		if (m != null) {
			result.add(m);
		}
		return result;
	}

	/**
	 * a wire port is a port that does not expect onSystem, onSlave or onMaster.
	 */
	public boolean isWirePort() {
		// Every signal in a pre-1.4 schema counts as a wire port.
		if (schemaVersion() == IpxactVersion.BEFORE_V14) {
			return true;
		} else {
			return getUniqueChildElement("wire", SpiritNode.class) != null;
		}
	}

	/**
	 * signal information for a bus interface mode: direction and bit width
	 * 
	 */
	public class SignalInfo {
		public String bitWidth;

		public String direction;

		@Override
		public String toString() {
			StringBuilder stringBuilder = new StringBuilder();
			// Absent fields print as "null", e.g. "null,8".
			stringBuilder.append(direction);
			stringBuilder.append(',');
			stringBuilder.append(bitWidth);
			return stringBuilder.toString();
		}
	}

	/**
	 * returns the value of the interface's mode in the receiving signal
	 *
	 */
	public OnMode getModeInfoForBusInterface(GenericBusInterface busInterface) {
		String busInterfaceMode = busInterface.getModeString();
		// A monitor uses the type of interface it monitors. Any mode other than master, slave or
		// their mirrored forms is matched by system group, giving null when no group matches.
		if (busInterfaceMode.equals("monitor")) {
			busInterfaceMode = busInterface.getMonitorInterfaceType();
		}
		if (busInterfaceMode.equals("master") || busInterfaceMode.equals("mirroredMaster")) {
			return this.getOnMasterNode();
		} else if (busInterfaceMode.equals("slave") || busInterfaceMode.equals("mirroredSlave")) {
			return this.getOnSlaveNode();
		} else {
			String group = busInterface.getSystemGroup();
			List<OnSystem> systemNodes = this.getOnSystemNodes();
			for (OnSystem systemNode : systemNodes) {
				if (systemNode.getGroup().equals(group)) {
					return systemNode;
				}
			}
			return null;
		}

	}

}
