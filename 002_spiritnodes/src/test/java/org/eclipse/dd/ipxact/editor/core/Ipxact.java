package org.eclipse.dd.ipxact.editor.core;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.eclipse.dd.ipxact.editor.core.library.SpiritLibrary;

/**
 * Writes small IP-XACT documents for the tests.
 */
public class Ipxact {
	public static final String NS = "http://www.spiritconsortium.org/XMLSchema/SPIRIT/";

	/**
	 * @return a document of that SPIRIT version ("1.2", "1.4"), root and VLNV (v:l:n:r); the body
	 *         is in the default namespace, spirit attributes take the spirit: prefix
	 */
	public static String doc(String version, String root, String vlnv, String body) {
		String[] p = vlnv.split(":");
		return "<" + root + " xmlns='" + NS + version + "' xmlns:spirit='" + NS + version + "'><vendor>" + p[0]
				+ "</vendor><library>" + p[1] + "</library><name>" + p[2] + "</name><version>" + p[3] + "</version>"
				+ body + "</" + root + ">";
	}

	/** @return a VLNV reference element */
	public static String ref(String tag, String vlnv) {
		String[] p = vlnv.split(":");
		return "<" + tag + " spirit:vendor='" + p[0] + "' spirit:library='" + p[1] + "' spirit:name='" + p[2]
				+ "' spirit:version='" + p[3] + "'/>";
	}

	/** @return a new folder holding the documents as 00.xml, 01.xml, ... */
	public static File folder(String... docs) throws IOException {
		File dir = Files.createTempDirectory("ipxact").toFile();
		for (int i = 0; i < docs.length; i++) {
			Files.writeString(new File(dir, String.format("%02d.xml", i)).toPath(), docs[i]);
		}
		return dir;
	}

	/** @return a library loaded with the documents, in that order */
	public static SpiritLibrary library(String... docs) throws IOException {
		SpiritLibrary library = new SpiritLibrary();
		library.load(folder(docs));
		return library;
	}
}
