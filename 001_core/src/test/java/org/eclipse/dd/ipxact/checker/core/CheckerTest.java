/*
 * Runs DocumentChecker and single checks over small libraries built from IP-XACT strings, then
 * compares the ids reported at warning level or above, in report order, to expected lists. The
 * reporter appends those ids to the shared problems list. checker clears that list and builds a
 * library whose first document is the one checked, run applies one check and copies the list, and
 * check runs all the checks. One test also checks each file of the example library folder.
 */
package org.eclipse.dd.ipxact.checker.core;

import static org.eclipse.dd.ipxact.editor.core.Ipxact.doc;
import static org.eclipse.dd.ipxact.editor.core.Ipxact.ref;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.ToIntFunction;

import org.eclipse.dd.ipxact.editor.core.Ipxact;
import org.eclipse.dd.ipxact.editor.core.document.SpiritDocument;
import org.eclipse.dd.ipxact.editor.core.library.FileDetails;
import org.eclipse.dd.ipxact.editor.core.library.SpiritLibrary;
import org.junit.Test;

public class CheckerTest {

	/** the ids of the warnings and errors reported, in order */
	final List<String> problems = new ArrayList<>();

	/**
	 * Keeps only levels 2 and 3, warnings and errors, so debug and information reports leave no
	 * trace.
	 */
	final ICheckerReporter reporter = new ICheckerReporter() {
		public void report(Check check, SpiritDocument document, String message) {
			// Forwards with no node, so both forms record alike.
			report(check, document, message, null);
		}

		public void report(Check check, SpiritDocument document, String message, Object node) {
			if (check.getLevel() >= 2)
				problems.add(check.getId());
		}
	};

	/** @return the checker of the first document, with all of them in its library */
	DocumentChecker checker(String... docs) throws Exception {
		SpiritLibrary library = Ipxact.library(docs);
		// Cleared here rather than once per test, because one test method makes several runs on
		// the same instance.
		problems.clear();
		return new DocumentChecker(library.getFiles().get(0).getSpiritDocument(), library, reporter);
	}

	/** @return the warnings and errors of one check of the first document */
	List<String> run(ToIntFunction<DocumentChecker> check, String... docs) throws Exception {
		// The count the check returns is dropped; only the recorded ids are compared.
		check.applyAsInt(checker(docs));
		// A copy, since the next checker call clears problems.
		return new ArrayList<>(problems);
	}

	/** @return the warnings and errors of all the checks of the first document */
	List<String> check(String... docs) throws Exception {
		return run(DocumentChecker::check, docs);
	}

	static List<String> ids(String... ids) {
		return Arrays.asList(ids);
	}

	/**
	 * A 1.2 bus definition v:l:bus:1 that allows one master, with an 8-bit address signal ADDR and
	 * a 4-bit D, each out on the master and in on the slave.
	 */
	static final String BUS = doc("1.2", "busDefinition", "v:l:bus:1", "<maxMasters>1</maxMasters><signals>"
			+ "<signal><logicalName>ADDR</logicalName><isAddress>true</isAddress><onMaster><bitWidth>8</bitWidth><direction>out</direction></onMaster>"
			+ "<onSlave><bitWidth>8</bitWidth><direction>in</direction></onSlave></signal>"
			+ "<signal><logicalName>D</logicalName><onMaster><bitWidth>4</bitWidth><direction>out</direction></onMaster>"
			+ "<onSlave><bitWidth>4</bitWidth><direction>in</direction></onSlave></signal></signals>");

	/** a SPIRIT 1.2 component with ports a (8 bits) and d (4 bits) of that direction */
	static String component(String vlnv, String direction, String busInterfaces, String more) {
		// Ports a and d span 7 down to 0 and 3 down to 0, which matches ADDR's 8 bits and D's 4.
		return doc("1.2", "component", vlnv, "<busInterfaces>" + busInterfaces + "</busInterfaces>" + more + "<model><signals>"
				+ "<signal><name>a</name><direction>" + direction + "</direction><left>7</left><right>0</right></signal>"
				+ "<signal><name>d</name><direction>" + direction + "</direction><left>3</left><right>0</right></signal></signals></model>");
	}

	/** a bus interface of the bus, mapping ADDR to a and D to d */
	static String busInterface(String name, String mode) {
		// mode is spliced in as the interface's mode element, between the bus type and the signal
		// map.
		return "<busInterface><name>" + name + "</name>" + ref("busType", "v:l:bus:1") + mode + "<signalMap>"
				+ "<signalName><componentSignalName>a</componentSignalName><busSignalName>ADDR</busSignalName></signalName>"
				+ "<signalName><componentSignalName>d</componentSignalName><busSignalName>D</busSignalName></signalName></signalMap></busInterface>";
	}

	/**
	 * Master interface m, bound to the address space as that SPACE declares.
	 */
	static final String MASTER = busInterface("m", "<master><addressSpaceRef spirit:addressSpaceRef='as'/></master>");
	static final String SPACE = "<addressSpaces><addressSpace><name>as</name></addressSpace></addressSpaces>";
	/**
	 * A component whose ports go out, as the bus definition wants on a master, so with BUS it
	 * draws no problems.
	 */
	static final String CPU = component("v:l:cpu:1", "out", MASTER, SPACE);

	@Test
	public void checksTheExampleLibrary() throws Exception {
		SpiritLibrary library = new SpiritLibrary();
		// A relative path, read from the working directory the tests run in.
		library.load(new File("examples/library"));
		Map<String, List<String>> found = new TreeMap<>();
		for (FileDetails details : library.getFiles()) {
			problems.clear();
			int count = new DocumentChecker(details.getSpiritDocument(), library, reporter).check();
			// A file counts only when check() returns more than 0 and at least one warning or
			// error was recorded.
			if (count > 0 && !problems.isEmpty())
				found.put(details.getFile().getName(), new ArrayList<>(problems));
		}
		// The TreeMap orders the files by name; error and warning in the lists are check ids, like
		// the numbers.
		assertEquals("{mem12.xml=[53], top12.xml=[error, 71]}", found.toString());
	}

	@Test
	public void vlnvAndLinks() throws Exception {
		assertEquals(ids(), check(CPU, BUS));
		// A VLNV whose last part is a single space draws check 1.
		assertEquals(ids("1"), check(doc("1.2", "busDefinition", "v:l:b: ", "")));
		// The same VLNV twice in the library draws 1 when the first copy is checked.
		assertEquals(ids("1"), check(BUS, BUS));
		// An extends reference to a VLNV missing from the library draws 2.
		assertEquals(ids("2"), check(doc("1.2", "busDefinition", "v:l:b:1", ref("extends", "v:l:none:1"))));
		// An extends reference that resolves to a component instead of a bus definition draws
		// 3-11.
		assertEquals(ids("3-11"), check(doc("1.2", "busDefinition", "v:l:b:1", ref("extends", "v:l:cpu:1")), CPU));
		// 00.xml is the component's own file; an empty name is the folder, no file
		assertEquals(ids("76", "76"), check(component("v:l:c:1", "out", "", "<fileSets><fileSet><file><name>missing.v</name></file>"
				+ "<file><name>00.xml</name></file><file><name></name></file></fileSet></fileSets>")));
	}

	@Test
	public void viewsAndSignalDefinitions() throws Exception {
		// CPU has a model with signals; a missing or empty model draws one views problem.
		assertEquals(0, CheckViews.checkViews(checker(CPU)));
		assertEquals(1, CheckViews.checkViews(checker(doc("1.2", "component", "v:l:c:1", ""))));
		assertEquals(1, CheckViews.checkViews(checker(doc("1.2", "component", "v:l:c:1", "<model/>"))));
		assertEquals(1, CheckSignals.checkSignalsDefinedForComponent(checker(doc("1.2", "component", "v:l:c:1", "<model/>"))));
		assertEquals(1, CheckSignals.checkSignalsDefinedForBusDefinition(checker(doc("1.2", "busDefinition", "v:l:b:1", ""))));
		// the ports of a 1.4 bus definition are in its abstraction definitions
		assertEquals(0, checker(BUS14).check());
		// The three ports share the logical name A, and two errors are expected.
		assertEquals(ids("error", "error"), check(doc("1.4", "abstractionDefinition", "v:l:abs:1", ref("busType", "v:l:bus:1")
				+ "<ports><port><logicalName>A</logicalName></port><port><logicalName>A</logicalName></port><port><logicalName>A</logicalName></port></ports>"), BUS));
	}

	@Test
	public void busInterfacePortMaps() throws Exception {
		// CPU maps a and d onto ADDR and D in the master's directions, so its map passes.
		assertEquals(ids(), run(CheckSignals::checkBusInterfaceSignals, CPU, BUS));
		// both ports of a slave go out, where the bus definition has them in
		assertEquals(ids("49", "49"), run(CheckSignals::checkBusInterfaceSignals, component("v:l:c:1", "out", busInterface("s", "<slave/>"), ""), BUS));
		// Four signal maps on a master interface, each wrong in its own way.
		String wrongMap = "<busInterface><name>m</name>" + ref("busType", "v:l:bus:1") + "<master/><signalMap>"
				+ "<signalName><componentSignalName>a</componentSignalName><busSignalName>D</busSignalName></signalName>"
				+ "<signalName><componentSignalName>a</componentSignalName><busSignalName>X</busSignalName></signalName>"
				+ "<signalName><componentSignalName>nope</componentSignalName><busSignalName>ADDR</busSignalName></signalName>"
				+ "<signalName><componentSignalName>d</componentSignalName><busSignalName>ADDR</busSignalName><left>9</left><right>0</right></signalName>"
				+ "</signalMap></busInterface>";
		// a is 8 bits for D of 4; X is no bus signal; nope is no port; d maps 10 bits of ADDR, beyond its 4
		assertEquals(ids("error", "49", "warning", "error", "error"), run(CheckSignals::checkBusInterfaceSignals, component("v:l:c:1", "out", wrongMap, ""), BUS));

		// An abstraction definition of v:l:bus:1 where ADDR is a wire the master must drive out,
		// and D is a transactional port whose master side requires the service.
		String abs = doc("1.4", "abstractionDefinition", "v:l:abs:1", ref("busType", "v:l:bus:1") + "<ports><port><logicalName>ADDR</logicalName>"
				+ "<wire><onMaster><presence>required</presence><direction>out</direction></onMaster></wire></port><port><logicalName>D</logicalName>"
				+ "<transactional><onMaster><service><initiative>requires</initiative></service></onMaster></transactional></port></ports>");
		// The component maps only D, to a port t that provides the service.
		String component = doc("1.4", "component", "v:l:c:1", "<busInterfaces><busInterface><name>m</name>" + ref("busType", "v:l:bus:1")
				+ ref("abstractionType", "v:l:abs:1") + "<master/><portMaps><portMap><logicalPort><name>D</name></logicalPort>"
				+ "<physicalPort><name>t</name></physicalPort></portMap></portMaps></busInterface></busInterfaces><model><ports><port><name>t</name>"
				+ "<transactional><service><initiative>provides</initiative></service></transactional></port></ports></model>");
		// ADDR is required but not mapped; D requires but t provides
		assertEquals(ids("6.8", "6.2"), run(CheckSignals::checkBusInterfaceSignals, component, BUS, abs));
		// Port w spans 7 down to 0, which is 8 bits; the replace below adds a width of 4 to ADDR's
		// master side, the only out direction in abs.
		String wide = doc("1.4", "component", "v:l:c:1", "<busInterfaces><busInterface><name>m</name>" + ref("busType", "v:l:bus:1")
				+ ref("abstractionType", "v:l:abs:1") + "<master/><portMaps><portMap><logicalPort><name>ADDR</name></logicalPort>"
				+ "<physicalPort><name>w</name></physicalPort></portMap></portMaps></busInterface></busInterfaces><model><ports><port><name>w</name>"
				+ "<wire><direction>out</direction><vector><left>7</left><right>0</right></vector></wire></port></ports></model>");
		// w is 8 bits for the 4 of ADDR (spirit:width in 1.4)
		assertEquals(ids("error"), run(CheckSignals::checkBusInterfaceSignals, wide, BUS,
				abs.replace("<direction>out</direction>", "<width>4</width><direction>out</direction>")));
	}

	/**
	 * A 1.4 abstraction of bus14 with one wire, ADDR: required and out on the master, in on the
	 * slave.
	 */
	static final String ABS = doc("1.4", "abstractionDefinition", "v:l:abs:1", ref("busType", "v:l:bus14:1") + "<ports><port><logicalName>ADDR</logicalName>"
			+ "<wire><onMaster><presence>required</presence><direction>out</direction></onMaster><onSlave><direction>in</direction></onSlave></wire></port></ports>");
	/**
	 * A 1.4 bus definition with nothing but its VLNV.
	 */
	static final String BUS14 = doc("1.4", "busDefinition", "v:l:bus14:1", "");

	/**
	 * A 1.4 abstractor on bus14 in the given mode. Its interfaces i and o map ADDR to ports p1 and
	 * p2, with the given directions and abstraction types.
	 */
	static String abstractor(String mode, String direction1, String direction2, String abs1, String abs2) {
		return doc("1.4", "abstractor", "v:l:x:1", "<abstractorMode>" + mode + "</abstractorMode>" + ref("busType", "v:l:bus14:1") + "<abstractorInterfaces>"
				+ "<abstractorInterface><name>i</name>" + ref("abstractionType", abs1) + "<portMaps><portMap><logicalPort><name>ADDR</name></logicalPort>"
				+ "<physicalPort><name>p1</name></physicalPort></portMap></portMaps></abstractorInterface>"
				+ "<abstractorInterface><name>o</name>" + ref("abstractionType", abs2) + "<portMaps><portMap><logicalPort><name>ADDR</name></logicalPort>"
				+ "<physicalPort><name>p2</name></physicalPort></portMap></portMaps></abstractorInterface></abstractorInterfaces><model><ports>"
				+ "<port><name>p1</name><wire><direction>" + direction1 + "</direction></wire></port>"
				+ "<port><name>p2</name><wire><direction>" + direction2 + "</direction></wire></port></ports></model>");
	}

	@Test
	public void abstractorPortMapsAndBusTypes() throws Exception {
		// a master abstractor faces the master as a mirrored master
		assertEquals(ids(), check(abstractor("master", "in", "out", "v:l:abs:1", "v:l:abs:1"), ABS, BUS14));
		// Swapping the two directions draws 49 on both ports.
		assertEquals(ids("49", "49"), check(abstractor("master", "out", "in", "v:l:abs:1", "v:l:abs:1"), ABS, BUS14));
		// In direct mode, two in ports draw a single 49.
		assertEquals(ids("49"), check(abstractor("direct", "in", "in", "v:l:abs:1", "v:l:abs:1"), ABS, BUS14));
		// otherAbs belongs to v:l:bus:1 rather than the abstractor's bus14; using it for interface
		// o draws 3.17.
		String otherAbs = doc("1.4", "abstractionDefinition", "v:l:other:1", ref("busType", "v:l:bus:1"));
		assertEquals(ids("3.17"), run(CheckAbstractions::checkBusTypeConsistency_323, abstractor("master", "in", "out", "v:l:abs:1", "v:l:other:1"), ABS, otherAbs));
		// Interface m names v:l:bus:1 but uses abs, which belongs to bus14, while n uses abs with
		// bus14; one 1.11 is expected.
		String component = doc("1.4", "component", "v:l:c:1", "<busInterfaces><busInterface><name>m</name>" + ref("busType", "v:l:bus:1")
				+ ref("abstractionType", "v:l:abs:1") + "<master/></busInterface><busInterface><name>n</name>" + ref("busType", "v:l:bus14:1")
				+ ref("abstractionType", "v:l:abs:1") + "<master/></busInterface></busInterfaces>");
		assertEquals(ids("1.11"), run(CheckAbstractions::checkBusTypeConsistency_114, component, ABS));
	}

	@Test
	public void abstractionExtension() throws Exception {
		// base is for busA and extending for busB, so whether busB extends busA decides the
		// result.
		String base = doc("1.4", "abstractionDefinition", "v:l:base:1", ref("busType", "v:l:busA:1"));
		String extending = doc("1.4", "abstractionDefinition", "v:l:ext:1", ref("busType", "v:l:busB:1") + ref("extends", "v:l:base:1"));
		String busA = doc("1.4", "busDefinition", "v:l:busA:1", "");
		assertEquals(ids("3.18"), run(CheckAbstractionDefinition::checkAbstractionExtension, extending, base, busA,
				doc("1.4", "busDefinition", "v:l:busB:1", "")));
		// With busB extending busA, the extension is accepted.
		assertEquals(ids(), run(CheckAbstractionDefinition::checkAbstractionExtension, extending, base, busA,
				doc("1.4", "busDefinition", "v:l:busB:1", ref("extends", "v:l:busA:1"))));
	}

	@Test
	public void channels() throws Exception {
		// Two mirrored master interfaces of BUS, mm1 and mm2.
		String mirrored = busInterface("mm1", "<mirroredMaster/>") + busInterface("mm2", "<mirroredMaster/>");
		String channels = "<channels><channel><name>c1</name><busInterfaceRef>mm1</busInterfaceRef><busInterfaceRef>mm2</busInterfaceRef></channel>"
				+ "<channel><name>c2</name><busInterfaceRef>m</busInterfaceRef></channel>"
				+ "<channel><name>c3</name><busInterfaceRef>zz</busInterfaceRef></channel></channels>";
		// Java evaluates the sum left to right, so every report of checkChannels comes before
		// those of checkChannelConnections.
		ToIntFunction<DocumentChecker> both = c -> CheckChannels.checkChannels(c) + CheckChannels.checkChannelConnections(c);
		// One mirrored master in one channel draws nothing.
		assertEquals(ids(), run(both, component("v:l:c:1", "in", mirrored, "<channels><channel><name>c1</name><busInterfaceRef>mm1</busInterfaceRef>"
				+ "</channel></channels>"), BUS));
		// a slave bridging to no master, with no channel and no signals
		assertEquals(ids("warning"), run(both, component("v:l:c:1", "in", "<busInterface><name>s</name>" + ref("busType", "v:l:bus:1")
				+ "<slave><bridge spirit:masterRef=''/></slave></busInterface>", ""), BUS));
		// m is not mirrored; zz is no bus interface; c1 has two masters, the bus definition allows one
		assertEquals(ids("26", "warning", "27", "25"), run(both, component("v:l:c:1", "in", MASTER + mirrored, channels), BUS));
	}

	@Test
	public void addressing() throws Exception {
		// m1 and s1 name no address space or memory map, m2 and s2 name ones that do not exist, s3
		// bridges to m, and MASTER adds m with its space.
		String interfaces = busInterface("m1", "<master/>") + busInterface("m2", "<master><addressSpaceRef spirit:addressSpaceRef='nope'/></master>")
				+ busInterface("s1", "<slave/>") + busInterface("s2", "<slave><memoryMapRef spirit:memoryMapRef='nope'/></slave>")
				+ busInterface("s3", "<slave><bridge spirit:masterRef='m'/></slave>") + MASTER;
		// Sorted, so the test compares how often each id comes up and not the order of the
		// reports.
		assertEquals(ids("57", "57", "58", "58"), sorted(run(CheckAddressing::checkAddressing, component("v:l:c:1", "in", interfaces, SPACE), BUS)));
	}

	static List<String> sorted(List<String> ids) {
		// A null comparator sorts in place by natural order, which here is string order.
		ids.sort(null);
		return ids;
	}

	@Test
	public void memoryMaps() throws Exception {
		// Blocks of 16, 12 and x bits in a map of 8-bit units, plus a parallel bank of an 8-bit
		// block with a subspace map and a 16-bit block.
		String maps = "<memoryMaps><memoryMap><name>mm</name><bitsInLau>8</bitsInLau><addressBlock><width>16</width></addressBlock>"
				+ "<addressBlock><width>12</width></addressBlock><addressBlock><width>x</width></addressBlock>"
				+ "<bank spirit:bankAlignment='parallel'><addressBlock><width>8</width><subspaceMap/></addressBlock><addressBlock><width>16</width></addressBlock></bank>"
				+ "</memoryMap></memoryMaps>";
		// 12 bits is no whole number of 8-bit units; x decodes to no width at all
		assertEquals(ids("54", "54", "54", "54", "55", "56"), run(CheckMemoryMaps::checkMemoryMaps, component("v:l:c:1", "in", "", maps)));
		// 16 bits is no whole number of the 32-bit units of 1.4's addressUnitBits
		assertEquals(ids("54"), run(CheckMemoryMaps::checkMemoryMaps, doc("1.4", "component", "v:l:c:1", "<memoryMaps><memoryMap><name>mm</name>"
				+ "<addressUnitBits>32</addressUnitBits><addressBlock><width>16</width></addressBlock></memoryMap></memoryMaps>")));
	}

	@Test
	public void registersAndFields() throws Exception {
		// Worked bits: f1 covers 0 to 7 and f2 covers 4 to 11, so they share 4 to 7; f3 covers 30
		// to 33, past bit 31 of the 32-bit r1; 4 is 100 in binary, three bits for g's two.
		String block = "<memoryMaps><memoryMap><name>mm</name><addressBlock><name>b</name><range>8</range><width>32</width>"
				+ "<register><name>r1</name><addressOffset>0</addressOffset><size>32</size><description>x</description><reset><value>0</value></reset>"
				+ "<field><name>f1</name><bitOffset>0</bitOffset><bitWidth>8</bitWidth></field>"
				+ "<field><name>f2</name><bitOffset>4</bitOffset><bitWidth>8</bitWidth></field>"
				+ "<field><name>f3</name><bitOffset>30</bitOffset><bitWidth>4</bitWidth></field></register>"
				+ "<register><name>r2</name><addressOffset>0x2</addressOffset><size>16</size><description>x</description><reset><value>0</value></reset>"
				+ "<field><name>g</name><bitOffset>0</bitOffset><bitWidth>2</bitWidth><values><value>4</value></values></field></register>"
				+ "<register><name>r3</name><addressOffset>0x8</addressOffset><size>8</size><description>x</description><reset><value>0</value></reset>"
				+ "<field><name>h</name><bitOffset>0</bitOffset><bitWidth>8</bitWidth></field></register></addressBlock></memoryMap></memoryMaps>";
		// r2 overlaps r1 and r3 at 8 lies just past the range of 8; f2 overlaps f1, f3 exceeds r1, 4 needs more than 2 bits
		assertEquals(ids("50", "52", "51", "53", "warning"), run(CheckRegisters::checkRanges, component("v:l:c:1", "in", "", block)));
	}

	/**
	 * A componentInstance with the given name, referring to a component VLNV.
	 */
	static String instance(String name, String vlnv) {
		return "<componentInstance><instanceName>" + name + "</instanceName>" + ref("componentRef", vlnv) + "</componentInstance>";
	}

	/**
	 * An empty element of the given tag that names an instance and one of its bus interfaces
	 * through spirit attributes.
	 */
	static String link(String tag, String instance, String busRef) {
		return "<" + tag + " spirit:componentRef='" + instance + "' spirit:busRef='" + busRef + "'/>";
	}

	@Test
	public void monitorInterconnections() throws Exception {
		// A component whose interface mon is a monitor in master mode.
		String monitor = component("v:l:mon:1", "in", busInterface("mon", "<monitor spirit:interfaceMode='master'/>"), "");
		String slave = component("v:l:mem:1", "in", busInterface("s", "<slave/>"), "");
		// cpu0, mon0 and mem0, with one monitorInterconnection watching cpu0.m from mon0.mon.
		String design = doc("1.2", "design", "v:l:d:1", "<componentInstances>" + instance("cpu0", "v:l:cpu:1") + instance("mon0", "v:l:mon:1")
				+ instance("mem0", "v:l:mem:1") + "</componentInstances><monitorInterconnection>" + link("activeInterface", "cpu0", "m")
				+ link("monitorInterface", "mon0", "mon") + "</monitorInterconnection>");
		assertEquals(ids(), check(design + "", CPU, monitor, slave));
		// two instances of one component, each watched in its own interconnection
		String two = design.replace("</componentInstances>", instance("cpu1", "v:l:cpu:1") + instance("mon1", "v:l:mon:1") + "</componentInstances>")
				.replace("</design>", "<monitorInterconnection>" + link("activeInterface", "cpu1", "m") + link("monitorInterface", "mon1", "mon")
						+ "</monitorInterconnection></design>");
		// Each cpu instance is watched once, so nothing is reported.
		assertEquals(ids(), check(two, CPU, monitor, slave));
		// A second interconnection watches cpu0.m again, now with mem0.s in the monitor role.
		String twice = design.replace("</design>", "<monitorInterconnection>" + link("activeInterface", "cpu0", "m")
				+ link("monitorInterface", "mem0", "s") + "</monitorInterconnection></design>");
		// cpu0.m is watched twice; mem0.s is no monitor, so of no mode
		assertEquals(ids("36", "33", "34"), check(twice, CPU, monitor, slave));
	}

	/**
	 * A 1.4 design with m0 of v:l:m:1 and s0 of v:l:s:1, joined by interconnection ic between m0.m
	 * and s0.s.
	 */
	static String design14(String... instances) {
		return doc("1.4", "design", "v:l:d:1", "<componentInstances>" + instance("m0", "v:l:m:1") + instance("s0", "v:l:s:1")
				+ "</componentInstances><interconnections><interconnection><name>ic</name>" + link("activeInterface", "m0", "m")
				+ link("activeInterface", "s0", "s") + "</interconnection></interconnections>");
	}

	/**
	 * A 1.4 component named after its one interface, which has bus14 and the given abstraction and
	 * mode.
	 */
	static String component14(String name, String mode, String abs) {
		return doc("1.4", "component", "v:l:" + name + ":1", "<busInterfaces><busInterface><name>" + name + "</name>" + ref("busType", "v:l:bus14:1")
				+ ref("abstractionType", abs) + "<" + mode + "/></busInterface></busInterfaces>");
	}

	/**
	 * A design configuration of d with one interconnectionConfiguration for ic that holds the
	 * given abstractors; more goes after it.
	 */
	static String configuration(String abstractors, String more) {
		return doc("1.4", "designConfiguration", "v:l:cfg:1", ref("designRef", "v:l:d:1") + "<interconnectionConfiguration>"
				+ "<interconnectionRef>ic</interconnectionRef><abstractors>" + abstractors + "</abstractors></interconnectionConfiguration>" + more);
	}

	/**
	 * An abstractor instance of v:l:x:1 under the given name.
	 */
	static String abstractorRef(String name) {
		return "<abstractor><instanceName>" + name + "</instanceName>" + ref("abstractorRef", "v:l:x:1") + "</abstractor>";
	}

	@Test
	public void designConfigurations() throws Exception {
		String absB = doc("1.4", "abstractionDefinition", "v:l:absB:1", ref("busType", "v:l:bus14:1"));
		// The design, the master and slave components and both abstractions, with m using abs and
		// s using absB.
		String[] library = { design14(), component14("m", "master", "v:l:abs:1"), component14("s", "slave", "v:l:absB:1"), ABS, absB };
		List<String> docs = new ArrayList<>(Arrays.asList(library));
		// The configuration goes first, because the checker checks the first document.
		docs.add(0, configuration(abstractorRef("a0"), ""));
		// A direct abstractor from abs to absB, matching m0's abs and s0's absB in that order, so
		// nothing is reported.
		docs.add(abstractor("direct", "in", "out", "v:l:abs:1", "v:l:absB:1"));
		assertEquals(ids(), check(docs.toArray(new String[0])));

		// Now two abstractors, a0 and a1, and ahead of them a configuration for an interconnection
		// named nope.
		docs.set(0, configuration(abstractorRef("a0") + abstractorRef("a1"), "").replace("<interconnectionConfiguration>",
				"<interconnectionConfiguration><interconnectionRef>nope</interconnectionRef></interconnectionConfiguration><interconnectionConfiguration>"));
		docs.set(docs.size() - 1, abstractor("master", "in", "out", "v:l:absB:1", "v:l:abs:1"));
		// Index 3 is the slave component: after the insert at 0 the list runs configuration,
		// design, m, s, ABS, absB, abstractor.
		docs.set(3, component14("s", "slave", "v:l:abs:1"));
		// nope is no interconnection, and the one after it is checked; both ends use abs; a0 and a1 are master
		// abstractors on a direct interconnection, a0 starts with absB after abs, a1 with absB after abs, and a1 repeats a0
		assertEquals(7, checker(docs.toArray(new String[0])).check());
		// problems still holds this run's ids, because checker() filled it, and the seven ids
		// match the count of seven.
		assertEquals(ids("3.7", "3.12", "3.11", "3.13", "3.11", "3.15", "3.16"), problems);
	}

	/**
	 * A 1.2 component v:l:top:1 with the given interface and ports, whose view v names the design
	 * as its hierarchy.
	 */
	static String top(String busInterface, String ports, String design) {
		return doc("1.2", "component", "v:l:top:1", "<busInterfaces>" + busInterface + "</busInterfaces><model><views><view><name>v</name>"
				+ ref("hierarchyRef", design) + "</view></views><signals>" + ports + "</signals></model>");
	}

	/**
	 * A design holding c0, a CPU instance, whose hierConnection ties the top's interface m to
	 * c0.m.
	 */
	static final String DESIGN = doc("1.2", "design", "v:l:d:1", "<componentInstances>" + instance("c0", "v:l:cpu:1")
			+ "</componentInstances><hierConnections><hierConnection spirit:interfaceName='m'>" + link("activeInterface", "c0", "m")
			+ "</hierConnection></hierConnections>");

	/**
	 * The same ports as CPU's, a of 8 bits and d of 4, both out.
	 */
	static final String PORTS = "<signal><name>a</name><direction>out</direction><left>7</left><right>0</right></signal>"
			+ "<signal><name>d</name><direction>out</direction><left>3</left><right>0</right></signal>";

	@Test
	public void hierarchy() throws Exception {
		// The top repeats c0's interface and ports, so the hierarchy matches and nothing is
		// reported.
		assertEquals(ids(), run(CheckHierarchy::checkHierarchy, top(MASTER, PORTS, "v:l:d:1"), DESIGN, CPU));
		// Unlike c0.m, it names bus2, is a mirrored master, adds connection, index and
		// bitSteering, and maps ta to ADDR over 7 down to 0.
		String busInterface = "<busInterface><name>m</name>" + ref("busType", "v:l:bus2:1") + "<mirroredMaster/><connection>required</connection>"
				+ "<index>1</index><bitSteering>on</bitSteering><signalMap><signalName><componentSignalName>ta</componentSignalName>"
				+ "<busSignalName>ADDR</busSignalName><left>7</left><right>0</right></signalName></signalMap></busInterface>";
		// Against c0's a, ta is in, 16 bits wide, weak and clocked, and has a single-shot driver.
		// Because a has no driver, Check70Visitor reports once, and left 15 against 7 gives
		// Check71Visitor's one report.
		String ports = "<signal><name>ta</name><direction>in</direction><left>15</left><right>0</right><strength>weak</strength>"
				+ "<clockDriver spirit:clockName='c'/><singleShotDriver/></signal>";
		// the top's port ta and the instance's port a map the same bus signal ADDR
		assertEquals(ids("59", "60", "61", "62", "63", "65", "66", "66", "67", "68", "69", "70", "71"),
				run(CheckHierarchy::checkHierarchy, top(busInterface, ports, "v:l:d:1"), DESIGN, CPU));
		// A plain master on v:l:bus:1 with no signal map, over the same design, draws only 64.
		assertEquals(ids("64"), run(CheckHierarchy::checkHierarchy, top("<busInterface><name>m</name>" + ref("busType", "v:l:bus:1")
				+ "<master/></busInterface>", PORTS, "v:l:d:1"), DESIGN, CPU));
	}

	@Test
	public void unresolvedReferencesAndNumbers() throws Exception {
		// the design, its instance's component, or a design configuration's design is missing
		assertEquals(ids("2"), run(CheckHierarchy::checkHierarchy, top(MASTER, PORTS, "v:l:none:1")));
		assertEquals(ids("2"), run(CheckHierarchy::checkHierarchy, top(MASTER, PORTS, "v:l:d:1"), DESIGN));
		assertEquals(ids("2"), run(CheckDesignConfig::checkInterconnectionRefs, configuration("", "")));
		// Both abstractor interfaces name abs, which is not in the library, and two 2s are
		// expected.
		assertEquals(ids("2", "2"), run(CheckAbstractions::checkBusTypeConsistency_323, abstractor("master", "in", "out", "v:l:abs:1", "v:l:abs:1")));
		// a design whose instance is the component itself
		String loop = DESIGN.replace("v:l:cpu:1", "v:l:top:1").replace("spirit:name='cpu'", "spirit:name='top'");
		assertEquals(ids("12"), run(CheckHierarchy::checkHierarchy, top(MASTER, PORTS, "v:l:d:1"), loop));
		// a range and a size that do not decode; the range then counts as 0, which the registers exceed
		String block = "<memoryMaps><memoryMap><addressBlock><range>0xZZ</range><register><addressOffset>0</addressOffset><size>8</size>"
				+ "</register><register><size>x</size></register></addressBlock></memoryMap></memoryMaps>";
		assertEquals(ids("50", "52", "52"), run(CheckRegisters::checkRanges, component("v:l:c:1", "in", "", block)));
	}
}
