/*
 * Configuration node for a generator that also exposes the generator name text; configurable
 * element values come from the inherited lookup.
 */
package org.eclipse.dd.ipxact.editor.core.spiritnodes;

import org.w3c.dom.Element;

public class GeneratorConfiguration extends ConfigurationNode {
	
	public GeneratorConfiguration(Element element) {
		super(element);
	}
	public String getGeneratorName() {
		return getUniqueDescendantText("generatorName");
	}

}
