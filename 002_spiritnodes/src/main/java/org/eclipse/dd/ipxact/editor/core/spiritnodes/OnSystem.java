/*
 * System-mode port settings that add the group text to the inherited OnMode accessors.
 */
package org.eclipse.dd.ipxact.editor.core.spiritnodes;

import org.w3c.dom.Element;

public class OnSystem extends OnMode {

	public OnSystem(Element element) {
		super(element);
	}

	public String getGroup() {
		return getUniqueDescendantText("group");
	}

}
