/*
 * Static helpers for the checks: following bus definition extension through the library, indexing
 * a component's signals by name, and comparing DOM elements by structure.
 */
package org.eclipse.dd.ipxact.checker.core.utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.eclipse.dd.ipxact.checker.core.DocumentChecker;
import org.eclipse.dd.ipxact.editor.core.document.SpiritDocument;
import org.eclipse.dd.ipxact.editor.core.document.Vlnv;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.ComponentSignal;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.SpiritNode;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public abstract class Utilities {

	/**
	 * @return whether the bus (or abstraction) definition is the base one, or extends it through
	 *         the library
	 */
	public static boolean busExtends(DocumentChecker checker, Vlnv extending, Vlnv base) {
		Set<Vlnv> visited = new HashSet<Vlnv>();
		Vlnv vlnv = extending;
		// Walks the extends chain one document at a time until it reaches base. Example: with busB
		// extending busA, busExtends(busB, busA) reads busB, moves to busA and returns true, while
		// busExtends(busA, busB) finds no extends in busA and returns false.
		while (!Objects.equals(vlnv, base)) {
			SpiritDocument document = vlnv == null ? null : checker.getLibrary().get(vlnv);
			// A VLNV missing from the library ends the walk, and the visited set turns an extends
			// cycle into false instead of an endless loop.
			if (document == null || !visited.add(vlnv))
				return false;
			SpiritNode extendsRef = document.getUniqueDescendantElement("extends", SpiritNode.class); //$NON-NLS-1$
			if (extendsRef == null)
				return false;
			vlnv = new Vlnv(extendsRef);
		}
		return true;
	}

	/**
	 * @return whether the two are equal, or one extends the other
	 */
	public static boolean areBusesCompatible(DocumentChecker checker, Vlnv bus1, Vlnv bus2) {
		return busExtends(checker, bus1, bus2) || busExtends(checker, bus2, bus1);
	}

	/**
	 * @return the component's signals by name
	 */
	public static Map<String, ComponentSignal> getComponentSignals(SpiritDocument document) {
		Map<String, ComponentSignal> signals = new LinkedHashMap<String, ComponentSignal>();
		for (ComponentSignal signal : document.getDescendants("signal", ComponentSignal.class)) { //$NON-NLS-1$
			// A LinkedHashMap keeps document order; a repeated name replaces the earlier signal
			// but keeps its first position.
			signals.put(signal.getName(), signal);
		}
		return signals;
	}

	/**
	 * @return whether two elements have the same names, attributes, child elements and trimmed
	 *         text, whatever their prefixes and white space
	 */
	public static boolean compareNodes(Node node1, Node node2) {
		if (!Objects.equals(node1.getNamespaceURI(), node2.getNamespaceURI())
				|| !Objects.equals(node1.getLocalName(), node2.getLocalName())
				|| !SpiritNode.getTextContent(node1).trim().equals(SpiritNode.getTextContent(node2).trim()))
			return false;
		NamedNodeMap attributes1 = node1.getAttributes();
		NamedNodeMap attributes2 = node2.getAttributes();
		// A null attribute map, as for nodes other than elements, counts as no attributes.
		int count = attributes1 == null ? 0 : attributes1.getLength();
		if (count != (attributes2 == null ? 0 : attributes2.getLength()))
			return false;
		for (int i = 0; i < count; i++) {
			Node attribute = attributes1.item(i);
			// Attributes are matched by namespace and local name rather than by position, so their
			// order does not matter; equal counts and a match for each attribute of the first node
			// make the two sets equal.
			Node other = attributes2.getNamedItemNS(attribute.getNamespaceURI(), attribute.getLocalName());
			if (other == null || !attribute.getNodeValue().equals(other.getNodeValue()))
				return false;
		}
		List<Node> children1 = getChildElements(node1);
		List<Node> children2 = getChildElements(node2);
		if (children1.size() != children2.size())
			return false;
		// Child elements are compared pairwise in order, recursing to any depth, so two swapped
		// children fail.
		for (int i = 0; i < children1.size(); i++) {
			if (!compareNodes(children1.get(i), children2.get(i)))
				return false;
		}
		return true;
	}

	private static List<Node> getChildElements(Node node) {
		List<Node> children = new ArrayList<Node>();
		// Text, comments and other children that are not elements are left out.
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element)
				children.add(child);
		}
		return children;
	}
}
