/*
 * Checked exception that carries the node and the two widths that disagreed, so a caller can
 * report both values.
 */
package org.eclipse.dd.ipxact.editor.core.spiritnodes;

public class ConflictingWidthsException extends Exception {
	public SpiritNode node;
	public long oldWidth;
	public long newWidth;


	public ConflictingWidthsException(SpiritNode node,long oldWidth,long newWidth) {
		super("width don't match");
		this.node = node;
		this.oldWidth = oldWidth;
		this.newWidth = newWidth;	
	}

	static final long serialVersionUID = 0L;
}
