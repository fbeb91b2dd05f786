package org.eclipse.dd.ipxact.editor.core.spiritnodes;

import org.eclipse.dd.ipxact.editor.core.utils.Decode;
import org.w3c.dom.Element;

public class AddressBlock extends MemoryMapElement {

	public AddressBlock(Element element) {
		super(element);
	}

	/**
	 * @throws NumberFormatException when the width is missing or does not decode
	 */
	@Override
	public long getWidth() {
		return Decode.decode(getUniqueChildText("width")); //$NON-NLS-1$
	}
}
