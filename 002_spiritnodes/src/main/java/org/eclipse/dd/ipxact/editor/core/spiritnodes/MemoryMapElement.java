/*
 * Base for memory map parts whose getWidth may throw ConflictingWidthsException; only classes in
 * this package can call the constructor.
 */
package org.eclipse.dd.ipxact.editor.core.spiritnodes;

import org.w3c.dom.Element;

abstract public class MemoryMapElement extends SpiritNode {

	MemoryMapElement(Element e) {
		super(e);
	}

	abstract public long getWidth() throws ConflictingWidthsException;
}
