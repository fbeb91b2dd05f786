package org.eclipse.dd.ipxact.checker.core;

import java.util.List;

import org.eclipse.dd.ipxact.checker.core.models.Check59Visitor;
import org.eclipse.dd.ipxact.checker.core.models.Check60Visitor;
import org.eclipse.dd.ipxact.checker.core.models.Check61Visitor;
import org.eclipse.dd.ipxact.checker.core.models.Check62Visitor;
import org.eclipse.dd.ipxact.checker.core.models.Check63Visitor;
import org.eclipse.dd.ipxact.checker.core.models.Check64Visitor;
import org.eclipse.dd.ipxact.checker.core.models.Check65Visitor;
import org.eclipse.dd.ipxact.checker.core.models.Check66Visitor;
import org.eclipse.dd.ipxact.checker.core.models.Check67Visitor;
import org.eclipse.dd.ipxact.checker.core.models.Check68Visitor;
import org.eclipse.dd.ipxact.checker.core.models.Check69Visitor;
import org.eclipse.dd.ipxact.checker.core.models.Check70Visitor;
import org.eclipse.dd.ipxact.checker.core.models.Check71Visitor;
import org.eclipse.dd.ipxact.checker.core.models.HierachyModel;
import org.eclipse.dd.ipxact.checker.core.models.HierarchicalConnection;

/**
 * This class provides the top level framework for implementing
 * the IP-XACT checks and constraints organized as
 * design XML instance document hierarchies.
 *
 */
public abstract class CheckHierarchy 
{
	/*************************************************************************
	 * checkHierarchy
	 * 
	 * This method builds the hierarchy model and applies the hierarchical
	 * connection checks to each connection chain.
	 * 
	 * @param checker 		A link to the current checker instance
	 * @return 	number 		The number of problems counted.
	 ************************************************************************/	
	public static int checkHierarchy( DocumentChecker checker ) 
	{
		int nErrors = 0; 
		ICheckerReporter reporter = checker.getReporter();

		// Build the complete hierarchical model structure of the component and
		// design XML documents.
		HierachyModel hierachyModel = new HierachyModel();
		// Problems found while building the model are part of the total, so an empty chain list
		// returns only this count.
		nErrors = nErrors + hierachyModel.buildModel( checker );
		
		// Retrieve all the design XML descendents connection chains for checking
		List<List<HierarchicalConnection>> hierarchicalConnectionChains = hierachyModel.getHierarchicalConnectionChains();		
				
		// New visitors are created for every chain, so each getProblems value read below covers
		// only the chain just visited.
		for(List<HierarchicalConnection> chain : hierarchicalConnectionChains ) 
		{
			// A fresh set of visitors is created for each chain
			Check59Visitor	check59Visitor = new Check59Visitor( reporter );
			Check60Visitor	check60Visitor = new Check60Visitor( reporter );
			Check61Visitor	check61Visitor = new Check61Visitor( reporter );
			Check62Visitor	check62Visitor = new Check62Visitor( reporter );
			Check63Visitor	check63Visitor = new Check63Visitor( reporter );
			Check64Visitor	check64Visitor = new Check64Visitor( reporter );
			Check65Visitor	check65Visitor = new Check65Visitor( reporter );
			Check66Visitor	check66Visitor = new Check66Visitor( reporter );
			Check67Visitor	check67Visitor = new Check67Visitor( reporter );
			Check68Visitor	check68Visitor = new Check68Visitor( reporter );
			Check69Visitor	check69Visitor = new Check69Visitor( reporter );
			Check70Visitor	check70Visitor = new Check70Visitor( reporter );
			Check71Visitor	check71Visitor = new Check71Visitor( reporter );
						
			// Apply each check to the chain, adding each discovered problem
			// to the overall count.
			check59Visitor.accept( chain );
			// The visitors run in numeric order from 59 to 71 against the same chain and reporter,
			// and every problem count is added to the total.
			nErrors = nErrors + check59Visitor.getProblems();
			
			check60Visitor.accept( chain );
			nErrors = nErrors + check60Visitor.getProblems();
			
			check61Visitor.accept( chain );
			nErrors = nErrors + check61Visitor.getProblems();
			
			check62Visitor.accept( chain );
			nErrors = nErrors + check62Visitor.getProblems();

			check63Visitor.accept( chain );
			nErrors = nErrors + check63Visitor.getProblems();
			
			check64Visitor.accept( chain );
			nErrors = nErrors + check64Visitor.getProblems();

			check65Visitor.accept( chain );
			nErrors = nErrors + check65Visitor.getProblems();
			
			check66Visitor.accept( chain );
			nErrors = nErrors + check66Visitor.getProblems();
			
			check67Visitor.accept( chain );
			nErrors = nErrors + check67Visitor.getProblems();
			
			check68Visitor.accept( chain );
			nErrors = nErrors + check68Visitor.getProblems();
			
			check69Visitor.accept( chain );
			nErrors = nErrors + check69Visitor.getProblems();
			
			check70Visitor.accept( chain );
			nErrors = nErrors + check70Visitor.getProblems();
			
			check71Visitor.accept( chain );
			nErrors = nErrors + check71Visitor.getProblems();

		}		
		return nErrors;
	}
}
