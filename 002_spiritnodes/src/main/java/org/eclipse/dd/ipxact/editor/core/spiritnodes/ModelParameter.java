/*
 * Wraps the model parameter elements of a component document and reads their attributes by exact
 * qualified name. getAllFromComponent wraps every modelParameter descendant in document order. The
 * attribute getters look up spirit-prefixed names, so they only match documents written with that
 * prefix.
 */
package org.eclipse.dd.ipxact.editor.core.spiritnodes;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.dd.ipxact.editor.core.document.SpiritComponentDocument;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ModelParameter extends SpiritNode {

	protected ModelParameter(Element node) {
		super(node);
	}

	public static List<ModelParameter> getAllFromComponent(SpiritComponentDocument comp) {
		ArrayList<ModelParameter> params = new ArrayList<ModelParameter>();
		NodeList paramNodes = comp.getDescendants("modelParameter");
		for(int i=0;i<paramNodes.getLength();i++) {
			params.add(new ModelParameter((Element)paramNodes.item(i)));
		}

		return params;
	}	
	/**
	 * Returns null when the node has no attribute map or lacks the named attribute; the name is
	 * matched literally, prefix included.
	 */
	public String getAttributeValue(String attributeName) {
		NamedNodeMap attributes = node.getAttributes();
		if(attributes==null)
			return null;
		Node attribute = attributes.getNamedItem(attributeName);
		if(attribute==null)
			return null;
		return SpiritNode.getTextContent(attribute);
	}
	public String getResolution() {
		return getAttributeValue("spirit:resolve");
	}
	public String getId() {
		return getAttributeValue("spirit:id");		
	}	
}
