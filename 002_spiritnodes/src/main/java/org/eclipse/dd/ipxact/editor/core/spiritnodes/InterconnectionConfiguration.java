/*
 * Wraps an interconnection configuration, exposing the referenced interconnection name as text and
 * its abstractor descendants as abstractor instances.
 */
package org.eclipse.dd.ipxact.editor.core.spiritnodes;

import java.util.List;

import org.w3c.dom.Element;

public class InterconnectionConfiguration extends SpiritNode {

	public InterconnectionConfiguration(Element element) {
		super(element);
	}
	public String getInterconnectionName() {
		return getUniqueDescendantText("interconnectionRef");
	}
	public List<AbstractorInstance> getAbstractorConfigurations() {
		return getDescendants("abstractor", AbstractorInstance.class);
	}
}
