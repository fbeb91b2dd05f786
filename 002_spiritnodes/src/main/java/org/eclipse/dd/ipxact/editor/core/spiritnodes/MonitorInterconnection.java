/*
 * Wraps a monitor interconnection and returns its active interface descendant as an
 * active-or-monitor interface wrapper.
 */
package org.eclipse.dd.ipxact.editor.core.spiritnodes;

import org.w3c.dom.Element;

public class MonitorInterconnection extends SpiritNode {

	public MonitorInterconnection(Element element) {
		super(element);
	}
	public ActiveOrMonitorInterface getActiveInterface() {
		return getUniqueDescendantElement("activeInterface", ActiveOrMonitorInterface.class);
	}

}
