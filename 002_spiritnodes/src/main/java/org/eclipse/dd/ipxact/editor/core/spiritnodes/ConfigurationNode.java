/*
 * Wraps a configuration element and lists its configurable element values, choosing the child
 * element name by the document's schema version.
 */
package org.eclipse.dd.ipxact.editor.core.spiritnodes;

import java.util.List;

import org.eclipse.dd.ipxact.editor.core.schema.SchemaInfo;
import org.w3c.dom.Element;

public class ConfigurationNode extends SpiritNode {

	public ConfigurationNode(Element element) {
		super(element);
	}
	/**
	 * Before version 1.4 entries are named configurableElement, later schemas use
	 * configurableElementValue; both are wrapped in the same class.
	 */
	public List<ConfigurableElementValue> getConfigurableElementValues() {
		if(schemaVersion()==SchemaInfo.IpxactVersion.BEFORE_V14) {
			return getDescendants("configurableElement",ConfigurableElementValue.class);
		}
		return getDescendants("configurableElementValue",ConfigurableElementValue.class);
	}

}
