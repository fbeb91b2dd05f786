/*
 * Typed wrapper for slave-mode port settings, inheriting all behaviour from OnMode.
 */
package org.eclipse.dd.ipxact.editor.core.spiritnodes;

import org.w3c.dom.Element;

public class OnSlave extends OnMode {

	public OnSlave(Element element) {
		super(element);
	}
}
