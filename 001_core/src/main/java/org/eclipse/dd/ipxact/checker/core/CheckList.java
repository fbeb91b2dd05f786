package org.eclipse.dd.ipxact.checker.core;

/**
	This class contains all the definitions for the build-in document checks 
*/
public abstract class CheckList {
	/**
		Constant holding the information used to describe the check which requires self-consistency
		of any document against the associated schema.
	 */
	public static final Check CHECK_1 = new Check("1", 3, Messages.CheckList_1 );
	/**
	    Constant holding the information used to describe the check which requires document linkage
		to be consistent.
	*/
	public static final Check CHECK_2 = new Check("2", 3, Messages.CheckList_2 );
	/**
		Constant holding the information used to check id values.
	*/
	public static final Check CHECKS_3_11 = new Check("3-11", 3, Messages.CheckList_3_11 );
	/**
		Constant holding the information used to check no directory within a component 
		represents a loop in the referenced design and component documents.
	 */
	public static final Check CHECK_12 = new Check("12", 3, Messages.CheckList_12 );	
	/**
		Constant holding the information used to check parameter names, choice names and memory map 
		names are unique within a scope.
	*/
	public static final Check CHECK_13 = new Check("13", 3, Messages.CheckList_13 );
	/**
		Constant holding the information used to check namespace use is consistent within a single document.
	 */
	public static final Check CHECK_14 = new Check("14", 3, Messages.CheckList_14 );
	/**
		Constant holding the information used to check memory maps are unique within the a top-level component.
	 */
	public static final Check CHECK_15 = new Check("15", 3, Messages.CheckList_15 );
	/**
		Constant holding the information used to check address blocks are unique within their memory map.
	 */
	public static final Check CHECK_16 = new Check("16", 3, Messages.CheckList_16 );
	/**
		Constant holding the information used to check subspace maps are unique within an address block.
	*/
	public static final Check CHECK_17 = new Check("17", 3, Messages.CheckList_17 );	
	/**
		Constant holding the information used to check that subspace maps only referring to super ports.
	*/
	public static final Check CHECK_18 = new Check("18", 3, Messages.CheckList_18 ); 
	/**
		Constant holding the information used to check that the register/file/field names are unique within address block.
	 */
	public static final Check CHECK_19 = new Check("19", 3, Messages.CheckList_19 ); 
	/**
		Constant holding the information used to check that the register/field sets and field names are unique within register file.
	 */
	public static final Check CHECK_20 = new Check("20", 3, Messages.CheckList_20 ); 
	/**
		Constant holding the information used to check that a register file is unique within address block.
	 */
	public static final Check CHECK_21 = new Check("21", 3, Messages.CheckList_21 ); 
	/**
		Constant holding the information used to check that a register set is only within a register file.
	 */
	public static final Check CHECK_22 = new Check("22", 3, Messages.CheckList_22 ); 
	/**
		Constant holding the information used to check that a field field is only within a register set.
	 */
	public static final Check CHECK_23 = new Check("23", 3, Messages.CheckList_23 ); 
	/**
		Constant holding the information used to check that views are unique within the top-level component.
	 */
	public static final Check CHECK_24 = new Check("24", 3, Messages.CheckList_24 ); 
    /**
     	Constant holding the information used to check parameter dependencies are indeed parameter names.
     */
	public static final Check CHECK_25 = new Check("25", 3, Messages.CheckList_25 ); 	
	/**
    	Constant holding the information used to check for cyclic parameter dependencies.
	 */
	public static final Check CHECK_26 = new Check("26", 3, Messages.CheckList_26 ); 
	/**
		 Constant holding the information used to check ordering of field definitions within the same memory storage space.
	 */
	public static final Check CHECK_27 = new Check("27", 3, Messages.CheckList_27 ); 
   /**
      Constant holding the information used to check contents of bus definition XML documents.
    */
	public static final Check CHECK_28 = new Check("28", 3, Messages.CheckList_28 ); 	
   /**
       Constant holding the information used to check contents of abstraction definition XML documents.
    */
	public static final Check CHECK_29 = new Check("29", 3, Messages.CheckList_29 ); 	
   /**
       Constant holding the information used to check port widths on each side of a bus interface match.
    */
	public static final Check CHECK_30 = new Check("30", 3, Messages.CheckList_30 );	
    /**
      Constant holding the information used to check that if an abstraction definition reference is present
      an abstraction definition document is associated.
    */
	public static final Check CHECK_31 = new Check("31", 3, Messages.CheckList_31 );
    /**
     Constant holding the information used to check that if abstraction definition port of required initiative on
     the bus definition has a port map then the port shall be present in the port map.
    */
	public static final Check CHECK_32 = new Check("32", 3, Messages.CheckList_32 );
	/**
	 Constant holding the information used to check that each fixedValue element must contain an 'id' attribute
	 value valid for matching with the 'referenceID' attribute value of an associated configurableElement
	 element.
	 */
	public static final Check CHECK_33 = new Check("33", 3, Messages.CheckList_33 );
	/**
	 Constant holding the information used to check that if a component instance references a component for 
	 VLNV's that are identical then one and only one component must be stored within in the library.
	 */
	public static final Check CHECK_34 = new Check("34", 3, Messages.CheckList_34 );
	/**
	 Constants holding the information used to check the propagation latency meets the required limit.
	 */
	public static final Check CHECK_35 = new Check("35", 3, Messages.CheckList_35 );
	/**
	 Constants holding the information used to check that every concurrency root count forms part 
	 of a master chain.
	 */
	public static final Check CHECK_36 = new Check("36", 3, Messages.CheckList_36 );	
	/**
	 Constants holding the information used to check that if there is a constraints group in the design 
	 for each constraint set that is moved from the relevant component must be constraints group in the 
	 design that contains that constraint set.
	 */
	public static final Check CHECK_37 = new Check("37", 3, Messages.CheckList_37 );
	/**
	 Constants holding the information used to check that if there is a constraints group in the 
	 component the constraints group which has any IP file sets is moved to a design constraints group 
	 that has the same file set group.
	 */
	public static final Check CHECK_38 = new Check("38", 3, Messages.CheckList_38 );

	/**
	 * Check 42 uses the common form: an id string, a level on the same scale as the internal
	 * checks at the end of this class, and a description taken from Messages.
	 */
	public static final Check CHECK_42 = new Check("42", 3, Messages.CheckList_42 );
	
	/**
	 * Checks 43 to 48 build their descriptions inline in English instead of taking them from
	 * Messages.
	 */
	public static final Check CHECK_43 = new Check("43", 3, 
			new StringBuilder()
			.append("configurableElement elements within componentInstance elements shall only reference ")
			.append("configurable elements that exist in the component referenced by the enclosing componentInstance element; ")
			.append("the value of the referenceId attribute of the configurableElement element shall match ")
			.append("the value of the id attribute of some configurable element of the component.")
			.toString() );
	public static Check CHECK_44 = new Check("44", 3,
		      new StringBuilder()
		      .append( "configurableElement elements shall only reference configurable elements with a " )
              .append( "resolve attribute value of user or generated.")
		      .toString() );
	public static Check CHECK_45 = new Check("45", 3,
		      new StringBuilder()
		      .append( "If a configurableElement element references an element with a formatType attribute value " )
              .append( "of float or long and containing a minimum attribute, the value of the " )
              .append( "configurableElementValue element shall be greater or equal to the specified value ")
              .append( "of the minimum attribute." )
		      .toString() );
	public static Check CHECK_46 = new Check("46", 3,
		      new StringBuilder()
		      .append( "If a configurableElement element references an element with a format attribute " )
              .append( "value of float or long and containing a maximum attribute, the value of the " )
              .append( "configurableElementValue sub-element shall be less than or equal to the " )
              .append( "specified value of the maximum attribute." )		      
		      .toString() );
	public static Check CHECK_48 = new Check("48", 3,
		      new StringBuilder()
		      .append( "If a configurableElement element references an element with a choiceRef attribute, " )
              .append( "the value for configurableElementValue sub-element shall " )
              .append( "be one of the values listed in the choice element referenced by the choiceRef attribute." )
		      .toString() );

	public static final Check CHECK_49 = new Check("49", 3, Messages.CheckList_49 );
	
	public static final Check CHECK_50 = new Check("50", 3, Messages.CheckList_50 );

	public static final Check CHECK_51 = new Check("51", 3, Messages.CheckList_51 );

	public static final Check CHECK_52 = new Check("52", 3, Messages.CheckList_52 );
	
	public static final Check CHECK_53 = new Check("53", 3, Messages.CheckList_53 );

	public static final Check CHECK_54 = new Check("54", 3, Messages.CheckList_54 );	
	
	public static final Check CHECK_55 = new Check("55", 3, Messages.CheckList_55 );	

	public static final Check CHECK_56 = new Check("56", 3, Messages.CheckList_56 );
	
	/**
	 * Checks 57, 58 and 76 are built with level 2, the level of CHECK_WARNING. The other numbered
	 * checks use 3, the level of CHECK_ERROR.
	 */
	public static final Check CHECK_57 = new Check("57", 2, Messages.CheckList_57 );

	public static final Check CHECK_58 = new Check("58", 2, Messages.CheckList_58 );
	
	// These constants are used for the hierarchy model checks
	public static final Check CHECK_59 = new Check("59", 3, Messages.CheckList_59 );
	/**
	 * CheckHierarchy runs one visitor for each number from 59 to 71 over every hierarchical
	 * connection chain.
	 */
	public static final Check CHECK_60 = new Check("60", 3, Messages.CheckList_60 );
	public static final Check CHECK_61 = new Check("61", 3, Messages.CheckList_61 );
	public static final Check CHECK_62 = new Check("62", 3, Messages.CheckList_62 );
	public static final Check CHECK_63 = new Check("63", 3, Messages.CheckList_63 );
	public static final Check CHECK_64 = new Check("64", 3, Messages.CheckList_64 );
	public static final Check CHECK_65 = new Check("65", 3, Messages.CheckList_65 );
	public static final Check CHECK_66 = new Check("66", 3, Messages.CheckList_66 );
	public static final Check CHECK_67 = new Check("67", 3, Messages.CheckList_67 );
	public static final Check CHECK_68 = new Check("68", 3, Messages.CheckList_68 );
	public static final Check CHECK_69 = new Check("69", 3, Messages.CheckList_69 );
	public static final Check CHECK_70 = new Check("70", 3, Messages.CheckList_70 );
	public static final Check CHECK_71 = new Check("71", 3, Messages.CheckList_71 );
		
	public static final Check CHECK_76 = new Check("76", 2, Messages.CheckList_76 );

	/**
	 *
	 * Additional Version 1.4 Checks
	 *
	 */
	// Bus and Abstraction definitions
	public static final Check CHECK_V14_109 = new Check("1.9", 3, Messages.CheckList_V14_109 );
	/**
	 * The version 1.4 constants use a section.number id taken from the name. For example,
	 * CHECK_V14_110 has id "1.10" and CHECK_V14_307 has id "3.7".
	 */
	public static final Check CHECK_V14_110 = new Check("1.10", 3, Messages.CheckList_V14_110 );
	public static final Check CHECK_V14_111 = new Check("1.11", 3, Messages.CheckList_V14_111 );
	public static final Check CHECK_V14_112 = new Check("1.12", 3, Messages.CheckList_V14_112 );
	public static final Check CHECK_V14_113 = new Check("1.13", 3, Messages.CheckList_V14_113 );
	
	// Component documents checks
	public static final Check CHECK_V14_213 = new Check("2.13", 3, Messages.CheckList_V14_213 );
	public static final Check CHECK_V14_214 = new Check("2.14", 3, Messages.CheckList_V14_214 );
	public static final Check CHECK_V14_215 = new Check("2.15", 3, Messages.CheckList_V14_215 );
	// Design configuration
	public static final Check CHECK_V14_307 = new Check("3.7", 3, Messages.CheckList_V14_307 );
	/**
	 * CheckDesignConfig reports 3.8 to 3.11 for an abstractor whose mode differs from its
	 * interconnection. The interconnection mode picks the check: master 3.8, slave 3.9, system
	 * 3.10, any other 3.11.
	 */
	public static final Check CHECK_V14_308 = new Check("3.8", 3, Messages.CheckList_V14_308 );
	public static final Check CHECK_V14_309 = new Check("3.9", 3, Messages.CheckList_V14_309 );
	public static final Check CHECK_V14_310 = new Check("3.10", 3, Messages.CheckList_V14_310 );
	public static final Check CHECK_V14_311 = new Check("3.11", 3, Messages.CheckList_V14_311 );
	/**
	 * CheckDesignConfig uses 3.12 for an interconnection whose two ends share one abstraction
	 * VLNV.
	 */
	public static final Check CHECK_V14_312 = new Check("3.12", 3, Messages.CheckList_V14_312 );
	/**
	 * Check 3.13 covers the first abstractor's input side not being compatible with the primary
	 * bus interface.
	 */
	public static final Check CHECK_V14_313 = new Check("3.13", 3, Messages.CheckList_V14_313 );
	/**
	 * Check 3.14 covers the last link in the chain not being compatible with the secondary bus
	 * interface.
	 */
	public static final Check CHECK_V14_314 = new Check("3.14", 3, Messages.CheckList_V14_314 );
	/**
	 * Check 3.15 covers an abstractor after the first whose input side is not compatible with the
	 * previous abstractor's output side.
	 */
	public static final Check CHECK_V14_315 = new Check("3.15", 3, Messages.CheckList_V14_315 );
	/**
	 * Check 3.16 covers the same abstractor VLNV appearing more than once within one
	 * interconnection configuration.
	 */
	public static final Check CHECK_V14_316 = new Check("3.16", 3, Messages.CheckList_V14_316 );
	public static final Check CHECK_V14_317 = new Check("3.17", 3, Messages.CheckList_V14_317 );
	public static final Check CHECK_V14_318 = new Check("3.18", 3, Messages.CheckList_V14_318 );	
	
	// Section 5 checks
	public static final Check CHECK_V14_514 = new Check("5.14", 3, "configurableElement elements within generator elements in design configuration documents elements shall only reference "
			+"configurable elements that exist in the generator referenced by the enclosing generator element (within "
			+"the generator chain referenced by the enclosing generatorChain element); the value of the referenceId "
			+"attribute of the configurableElement element shall match the value of the id attribute of some "
			+"configurable element of the generator");
	/**
	 * The section 5 and section 6 checks carry their descriptions inline, like checks 43 to 48.
	 */
	public static final Check CHECK_V14_515 = new Check("5.15", 3, "configurableElement elements within abstractor elements in design configuration documents elements shall only reference "
			+"configurable elements that exist in the abstractor referenced by the enclosing abstractor element; the value of the referenceId "
			+"attribute of the configurableElement element shall match the value of the id attribute of some " +
					"configurable element of the abstractor.");

	
	// Section 6 - Connections
	public static final Check CHECK_V14_602 = new Check("6.2", 3, "If the abstraction definition referenced by a bus interface or abstractor interface "
			+"specifies an initiative value for a logical transactional port of requires for that interface mode of bus "
			+"interface, the port map shall only map that logical port to a component port with an initiative value of " 
			+"requires, both, or phantom, or to a component port with an allLogicalInitiativesAllowed attribute with the value " 
			+"true. For system interfaces, the port initiative values shall be looked up from the onSystem element with the group " 
			+"name matching that of the bus interfaces or abstractor interfaces. For mirrored interfaces, the bus port initiative " 
			+"values needs to be reversed before doing the comparison." );
	public static final Check CHECK_V14_603 = new Check("6.3", 3, "If the abstraction bus definition referenced by a bus or abstractor interface "
			+"specifies an initiative value for a logical transactional port of provides for that interface mode of bus or abstractor " 
			+"interface, the port map shall only map that logical port to a component port with an initiative value of provides, both, " 
			+"or phantom, or to a component port with an allLogicalInitiativesAllowed attribute with the value true. For system interfaces, " 
			+"the port initiative values shall be looked up from the onSystem element with the group name matching that of the bus or " 
			+"abstractor interfaces. For mirrored interfaces, the bus port initiative values shall be reversed before doing the comparison. " 
			+"Mirrored bus and abstractor interface shall be looked up as if they were not mirrored." );
	public static final Check CHECK_V14_604 = new Check("6.4", 3, "If the abstraction definition referenced by a bus or abstraction " 
			+"interface specifies an initiative value for a logical transactional port of both for that interface mode of the " 
			+"bus or abstraction interface, and the bus interface has a port map, the port map shall only map that logical port " 
			+"to a component port with an initiative value of both or phantom, or to a component port with an allLogicalInitiativesAllowed " 
			+"attribute with the value true. For system interfaces, the port initiative values shall be looked up from the onSystem " 
			+"element with the group name matching that of the bus or abstraction interfaces. For mirrored interfaces, the bus port " 
			+"initiative values shall be reversed before doing the comparison. Mirrored bus and abstraction interfaces shall be looked " 
			+"up as if they were not mirrored." );
	public static final Check CHECK_V14_608 = new Check("6.8", 3, "If the abstraction definition referenced by a bus or abstraction " 
			+"interface specifies, for a port, a presence value of required for that interface mode of bus interface, and the bus " 
			+"interface has a port map, the port shall be in that port map. For system interfaces, the port presence shall be looked up " 
			+"from the onSystem element with the group name matching that of the bus interfaces. Mirrored bus interfaces shall be looked " 
			+"up as if they were not mirrored." );
	
	/*
	 * 
	 * Section 14 (Configuration Rules)
	 * 
	 */
	public static final Check CHECK_V14_141 = new Check("14.1", 3, Messages.CheckConstraints_V14_141 );
	public static final Check CHECK_V14_142 = new Check("14.2", 3, Messages.CheckConstraints_V14_142 );	
	public static final Check CHECK_V14_14 = new Check("14.X", 3, Messages.CheckConstraints_V14_14X );	

	/**
	 * Internal checks for general debug, information, warning and error messages.
	 */
	public static final Check CHECK_DEBUG = new Check(Messages.CheckList_Internal_Debug, 0,
			Messages.CheckList_Debug );

	/**
	 * The internal checks take their id from Messages instead of a number. Their levels run from 0
	 * for debug up to 3 for error.
	 */
	public static final Check CHECK_INFORMATION = new Check(Messages.CheckList_Internal_Information, 1,
			Messages.CheckList_Information );

	public static final Check CHECK_WARNING = new Check(Messages.CheckList_Internal_Warning, 2,
			Messages.CheckList_Warning );
	
	public static final Check CHECK_ERROR = new Check( Messages.CheckList_Internal_Error, 3,
			Messages.CheckList_Error );
}
