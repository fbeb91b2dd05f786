package org.eclipse.dd.ipxact.checker.core;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.dd.ipxact.editor.core.document.SpiritDocument;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.Field;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.Register;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.SpiritNode;
import org.eclipse.dd.ipxact.editor.core.utils.Decode;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Static methods to check some IP-XACT 2009 rules.
 */
public abstract class CheckRegisters {

	/**
	 * Check registers.
	 *
	 * @param checker
	 * @return number of errors found
	 */
	public static int checkRanges(DocumentChecker checker){
		int nErrors = 0;
		SpiritDocument theDoc = checker.getSpiritDocument();
		ICheckerReporter reporter = checker.getReporter();
		NodeList registerNodes = theDoc.getDescendants("register"); //$NON-NLS-1$
		int registerCount = registerNodes.getLength();
		// This informational message is also counted in the returned total.
		if (registerCount < 1) {
			// No registers defined
			reporter.report(CheckList.CHECK_INFORMATION, theDoc,
					Messages.CheckRegisters_1);
			nErrors++;
		}
		//Getting all addressBlocks
		NodeList addressBlockNodes = theDoc.getDescendants("addressBlock"); //$NON-NLS-1$
		for (int ab = 0; ab < addressBlockNodes.getLength(); ab++) {
			Element addressBlockNode = (Element) addressBlockNodes.item(ab);
			// An empty access text turns off the access comparison in checkRegister.
			String addressBlockAccess = SpiritNode.createSpiritNode(addressBlockNode).getUniqueChildText("access"); //$NON-NLS-1$
			List<Register> registers = new ArrayList<Register>();
			//All registers of the given block
			registerNodes = SpiritNode.createSpiritNode(addressBlockNode)
					.getDescendants("register"); //$NON-NLS-1$
			registerCount = registerNodes.getLength();
			for (int index = 0; index < registerCount; index++) {
				Element registerNode = (Element) registerNodes.item(index);
				try {
					// If the constructor throws, the register is left out of the overlap checks.
					// If checkRegister throws, the register is already in the list and is still
					// checked.
					Register register = new Register(registerNode);
					registers.add(register);
					nErrors += checkRegister(checker, addressBlockAccess,register);
				} catch (Exception e) {
					// Exception checking register [{0}]
					reporter.report(CheckList.CHECK_50, theDoc, MessageFormat
							.format(Messages.CheckRegisters_5, e), registerNode);
					nErrors++;
				}
			}			
			if (!registers.isEmpty()) {
				// The parent of the addressBlock is taken as its memoryMap, which holds bitsInLau.
				Element memoryMapNode = (Element) addressBlockNode.getParentNode();
				int bitsInLau = 0;
				String bitsInLauString = SpiritNode.createSpiritNode(memoryMapNode)
						.getUniqueDescendantText("bitsInLau"); //$NON-NLS-1$
				if (bitsInLauString.length() > 0) {
					bitsInLau = Integer.parseInt(bitsInLauString);
				}
				// A missing, zero or negative bitsInLau falls back to 8.
				if (bitsInLau < 1) {
					bitsInLau = 8; // default
				}
				nErrors += checkRegisterOverlapsAndRange(checker, addressBlockNode,
						registers, bitsInLau);
				nErrors += checkFieldOverlapsAndRange(checker,
						registers, bitsInLau);	
			}
		}
		return nErrors;
	}

	/**
	 * Check register description, size and consistency (access, reset value)
	 * against parent addressBlock.
	 *
	 * @param checker
	 * @param addressBlockAccess
	 * @param register
	 * @return number of errors found
	 */
	private static int checkRegister(DocumentChecker checker, String addressBlockAccess, Register register) {
		int nErrors = 0;
		SpiritDocument theDoc = checker.getSpiritDocument();
		ICheckerReporter reporter = checker.getReporter();
		if (addressBlockAccess.length() > 0
				&& !register.getAccess().equals(addressBlockAccess)) {
			// Warning: containers have different access: block [{0}] vs
			// register [{1}] {2}
			reporter.report(
					CheckList.CHECK_WARNING,
					theDoc,
					MessageFormat
							.format(
									Messages.CheckRegisters_7,
									new Object[] {addressBlockAccess,
											register.getAccess(), register}),
					register);
			nErrors++;
		}
		if (register.getDescription().length() < 1) {
			// Register [{0}] has no description
			reporter.report(CheckList.CHECK_INFORMATION, theDoc, MessageFormat
					.format(Messages.CheckRegisters_8, register), register);
			nErrors++;
		}
		if (register.getResetValue().length() < 1
				&& !"write-only".equals(register.getAccess())) { //$NON-NLS-1$
			// Register [{0}] has no reset value
			reporter.report(CheckList.CHECK_INFORMATION, theDoc, MessageFormat
					.format(Messages.CheckRegisters_10, register), register);
			nErrors++;
		}
		if (register.getSize() == 0) {
			// Register [{0}] has size 0
			reporter.report(CheckList.CHECK_WARNING, theDoc, MessageFormat
					.format(Messages.CheckRegisters_11, register), register);
			nErrors++;
		}
		return nErrors;
	}

	/**
	 * Check for address overlaps in register list and check
	 * address range is sufficient to accommodate all registers.
	 */
	private static int checkRegisterOverlapsAndRange(DocumentChecker checker,
			Element addressBlockNode,
			List<Register> registers, int bitsInLau) {
		int nErrors = 0;
		SpiritDocument theDoc = checker.getSpiritDocument();
		ICheckerReporter reporter = checker.getReporter();
		class LowHigh {
			final Register register;
			final long low;
			final long high;
			LowHigh(Register register, long low, long high) {
				this.register = register;
				this.low = low;
				this.high = high;
			}
		}
		List<LowHigh> items = new ArrayList<>();
		// handle register overlaps
		long maxAddressOffset = 0;
		for (Register register : registers) {
			// The register's dims multiply into an instance count. For example, dims 4 and 2 give
			// 8 instances.
			int instances = 1;
			for (Integer dim : register.getDims()) {	
				instances *= dim;
			}
			// Bits are rounded up to whole address units. 8 instances of 32 bits with 8 bits per
			// LAU take 256 bits, which is 32 units. A 12-bit register takes (12+7)/8 = 2 units.
			int addressUnits = (instances * register.getSize()
					+ bitsInLau - 1) / bitsInLau;
			long low = register.getAddressOffset();
			// high is inclusive. 32 units starting at 0x10 end at 0x2F.
			long high = low + addressUnits - 1;
			LowHigh lowHigh = new LowHigh(register, low, high);
			// Each register is compared with all earlier ones, so each overlapping pair is
			// reported once, on the later register.
			for (LowHigh item : items) {
				// handle full and partial overlaps
				if ((low >= item.low && low <= item.high)
						|| (high >= item.low && high <= item.high)
						|| (low <= item.low && high >= item.high)) {
					// Warning: possible overlap of registers [{0}] and
					// [{1}]
					reporter
							.report(
									CheckList.CHECK_50,
									theDoc,
									MessageFormat
											.format(
													Messages.CheckRegisters_12,
													new Object[] {
															register,
															item.register}),
									register);
					nErrors++;
				}
			}
			// Added only after the comparisons, so a register is never compared with itself.
			items.add(lowHigh);
			// Tracks the end (one past the highest address unit) of the registers, starting from 0.
			maxAddressOffset = Math.max(maxAddressOffset, high + 1);
		}
		// process range check
		long range = 0;
		try {
			// may be more than 32 bits, thus string
			String value = SpiritNode.createSpiritNode(addressBlockNode).getUniqueChildText("range"); //$NON-NLS-1$
			range = Decode.decode(value);
		} catch (NumberFormatException e) {
			// Error decoding range: {0}
			reporter.report(CheckList.CHECK_52, theDoc, MessageFormat.format(
					Messages.CheckRegisters_14, new Object[] { e }), addressBlockNode);
			nErrors++;
		}
		// Compared with the exclusive end. With range 0x10, a 32-bit register at 0x0C ends at 0x0F
		// and passes.
		if (range < maxAddressOffset) {
			// Error: registers exceed address block range (0x{0} < 0x{1})
			reporter.report(CheckList.CHECK_52, theDoc, MessageFormat.format(
					Messages.CheckRegisters_15, new Object[] { Long.
						toHexString(range), Long.toHexString(maxAddressOffset) }), 
						addressBlockNode);
			nErrors++;
		}
		return nErrors;
	}

	/**
	 * Check all fields, handle all errors and check for bit
	 * overlaps of fields and check each field fits into its register.
	 */
	private static int checkFieldOverlapsAndRange(DocumentChecker checker,
			List<Register> registers, int bitsInLau) {
		int nErrors = 0;
		SpiritDocument theDoc = checker.getSpiritDocument();
		ICheckerReporter reporter = checker.getReporter();
		class LowHigh {
			final Field field;
			final long low;
			final long high;
			LowHigh(Field field, long low, long high) {
				this.field = field;
				this.low = low;
				this.high = high;
			}
		}
		// Cleared for each register, so fields are compared only with fields of the same register.
		List<LowHigh> items = new ArrayList<>();
		for (Register register : registers) {
			int registerSize = register.getSize();
			NodeList fieldNodes = register
					.getDescendants("field"); //$NON-NLS-1$
			int fieldCount = fieldNodes.getLength();
			if (fieldCount == 0) {
				// No fields defined for register [{0}]
				reporter.report(CheckList.CHECK_INFORMATION, theDoc,
						MessageFormat.format(Messages.CheckRegisters_17,
								new Object[] { register }), register);
				nErrors++;
			}
			// Overlap tracking restarts here for each register.
			items.clear();
			for (int index = 0; index < fieldCount; index++) {
				Element fieldNode = (Element) fieldNodes.item(index);
				try {
					Field field = new Field(fieldNode);
					nErrors += checkField(checker, register.getAccess(), field);
					long low = field.getBitOffset();
					// Bit range is inclusive. Offset 4 with width 8 covers bits 4 to 11.
					long high = low + field.getBitWidth() - 1;
					LowHigh lowHigh = new LowHigh(field, low, high);
					for (LowHigh item : items) {
						// handle all overlaps
						if ((low >= item.low && low <= item.high)
								|| (high >= item.low && high <= item.high)
								|| (low <= item.low && high >= item.high)) {
							Field otherField = item.field;
							// The same bits with one read-only and one write-only field are taken
							// as a read/write pair. That gives a warning, not an overlap error.
							if (low == otherField.getBitOffset()
									&& field.getBitWidth() == otherField
											.getBitWidth()
									&& (("read-only"  //$NON-NLS-1$
										.equals(field.getAccess()) && "write-only" //$NON-NLS-1$
										.equals(otherField.getAccess())) || ("read-only" //$NON-NLS-1$
										.equals(otherField.getAccess()) && "write-only" //$NON-NLS-1$
										.equals(field.getAccess())))) {
								// Caution: [{0}] may be doubled field for
								// [{1}]
								reporter
										.report(
												CheckList.CHECK_WARNING,
												theDoc,
												MessageFormat
														.format(
																Messages.CheckRegisters_22,
																new Object[] {
																		field,
																		otherField}),
												fieldNode);
								nErrors++;
							}
							// full or partial overlap of unequal fields
							// Error: overlap of fields [{0}] and [{1}]
							else {
								reporter
										.report(
												CheckList.CHECK_51,
												theDoc,
												MessageFormat
														.format(
																Messages.CheckRegisters_23,
																new Object[] {
																		field,
																		otherField}),
												fieldNode);
								nErrors++;
							}
						}
					}
					// Added only after the comparisons, so a field is never compared with itself.
					items.add(lowHigh);
					// With a 32-bit register, a field at offset 28 of width 8 ends at bit 35 and
					// is reported.
					if (low >= registerSize || high >= registerSize) {
						reporter.report(CheckList.CHECK_53, theDoc, MessageFormat
								.format(Messages.CheckRegisters_24, new Object[] { field }),
								fieldNode);
						nErrors++;
					}
				} catch (Exception e) {
					// A field whose construction or checks throw is reported here. If that happens
					// before it is added to items, it is also left out of the overlap checks.
					reporter.report(
							CheckList.CHECK_51,
							theDoc,
							MessageFormat
									.format(
											Messages.CheckRegisters_25,
											new Object[] {e}),
							fieldNode);
					nErrors++;
				}
			}
		}
		return nErrors;
	}

	/**
	 * Check field for its access and bitWidth.
	 */
	private static int checkField(DocumentChecker checker, String registerAccess,
			Field field) {
		int nErrors = 0;
		SpiritDocument theDoc = checker.getSpiritDocument();
		ICheckerReporter reporter = checker.getReporter();
		String fieldAccess = field.getAccess();
		// Skipped when either access is empty.
		if (registerAccess.length() > 0 && fieldAccess.length() > 0
				&& !fieldAccess.equals(registerAccess)) {
			// Warning: containers have different access: register [{0}] vs
			// field [{1}] {2}
			reporter
					.report(CheckList.CHECK_WARNING, theDoc, MessageFormat
							.format(
									Messages.CheckRegisters_26,
									new Object[] {
											registerAccess, fieldAccess,
											field}), field);
			nErrors++;
		}
		int bitWidth = field.getBitWidth();
		// Zero-width fields skip the value check below.
		if (bitWidth == 0) {
			// Field [{0}] has bitWidth zero
			reporter.report(CheckList.CHECK_WARNING, theDoc, MessageFormat
					.format(Messages.CheckRegisters_27, new Object[] { field }), field);
			nErrors++;
		} else {
			// a shift by 64 or more would wrap, so any long value fits then
			long maxValue = bitWidth >= 64 ? Long.MAX_VALUE : (1l << bitWidth) - 1;
			// With a bitWidth of 4, maxValue is 15, so a value of 16 is reported.
			for (Long value : field.getValues()) {
				if (value > maxValue) {
					// Value [{0}] bigger than [{1}] bits
					reporter.report(CheckList.CHECK_WARNING, theDoc, MessageFormat
							.format(Messages.CheckRegisters_28,
									new Object[] { value, new Integer(
											bitWidth) }), field);
					nErrors++;
				}
			}
		}
		return nErrors;
	}

}
