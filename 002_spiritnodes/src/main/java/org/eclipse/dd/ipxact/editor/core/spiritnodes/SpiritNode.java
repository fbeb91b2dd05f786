/*
 * Wraps one W3C DOM element of an IP-XACT document and answers queries about its children,
 * descendants and attributes. Tag and attribute names are first translated through SchemaInfo for
 * the element's schema version, and only elements in this node's own namespace match.
 * createSpiritNode picks a subclass from the element's local name. The lookup helpers build each
 * result reflectively through the requested class's public constructor taking an Element.
 * Namespace and version are looked up lazily and cached per instance; reflection errors are
 * printed and yield null or a partial list.
 */
package org.eclipse.dd.ipxact.editor.core.spiritnodes;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.dd.ipxact.editor.core.document.SpiritDocument;
import org.eclipse.dd.ipxact.editor.core.document.Vlnv;
import org.eclipse.dd.ipxact.editor.core.library.SpiritLibrary;
import org.eclipse.dd.ipxact.editor.core.library.SpiritResourceLibrary;
import org.eclipse.dd.ipxact.editor.core.schema.SchemaInfo;
import org.eclipse.dd.ipxact.editor.core.schema.SchemaInfo.IpxactVersion;
import org.eclipse.dd.ipxact.editor.core.utils.Decode;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SpiritNode {
	/**
	 * Re-wraps the element of an existing node, so the result can be a more specific subclass than
	 * the argument; the argument must not be null since its element is read directly.
	 */
	public static SpiritNode createSpiritNode(SpiritNode node) {
		return createSpiritNode(node.node);
	}

	public static SpiritNode createSpiritNode(Element e) {
		if (e == null)
			return null;
		String tag = e.getLocalName();
		String namespace = e.getNamespaceURI();
		// The version comes from the element's namespace, so every tag comparison below uses the
		// spelling that version expects.
		IpxactVersion version = SchemaInfo.getIpxactVersion(namespace);

		SpiritNode node;
		// The first matching tag wins; an element matching none of these tags becomes a plain
		// SpiritNode.
		if (SchemaInfo.getSpiritString("activeInterface", version).equals(tag) || SchemaInfo.getSpiritString("monitorInterface", version).equals(tag)) {
			node = new ActiveOrMonitorInterface(e);
		} else
			if (SchemaInfo.getSpiritString("busInterface", version).equals(tag)) {
				node = new BusInterface(e);
			} else
				if (SchemaInfo.getSpiritString("channel", version).equals(tag)) {
					node = new Channel(e);
				} else
					if (SchemaInfo.getSpiritString("componentInstance", version).equals(tag)) {
						node = new ComponentInstanceNode(e);
					} else
						if (SchemaInfo.getSpiritString("field", version).equals(tag)) {
							node = new Field(e);
						} else
							if (SchemaInfo.getSpiritString("interconnection", version).equals(tag)) {
								node = new Interconnection(e);
							} else
								if (SchemaInfo.getSpiritString("modelParameter", version).equals(tag)) {
									node = new ModelParameter(e);
								} else
									if (SchemaInfo.getSpiritString("register", version).equals(tag)) {
										node = new Register(e);
									} else
										if (SchemaInfo.getSpiritString("signalName", version).equals(tag)) {
											node = new SignalMapElement(e);
										} else
											if (SchemaInfo.getSpiritString("bank", version).equals(tag)) {
												node = new Bank(e);
											} else
												if (SchemaInfo.getSpiritString("addressBlock", version).equals(tag)) {
													node = new AddressBlock(e);
												} else
													if (SchemaInfo.getSpiritString("onMaster", version).equals(tag)) {
														node = new OnMaster(e);
													} else
														if (SchemaInfo.getSpiritString("timingConstraint", version).equals(tag)) {
															node = new TimingConstraint(e);
														} else
															if (SchemaInfo.getSpiritString("driveConstraint", version).equals(tag)) {
																node = new DriveConstraint(e);
															} else
																if (SchemaInfo.getSpiritString("loadConstraint", version).equals(tag)) {
																	node = new LoadConstraint(e);
																} else
																	if (SchemaInfo.getSpiritString("signal", version).equals(tag)) {
																		// The root element's local name is compared
																		// literally, not through getSpiritString: a
																		// "component" root gives ComponentSignal, any other
																		// root gives SpiritSignal.
																		if (e.getOwnerDocument().getDocumentElement().getLocalName().equals("component")) {
																			node = new ComponentSignal(e);
																		} else {
																			node = new SpiritSignal(e);
																		}
																	} else {
																		node = new SpiritNode(e);
																	}
		return node;
	}

	public Element getNode() {
		return node;
	}

	/**
	 * The wrapped element; it is final, so a wrapper is tied to one element for its whole life.
	 */
	protected final Element node;

	protected Document base;

	/**
	 * Both caches are null until getNamespaceURI or schemaVersion first fills them, and they are
	 * not refreshed afterwards.
	 */
	protected String namespaceURI = null;
	private IpxactVersion schemaVersion = null;

	/**
	 * Prefix used by toString; empty by default.
	 */
	protected String context;

	public SpiritNode(Element node) {
		this.node = node;
		context = "";
	}

	/**
	 * returns the "name" child content as a String
	 */
	public String getName() {
		return getUniqueChildText("name");
	}

	public void setContext(String context) {
		this.context = context;
	}

	/**
	 * returns the name prefixed by the context (if a context is available)
	 */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		// With context "cpu" and name "clk" the result is "cpu/clk"; a null or empty context gives
		// just "clk".
		if (context != null && context.length() > 0) {
			result.append(context);
			result.append('/');
		}
		result.append(getName());
		return result.toString();
	}

	public IpxactVersion schemaVersion() {
		if (schemaVersion == null) {
			schemaVersion = SchemaInfo.getIpxactVersion(getNamespaceURI());
		}
		return schemaVersion;
	}

	/**
	 * Walks only direct children in document order and returns the first match wrapped in target.
	 * Target needs a public constructor taking an Element; any exception is printed and null is
	 * returned.
	 */
	protected <T extends SpiritNode> T getUniqueChildElement(String tag, Class<T> target) {
		String queriedTag = SchemaInfo.getSpiritString(tag, schemaVersion());
		Node n = node.getFirstChild();
		try {
			Constructor<T> constr = target.getConstructor(Element.class);
			while (n != null) {
				if (n.getNodeType() == Node.ELEMENT_NODE && n.getNamespaceURI().equals(getNamespaceURI()) && n.getLocalName().equals(queriedTag)) {
					return constr.newInstance((Element) n);
				}
				n = n.getNextSibling();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Gives "" when no such child exists, otherwise the trimmed value of the child's first text
	 * node.
	 */
	public String getUniqueChildText(String tag) {
		SpiritNode e = getUniqueChildElement(tag, SpiritNode.class);
		if (e == null)
			return "";
		return e.getTextContent().trim();
	}

	/**
	 * returns the first _deep_ descendant of this element matching the queried
	 * tag
	 */
	public <T extends SpiritNode> T getUniqueDescendantElement(String tag, Class<T> target) {
		String queriedTag = SchemaInfo.getSpiritString(tag, schemaVersion());
		// getElementsByTagNameNS searches the whole subtree in document order, so item(0) may be
		// nested several levels deep rather than a direct child.
		NodeList nl = node.getElementsByTagNameNS(getNamespaceURI(), queriedTag);
		if (nl == null || nl.getLength() == 0)
			return null;
		try {
			Constructor<T> c = target.getConstructor(Element.class);
			return c.newInstance((Element) nl.item(0));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * returns the trimmed text of the first _deep_ descendant of this element
	 * (if any) with the queried tag
	 */
	public String getUniqueDescendantText(String tag) {
		SpiritNode e = getUniqueDescendantElement(tag, SpiritNode.class);
		if (e == null)
			return "";
		return e.getTextContent().trim();
	}

	/**
	 * returns all _deep_ descendants of this element matching the queried tag
	 */
	public NodeList getDescendants(String tag) {
		String queriedTag = SchemaInfo.getSpiritString(tag, schemaVersion());
		return node.getElementsByTagNameNS(getNamespaceURI(), queriedTag);
	}

	/**
	 * If construction fails partway through, the elements built so far are still returned.
	 */
	public <T extends SpiritNode> List<T> getDescendants(String tag, Class<T> target) {
		List<T> result = new ArrayList<T>();


		try {
			Constructor<T> constructor = target.getConstructor(Element.class);
			NodeList nodes = getDescendants(tag);
			for (int i = 0; i < nodes.getLength(); i++) {
				result.add(constructor.newInstance((Element) nodes.item(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns only the first direct text child, not the concatenated text. For "<a>1<b/>2</a>" the
	 * result is "1". An element whose first text node is indentation whitespace yields that
	 * whitespace, and one with no text child yields "".
	 */
	public static String getTextContent(Node n) {
		Node child = n.getFirstChild();
		while (child != null && child.getNodeType() != Node.TEXT_NODE) {
			child = child.getNextSibling();
		}
		if (child == null)
			return "";
		return child.getNodeValue();
	}

	/**
	 * Same matching rule as getUniqueChildElement, but every matching direct child is collected in
	 * order.
	 */
	protected <T extends SpiritNode> List<T> getChildren(String tag, Class<T> type) {
		List<T> result = new ArrayList<T>();
		try {
			Constructor<T> constructor = type.getConstructor(Element.class);
			String queriedTag = SchemaInfo.getSpiritString(tag, schemaVersion());
			Node n = node.getFirstChild();
			while (n != null) {
				if (n.getNodeType() == Node.ELEMENT_NODE && n.getNamespaceURI().equals(getNamespaceURI()) && n.getLocalName().equals(queriedTag)) {
					result.add(constructor.newInstance((Element) n));
				}
				n = n.getNextSibling();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Finds the value of the corresponding attribute. Checks that the attribute
	 * is in the spirit namespace.
	 * 
	 * @param attribute
	 *            the attribute name, such as "id"
	 * @return the attribute value on this elemnt
	 */
	public String getSpiritAttribute(String attribute) {
		// The attribute is looked up in the node's own namespace. Per DOM, getAttributeNS returns
		// "" when the attribute is absent.
		return node.getAttributeNS(getNamespaceURI(), SchemaInfo.getSpiritString(attribute, schemaVersion()));
	}

	public boolean hasSpiritAttribute(String attribute) {
		return node.hasAttributeNS(getNamespaceURI(), SchemaInfo.getSpiritString(attribute, schemaVersion()));
	}

	public Vlnv getVlnvAttribute() {

		// The VLNV attribute names are used literally rather than through getSpiritString.
		String vendor = node.getAttributeNS(getNamespaceURI(), "vendor");
		String library = node.getAttributeNS(getNamespaceURI(), "library");
		String name = node.getAttributeNS(getNamespaceURI(), "name");
		String version = node.getAttributeNS(getNamespaceURI(), "version");

		return new Vlnv(vendor, library, name, version);
	}

	public NodeList getNodeList(Vlnv vlnv, SpiritLibrary library, String localName) {

		// Looks up the referenced document in the given library and searches its descendants under
		// the given name.
		SpiritDocument spiritDocument = library.get(vlnv);
		return spiritDocument.getDescendants(localName);
	}

	public NodeList getRefNodeList(String tag) {

		// Resolves the document named by this element's vendor, library, name and version
		// attributes in the default resource library.
		return getNodeList(getVlnvAttribute(), tag);
	}

	public NodeList getNodeList(Vlnv vlnv, String localName) {

		NodeList nodeList = null;

		SpiritResourceLibrary library = SpiritResourceLibrary.getDefault();

		try {
			// The unlock sits in finally, so the library's update lock is released even when get
			// or getDescendants throws.
			library.lockUpdates();
			SpiritDocument document = library.get(vlnv);

			nodeList = document.getDescendants(localName);

		} finally {
			library.unlockUpdates();
		}

		return nodeList;
	}

	public NodeList getNodeList(String localName) {
		NodeList nodeList = null;
		Element rootNode = null;

		// Searches the whole owning document from its root, not just this subtree, and uses
		// localName without version translation.
		rootNode = node.getOwnerDocument().getDocumentElement();

		nodeList = rootNode.getElementsByTagNameNS(getNamespaceURI(), localName);

		return nodeList;
	}

	/**
	 * Appends to the caller's list and returns that same list. Each element is wrapped through
	 * createSpiritNode, so a subclass's getUniqueChildText applies. A missing child contributes ""
	 * because getUniqueChildText never returns null.
	 */
	public ArrayList<String> getTextList(NodeList nodelist, String localname, ArrayList<String> textList) {

		String text = null;
		int length = nodelist.getLength();

		for (int i = 0; i < length; i++) {
			if (nodelist.item(i).getNodeType() == Node.ELEMENT_NODE) {

				SpiritNode e = createSpiritNode((Element) nodelist.item(i));
				text = e.getUniqueChildText(localname);
				if (text != null)
					textList.add(text);
			}
		}

		return textList;
	}

	public String getNamespaceURI() {
		if (namespaceURI == null) {
			namespaceURI = node.getNamespaceURI();
		}
		return namespaceURI;
	}


	public String getNodeName() {
		return node.getNodeName();
	}

	public Document getOwnerDocument() {
		return node.getOwnerDocument();
	}

	public String getTextContent() throws DOMException {
		return getTextContent(node);
	}

	/**
	 * Returns the Long value corresponding to the element's trimmed text
	 * content
	 */
	public static Long getIpXactInteger(SpiritNode e) {
		// Only the first text child is trimmed and decoded; text that fails to parse makes the
		// result null instead of throwing.
		String s = e.getTextContent().trim();
		try {
			return Decode.decode(s);
		} catch (NumberFormatException exception) {
			return null;
		}

	}

	public List<SpiritNode> getAllDescendants() {
		// The results are wrapped as plain SpiritNode instances, not the subclasses
		// createSpiritNode would choose.
		return getDescendants("*", SpiritNode.class);
	}

	public SpiritNode getNodeById(String targetId) {
		List<SpiritNode> nodes = getAllDescendants();
		// A linear scan where the first match in document order wins. Descendants without an id
		// attribute compare "" against targetId.
		for (SpiritNode node : nodes) {
			if (node.getSpiritAttribute("id").equals(targetId)) {
				return node;
			}
		}
		return null;
	}

	/**
	 * @return the first node among descendants of node (matching tag) with
	 *         matching name
	 */
	public <T extends SpiritNode> T getNamedSubitem(String tag, String name, Class<T> target) {
		// Names are compared exactly through target's getName, which subclasses may override;
		// SpiritSignal, for example, reads logicalName instead.
		List<T> candidates = getDescendants(tag, target);
	
		for (T c : candidates) {
			if (c.getName().equals(name)) {
				return c;
			}
		}
	
		return null;
	}
}
