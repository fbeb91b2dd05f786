/*
 * Checks how VlnvReferencesModel marks each reference of a document and which files
 * FindUsages.findUsages returns. Libraries are built from documents given in order, so the first
 * becomes 00.xml, the second 01.xml and so on.
 */
package org.eclipse.dd.ipxact.editor.ui.views;

import static org.eclipse.dd.ipxact.editor.core.Ipxact.doc;
import static org.eclipse.dd.ipxact.editor.core.Ipxact.ref;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.dd.ipxact.editor.core.Ipxact;
import org.eclipse.dd.ipxact.editor.core.document.Vlnv;
import org.eclipse.dd.ipxact.editor.core.library.FileDetails;
import org.eclipse.dd.ipxact.editor.core.library.SpiritLibrary;
import org.eclipse.dd.ipxact.editor.ui.models.VlnvReferencesModel;
import org.eclipse.dd.ipxact.editor.ui.models.VlnvReferencesModel.VlnvReferencesModelElement;
import org.junit.Test;

public class ReferencesAndUsagesTest {

	/**
	 * Three reference elements: busType points to a bus definition that the libraries hold,
	 * abstractionType to a VLNV that no file holds, and componentRef to the same bus definition,
	 * which is no valid target for it.
	 */
	static final String COMPONENT = doc("1.4", "component", "v:l:c:1", "<busInterfaces><busInterface><name>m</name>" + ref("busType", "v:l:bus:1")
			+ ref("abstractionType", "v:l:none:1") + "</busInterface></busInterfaces><componentInstances><componentInstance>"
			+ ref("componentRef", "v:l:bus:1") + "</componentInstance></componentInstances>");

	@Test
	public void referencesAreMarkedMissingOrOfTheWrongType() throws Exception {
		SpiritLibrary library = Ipxact.library(COMPONENT, doc("1.4", "busDefinition", "v:l:bus:1", ""));
		VlnvReferencesModel model = new VlnvReferencesModel(library);
		model.setModelFileDetails(library.getFiles().get(0));
		List<String> rows = new ArrayList<>();
		for (VlnvReferencesModelElement item : model.getItems()) {
			rows.add(item.element.getLocalName() + " " + item.vlnv + " " + item.file.getName() + " " + item.documentType
					+ (item.isMissing ? " missing" : "") + (item.isWrongType ? " wrong" : ""));
		}
		// The missing row has an empty file name and an empty type, hence three spaces before
		// "missing"; componentRef resolves to 01.xml but is marked wrong.
		assertEquals("[busType v:l:bus:1 01.xml busDefinition, abstractionType v:l:none:1   missing, componentRef v:l:bus:1 01.xml busDefinition wrong]",
				rows.toString());
	}

	@Test
	public void usagesAreTheDocumentsReferringToTheVlnv() throws Exception {
		// The abstraction definition, 02.xml, also refers to the bus, so two files use v:l:bus:1.
		SpiritLibrary library = Ipxact.library(COMPONENT, doc("1.4", "busDefinition", "v:l:bus:1", ""),
				doc("1.4", "abstractionDefinition", "v:l:abs:1", ref("busType", "v:l:bus:1")));
		List<String> files = new ArrayList<>();
		for (FileDetails details : FindUsages.findUsages(library, new Vlnv("v", "l", "bus", "1")))
			files.add(details.getFile().getName());
		assertEquals("[00.xml, 02.xml]", files.toString());
		// No document refers to the abstraction definition, so the result is empty.
		assertEquals(0, FindUsages.findUsages(library, new Vlnv("v", "l", "abs", "1")).size());
	}
}
