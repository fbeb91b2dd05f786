/*
 * Wraps mode constraints, giving typed access to timing, load and drive constraints and merging
 * whichever are present into one list.
 */
package org.eclipse.dd.ipxact.editor.core.spiritnodes;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class ModeConstraints extends SpiritNode {


	public ModeConstraints(Element element) {
		super(element);
	}

	public List<TimingConstraint> getTimingConstraints() {
		// Any exception while building the list is printed and turned into null, which
		// getConstaints treats as having no timing constraints.
		try {
			return getDescendants("timingConstraint",TimingConstraint.class);
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public LoadConstraint getLoadConstraint() {
		return getUniqueDescendantElement("loadConstraint", LoadConstraint.class);
	}
	public DriveConstraint getDriveConstraint() {
		return getUniqueDescendantElement("driveConstraint", DriveConstraint.class);
	}
	/**
	 * Timing constraints come first, then load, then drive. Absent parts are skipped, so the list
	 * may be empty but is never null.
	 */
	List<SpiritNode> getConstaints() {
		List<SpiritNode> result = new ArrayList<SpiritNode>();

		List<TimingConstraint> tc = getTimingConstraints();
		if(tc!=null)
			result.addAll(tc);
		LoadConstraint lc = getLoadConstraint();
		if(lc!=null)
			result.add(lc);
		DriveConstraint dc = getDriveConstraint();
		if(dc!=null)
			result.add(dc);

		return result;

	}
}
