/*
 * Typed wrapper for master-mode port settings, inheriting all behaviour from OnMode.
 */
package org.eclipse.dd.ipxact.editor.core.spiritnodes;

import org.w3c.dom.Element;

public class OnMaster extends OnMode {

	public OnMaster(Element element) {
		super(element);
	}

}
