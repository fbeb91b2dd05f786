/*
 * Checks that SpiritResourceLibrary builds its tree from a folder of IP-XACT files and tracks
 * files whose VLNV it already holds. The test loads four documents, compares a bracketed rendering
 * of the tree, then removes and adds files one at a time while a listener appends each duplicate
 * event to events. Call order matters: each assertion on events sees every event recorded before
 * it, so moving a step changes the expected string.
 */
package org.eclipse.dd.ipxact.editor.core.library;

import static org.eclipse.dd.ipxact.editor.core.Ipxact.doc;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.dd.ipxact.editor.core.Ipxact;
import org.eclipse.dd.ipxact.editor.core.document.Vlnv;
import org.junit.Test;

public class SpiritResourceLibraryTest {

	final List<String> events = new ArrayList<>();

	/**
	 * Renders the node's content, plus the group node type in parentheses, followed by its
	 * children's renderings in list brackets; for example "a(3)[1, 2]" is a group a of type 3
	 * holding leaves 1 and 2. It also asserts that each child points back to its parent.
	 */
	static String tree(LibraryNode node) {
		String text = node.getContent() + (node instanceof ComponentGroupNode ? "(" + ((ComponentGroupNode) node).getNodeType() + ")" : "");
		if (!node.hasChildren())
			return text;
		List<String> children = new ArrayList<>();
		for (LibraryNode child : node.getChildren()) {
			assertEquals(node, child.getParent());
			children.add(tree(child));
		}
		return text + children;
	}

	@Test
	public void treeAndDuplicatesFollowTheFiles() throws Exception {
		SpiritResourceLibrary library = new SpiritResourceLibrary();
		library.addListener(new IModelChangeListener() {
			public void modelChanged() {
			}

			public void duplicateAdded(FileDetails fileDetails, FileDetails primaryEntry) {
				events.add("added " + fileDetails.getFile().getName() + " of " + primaryEntry.getFile().getName());
			}

			public void duplicateRemoved(FileDetails fileDetails, FileDetails primaryEntry) {
				events.add("removed " + fileDetails.getFile().getName() + " of " + primaryEntry.getFile().getName());
			}
		});
		// The fourth document repeats the VLNV of the first, so the file read as 03.xml is a
		// duplicate of 00.xml, as the event assertion below expects.
		File dir = Ipxact.folder(doc("1.2", "busDefinition", "v:l:a:1", ""), doc("1.2", "busDefinition", "v:l:a:2", ""),
				doc("1.2", "busDefinition", "w:m:b:1", ""), doc("1.2", "busDefinition", "v:l:a:1", ""));
		library.load(dir);
		// Both documents with v:l:a:1 give a single leaf 1, which is why a holds only 1 and 2 from
		// four files.
		assertEquals("(4)[v(1)[l(2)[a(3)[1, 2]]], w(1)[m(2)[b(3)[1]]]]", tree(library.getRoot()));
		Vlnv a1 = new Vlnv("v", "l", "a", "1");
		assertEquals("00.xml", library.getNode(a1).getFileDetails().getFile().getName());
		assertEquals(a1, library.getVlnvForFile(new File(dir, "03.xml")));
		assertEquals("[added 03.xml of 00.xml]", events.toString());

		// the duplicate takes the place of the first file
		library.remove(new File(dir, "00.xml"));
		assertEquals("03.xml", library.getNode(a1).getFileDetails().getFile().getName());
		library.remove(new File(dir, "02.xml"));
		library.remove(new File(dir, "01.xml"));
		assertEquals("(4)[v(1)[l(2)[a(3)[1]]]]", tree(library.getRoot()));
		assertNull(library.getFileDetailsForFile(new File(dir, "01.xml")));
		// After 03.xml became the primary entry, adding 00.xml back makes 00.xml the duplicate, so
		// its removal reports 03.xml as the primary.
		library.add(new File(dir, "00.xml"));
		library.remove(new File(dir, "00.xml"));
		assertEquals("[added 03.xml of 00.xml, removed 03.xml of 00.xml, added 00.xml of 03.xml, removed 00.xml of 03.xml]", events.toString());
		// a file read again replaces itself
		library.add(new File(dir, "03.xml"));
		assertEquals(1, library.getFiles().size());
	}
}
