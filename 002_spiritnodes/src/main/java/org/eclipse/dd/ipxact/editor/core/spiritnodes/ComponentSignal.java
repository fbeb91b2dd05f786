package org.eclipse.dd.ipxact.editor.core.spiritnodes;

import org.w3c.dom.Element;

/**
 * A physical signal (port, from 1.4 on) of a component's model.
 */
public class ComponentSignal extends SpiritSignal {

	public ComponentSignal(Element element) {
		super(element);
	}

	/**
	 * A component signal is named by its name child, not by a logical name.
	 */
	@Override
	public String getName() {
		return getUniqueChildText("name"); //$NON-NLS-1$
	}

	public String getDirection() {
		return getUniqueDescendantText("direction"); //$NON-NLS-1$
	}

	public String getInitiative() {
		return getUniqueDescendantText("initiative"); //$NON-NLS-1$
	}

	/**
	 * @return the left bound, or 0 for a scalar signal
	 */
	public long getLeft() {
		return getBound("left"); //$NON-NLS-1$
	}

	public long getRight() {
		return getBound("right"); //$NON-NLS-1$
	}

	private long getBound(String tag) {
		SpiritNode bound = getUniqueDescendantElement(tag, SpiritNode.class);
		Long value = bound == null ? null : getIpXactInteger(bound);
		return value == null ? 0 : value;
	}

	public boolean allLogicalDirectionsAllowed() {
		return isAttributeTrue("wire", "allLogicalDirectionsAllowed"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public boolean allLogicalInitiativesAllowed() {
		return isAttributeTrue("transactional", "allLogicalInitiativesAllowed"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private boolean isAttributeTrue(String tag, String attribute) {
		SpiritNode element = getUniqueChildElement(tag, SpiritNode.class);
		return element != null && "true".equals(element.getSpiritAttribute(attribute)); //$NON-NLS-1$
	}

	public String getStrength() {
		return getUniqueDescendantText("strength"); //$NON-NLS-1$
	}

	public String getDefaultValue() {
		return getUniqueDescendantText("defaultValue"); //$NON-NLS-1$
	}

	/**
	 * @return the clockDriver element, or null
	 */
	public SpiritNode getClockDriver() {
		return getUniqueDescendantElement("clockDriver", SpiritNode.class); //$NON-NLS-1$
	}

	/**
	 * @return the singleShotDriver element, or null
	 */
	public SpiritNode getSingleShotDriver() {
		return getUniqueDescendantElement("singleShotDriver", SpiritNode.class); //$NON-NLS-1$
	}
}
