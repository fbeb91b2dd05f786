/*
 * Runs static checks on the document held by a DocumentChecker. Each check reports findings
 * through the checker's reporter and returns how many reports it made, whatever their level,
 * including information-level ones. The two interface checks look up each bus or abstractor
 * interface's definition in the library and pick a mode name. They then pass the work to
 * checkSignalsOnOneInterface, which compares the interface's signal map with that definition's
 * signals. It checks that required signals are present, that mapped names exist, wire direction
 * and width, and transaction initiative. LeftRightEvaluator turns left/right bound text into a
 * width and a bit range for the width checks.
 */
package org.eclipse.dd.ipxact.checker.core;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.eclipse.dd.ipxact.editor.core.document.SpiritAbstractionDefinitionDocument;
import org.eclipse.dd.ipxact.editor.core.document.SpiritAbstractorDocument;
import org.eclipse.dd.ipxact.editor.core.document.SpiritBusDefinitionDocument;
import org.eclipse.dd.ipxact.editor.core.document.SpiritBusTypeDocument;
import org.eclipse.dd.ipxact.editor.core.document.SpiritComponentDocument;
import org.eclipse.dd.ipxact.editor.core.document.SpiritDocument;
import org.eclipse.dd.ipxact.editor.core.document.Vlnv;
import org.eclipse.dd.ipxact.editor.core.library.SpiritLibrary;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.AbstractorInterface;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.BusInterface;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.ComponentSignal;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.GenericBusInterface;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.OnMode;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.SignalMapElement;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.SpiritNode;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.SpiritSignal;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Tests for signals
 */
abstract public class CheckSignals {
    
    
    /**
     * Holds the numeric left/right bounds of a node, read from its "left" and "right" descendant
     * text. When either text is empty it stays undefined and its getters work on 0, so getWidth
     * would give 1. Example: left 7, right 0 gives width 8, lsb 0, msb 7.
     */
    static class LeftRightEvaluator {
        
        /**
         * Constructor
         * @param leftRightOwner
         */
        public LeftRightEvaluator(final SpiritNode leftRightOwner) {
            String leftAsString = leftRightOwner.getUniqueDescendantText("left");
            String rightAsString = leftRightOwner.getUniqueDescendantText("right");
            // Both bounds must be non-empty for the range to count as defined. A node with only
            // one bound is treated like a node with none.
            if (leftAsString.length() != 0 && rightAsString.length() != 0) {
                // Integer.parseInt throws NumberFormatException on non-numeric text, and nothing
                // here catches it. The constructor then fails, and checkSignalsOnOneInterface
                // catches the exception and reports a warning.
                m_right = Integer.parseInt(rightAsString);
                m_left = Integer.parseInt(leftAsString);
                m_isDefined = true;
            }
        }
        
        /**
         * @return True if a left/right value is defined
         */
        public boolean isDefined() {
            return m_isDefined;
        }
        
        int getLeft() {
            return m_left;
        }
        
        int getRight() {
            return m_right;
        }
        
        int getWidth() {
            // The width counts both ends and does not depend on order. Left 7, right 0 gives
            // |0-7|+1 = 8, and so does left 0, right 7.
            return Math.abs(m_right - m_left) + 1;
        }
        
        int getLsb() {
            // The lsb and msb are the lower and higher indices whichever way the bounds are
            // written. This lets ranges given as 7..0 and 0..7 be compared for containment.
            return Math.min(m_left, m_right);
        }

        int getMsb() {
            return Math.max(m_left, m_right);
        }
        
        private boolean m_isDefined = false;
        private int m_left;
        private int m_right;
    }

    /**
     * Check signals are defined for a component
     * @param checker 
     * @return the number of tests failed
     */
    public static int checkSignalsDefinedForComponent(final DocumentChecker checker) {
        int nErrors = 0;
        
        SpiritDocument theDoc = checker.getSpiritDocument();
        ICheckerReporter reporter = checker.getReporter();
        
        // Counts "signal" elements anywhere in the document, not just under a particular parent.
        NodeList nodes = theDoc.getDescendants("signal");
        // A document with no signals gets one information-level report, yet it still adds 1 to the
        // returned count. Otherwise the result is 0.
        if (nodes.getLength() < 1) {
            reporter.report(CheckList.CHECK_INFORMATION,
                            theDoc,
                            Messages.CheckSignals_7);
            nErrors++;
        }
        
        return nErrors;
    }
    
    /**
     * Check no logical signal name is duplicated in a bus definition
     * @param checker 
     * @return the number of tests failed
     */
    public static int checkNoDuplicateSignalsInBusDefinition(final DocumentChecker checker) {
        int nErrors = 0;
        
        SpiritDocument theDoc = checker.getSpiritDocument();
        ICheckerReporter reporter = checker.getReporter();
        
        // All "logicalName" elements in the whole document share one namespace. The same name
        // under two different parents still counts as a duplicate.
        NodeList nodes = theDoc.getDescendants("logicalName");
        HashMap<String, Node> signals = new HashMap<String, Node>();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node signalNameNode = nodes.item(i);
            String signalName = SpiritNode.getTextContent(signalNameNode);
            // HashMap.put returns the node stored before for the same text, so non-null means a
            // repeat. The report is attached to the later node. A name seen three times gives two
            // reports.
            Node oldNode = signals.put(signalName, signalNameNode);
            if (oldNode != null) {
                reporter.report(CheckList.CHECK_ERROR,
                                theDoc,
                                MessageFormat.format(Messages.CheckSignals_4,
                                                     signalName),
                                signalNameNode);
                nErrors++;
            }
        }
        
        return nErrors;
    }
    
    /**
     * Check signals are defined for a bus definition
     * @param checker 
     * @return the number of tests failed
     */
    public static int checkSignalsDefinedForBusDefinition(final DocumentChecker checker) {
        int nErrors = 0;
        
        SpiritDocument theDoc = checker.getSpiritDocument();
        ICheckerReporter reporter = checker.getReporter();
        
        // Same test as checkSignalsDefinedForComponent, but for a bus definition and with its own
        // message. An empty result again counts as one.
        NodeList nodes = theDoc.getDescendants("signal");
        if (nodes.getLength() < 1) {
            reporter.report(CheckList.CHECK_INFORMATION,
                            theDoc,
                            Messages.CheckSignals_6);
            nErrors++;
        }
        
        return nErrors;
    }
        
    /**
     * Tests for signals map
     * @param checker 
     * @return the number of tests failed
     */
    public static int checkBusInterfaceSignals(final DocumentChecker checker) {
        int nErrors = 0;
        
        // The cast means this check must only run when the checker holds a component document.
        SpiritComponentDocument documentNode = (SpiritComponentDocument) checker.getSpiritDocument();
        ICheckerReporter reporter = checker.getReporter();
        
        SpiritLibrary library = checker.getLibrary();
        
        List<BusInterface> busInterfaces = documentNode.getBusInterfaces();
        for (BusInterface busInterface : busInterfaces) {
            // The bus interface's VLNV is resolved through the library. What comes back decides
            // which of the three branches below applies.
            SpiritDocument doc = library.get(busInterface.getVlnv());

            // If the reference cannot be resolved, the interface gets one information report and
            // none of its signals are checked.
            if (doc == null) {
                reporter.report(CheckList.CHECK_INFORMATION,
                                documentNode,
                                MessageFormat.format(Messages.CheckChannels_1, 
                                                     busInterface.getVlnv(),
                                                     busInterface),
                                busInterface);
                
                ++nErrors;
            } else if (!(doc instanceof SpiritBusDefinitionDocument)) {
                reporter.report(CheckList.CHECK_INFORMATION,
                                documentNode,
                                MessageFormat.format(Messages.CheckChannels_2, 
                                                     busInterface.getVlnv()),
                                busInterface);
                
                ++nErrors;
            } else {
                SpiritBusDefinitionDocument busDefDoc = (SpiritBusDefinitionDocument) doc;
                Vlnv busDefVlnv = busDefDoc.getVlnv();
                SpiritAbstractionDefinitionDocument absDoc = null;
                Vlnv abstractionVlnv = busInterface.getAbstractionVlnv();
                // Any failure here leaves absDoc null, for example a lookup that throws or a
                // document that is not an abstraction definition. Signals are then checked against
                // the bus definition instead.
                try {
                    if (abstractionVlnv != null) {
                        absDoc = (SpiritAbstractionDefinitionDocument) library.get(abstractionVlnv);
                    } // else this is maybe a version1.4 port map, in which case the bus type is OK
                } catch (Exception ex) {
                    // abstraction def does not exist but it's not here I report it
                }
                // Signals are taken from the abstraction definition when one resolved, and from
                // the bus definition otherwise.
                SpiritBusTypeDocument busTypeDocument = (absDoc == null ? busDefDoc : absDoc);
                String modeName = null;
                
                // Mirrored interfaces share the mode name of their plain counterpart. The
                // mirroring itself is applied later, when directions and initiatives are swapped
                // in checkSignalsOnOneInterface.
                if (busInterface.isMaster() || busInterface.isMirroredMaster()) {
                    modeName = "master";
                } else if (busInterface.isSlave() || busInterface.isMirroredSlave()) {
                    modeName = "slave";
                } else if (busInterface.isSystem() || busInterface.isMirroredSystem()) {
                    modeName = "system";
                } else if (busInterface.isMonitor()) { // check monitor signal use for a master, slave or system
                    // A monitor takes the mode of the interface type it watches. Any value other
                    // than the four master or slave strings, including "system", falls through to
                    // "system".
                    if (busInterface.getMonitorInterfaceType().equals("master") || 
                        busInterface.getMonitorInterfaceType().equals("mirroredMaster")) { 
                        modeName = "master";
                    } else if (busInterface.getMonitorInterfaceType().equals("slave") || 
                               busInterface.getMonitorInterfaceType().equals("mirroredSlave")) { 
                        modeName = "slave";
                    } else {
                        modeName = "system";
                    }
                }
                // else must be a general abstraction, all signals allowed
                
                if (modeName != null) {
                    // When an abstraction VLNV is given, it is the one named in messages even if
                    // it failed to resolve and the bus definition's signals are used. The mode
                    // name only appears in the text of the "not defined for this interface"
                    // warning.
                    nErrors += checkSignalsOnOneInterface(documentNode, reporter, busInterface, 
                      (abstractionVlnv == null ? busDefVlnv : abstractionVlnv), busTypeDocument, modeName);
                }
            }
        }
        return nErrors;
    }
    
    /**
     * Tests for signals map
     * @param checker 
     * @return the number of tests failed
     */
    public static int checkAbstractorInterfaceSignals(final DocumentChecker checker) {
        int nErrors = 0;
        
        SpiritAbstractorDocument theDocument = (SpiritAbstractorDocument) checker.getSpiritDocument();
        
        // The primary and secondary interfaces are checked in turn against their own abstraction
        // definitions, and their counts are added together.
        AbstractorInterface primaryInterface = theDocument.getPrimaryAbstractorInterface();
        nErrors += checkOneAbstractorInterfaceSignals(checker, primaryInterface);

        AbstractorInterface secondaryInterface = theDocument.getSecondaryAbstractorInterface();
        nErrors += checkOneAbstractorInterfaceSignals(checker, secondaryInterface);

        return nErrors;
    }

    /**
     * Resolves the interface's abstraction definition and checks its signal map in the interface's
     * own mode. If the definition is missing, fails to resolve, or is not an abstraction
     * definition, this returns 0 and reports nothing.
     */
    private static int checkOneAbstractorInterfaceSignals(final DocumentChecker checker, 
                                                          final AbstractorInterface abstractorInterface) {
        int nErrors = 0;
        
        SpiritDocument documentNode = checker.getSpiritDocument();
        ICheckerReporter reporter = checker.getReporter();
        
        Vlnv abstractorVlnv = abstractorInterface.getAbstractionVlnv();
        try {
            SpiritAbstractionDefinitionDocument abstractionDefinition =
                    (SpiritAbstractionDefinitionDocument) checker.getLibrary().get(abstractorVlnv);
            if (abstractionDefinition != null) {
                nErrors += checkSignalsOnOneInterface(documentNode, reporter, abstractorInterface,
                        abstractorVlnv, abstractionDefinition, abstractorInterface.getModeString());
            }
        } catch (Exception ex) {
            // nothing to do
        }
        return nErrors;
    }
        
        
    /**
     * Compares one interface's signal map with the signals of busSignalsDoc in two passes. The
     * first pass finds required definition signals that are never mapped. The second validates
     * each map entry in turn. A null signal map gives 0 without any checks.
     */
    private static int checkSignalsOnOneInterface(SpiritDocument documentNode, ICheckerReporter reporter, 
            GenericBusInterface busInterface, Vlnv busDefVlnv, SpiritBusTypeDocument busSignalsDoc, String modeName) {
        int nErrors = 0;

        List<SignalMapElement> signalMap = busInterface.getSignalMap();
        if (signalMap != null) {
            // These are the logical names the map covers. Duplicate entries collapse into one,
            // which is all the required-signal test needs.
            HashSet<String> logicalSignalNames = new HashSet<String>();
            for (SignalMapElement signalMapElement : signalMap) {
                logicalSignalNames.add(signalMapElement.getBusSignalName());
            }
            List<SpiritSignal> busSignals = busSignalsDoc.getSignals();
            for (SpiritSignal busSignal : busSignals) {
                // A definition signal with no mode info for this interface, or one that is not
                // required, is skipped in this pass.
                OnMode onMode = busSignal.getModeInfoForBusInterface(busInterface);
                if (onMode != null && onMode.isRequired()) { // see if this signal must be present
                    if (!logicalSignalNames.contains(busSignal.getName())) {
                        // The missing-port report is attached to the interface's signalMap element
                        // rather than to one map entry, since no entry exists for the missing
                        // port.
                        reporter.report(CheckList.CHECK_V14_608,
                                documentNode,
                                MessageFormat.format("The port {0}, which is required in by the abstraction definition {1}, " +
                                                     "is missing from the bus interface {2}",
                                                     busSignal.getName(),    // 0
                                                     busDefVlnv,             // 1
                                                     busInterface.getName()), // 2
                                                     busInterface.getUniqueDescendantElement("signalMap",
                                                                                             SpiritNode.class));
                        nErrors++;
                    }
                }
            }
            for (SignalMapElement signalMapEntry : signalMap) {
                ComponentSignal signal = signalMapEntry.getComponentSignal();
                // If a map entry's component port cannot be resolved, it gets one warning and no
                // further checks.
                if (signal == null) {
                    reporter.report(CheckList.CHECK_WARNING,
                                    documentNode,
                                    MessageFormat.format(Messages.CheckChannels_19, signalMapEntry.getName()),
                                    signalMapEntry);
                    ++nErrors;
                } else {
                    String busDefSignalName = signalMapEntry.getBusSignalName();
                    SpiritSignal busDefSignal = busSignalsDoc.getSignalByName(busDefSignalName);
                    // The logical name must exist in the definition. Otherwise the entry is
                    // reported and its direction, width and initiative are not checked.
                    if (busDefSignal == null) {
                        reporter.report(CheckList.CHECK_49,
                                        documentNode,
                                        MessageFormat.format(Messages.CheckChannels_21, busDefSignalName, busDefVlnv),
                                        signalMapEntry);
                        ++nErrors;
                    } else {
                        String modelDirection = signal.getDirection();
                        OnMode modeInfo = busDefSignal.getModeInfoForBusInterface(busInterface);
                        // Checking goes on after this warning. With no mode info, the bus
                        // direction and width are empty, so the direction and width tests below
                        // are skipped, except a monitor's fixed "in" direction.
                        if (modeInfo == null) { // not defined for this type of interface 
                            reporter.report(CheckList.CHECK_WARNING,
                                            documentNode,
                                            MessageFormat.format("Signal {0} not defined for a {1} interface in bus definition {2}", 
                                                                 busDefSignalName, modeName, busDefVlnv),
                                                                 signalMapEntry);
                            nErrors++;
                        }
                        // Wire ports are checked for direction and width. All other ports take the
                        // transaction branch and are checked for initiative.
                        if (signal.isWirePort()) { // wire signal
                            String busDirection;
                            if (busInterface.isMonitor()) {
                               // A monitor only observes the bus, so every wire is expected to be
                               // an input. The definition's direction and mirroring are ignored.
                               busDirection = "in";
                            } else {
                                if (modeInfo == null) {
                                    busDirection = "";
                                } else {
                                    busDirection = modeInfo.getDirection();
                                }
                                // Mirroring flips the definition's direction to the component's
                                // point of view. For example, "out" for a master becomes "in" for
                                // a mirrored master. Values other than "in" and "out" are left as
                                // they are.
                                if (busInterface.isMirrored()) {
                                    if (busDirection.equals("in")) {
                                        busDirection = "out";
                                    } else if (busDirection.equals("out")) {
                                        busDirection = "in";
                                    }
                                }
                            }
                            // A mismatch is reported only when both directions are known and the
                            // component port is not "inout" or "phantom". The port must also not
                            // accept all logical directions. Example: component "out" against
                            // expected "in" is reported, while component "inout" never is.
                            if (modelDirection.length() > 0 && busDirection.length() > 0 &&
                               !modelDirection.equals("inout") && !modelDirection.equals("phantom") &&
                               !signal.allLogicalDirectionsAllowed() && 
                               !modelDirection.equals(busDirection)) {
                               reporter.report(CheckList.CHECK_49,
                                               documentNode,
                                               MessageFormat.format(Messages.CheckChannels_32, 
                                                                    busDefSignalName,      // 0
                                                                    busDefVlnv),   // 1
                                               signalMapEntry);
                               ++nErrors;
                            }

                            // The width stays empty when there is no mode info, which skips every
                            // width test. A null width is also tolerated by the test below.
                            String busWidth = "";
                            if (modeInfo != null) {
                                busWidth = modeInfo.getWidth();
                            }
                            
                            try {
                                // Both evaluators are built before the width is tested, so
                                // malformed left/right text raises a warning even when the
                                // definition gives no width.
                                LeftRightEvaluator signalMapBounds = new LeftRightEvaluator(signalMapEntry);
                                LeftRightEvaluator modelBounds = new LeftRightEvaluator(signal);
                                if (busWidth != null && busWidth.length() > 0) {
                                    int busWidthAsInt = Integer.parseInt(busWidth);
                                    // Three cases follow. If the map entry has bounds, its width
                                    // and its containment in the port's range are checked.
                                    // Otherwise, if the port has bounds, the port's width is
                                    // checked. If neither has bounds, the port is treated as one
                                    // bit wide.
                                    if (signalMapBounds.isDefined()) {
                                        // Only a mapping wider than the bus is an error, and
                                        // narrower is accepted. Example: map left 15, right 8
                                        // gives width 8, which is reported against a bus width of
                                        // 4.
                                        if (signalMapBounds.getWidth() > busWidthAsInt) {
                                            reporter.report(CheckList.CHECK_ERROR,
                                                            documentNode,
                                                            MessageFormat.format(Messages.CheckChannels_36,
                                                                                 busDefSignalName,                           // 0
                                                                                 new Integer(signalMapBounds.getWidth()),     // 1
                                                                                 busDefVlnv,                                             // 2
                                                                                 new Integer(busWidthAsInt)),                  // 3
                                                            signalMapEntry);
                                            ++nErrors;
                                        }
                                        if (modelBounds.isDefined()) {
                                            // make sure the bus map
                                            // is a subset of the model range
                                            if (modelBounds.getMsb() < signalMapBounds.getMsb()) {
                                                reporter.report(CheckList.CHECK_ERROR,
                                                                documentNode,
                                                                MessageFormat.format(Messages.CheckChannels_37,
                                                                                     busDefSignalName,                            // 0
                                                                                     new Integer(signalMapBounds.getMsb()),     // 1
                                                                                     new Integer(modelBounds.getMsb())),     // 2
                                                                signal);
                                                ++nErrors;
                                            }
                                            if (modelBounds.getLsb() > signalMapBounds.getLsb()) {
                                                reporter.report(CheckList.CHECK_ERROR,
                                                                documentNode,
                                                                MessageFormat.format(Messages.CheckChannels_38,
                                                                                     busDefSignalName,                            // 0
                                                                                     new Integer(signalMapBounds.getLsb()),         // 1
                                                                                     new Integer(modelBounds.getLsb())),         // 2
                                                                signal);
                                                ++nErrors;
                                            }
                                        }
                                    } else if (modelBounds.isDefined()) {
                                        // With no map bounds, the whole port is mapped. Example: a
                                        // port of 0..31 has width 32, which is reported against a
                                        // bus width of 16.
                                        if (modelBounds.getWidth() > busWidthAsInt) {
                                            reporter.report(CheckList.CHECK_ERROR,
                                                            documentNode,
                                                            MessageFormat.format(Messages.CheckChannels_39,
                                                                                 busDefSignalName,                            // 0
                                                                                 new Integer(modelBounds.getWidth()),         // 1
                                                                                 busDefVlnv,                                             // 2
                                                                                 new Integer(busWidthAsInt)),            // 3
                                                            signal);
                                            ++nErrors;
                                        }
                                    } else {
                                        // A port and map entry with no bounds count as one bit
                                        // wide, so only a bus width above 1 is a conflict.
                                        if (busWidthAsInt > 1) {
                                            reporter.report(CheckList.CHECK_ERROR,
                                                            documentNode,
                                                            MessageFormat.format(Messages.CheckChannels_40, busDefSignalName),     // 0
                                                            signal);
                                            ++nErrors;
                                        }
                                    }
                                }
                            } catch (NumberFormatException ex) {
                                // This catches a bad number from the bus width or from any
                                // left/right text. The message quotes the bus width even when the
                                // bad value was a bound.
                                reporter.report(CheckList.CHECK_WARNING,
                                                documentNode,
                                                MessageFormat.format(Messages.CheckChannels_41,
                                                                     busDefSignalName,              // 0
                                                                     busWidth),                       // 1
                                                signal);
                                ++nErrors;
                            }
                        } else { // transaction signal
                            // check the initiative, first make it from the 
                            // point of view of the bus interface
                            if (modeInfo != null && !signal.allLogicalInitiativesAllowed()) {
                                String busInitiative = modeInfo.getInitiative();
                                // Mirroring swaps requires and provides so they can be compared
                                // directly with the port's initiative. "both" and other values
                                // stay unchanged.
                                if (busInterface.isMirrored()) {
                                    if ("requires".equals(busInitiative)) {
                                        busInitiative = "provides";
                                    } else if ("provides".equals(busInitiative)) {
                                        busInitiative = "requires";
                                    }
                                }
                                String componentInitiative = signal.getInitiative();
                                // After the swap, the port must match the expected initiative. A
                                // port with "both" or any other value is not reported in these two
                                // branches.
                                if ("requires".equals(busInitiative) && "provides".equals(componentInitiative)) {
                                    if (busInterface.isMirrored()) {
                                        // The mirrored messages quote the definition's initiative
                                        // as written, that is, the value before the swap above.
                                        reporter.report(CheckList.CHECK_V14_602,
                                            documentNode,
                                            MessageFormat.format("Logical port {0} has initiative provides, " +
                                            "but mirrored physical port {1} has initiative provides", 
                                            busDefSignalName, signalMapEntry.getName()),
                                            signalMapEntry);
                                    } else {
                                        reporter.report(CheckList.CHECK_V14_602,
                                            documentNode,
                                            MessageFormat.format("Logical port {0} has initiative requires, " +
                                            "but physical port {1} has initiative provides", 
                                            busDefSignalName, signalMapEntry.getName()),
                                            signalMapEntry);
                                    }
                                    nErrors++;
                                } else if ("provides".equals(busInitiative) && "requires".equals(componentInitiative)) {
                                    if (busInterface.isMirrored()) {
                                        reporter.report(CheckList.CHECK_V14_603,
                                            documentNode,
                                            MessageFormat.format("Logical port {0} has initiative requires, " +
                                            "but mirrored physical port {1} has initiative requires", 
                                            busDefSignalName, signalMapEntry.getName()),
                                             signalMapEntry);
                                    } else {
                                        reporter.report(CheckList.CHECK_V14_603,
                                            documentNode,
                                            MessageFormat.format("Logical port {0} has initiative provides, " +
                                            "but physical port {1} has initiative requires", 
                                            busDefSignalName, signalMapEntry.getName()),
                                             signalMapEntry);
                                    }
                                    nErrors++;
                                } else if ("both".equals(busInitiative) && 
                                   ("requires".equals(componentInitiative) || "provides".equals(componentInitiative))) {
                                    reporter.report(CheckList.CHECK_V14_604,
                                        documentNode,
                                        MessageFormat.format("Logical port {0} has initiative both, " +
                                       "but physical port {1} has initiative {2}",
                                       busDefSignalName, signalMapEntry.getName(), componentInitiative),
                                       signalMapEntry);
                                    nErrors++;
                                }
                            }
                        }
                    }
                }
            }
        }
        return nErrors;
    }
}
