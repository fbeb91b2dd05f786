/*
 * Two channel checks on a component document. checkChannels goes through each bus interface whose
 * VLNV resolves to a bus definition and counts how many channel references name it. It checks that
 * count against the interface's mirrored flag, masterRefs and signal map, then checks that each
 * channel's busInterfaceRef names an existing interface. checkChannelConnections resolves each
 * channel's referenced interfaces, tests every pair for compatibility, and compares the counts of
 * mirrored masters and slaves with the smallest limit from the channel and the bus definitions.
 * Both report through the checker's reporter and return the count of reports.
 */
package org.eclipse.dd.ipxact.checker.core;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.dd.ipxact.checker.core.utils.Utilities;
import org.eclipse.dd.ipxact.editor.core.document.SpiritBusDefinitionDocument;
import org.eclipse.dd.ipxact.editor.core.document.SpiritComponentDocument;
import org.eclipse.dd.ipxact.editor.core.document.SpiritDocument;
import org.eclipse.dd.ipxact.editor.core.library.SpiritLibrary;
import org.eclipse.dd.ipxact.editor.core.schema.SchemaInfo;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.BusInterface;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.Channel;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.SignalMapElement;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.SpiritNode;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Utility checks for Channels
 */
public abstract class CheckChannels  {
    
    /**
     * Channel checks:
     * <ul>
     * <li>The name of the channel bus interface must be a valid bus bus interface.
     * <li>If channels reference a bus interface, the bus interface must be marked
     *     mirrored.
     * </ul>
     * 
     * @param checker
     * @return the number of reported problems
     */
    public static int checkChannels(DocumentChecker checker) {
        int nErrors = 0;

        SpiritComponentDocument documentNode = (SpiritComponentDocument) checker.getSpiritDocument();
        ICheckerReporter reporter = checker.getReporter();
        SpiritLibrary library = checker.getLibrary();

        // channel references
        List<BusInterface> busInterfaces = documentNode.getBusInterfaces();
        // The channel list is fetched once and rescanned for every bus interface, so the work
        // grows with interfaces times channels.
        NodeList channelNodes = documentNode.getDescendants("channel");

        for (BusInterface busInterface : busInterfaces) {
            SpiritDocument doc = library.get(busInterface.getVlnv());
            // An interface whose VLNV is missing from the library gets an informational report,
            // which still adds to the count. Such an interface, like one resolving to something
            // other than a bus definition, skips every check below.
            if (doc == null) {
                reporter.report(CheckList.CHECK_INFORMATION, documentNode,
                        MessageFormat.format(Messages.CheckChannels_1, busInterface.getVlnv(),
                                busInterface), busInterface);
                nErrors++;
                continue;
            } else if (!(doc instanceof SpiritBusDefinitionDocument)) {
                reporter.report(CheckList.CHECK_ERROR, documentNode, MessageFormat.format(Messages.CheckChannels_2,
                        busInterface.getVlnv()), busInterface);
                nErrors++;
                continue;
            }
            String busIfName = busInterface.getName();
            List<SignalMapElement> signalMap = busInterface.getSignalMap();
            
            // This counts references, not channels. Example: if one channel lists the interface
            // twice, the count is 2, and the CHECK_29 report below fires although only one channel
            // refers to it.
            int nMatchingChannels = 0;
            for (int i = 0; i < channelNodes.getLength(); i++) {
                Channel c = new Channel((Element) channelNodes.item(i));
                List<String> channelBIs = c.getBusInterfaceRefs();
                for (String bi : channelBIs) {
                    if (bi.equals(busIfName)) {
                        nMatchingChannels++;
                    }
                }
            }

            // Any interface that a channel refers to must be mirrored. This is reported once per
            // interface, whatever the count.
            if (nMatchingChannels > 0 && !busInterface.isMirrored()) {
                reporter.report(CheckList.CHECK_26, documentNode, MessageFormat.format(Messages.CheckChannels_6,
                        busIfName), busInterface);
                nErrors++;
            }

            // More than one reference means the interface is named in several channels, or
            // repeatedly in one, and it is reported under CHECK_29.
            if (nMatchingChannels > 1) {
                reporter.report(CheckList.CHECK_29, documentNode, MessageFormat.format(Messages.CheckChannels_7,
                        busIfName), busInterface);
                nErrors++;
            }

            // The three checks below run once for each masterRef. An interface with no masterRefs
            // gets none of them, including the missing signal map warning.
            for (String masterName : busInterface.getMasterRefs()) {
                // masterRef must be a valid busInterface name and a master
                if (masterName.length() > 0) {
                    BusInterface masterNode = documentNode.getBusInterface(masterName);
                    if (masterNode == null) {
                        reporter.report(CheckList.CHECK_30, documentNode, MessageFormat.format(
                                Messages.CheckChannels_10, busIfName, masterName), busInterface);
                        nErrors++;
                    } else if (!masterNode.isMaster()) {
                        reporter.report(CheckList.CHECK_30, documentNode, MessageFormat.format(
                                Messages.CheckChannels_11, busIfName), busInterface);
                        nErrors++;
                    }
                }

                // a mirrored bus interface should not reference a master
                if (busInterface.isMirrored()) {
                    // The warning is given once for each non-empty masterRef, so two masterRefs on
                    // a mirrored interface give two reports.
                    if (masterName.length() > 0) {
                        reporter.report(CheckList.CHECK_WARNING, documentNode, MessageFormat.format(
                                Messages.CheckChannels_12, busIfName), busInterface);
                        nErrors++;
                    }
                }

                // Either a channel or a master is required if the bus interface has no signal map
                if (nMatchingChannels == 0 && masterName.length() == 0) {

                     // Because this sits inside the masterRef loop, it is reached only when the
                     // interface lists an empty masterRef and no channel names it. A null signal
                     // map counts as empty.
                     if (signalMap == null || signalMap.isEmpty()) {  // there are no signals in the bus interface
                        reporter.report(CheckList.CHECK_WARNING, documentNode, MessageFormat.format(
                                Messages.CheckChannels_13, busIfName), busInterface);
                        nErrors++;
                    }
                }
            }
        }

        // Check bus interface name in root channel.
        String message = Messages.CheckChannels_43;
        // In this second pass, each channel's busInterfaceRef text is looked up by name. An
        // unknown name gives one warning naming both the reference and the channel, attached to
        // the channel element.
        for(int i = 0 ; i < channelNodes.getLength(); i++) {
            Element channel = (Element)channelNodes.item(i);
            String ifName = SpiritNode.createSpiritNode(channel).getUniqueDescendantText("busInterfaceRef");
            BusInterface busInterface = documentNode.getBusInterface(ifName);
            if (busInterface == null) {
                reporter.report(CheckList.CHECK_WARNING, documentNode,
                        MessageFormat.format(message, ifName, new Channel(channel).getName()), channel);
                ++nErrors;
            }
        }
        
        return nErrors;
    }

    /**
     * checkChannelConnections
     * <ul>
     * <li>All bus references in a channel must reference the same bus or compatible busses.
     * <li>The number of masters in a channel must not be greater than the lowest
     *     maximum number of masters in any of the referenced bus definitions.
     * <li>The number of slaves in a channel must not be greater than the lowest
     *     maximum number of slaves in any of the referenced bus definitions.
     * </ul> 
     * 
     * @param checker
     * @return the number of reported problems
     */
    public static int checkChannelConnections(DocumentChecker checker) {

        int nErrors = 0;
        SpiritComponentDocument componentDoc = (SpiritComponentDocument)checker.getSpiritDocument();
        ICheckerReporter reporter = checker.getReporter();
        SpiritLibrary library = checker.getLibrary();
        
        NodeList nodes = componentDoc.getDescendants("channel");
        for (int index = 0; index < nodes.getLength(); index++) {
            Element channelNode = (Element)nodes.item(index);
            Channel channel = new Channel(channelNode);
            // Only references that resolve to interfaces of this component are kept. Each dangling
            // name is reported under CHECK_25 and left out of the pair and count checks below.
            List<BusInterface> busInterfaces = new ArrayList<BusInterface>();
            List<String> busInterfaceRefs = channel.getBusInterfaceRefs();
            for (String busInterfaceName : busInterfaceRefs) {
                BusInterface busInterfaceNode = componentDoc.getBusInterface(busInterfaceName);
                if (busInterfaceNode == null) {
                    reporter.report(CheckList.CHECK_25, componentDoc, MessageFormat.format(
                            Messages.CheckChannels_48,
                            channel.getName(), 
                            busInterfaceName),
                            channelNode);
                    nErrors ++;
                }
                else {
                    busInterfaces.add(busInterfaceNode);
                }
            }
            
            int size = busInterfaces.size();
            // Every unordered pair is compared once, giving n*(n-1)/2 comparisons for n resolved
            // interfaces. For example, 3 interfaces give pairs (0,1), (0,2) and (1,2), and each
            // incompatible pair is a separate report.
            for (int index1 = 0; index1 < size; index1++) {
                BusInterface busType1 = busInterfaces.get(index1);
                                
                for (int index2 = index1 + 1; index2 < size; index2 ++) {
                    BusInterface busType2 = busInterfaces.get(index2);
                    
                    // The channel's schema version decides what is compared: bus type VLNVs when
                    // the version is BEFORE_V14, abstraction VLNVs otherwise.
                    if (channel.schemaVersion() == SchemaInfo.IpxactVersion.BEFORE_V14) {
                        if (!Utilities.areBusesCompatible(checker, busType1.getVlnv(), busType2.getVlnv())) {
                            reporter.report(CheckList.CHECK_25, componentDoc, MessageFormat.format(
                                    Messages.CheckChannels_49,
                                    busType1.getName(),
                                    busType1.getVlnv(),
                                    busType2.getName(),
                                    busType2.getVlnv()),
                                    channelNode);
                            nErrors++;
                           
                        }
                    }
                    else {
                        if (!Utilities.areBusesCompatible(checker, busType1.getAbstractionVlnv(), busType2.getAbstractionVlnv())) {
                            reporter.report(CheckList.CHECK_25, componentDoc, MessageFormat.format(
                                    Messages.CheckChannels_49,
                                    busType1.getName(),
                                    busType1.getAbstractionVlnv(),
                                    busType2.getName(),
                                    busType2.getAbstractionVlnv()),
                                    channelNode);
                            nErrors++;
                        }
                    }
                }
            }
            
            int masters = 0;
            int slaves = 0;
            // The limits start from the channel's own values and can only shrink, because each
            // referenced bus definition's maxMasters and maxSlaves are folded in with Math.min.
            // Example: a channel limit of 4 and bus definitions giving 2 and 3 yield 2.
            int maxMasters = channel.getMaxMasters();
            int maxSlaves = channel.getMaxSlaves();
            for (BusInterface busInterface : busInterfaces) {
                // Only mirrored masters and mirrored slaves are counted; other interface kinds add
                // to neither count.
                if (busInterface.isMirroredMaster()) {
                    masters ++;
                } else if (busInterface.isMirroredSlave()){
                    slaves ++;
                }
                // The bus definition is looked up once per interface, so a definition shared by
                // several interfaces is read repeatedly; Math.min makes the repeats harmless. A
                // definition missing from the library is reported and leaves both limits
                // unchanged.
                SpiritDocument busDefinition = library.get(busInterface.getVlnv());
                if (busDefinition == null) {
                    reporter.report(CheckList.CHECK_INFORMATION, componentDoc, MessageFormat.format(
                            Messages.CheckChannels_50,
                            busInterface.getVlnv(),
                            channel.getName()),
                            channelNode);
                    nErrors ++;
                }
                else {
                    String busDefMaxMasters = busDefinition.getUniqueDescendantText("maxMasters");
                    int value;
                    // An empty maxMasters leaves the limit unchanged. Text that is not an integer
                    // is reported with no document or node attached and also leaves the limit
                    // unchanged.
                    if (busDefMaxMasters.length() > 0) {
                        try {
                            value = Integer.parseInt(busDefMaxMasters);
                            maxMasters = Math.min(maxMasters,value);
                        }
                        catch (NumberFormatException nfe) {
                            reporter.report(CheckList.CHECK_ERROR, null, MessageFormat.format(
                                    Messages.CheckChannels_52,
                                    busInterface.getVlnv()));
                            nErrors++;
                        }
                    }
                    String busDefMaxSlaves = busDefinition.getUniqueDescendantText("maxSlaves");
                    // maxSlaves follows the same rules as maxMasters: empty text is ignored, and
                    // unparsable text is reported without changing the limit.
                    if (busDefMaxSlaves.length() > 0) {
                        try {
                            value = Integer.parseInt(busDefMaxSlaves);
                            maxSlaves = Math.min(maxSlaves,value);
                        }
                        catch (NumberFormatException nfe) {
                            reporter.report(CheckList.CHECK_ERROR, null, MessageFormat.format(
                                    Messages.CheckChannels_54,
                                    busInterface.getVlnv()));
                            nErrors++;
                        }   
                    }
                }    
            }
            
            // The counts are compared against the reduced limits, so a count equal to the limit
            // passes. Each channel gives at most one report for too many masters and one for too
            // many slaves.
            if (masters > maxMasters) {
                reporter.report(CheckList.CHECK_27, componentDoc, 
                        MessageFormat.format(
                                Messages.CheckChannels_55,
                                new Integer(masters)),
                        channelNode);
                nErrors ++;
            }         
            if (slaves > maxSlaves) {
                reporter.report(CheckList.CHECK_28, componentDoc, 
                        MessageFormat.format(
                                Messages.CheckChannels_56,
                                new Integer(slaves)),
                        channelNode);
                nErrors ++;
            }         
        }
        
        return nErrors;
    }

}
