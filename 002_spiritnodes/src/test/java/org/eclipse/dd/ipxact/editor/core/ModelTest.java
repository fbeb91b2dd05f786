/*
 * Checks the node and library model against small SPIRIT documents built as strings by the Ipxact
 * helpers. Each test writes its documents to a temporary folder, loads them into a new
 * SpiritLibrary, and then looks documents up by VLNV. No state is shared between tests. Together
 * they cover version-dependent tag names, 1.2 signal maps and 1.4 port maps, scaled-integer
 * decoding, duplicate VLNVs and extends chains, interconnection modes resolved through the
 * library, bank widths, and reading registers, fields, parameters and bus signal modes.
 */
package org.eclipse.dd.ipxact.editor.core;

import static org.eclipse.dd.ipxact.editor.core.Ipxact.doc;
import static org.eclipse.dd.ipxact.editor.core.Ipxact.library;
import static org.eclipse.dd.ipxact.editor.core.Ipxact.ref;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.dd.ipxact.editor.core.document.SpiritBusDefinitionDocument;
import org.eclipse.dd.ipxact.editor.core.document.SpiritBusTypeDocument;
import org.eclipse.dd.ipxact.editor.core.document.SpiritComponentDocument;
import org.eclipse.dd.ipxact.editor.core.document.SpiritDesignDocument;
import org.eclipse.dd.ipxact.editor.core.document.Vlnv;
import org.eclipse.dd.ipxact.editor.core.library.SpiritLibrary;
import org.eclipse.dd.ipxact.editor.core.schema.SchemaInfo;
import org.eclipse.dd.ipxact.editor.core.schema.SchemaInfo.IpxactVersion;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.ActiveOrMonitorInterface;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.Bank;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.BusInterface;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.ConfigurationNode;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.ConflictingWidthsException;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.Field;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.Interconnection;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.ModelParameter;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.Register;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.SignalMapElement;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.SpiritNode;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.SpiritSignal;
import org.eclipse.dd.ipxact.editor.core.utils.Decode;
import org.junit.Test;
import org.w3c.dom.Element;

public class ModelTest {

	/**
	 * The same 16-bit output port p (left 15, right 0), in the pre-1.4 signal layout and in the
	 * 1.4 port/wire/vector layout.
	 */
	static final String PORT_12 = "<model><signals><signal><name>p</name><direction>out</direction><left>15</left><right>0</right></signal></signals></model>";
	static final String PORT_14 = "<model><ports><port><name>p</name><wire><direction>out</direction><vector><left>15</left><right>0</right></vector></wire></port></ports></model>";

	/**
	 * Looks up vendor v, library l, version 1 by name. A null result casts to null, but a document
	 * of another type would throw ClassCastException.
	 */
	static SpiritComponentDocument component(SpiritLibrary library, String name) {
		return (SpiritComponentDocument) library.get(new Vlnv("v", "l", name, "1"));
	}

	@Test
	public void tagsAndSignalMapsFollowTheVersion() throws Exception {
		// Only 1.0 to 1.2 count as before 1.4, and a namespace outside SPIRIT yields null. Only
		// V14 renames signal, while a name missing from the rename table, such as bitWidth, passes
		// through unchanged.
		assertEquals(IpxactVersion.BEFORE_V14, SchemaInfo.getIpxactVersion(Ipxact.NS + "1.2"));
		assertEquals(IpxactVersion.V14, SchemaInfo.getIpxactVersion(Ipxact.NS + "1.4"));
		assertNull(SchemaInfo.getIpxactVersion("http://example.org/other"));
		assertEquals("port", SchemaInfo.getSpiritString("signal", IpxactVersion.V14));
		assertEquals("signal", SchemaInfo.getSpiritString("signal", IpxactVersion.BEFORE_V14));
		assertEquals("bitWidth", SchemaInfo.getSpiritString("bitWidth", IpxactVersion.V14));

		// c12 maps port p twice, as D with bounds 7..0 and as E with no bounds. c14 maps D to bits
		// 11..4 of p and also names an abstractionType.
		SpiritLibrary library = library(
				doc("1.2", "component", "v:l:c12:1", "<busInterfaces><busInterface><name>bi</name>" + ref("busType", "v:l:bus:1")
						+ "<master/><signalMap><signalName><componentSignalName>p</componentSignalName><busSignalName>D</busSignalName>"
						+ "<left>7</left><right>0</right></signalName><signalName><componentSignalName>p</componentSignalName>"
						+ "<busSignalName>E</busSignalName></signalName></signalMap></busInterface></busInterfaces>" + PORT_12),
				doc("1.4", "component", "v:l:c14:1", "<busInterfaces><busInterface><name>bi</name>" + ref("busType", "v:l:bus:1")
						+ ref("abstractionType", "v:l:abs:1") + "<master/><portMaps><portMap><logicalPort><name>D</name></logicalPort>"
						+ "<physicalPort><name>p</name><vector><left>11</left><right>4</right></vector></physicalPort></portMap>"
						+ "</portMaps></busInterface></busInterfaces>" + PORT_14));

		BusInterface bi12 = component(library, "c12").getBusInterfaces().get(0);
		// Signal maps are keyed by bus signal name, and the list keeps document order, D before E.
		assertEquals(Arrays.asList("D", "E"), new ArrayList<>(bi12.getSignalNames().keySet()));
		assertNull(bi12.getAbstractionVlnv());
		SignalMapElement d12 = bi12.getSignalNames().get("D");
		assertEquals("p", d12.getName());
		// 7 - 0 + 1 = 8 bits.
		assertEquals(8, d12.getWidth());
		assertEquals(7, d12.getCalculatedLogicalLeft());
		// no bounds: the component signal's are used
		assertEquals(16, bi12.getSignalNames().get("E").getWidth());
		assertEquals("out", d12.getComponentSignal().getDirection());

		BusInterface bi14 = component(library, "c14").getBusInterfaces().get(0);
		assertEquals(new Vlnv("v", "l", "abs", "1"), bi14.getAbstractionVlnv());
		SignalMapElement d14 = bi14.getSignalNames().get("D");
		assertEquals("p", d14.getName());
		// The 1.4 physical vector 11..4 is also 11 - 4 + 1 = 8 bits wide. The portMap gives no
		// logical bounds, so getLogicalLeft is null, yet the calculated left is still expected to
		// be 7, as in the 1.2 map.
		assertEquals(8, d14.getWidth());
		assertEquals(Long.valueOf(4), d14.getRight());
		assertNull(d14.getLogicalLeft());
		assertEquals(7, d14.getCalculatedLogicalLeft());
		// The 1.4 document holds no signal element, so the single match can only be its port
		// element found under the 1.4 form of the name.
		assertEquals(1, component(library, "c14").getDescendants("signal").getLength());
	}

	@Test
	public void decodesScaledIntegers() {
		// "0x1F" is read in radix 16 as 31. " 4k " is trimmed and k scales by 1 << 10, giving 4 *
		// 1024 = 4096. "0x1g" loses its g suffix before its prefix, giving 1 << 30.
		assertEquals(42, Decode.decode("42"));
		assertEquals(31, Decode.decode("0x1F"));
		assertEquals(255, Decode.decode("#ff"));
		assertEquals(4096, Decode.decode(" 4k "));
		assertEquals(2 << 20, Decode.decode("2M"));
		assertEquals(1L << 30, Decode.decode("0x1g"));
		assertEquals(3L << 40, Decode.decode("3T"));
		// Rejected inputs: "" and " " are empty after trimming; "abc" and "12q" fail
		// Long.parseLong; "-3" hits the sign check; "0x" and "k" are empty once the prefix or
		// suffix is cut off.
		for (String bad : new String[] { "", " ", "abc", "12q", "-3", "0x", "k" }) {
			try {
				Decode.decode(bad);
				fail(bad);
			} catch (NumberFormatException expected) {
			}
		}
	}

	/**
	 * Builds a 1.2 bus definition with one logical signal, optionally extending another bus
	 * definition of the same vendor, library and version.
	 */
	static String busDef(String name, String extendsName, String signal) {
		return doc("1.2", "busDefinition", "v:l:" + name + ":1", (extendsName == null ? "" : ref("extends", "v:l:" + extendsName + ":1"))
				+ "<signals><signal><logicalName>" + signal + "</logicalName></signal></signals>");
	}

	static List<String> names(List<SpiritSignal> signals) {
		List<String> names = new ArrayList<>();
		for (SpiritSignal signal : signals)
			names.add(signal.getName());
		return names;
	}

	@Test
	public void libraryFindsTheFirstFileAndResolvesExtends() throws Exception {
		// Chain a to b to c. Two files claim c, with C first and C2 second. x extends a VLNV that
		// no file holds, and p and q extend each other.
		SpiritLibrary library = library(busDef("a", "b", "A"), busDef("b", "c", "B"), busDef("c", null, "C"), busDef("c", null, "C2"),
				busDef("x", "missing", "X"), busDef("p", "q", "P"), busDef("q", "p", "Q"));
		Vlnv c = new Vlnv("v", "l", "c", "1");
		assertTrue(library.hasDuplicates(c));
		assertFalse(library.hasDuplicates(new Vlnv("v", "l", "a", "1")));
		// The third file (index 2) is the first one holding c, so it wins over the later C2 file.
		assertSame(library.getFiles().get(2).getSpiritDocument(), library.get(c));

		SpiritBusDefinitionDocument a = (SpiritBusDefinitionDocument) library.get(new Vlnv("v", "l", "a", "1"));
		// Signals are collected along a, b, c in that order; C2 is absent because only the first c
		// is followed.
		assertEquals(Arrays.asList("A", "B", "C"), names(a.resolveExtends(library)));
		// Both a missing base and a cycle are expected to throw.
		for (String broken : new String[] { "x", "p" }) {
			try {
				((SpiritBusDefinitionDocument) library.get(new Vlnv("v", "l", broken, "1"))).resolveExtends(library);
				fail(broken);
			} catch (Exception expected) {
			}
		}
	}

	/**
	 * A 1.4 component whose interfaces bi0, bi1, ... each hold one mode element, in the order
	 * given.
	 */
	static String modes(String name, String... modes) {
		StringBuilder body = new StringBuilder("<busInterfaces>");
		for (int i = 0; i < modes.length; i++)
			body.append("<busInterface><name>bi" + i + "</name>" + ref("busType", "v:l:bus:1") + "<" + modes[i] + "/></busInterface>");
		return doc("1.4", "component", "v:l:" + name + ":1", body + "</busInterfaces>");
	}

	/**
	 * Each even-indexed argument becomes interconnection ic(i/2), with its ends given as
	 * space-separated instance.bus pairs. Odd-indexed arguments are skipped, so callers pass ""
	 * between them.
	 */
	static String design(String... activeInterfaces) {
		StringBuilder body = new StringBuilder("<componentInstances>");
		body.append("<componentInstance><instanceName>m</instanceName>" + ref("componentRef", "v:l:m:1") + "</componentInstance>");
		body.append("<componentInstance><instanceName>s</instanceName>" + ref("componentRef", "v:l:s:1") + "</componentInstance>");
		body.append("</componentInstances><interconnections>");
		for (int i = 0; i < activeInterfaces.length; i += 2) {
			body.append("<interconnection><name>ic" + i / 2 + "</name>");
			for (String ai : activeInterfaces[i].split(" "))
				body.append("<activeInterface spirit:componentRef='" + ai.split("\\.")[0] + "' spirit:busRef='" + ai.split("\\.")[1] + "'/>");
			body.append("</interconnection>");
		}
		return doc("1.4", "design", "v:l:d:1", body + "</interconnections>");
	}

	@Test
	public void interconnectionsResolveTheirEndsThroughTheLibrary() throws Exception {
		// m has bi0 master, bi1 mirroredSlave and bi2 system; s has bi0 slave, bi1 mirroredMaster
		// and bi2 mirroredSystem. ic0 joins slave to master, ic1 master to mirroredMaster, ic2
		// mirroredSystem to system, ic3 mirroredSlave to slave, and ic4 an unknown interface to
		// master.
		SpiritLibrary library = library(modes("m", "master", "mirroredSlave", "system"), modes("s", "slave", "mirroredMaster", "mirroredSystem"),
				design("s.bi0 m.bi0", "", "m.bi0 s.bi1", "", "s.bi2 m.bi2", "", "m.bi1 s.bi0", "", "s.nope m.bi0", ""));
		SpiritDesignDocument design = (SpiritDesignDocument) library.get(new Vlnv("v", "l", "d", "1"));
		SpiritComponentDocument m = component(library, "m");

		Interconnection direct = design.getInterconnection("ic0");
		// The primary end is m's master bi0 even though s.bi0 is listed first; the slave end is
		// the secondary.
		assertEquals("direct", direct.getMode(library));
		assertEquals("m/bi0", "m/" + direct.getPrimaryBusInterface(library).getName());
		assertEquals("bi0", direct.getSecondaryBusInterface(library).getName());
		assertEquals("slave", direct.getSecondaryBusInterface(library).getModeString());
		assertEquals("master", design.getInterconnection("ic1").getMode(library));
		assertEquals("system", design.getInterconnection("ic2").getMode(library));
		// A system connection takes the system end, not the mirrored one, as primary.
		assertEquals("system", design.getInterconnection("ic2").getPrimaryBusInterface(library).getModeString());
		assertEquals("slave", design.getInterconnection("ic3").getMode(library));
		// In a slave connection the mirroredSlave end is primary.
		assertEquals("mirroredSlave", design.getInterconnection("ic3").getPrimaryBusInterface(library).getModeString());
		// s has no interface named nope, so the mode cannot be worked out.
		assertEquals("unknown", design.getInterconnection("ic4").getMode(library));
		// the second end stands in when the first cannot be resolved
		assertEquals("master", design.getInterconnection("ic4").getPrimaryBusInterface(library).getModeString());

		// In document order, activeInterface items 0 and 1 are ic0's ends, so item 1 is m.bi0. The
		// assertion compares DOM nodes because each call builds a new wrapper.
		Element active = (Element) design.getDescendants("activeInterface").item(1);
		BusInterface found = new ActiveOrMonitorInterface(active).getBusInterface(library);
		assertEquals(m.getBusInterface("bi0").getNode(), found.getNode());
		// Items 8 and 9 belong to ic4, so item 8 is s.nope and cannot be resolved.
		assertNull(new ActiveOrMonitorInterface((Element) design.getDescendants("activeInterface").item(8)).getBusInterface(library));
	}

	@Test
	public void parallelBanksNeedOneWidth() throws Exception {
		// Bank ok is parallel, with a 32-bit block and a serial bank whose blocks are 0x10 (16)
		// and 32 wide; the serial bank takes the widest, 32, which agrees. Bank bad is parallel
		// with blocks of 32 and 16.
		SpiritLibrary library = library(doc("1.4", "component", "v:l:c:1", "<memoryMaps><memoryMap><name>mm</name>"
				+ "<bank spirit:bankAlignment='parallel'><name>ok</name><addressBlock><width>32</width></addressBlock><bank spirit:bankAlignment='serial'>"
				+ "<addressBlock><width>0x10</width></addressBlock><addressBlock><width>32</width></addressBlock></bank></bank>"
				+ "<bank spirit:bankAlignment='parallel'><name>bad</name><addressBlock><width>32</width></addressBlock>"
				+ "<addressBlock><name>narrow</name><width>16</width></addressBlock></bank></memoryMap></memoryMaps>"));
		SpiritComponentDocument c = component(library, "c");
		// Descendant order is ok, then its nested serial bank, then bad, which is why bad is item
		// 2.
		assertEquals(32, new Bank((Element) c.getDescendants("bank").item(0)).getWidth());
		try {
			new Bank((Element) c.getDescendants("bank").item(2)).getWidth();
			fail();
		} catch (ConflictingWidthsException e) {
			// The exception carries the first width seen (32), the conflicting one (16) and the
			// node of the block that conflicted.
			assertEquals(32, e.oldWidth);
			assertEquals(16, e.newWidth);
			assertEquals("narrow", e.node.getName());
		}
	}

	@Test
	public void nodeApiReadsBothVersions() throws Exception {
		// Shared register body: addressOffset in hex, a reset value, and a field whose single
		// value uses the # hex prefix.
		String registers = "<memoryMaps><memoryMap><name>mm</name><addressBlock><name>ab</name><register><name>r</name><dim>4</dim>"
				+ "<addressOffset>0x10</addressOffset><size>32</size><access>read-write</access><reset><value>0x5</value></reset>"
				+ "<field><name>f</name><bitOffset>4</bitOffset><bitWidth>3</bitWidth><values><value>#7</value></values></field>"
				+ "</register></addressBlock></memoryMap></memoryMaps>";
		// c12 is 1.2, with a model parameter and one configurableElement. c14 is 1.4, with two
		// configurableElementValues. bus is a 1.2 definition where D has onMaster out with width
		// 8, onSlave in with no width, and an onSystem group g. abs is a 1.4 abstraction with D
		// width 8 on master.
		SpiritLibrary library = library(
				doc("1.2", "component", "v:l:c12:1", "<model><modelParameters><modelParameter spirit:id='w' spirit:resolve='user'>8</modelParameter>"
						+ "</modelParameters></model><componentInstances><componentInstance><configurableElement spirit:referenceId='w'/>"
						+ "</componentInstance></componentInstances>" + registers),
				doc("1.4", "component", "v:l:c14:1", "<componentInstances><componentInstance><configurableElementValues>"
						+ "<configurableElementValue spirit:referenceId='a'/><configurableElementValue spirit:referenceId='b'/>"
						+ "</configurableElementValues></componentInstance></componentInstances>"),
				doc("1.2", "busDefinition", "v:l:bus:1", "<signals><signal><logicalName>D</logicalName><onMaster><direction>out</direction>"
						+ "<bitWidth>8</bitWidth></onMaster><onSlave><direction>in</direction></onSlave><onSystem><group>g</group></onSystem></signal></signals>"),
				doc("1.4", "abstractionDefinition", "v:l:abs:1", "<ports><port><logicalName>D</logicalName><wire><onMaster><width>8</width>"
						+ "<direction>out</direction></onMaster></wire></port></ports>"));
		SpiritComponentDocument c12 = component(library, "c12");
		List<ModelParameter> parameters = ModelParameter.getAllFromComponent(c12);
		assertEquals("w", parameters.get(0).getId());
		assertEquals("user", parameters.get(0).getResolution());
		// ConfigurationNode reads the 1.2 configurableElement layout (1 item) and the 1.4
		// configurableElementValues layout (2 items).
		assertEquals(1, new ConfigurationNode((Element) c12.getDescendants("componentInstance").item(0)).getConfigurableElementValues().size());
		SpiritComponentDocument c14 = component(library, "c14");
		assertEquals(2, new ConfigurationNode((Element) c14.getDescendants("componentInstance").item(0)).getConfigurableElementValues().size());

		Register register = (Register) SpiritNode.createSpiritNode((Element) c12.getDescendants("register").item(0));
		// 0x10 decodes to 16, while the reset value is returned as its raw text.
		assertEquals(16, register.getAddressOffset());
		assertEquals(32, register.getSize());
		assertEquals(Arrays.asList(4), register.getDims());
		assertEquals("0x5", register.getResetValue());
		Field field = (Field) SpiritNode.createSpiritNode((Element) c12.getDescendants("field").item(0));
		assertEquals(4, field.getBitOffset());
		assertEquals(3, field.getBitWidth());
		// Field values are decoded, so "#7" becomes 7L.
		assertEquals(Arrays.asList(7L), field.getValues());

		SpiritSignal signal = ((SpiritBusDefinitionDocument) library.get(new Vlnv("v", "l", "bus", "1"))).getSignalByName("D");
		// The info prints as direction,width; onSlave gives no bitWidth, so its width shows as
		// null.
		assertEquals("out,8", signal.getSignalInfo(SpiritSignal.ON_MASTER).toString());
		assertEquals("in,null", signal.getSignalInfo(SpiritSignal.ON_SLAVE).toString());
		// 1.4 names the width of a mode spirit:width
		SpiritSignal port = ((SpiritBusTypeDocument) library.get(new Vlnv("v", "l", "abs", "1"))).getSignalByName("D");
		assertEquals("out,8", port.getSignalInfo(SpiritSignal.ON_MASTER).toString());
		// A separate library supplies interfaces in mirroredMaster and system mode. Width 8 exists
		// only under onMaster, so the mirroredMaster interface is expected to get the onMaster
		// info.
		SpiritLibrary modes = library(modes("m", "mirroredMaster", "system"));
		List<BusInterface> bis = component(modes, "m").getBusInterfaces();
		assertEquals("8", signal.getModeInfoForBusInterface(bis.get(0)).getWidth());
		// A group g is added to the live DOM of bi1's system element, and the mode info for that
		// interface is then expected to be the onSystem element, whose group is g.
		bis.get(1).getNode().getElementsByTagNameNS("*", "system").item(0).appendChild(
				bis.get(1).getNode().getOwnerDocument().createElementNS(bis.get(1).getNamespaceURI(), "group")).setTextContent("g");
		assertEquals("g", signal.getModeInfoForBusInterface(bis.get(1)).getUniqueChildText("group"));
	}
}
