package org.eclipse.dd.ipxact.editor.core.spiritnodes;

import org.w3c.dom.Element;

/**
 * A configurableElement (before 1.4) or configurableElementValue element.
 */
public class ConfigurableElementValue extends SpiritNode {

	public ConfigurableElementValue(Element element) {
		super(element);
	}
}
