package org.eclipse.dd.ipxact.checker.core.models;

import java.util.List;

import org.eclipse.dd.ipxact.checker.core.ICheckerReporter;

/**
 * One hierarchy check, applied to each connection of a chain.
 */
public abstract class CheckVisitor {

	protected final ICheckerReporter reporter;

	/** the number of problems reported so far */
	protected int problems = 0;

	public CheckVisitor(ICheckerReporter reporter) {
		this.reporter = reporter;
	}

	/**
	 * Visits the connections of the chain in order, until a visit returns false.
	 */
	public void accept(List<HierarchicalConnection> chain) {
		for (HierarchicalConnection hierarchicalConnection : chain) {
			if (!visit(hierarchicalConnection))
				break;
		}
	}

	/**
	 * @return whether to go on with the next connection
	 */
	public abstract boolean visit(HierarchicalConnection hierarchicalConnection);

	public int getProblems() {
		return problems;
	}
}
