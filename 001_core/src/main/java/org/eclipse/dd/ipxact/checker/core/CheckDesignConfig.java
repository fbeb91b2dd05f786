package org.eclipse.dd.ipxact.checker.core;

import java.text.MessageFormat;
import java.util.HashSet;
import java.util.List;

import org.eclipse.dd.ipxact.checker.core.utils.Utilities;
import org.eclipse.dd.ipxact.editor.core.document.SpiritAbstractorDocument;
import org.eclipse.dd.ipxact.editor.core.document.SpiritDesignConfigurationDocument;
import org.eclipse.dd.ipxact.editor.core.document.SpiritDesignDocument;
import org.eclipse.dd.ipxact.editor.core.document.Vlnv;
import org.eclipse.dd.ipxact.editor.core.library.SpiritLibrary;
import org.eclipse.dd.ipxact.editor.core.schema.SchemaInfo;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.AbstractorInstance;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.Interconnection;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.InterconnectionConfiguration;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.SpiritNode;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Holds static checks on design configuration documents; each method returns the number of errors
 * it counted.
 */
@SuppressWarnings("nls")
public abstract class CheckDesignConfig {
	/*************************************************************************
	 * checkInterconnectionConfiguration
	 * 
	 * This method checks any requirements on the interconnectionConfiguration
	 * elements in a design configuration
	 * 
	 * @param checker 			A link to the current checker instance
	 * @return 	number 			The number of errors counted.
	 ************************************************************************/	
	public static int checkInterconnectionConfiguration( DocumentChecker checker )
	{
		int nErrors = 0; 
		// The cast comes before the try block, so a document that is not a design configuration
		// throws out of this method instead of being ignored.
		SpiritDesignConfigurationDocument theDoc = (SpiritDesignConfigurationDocument) checker.getSpiritDocument(); 
		// Design configurations before version 1.4 get none of these checks and return 0.
		if (!theDoc.schemaVersion().equals(SchemaInfo.IpxactVersion.BEFORE_V14) ) {
			ICheckerReporter reporter = checker.getReporter();

			SpiritLibrary library = checker.getLibrary();
			
			// Get the design document
			SpiritNode designRef = theDoc.getDesignRef();
			// Any exception while resolving the design or walking its interconnections ends the
			// whole walk without a report. Errors counted up to that point are still returned.
			try {
				SpiritDesignDocument designDoc = (SpiritDesignDocument)checker.getLinkedDocument( designRef );
				
				// Get the interconection configuration
				List<InterconnectionConfiguration> interconnectionConfigurations = theDoc.getInterconnectionConfigurations();
				for (InterconnectionConfiguration interconnectionConfiguration : interconnectionConfigurations) {
					// Locate the associated design interface element
					String interconnectionName = interconnectionConfiguration.getInterconnectionName() ;
					// checkInterconnectionRefs reports a name with no matching interconnection
					// under 3.7, so that configuration is skipped here and the rest are checked.
					Interconnection interconnection = designDoc.getInterconnection(interconnectionName);
					if (interconnection == null) {
						continue;
					}

					// Compare the start and end vlnv's
					Vlnv abstractionVlnv1 = interconnection.getPrimaryBusInterface(library).getAbstractionVlnv();
					Vlnv abstractionVlnv2 = interconnection.getSecondaryBusInterface(library).getAbstractionVlnv();
					
					// Check 3.12 is reported when both ends of the interconnection use the same
					// abstraction VLNV.
					if ( abstractionVlnv1.equals(abstractionVlnv2))
					{
						reporter.report( CheckList.CHECK_V14_312, theDoc,
								Messages.CheckList_V14_312,
								interconnection );
						nErrors++;
					}
					
					// Determine the interconnection mode (master/slave/system/mirrored...)
					Vlnv previousVlnv = abstractionVlnv1; 
					// The mode string is compared with each abstractor's mode. It also picks the
					// check number: master gives 3.8, slave 3.9, system 3.10, and any other value
					// gives 3.11.
					String interconnectionMode = interconnection.getMode(library);
					
					// Prepare a set of abstractors to detect duplicates
					HashSet<Vlnv> abstractorSet = new HashSet<Vlnv>();
					
					// Check the abstractors in the configuration
					boolean firstAbstractor = true;
					List<AbstractorInstance> abstractorConfigs = interconnectionConfiguration.getAbstractorConfigurations();
					// Abstractors are walked in list order because each link is checked against
					// the output side of the one before it. For example, with primary A,
					// abstractors A→B and B→C, and secondary C, the pairs compared are A/A, B/B
					// and C/C. With an empty list, previousVlnv stays at the primary end, so the
					// end-point check compares the two interface abstractions directly.
					for (AbstractorInstance abstractorInstance : abstractorConfigs) {
						SpiritNode abstractorRefNode = abstractorInstance.getAbstractorRef();
						// An exception for one abstractor skips the rest of its checks, including
						// advancing previousVlnv. The next link is then compared against the last
						// output that was read. The duplicate check and firstAbstractor below
						// still run.
						try {
							SpiritAbstractorDocument abstractorDoc = (SpiritAbstractorDocument)checker.getLinkedDocument( abstractorRefNode );
							// Check the two mode of the abstractor align with the requirement of the interconnection:
							String abstractorMode = abstractorDoc.getMode(); // master or slave abstractor
							
							// Report an error if the abstractors' mode does not match the interconnection mode
							if( !abstractorMode.equals( interconnectionMode )) {
								String message = MessageFormat.format(
										"Abstractor instance {0} (VLNV {1}) is a {2} mode abstractor, a {3} mode abstractor was expected" , 
										abstractorInstance.getName(),
										abstractorDoc.getVlnv(),									
										abstractorMode,
										interconnectionMode
										);

								if( interconnectionMode.equals("master")) {
									reporter.report( CheckList.CHECK_V14_308, theDoc, message, abstractorRefNode );									
								}
								else if( interconnectionMode.equals("slave")) {
									reporter.report( CheckList.CHECK_V14_309, theDoc, message, abstractorRefNode );									
								}
								else if( interconnectionMode.equals("system")) {
									reporter.report( CheckList.CHECK_V14_310, theDoc, message, abstractorRefNode );									
								}
								else {
									// We also report an issue if the interconnection mode is mirrored
									reporter.report( CheckList.CHECK_V14_311, theDoc, message, abstractorRefNode );									
								}
								// Each mode mismatch adds one to the returned count, whichever of
								// 3.8 to 3.11 was reported.
								nErrors++;
							}
							
							// Check the abstraction vlnvs match
							NodeList abstractionTypes = abstractorDoc.getDescendants("abstractionType");
							
							// Create the Vlnv of the first reference in the abstractor
							Vlnv linkVlnv = new Vlnv(SpiritNode.createSpiritNode( (Element) abstractionTypes.item(0)));
							
							// Check if are creating a link between compatible buses
							if( !Utilities.areBusesCompatible( checker, previousVlnv, linkVlnv))
							{
								// Only the first abstractor's input side is compared with the
								// primary interface, under 3.13. Later abstractors are compared
								// with the previous abstractor's output, under 3.15.
								if( firstAbstractor) {
									reporter.report( CheckList.CHECK_V14_313, theDoc, 
										MessageFormat.format( "The first abstractor reference of abstractor instance {0} (VLNV {1}) references {2} which is not compatible with {3}",
												abstractorInstance.getName(),
												abstractorDoc.getVlnv(),
												linkVlnv,
												previousVlnv ),
										abstractorRefNode );										
								}
								else {	
									reporter.report( CheckList.CHECK_V14_315, theDoc, 
											MessageFormat.format( "The first abstractor reference of abstractor instance {0} (VLNV {1}) references {2} which is not compatible with {3}",
													abstractorInstance.getName(),
													abstractorDoc.getVlnv(),
													linkVlnv,
													previousVlnv ),
											abstractorRefNode );
								} 
								nErrors++;
							}
							// Set up the next bus in the chain
							previousVlnv = new Vlnv(SpiritNode.createSpiritNode( (Element)abstractionTypes.item(1)));
							
						} catch (Exception e ) {
							// Problems with the referenced abstractor document are ignored here
						}						
						// The Vlnv for this abstractor. Check for duplicates
						Vlnv abstractorVlnv = new Vlnv( abstractorRefNode );
						// The duplicate test keys on the VLNV of the abstractor reference, so it
						// runs even when the abstractor document could not be read. The set is
						// built per interconnection configuration: a VLNV reused in another
						// configuration is not a duplicate. The second and later uses within one
						// configuration each report 3.16.
						if ( abstractorSet.contains(abstractorVlnv)) {
							reporter.report( CheckList.CHECK_V14_316, theDoc, 
									Messages.CheckList_V14_316, abstractorRefNode );									
							nErrors++;
						}
						else {
							abstractorSet.add( abstractorVlnv );
						}
						
						// This is cleared even when the abstractor's document failed, so the next
						// abstractor is checked as a later link under 3.15.
						firstAbstractor = false;
					} // End of loop checking abstractor instances
					
					// Check the end point
					if( !Utilities.areBusesCompatible( checker, previousVlnv, abstractionVlnv2 )) {
						// The closing link compares the last output side with the secondary
						// interface. If no abstractor advanced the chain, the last output side is
						// still the primary end.
						reporter.report( CheckList.CHECK_V14_314, theDoc,
								Messages.CheckList_V14_314,
								interconnection );
						nErrors++;
					}
					
				} // End of loop checking interconnections	
			} // End of try getting design
			catch (Exception e1) {
				// Problems with the design document are ignored here
			}
		}
		return nErrors;
	} 
	

	/*************************************************************************
	 * checkInterconnectionRefs
	 * 
	 * This method checks any requirements on the interconnectionConfiguration
	 * elements in a design configurations
	 * 
	 * @param checker 			A link to the current checker instance
	 * @return 	number 			The number of errors counted.
	 ************************************************************************/	
	public static int checkInterconnectionRefs( DocumentChecker checker )
	{
		int nErrors = 0; 
		SpiritDesignConfigurationDocument theDoc = (SpiritDesignConfigurationDocument) checker.getSpiritDocument(); 
		if (!theDoc.schemaVersion().equals(SchemaInfo.IpxactVersion.BEFORE_V14) ) {
			ICheckerReporter reporter = checker.getReporter();
			
			// Get the design document
			SpiritNode designRef = theDoc.getDesignRef();
			// Unlike checkInterconnectionConfiguration, a failure here is reported as check 2 with
			// the exception message and counts as one error.
			try {
				SpiritDesignDocument design = (SpiritDesignDocument)checker.getLinkedDocument( designRef );
				List<InterconnectionConfiguration> interconnectionConfigs = theDoc.getInterconnectionConfigurations();
				for (InterconnectionConfiguration interconnectionConfig : interconnectionConfigs) {
					// Each configuration that names an interconnection absent from the design adds
					// one 3.7 error. The message names the interconnection referred to.
					if( design.getInterconnection(interconnectionConfig.getInterconnectionName()) == null ) {
						reporter.report( CheckList.CHECK_V14_307, theDoc,
								MessageFormat.format( Messages.CheckList_V14_307, interconnectionConfig.getInterconnectionName() ),
								designRef );	
						nErrors++;
					}
				}
			} catch (Exception e) {
				// Report, but drop through if the design document cannot be found
				checker.getReporter().report( CheckList.CHECK_2, theDoc, e.getMessage(), designRef);
				// Errors counted in the loop before the exception are kept, and this one is added
				// to them.
				nErrors++;
			}
		}
		return nErrors;
	}
	
}
