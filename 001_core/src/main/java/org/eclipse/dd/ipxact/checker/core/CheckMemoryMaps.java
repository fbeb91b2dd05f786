package org.eclipse.dd.ipxact.checker.core;

import java.text.MessageFormat;
import java.util.List;

import org.eclipse.dd.ipxact.editor.core.document.SpiritDocument;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.AddressBlock;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.Bank;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.ConflictingWidthsException;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.MemoryMap;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.SpiritNode;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Static methods to check some IP-XACT 2009 rules.
 */
public abstract class CheckMemoryMaps {

	/**
	 * Check memoryMaps.
	 *
	 * @param checker
	 * @return number of errors found
	 */
	public static int checkMemoryMaps(DocumentChecker checker) {
		int nErrors = 0;
		// The three checks are independent, and their counts are summed into one total.
		nErrors += checkMemoryMapModularity(checker);
		nErrors += checkSubspaceMaps(checker);
		nErrors += checkParallelBankSubWidths(checker);
		return nErrors;
	}

	/**
	 * Check memoryMap/bitsInLau and/or addressBlock/width.
	 *
	 * @param checker
	 * @return number of errors found
	 */
	public static int checkMemoryMapModularity(DocumentChecker checker) {
		int nErrors = 0;
		SpiritDocument theDoc = checker.getSpiritDocument();
		ICheckerReporter reporter = checker.getReporter();
		NodeList memoryMapList = theDoc.getDescendants("memoryMap"); //$NON-NLS-1$
		for (int index = 0; index < memoryMapList.getLength(); index++) {
			Element memoryMapElement = (Element) memoryMapList
					.item(index);
			MemoryMap memoryMapNode = new MemoryMap(memoryMapElement);
			String name = SpiritNode.createSpiritNode(memoryMapNode).getName();
			int bitsInLau = memoryMapNode.getBitsInLau();
			List<AddressBlock> addressBlocks = memoryMapNode
					.getAddressBlocks();
			for (AddressBlock addressBlock : addressBlocks) {
				// Stays -1 when the width cannot be parsed, so that block is also reported by the
				// width < 1 check below.
				long width = -1L;
				try {
					width = addressBlock.getWidth();
				} catch (NumberFormatException nfe) {
					reporter.report(CheckList.CHECK_54, theDoc, MessageFormat
							.format(Messages.CheckMemoryMaps_5, nfe
									.getMessage()), addressBlock);
					nErrors++;
				}
				if (width < 1) { // error if width can't be interpreted
					reporter.report(CheckList.CHECK_54, theDoc,
							Messages.CheckMemoryMaps_6, addressBlock);
					nErrors++;
				}
				// Java's remainder keeps the sign of the dividend, so a width of -1 also fails
				// here. With 8 bits per LAU, a width of 32 passes and a width of 12 leaves 4 and
				// is reported.
				if (width % bitsInLau != 0) { // error if not integral number
												// of lau
					reporter
							.report(
									CheckList.CHECK_54,
									theDoc,
									MessageFormat
											.format(
													Messages.CheckMemoryMaps_7,
													new String[] {
															name,
															String
																	.valueOf(width),
															String
																	.valueOf(bitsInLau) }),
									addressBlock);
					nErrors++;
				}
			}
		}
		return nErrors;
	}

	/**
	 * Check subSpaceMap and bankAlignment is 'parallel'
	 *
	 * @param checker
	 * @return number of errors found
	 */
	public static int checkSubspaceMaps(DocumentChecker checker) {
		int nErrors = 0;
		SpiritDocument theDoc = checker.getSpiritDocument();
		ICheckerReporter reporter = checker.getReporter();
		NodeList bankList = theDoc.getDescendants("bank"); //$NON-NLS-1$
		for (int bIndex = 0; bIndex < bankList.getLength(); bIndex++) {
			Element bankElement = (Element) bankList
					.item(bIndex);
			SpiritNode bankNode = SpiritNode.createSpiritNode(bankElement);
			// Only parallel banks are checked. Any subspaceMap at any depth below the bank counts.
			if (bankNode.getSpiritAttribute("bankAlignment").equals("parallel")) { //$NON-NLS-1$
				NodeList subspaceMapList = bankNode
						.getDescendants("subspaceMap"); //$NON-NLS-1$
				// One error per bank, attached to the first subspaceMap found, however many there
				// are.
				if (subspaceMapList.getLength() > 0) {
					reporter.report(CheckList.CHECK_55, theDoc,
							Messages.CheckMemoryMaps_9, subspaceMapList.item(0));
					nErrors++;
				}
			}
		}
		return nErrors;
	}

	/**
	 * Check width of subbank always equal that of first sub-bank.
	 * No error if some are derived and some not.
	 *
	 * @param checker
	 * @return number of errors found
	 */
	public static int checkParallelBankSubWidths(DocumentChecker checker) {
		int nErrors = 0;
		SpiritDocument theDoc = checker.getSpiritDocument();
		ICheckerReporter reporter = checker.getReporter();
		NodeList bankList = theDoc.getDescendants("bank"); //$NON-NLS-1$
		for (int bIndex = 0; bIndex < bankList.getLength(); bIndex++) {
			Element bankElement = (Element) bankList
					.item(bIndex);
			Bank bankNode = new Bank(bankElement);
			// Only parallel banks are checked. Their width comes from the sub-banks, so getWidth()
			// is called just to trigger its exceptions.
			if (bankNode.getSpiritAttribute("bankAlignment").equals("parallel")) { //$NON-NLS-1$
				try {
					// Just ask for width, decoded from sub-banks
					// If widths differ, an exception is thrown
					bankNode.getWidth();
				} catch (NumberFormatException nfe) {
					reporter.report(CheckList.CHECK_56, theDoc, MessageFormat
							.format(Messages.CheckMemoryMaps_13, nfe
									.getMessage()), bankElement);
					nErrors++;
				} catch (ConflictingWidthsException cwe) {
					// The report is attached to the node that carries the conflicting width, not
					// to the bank.
					reporter.report(CheckList.CHECK_56, theDoc, MessageFormat
							.format(Messages.CheckMemoryMaps_14,
									(String.valueOf(cwe.oldWidth)),
									(String.valueOf(cwe.newWidth))), cwe.node);
					nErrors++;
				}
			}
		}
		return nErrors;
	}

}
