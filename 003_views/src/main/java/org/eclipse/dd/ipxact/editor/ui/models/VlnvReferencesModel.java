package org.eclipse.dd.ipxact.editor.ui.models;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.dd.ipxact.editor.core.document.Vlnv;
import org.eclipse.dd.ipxact.editor.core.library.FileDetails;
import org.eclipse.dd.ipxact.editor.core.library.SpiritLibrary;
import org.eclipse.dd.ipxact.editor.core.library.SpiritResourceLibrary;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.SpiritNode;
import org.eclipse.dd.ipxact.editor.core.utils.VlnvReferences;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The rows of the References view: one per VLNV reference of a file's document.
 */
public class VlnvReferencesModel {

	/**
	 * A reference, and what the library holds for it.
	 */
	public static class VlnvReferencesModelElement {
		public Element element;
		public Vlnv vlnv;
		/** the referred file; an empty path when the library does not hold it */
		public File file;
		/** the root tag of the referred document */
		public String documentType;
		public boolean isMissing;
		/** the referred document is no valid target for the reference */
		public boolean isWrongType;
	}

	private final SpiritLibrary library;
	private FileDetails modelFileDetails;
	private final List<VlnvReferencesModelElement> items = new ArrayList<VlnvReferencesModelElement>();

	/** a model over the workbench's library */
	public VlnvReferencesModel() {
		this(null);
	}

	public VlnvReferencesModel(SpiritLibrary library) {
		this.library = library;
	}

	public List<VlnvReferencesModelElement> getItems() {
		return items;
	}

	public FileDetails getModelFileDetails() {
		return modelFileDetails;
	}

	/**
	 * Reads the references of the file's document anew.
	 */
	public void setModelFileDetails(FileDetails fileDetails) {
		modelFileDetails = fileDetails;
		items.clear();
		SpiritLibrary references = library == null ? SpiritResourceLibrary.getDefault() : library;
		NodeList elements = fileDetails.getSpiritDocument().getDescendants("*"); //$NON-NLS-1$
		for (int i = 0; i < elements.getLength(); i++) {
			Element element = (Element) elements.item(i);
			if (!VlnvReferences.isReferenceElement(element))
				continue;
			VlnvReferencesModelElement item = new VlnvReferencesModelElement();
			item.element = element;
			item.vlnv = new Vlnv(SpiritNode.createSpiritNode(element));
			FileDetails target = references.getFileDetails(item.vlnv);
			item.isMissing = target == null;
			item.file = target == null ? new File("") : target.getFile(); //$NON-NLS-1$
			item.documentType = target == null ? "" : target.getSpiritDocument().getRootTagName(); //$NON-NLS-1$
			item.isWrongType = target != null && !VlnvReferences.checkReferenceValid(element, target.getSpiritDocument());
			items.add(item);
		}
	}

	public void dispose() {
		items.clear();
		modelFileDetails = null;
	}
}
