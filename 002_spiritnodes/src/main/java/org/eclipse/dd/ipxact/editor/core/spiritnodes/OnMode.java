/*
 * Base for per-mode port settings, reading direction, initiative, presence and width as text, and
 * the normal and mirrored mode constraints as typed wrappers.
 */
package org.eclipse.dd.ipxact.editor.core.spiritnodes;

import org.eclipse.dd.ipxact.editor.core.schema.SchemaInfo.IpxactVersion;
import org.w3c.dom.Element;

abstract public class OnMode extends SpiritNode {

	protected OnMode(Element element) {
		super(element);
	}

	public String getDirection() {
		return getUniqueDescendantText("direction");
	}
	public String getInitiative() {
		return getUniqueDescendantText("initiative");		
	}
	public boolean isRequired() {
		String presence = getUniqueDescendantText("presence");
		// Only the exact text required counts as required; any other presence text gives false.
		if(presence == null) return false;
		return "required".equals(presence);
	}
	public ModeConstraints getModeConstraints() {
		return getUniqueDescendantElement("modeConstraints", ModeConstraints.class);
	}
	public ModeConstraints getMirroredModeConstraints() {
		return getUniqueDescendantElement("mirroredModeConstraints", ModeConstraints.class);
	}
	/**
	 * Width is returned as raw text (bitWidth before 1.4, width in 1.4) and is not parsed.
	 */
	public String getWidth() {
		// Only V14 selects width, and every other version value, not just BEFORE_V14, selects
		// bitWidth.
		return getUniqueDescendantText(schemaVersion() == IpxactVersion.V14 ? "width" : "bitWidth");
	}
}
