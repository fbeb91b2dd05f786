package org.eclipse.dd.ipxact.editor.core.spiritnodes;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Bank extends MemoryMapElement {

	public Bank(Element element) {
		super(element);
	}

	/**
	 * A parallel bank is as wide as each of its address blocks and banks, which must agree; any
	 * other bank is as wide as the widest of them.
	 */
	@Override
	public long getWidth() throws ConflictingWidthsException {
		boolean parallel = getSpiritAttribute("bankAlignment").equals("parallel"); //$NON-NLS-1$ //$NON-NLS-2$
		Long width = null;
		for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() != Node.ELEMENT_NODE || !getNamespaceURI().equals(n.getNamespaceURI()))
				continue;
			SpiritNode child = createSpiritNode((Element) n);
			if (!(child instanceof MemoryMapElement))
				continue;
			long childWidth = ((MemoryMapElement) child).getWidth();
			if (width == null || (!parallel && childWidth > width)) {
				width = childWidth;
			} else if (parallel && childWidth != width) {
				throw new ConflictingWidthsException(child, width, childWidth);
			}
		}
		return width == null ? 0 : width;
	}
}
