package org.eclipse.dd.ipxact.editor.core.spiritnodes;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * One of the two interfaces of an abstractor. Its mode follows from the abstractor's mode and
 * from its place: the first interface faces the primary end of the interconnection.
 */
public class AbstractorInterface extends GenericBusInterface {

	public AbstractorInterface(Element element) {
		super(element);
	}

	private SpiritNode getAbstractorMode() {
		return new SpiritNode(getOwnerDocument().getDocumentElement()).getUniqueChildElement("abstractorMode", SpiritNode.class); //$NON-NLS-1$
	}

	private boolean isFirst() {
		Node n = node.getPreviousSibling();
		while (n != null) {
			if (n.getNodeType() == Node.ELEMENT_NODE && node.getLocalName().equals(n.getLocalName()))
				return false;
			n = n.getPreviousSibling();
		}
		return true;
	}

	/**
	 * master: mirroredMaster then master; slave: slave then mirroredSlave; direct: slave then
	 * master; system: mirroredSystem then system.
	 */
	@Override
	public String getModeString() {
		SpiritNode modeNode = getAbstractorMode();
		String mode = modeNode == null ? "" : modeNode.getTextContent().trim(); //$NON-NLS-1$
		boolean first = isFirst();
		switch (mode) {
		case "master": //$NON-NLS-1$
			return first ? "mirroredMaster" : "master"; //$NON-NLS-1$ //$NON-NLS-2$
		case "slave": //$NON-NLS-1$
			return first ? "slave" : "mirroredSlave"; //$NON-NLS-1$ //$NON-NLS-2$
		case "direct": //$NON-NLS-1$
			return first ? "slave" : "master"; //$NON-NLS-1$ //$NON-NLS-2$
		case "system": //$NON-NLS-1$
			return first ? "mirroredSystem" : "system"; //$NON-NLS-1$ //$NON-NLS-2$
		default:
			return mode;
		}
	}

	@Override
	public String getMonitorInterfaceType() {
		return null;
	}

	@Override
	public boolean isMonitor() {
		return false;
	}

	/**
	 * @return the group of a system abstractor, or ""
	 */
	@Override
	public String getSystemGroup() {
		SpiritNode modeNode = getAbstractorMode();
		return modeNode == null ? "" : modeNode.getSpiritAttribute("group"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public boolean isMirrored() {
		return getModeString().startsWith("mirrored"); //$NON-NLS-1$
	}
}
