package org.eclipse.dd.ipxact.editor.core.document;

import org.eclipse.dd.ipxact.editor.core.spiritnodes.SpiritNode;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A whole IP-XACT document; the node is its root element.
 */
public class SpiritDocument extends SpiritNode {

	public SpiritDocument(Document document) {
		super(document.getDocumentElement());
		base = document;
	}

	/**
	 * Picks the document class from the root element's local name.
	 */
	public static SpiritDocument createSpiritDocument(Document document) {
		switch (document.getDocumentElement().getLocalName()) {
		case "component": //$NON-NLS-1$
			return new SpiritComponentDocument(document);
		case "design": //$NON-NLS-1$
			return new SpiritDesignDocument(document);
		case "designConfiguration": //$NON-NLS-1$
			return new SpiritDesignConfigurationDocument(document);
		case "abstractor": //$NON-NLS-1$
			return new SpiritAbstractorDocument(document);
		case "busDefinition": //$NON-NLS-1$
			return new SpiritBusDefinitionDocument(document);
		case "abstractionDefinition": //$NON-NLS-1$
			return new SpiritAbstractionDefinitionDocument(document);
		default:
			return new SpiritDocument(document);
		}
	}

	/**
	 * @return the VLNV of the root element, or null when a part of it is missing
	 */
	public Vlnv getVlnv() {
		String vendor = getUniqueChildText("vendor"); //$NON-NLS-1$
		String library = getUniqueChildText("library"); //$NON-NLS-1$
		String name = getUniqueChildText("name"); //$NON-NLS-1$
		String version = getUniqueChildText("version"); //$NON-NLS-1$
		if (vendor.isEmpty() || library.isEmpty() || name.isEmpty() || version.isEmpty())
			return null;
		return new Vlnv(vendor, library, name, version);
	}

	public String getRootTagName() {
		return node.getLocalName();
	}

	public Element getDocumentElement() {
		return node;
	}

	public Document getBaseDocument() {
		return base;
	}
}
