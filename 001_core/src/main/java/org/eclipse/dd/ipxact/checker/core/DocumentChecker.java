package org.eclipse.dd.ipxact.checker.core;

import java.text.MessageFormat;

import org.eclipse.dd.ipxact.editor.core.document.SpiritDocument;
import org.eclipse.dd.ipxact.editor.core.document.Vlnv;
import org.eclipse.dd.ipxact.editor.core.library.SpiritLibrary;
import org.eclipse.dd.ipxact.editor.core.schema.SchemaInfo.IpxactVersion;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.SpiritNode;

/**
 * Checks one document against the documents of a library, reporting what it finds to the
 * caller's reporter.
 */
public class DocumentChecker {
	private final SpiritDocument document;
	private final SpiritLibrary library;
	private final ICheckerReporter reporter;
	private final FilePathResolver filePathResolver = new FilePathResolver();

	public DocumentChecker(SpiritDocument document, SpiritLibrary library, ICheckerReporter reporter) {
		this.document = document;
		this.library = library;
		this.reporter = reporter;
	}

	public SpiritDocument getSpiritDocument() {
		return document;
	}

	public SpiritLibrary getLibrary() {
		return library;
	}

	public ICheckerReporter getReporter() {
		return reporter;
	}

	public FilePathResolver getFilePathResolver() {
		return filePathResolver;
	}

	/**
	 * @return the library's document for the VLNV of a reference element
	 * @throws Exception when the library does not hold it
	 */
	public SpiritDocument getLinkedDocument(SpiritNode ref) throws Exception {
		Vlnv vlnv = new Vlnv(ref);
		SpiritDocument linked = library.get(vlnv);
		if (linked == null) {
			throw new Exception(MessageFormat.format("The {0} {1} is not in the library", ref.getNode().getLocalName(), vlnv)); //$NON-NLS-1$
		}
		return linked;
	}

	/**
	 * Runs every check that fits the document's root.
	 * 
	 * @return the number of problems reported
	 */
	public int check() {
		int nErrors = CheckVlnv.checkVlnv(this) + CheckVlnv.checkLinkTypes(this) + CheckVlnv.checkFileRefs(this);
		switch (document.getRootTagName()) {
		case "component": //$NON-NLS-1$
			nErrors += CheckViews.checkViews(this);
			nErrors += CheckSignals.checkSignalsDefinedForComponent(this);
			nErrors += CheckSignals.checkBusInterfaceSignals(this);
			nErrors += CheckChannels.checkChannels(this);
			nErrors += CheckChannels.checkChannelConnections(this);
			nErrors += CheckAddressing.checkAddressing(this);
			nErrors += CheckMemoryMaps.checkMemoryMaps(this);
			nErrors += CheckRegisters.checkRanges(this);
			nErrors += CheckAbstractions.checkBusTypeConsistency_114(this);
			nErrors += CheckHierarchy.checkHierarchy(this);
			break;
		case "busDefinition": //$NON-NLS-1$
			if (document.schemaVersion() == IpxactVersion.V14) {
				break; // a 1.4 bus definition has no signals: its ports are in its abstraction definitions
			}
			nErrors += CheckSignals.checkSignalsDefinedForBusDefinition(this);
			nErrors += CheckSignals.checkNoDuplicateSignalsInBusDefinition(this);
			break;
		case "abstractionDefinition": //$NON-NLS-1$
			nErrors += CheckAbstractionDefinition.checkAbstractionExtension(this);
			nErrors += CheckSignals.checkSignalsDefinedForBusDefinition(this);
			nErrors += CheckSignals.checkNoDuplicateSignalsInBusDefinition(this);
			break;
		case "abstractor": //$NON-NLS-1$
			nErrors += CheckSignals.checkAbstractorInterfaceSignals(this);
			nErrors += CheckAbstractions.checkBusTypeConsistency_323(this);
			break;
		case "design": //$NON-NLS-1$
			nErrors += CheckMonitorInterfaces.checkMonitorConnections(this);
			break;
		case "designConfiguration": //$NON-NLS-1$
			nErrors += CheckDesignConfig.checkInterconnectionRefs(this);
			nErrors += CheckDesignConfig.checkInterconnectionConfiguration(this);
			break;
		default:
			break;
		}
		return nErrors;
	}
}
