package org.eclipse.dd.ipxact.editor.core.library;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.dd.ipxact.editor.core.document.SpiritDocument;
import org.eclipse.dd.ipxact.editor.core.document.Vlnv;
import org.eclipse.dd.ipxact.editor.core.schema.SchemaInfo;
import org.w3c.dom.Document;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A set of IP-XACT documents, found by VLNV. When several files hold the same VLNV, the first one
 * loaded is the one found.
 */
public class SpiritLibrary {

	protected final List<FileDetails> files = new ArrayList<FileDetails>();

	/**
	 * Loads an IP-XACT file, or every IP-XACT (.xml) file below a folder.
	 */
	public void load(File fileOrFolder) {
		File[] children = fileOrFolder.listFiles();
		if (children == null) {
			add(fileOrFolder);
			return;
		}
		Arrays.sort(children);
		for (File child : children) {
			if (child.isDirectory() || child.getName().toLowerCase().endsWith(".xml")) //$NON-NLS-1$
				load(child);
		}
	}

	/**
	 * Parses a file and adds it when its root is in a SPIRIT namespace.
	 * 
	 * @return its details, or null when it is no IP-XACT file
	 */
	public FileDetails add(File file) {
		SpiritDocument document = parse(file);
		if (document == null)
			return null;
		FileDetails details = new FileDetails(file.getAbsoluteFile(), document.getVlnv(), document);
		files.add(details);
		return details;
	}

	/**
	 * @return the document, or null when the file can't be read or is no IP-XACT file
	 */
	public static SpiritDocument parse(File file) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			builder.setErrorHandler(new DefaultHandler());
			Document document = builder.parse(file);
			if (SchemaInfo.getIpxactVersion(document.getDocumentElement().getNamespaceURI()) == null)
				return null;
			return SpiritDocument.createSpiritDocument(document);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * @return the document of the first file loaded with that VLNV, or null
	 */
	public SpiritDocument get(Vlnv vlnv) {
		FileDetails details = getFileDetails(vlnv);
		return details == null ? null : details.getSpiritDocument();
	}

	/**
	 * @return the details of the first file loaded with that VLNV, or null
	 */
	public FileDetails getFileDetails(Vlnv vlnv) {
		for (FileDetails details : files) {
			if (vlnv != null && vlnv.equals(details.getVlnv()))
				return details;
		}
		return null;
	}

	/**
	 * @return whether more than one file holds this VLNV
	 */
	public boolean hasDuplicates(Vlnv vlnv) {
		int count = 0;
		for (FileDetails details : files) {
			if (vlnv != null && vlnv.equals(details.getVlnv()))
				count++;
		}
		return count > 1;
	}

	public List<FileDetails> getFiles() {
		return files;
	}
}
