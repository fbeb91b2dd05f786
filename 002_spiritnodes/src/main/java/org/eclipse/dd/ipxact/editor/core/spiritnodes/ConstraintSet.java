/*
 * Wraps a constraint set element and gives typed access to its drive and load constraint
 * descendants, each fetched through getUniqueDescendantElement on every call.
 */
package org.eclipse.dd.ipxact.editor.core.spiritnodes;

import org.w3c.dom.Element;

public class ConstraintSet extends SpiritNode {

	public ConstraintSet(Element element) {
		super(element);
	}
	public DriveConstraint getDriveConstraint() {
		return getUniqueDescendantElement("driveConstraint", DriveConstraint.class);
	}
	public LoadConstraint getLoadConstaint() {
		return getUniqueDescendantElement("loadConstraint", LoadConstraint.class);
	}
	
}
