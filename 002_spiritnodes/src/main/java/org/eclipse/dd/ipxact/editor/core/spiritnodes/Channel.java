package org.eclipse.dd.ipxact.editor.core.spiritnodes;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class Channel extends SpiritNode {

	public Channel(Element element) {
		super(element);
	}

	/**
	 * @return the names of the bus interfaces the channel connects, in document order
	 */
	public List<String> getBusInterfaceRefs() {
		List<String> refs = new ArrayList<String>();
		for (SpiritNode ref : getChildren("busInterfaceRef", SpiritNode.class)) { //$NON-NLS-1$
			refs.add(ref.getTextContent().trim());
		}
		return refs;
	}

	/**
	 * @return the channel's maxMasters, or Integer.MAX_VALUE when it sets no limit
	 */
	public int getMaxMasters() {
		return getLimit("maxMasters"); //$NON-NLS-1$
	}

	public int getMaxSlaves() {
		return getLimit("maxSlaves"); //$NON-NLS-1$
	}

	private int getLimit(String tag) {
		String text = getUniqueChildText(tag);
		return text.isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(text);
	}
}
