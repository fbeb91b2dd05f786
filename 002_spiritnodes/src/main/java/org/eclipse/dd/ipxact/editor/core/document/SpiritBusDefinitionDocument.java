package org.eclipse.dd.ipxact.editor.core.document;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.dd.ipxact.editor.core.library.SpiritLibrary;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.SpiritNode;
import org.eclipse.dd.ipxact.editor.core.spiritnodes.SpiritSignal;
import org.w3c.dom.Document;

public class SpiritBusDefinitionDocument extends SpiritBusTypeDocument {

	public SpiritBusDefinitionDocument(Document document) {
		super(document);
	}

	/**
	 * @return the signals of this bus definition followed by those of the bus definitions it
	 *         extends, nearest first
	 * @throws Exception when an extended bus definition is not in the library, or the chain loops
	 */
	public List<SpiritSignal> resolveExtends(SpiritLibrary library) throws Exception {
		List<SpiritSignal> signals = new ArrayList<SpiritSignal>();
		Set<Vlnv> visited = new HashSet<Vlnv>();
		SpiritBusDefinitionDocument busDefinition = this;
		while (true) {
			if (!visited.add(busDefinition.getVlnv())) {
				throw new Exception(MessageFormat.format("Bus definition {0} extends itself", busDefinition.getVlnv())); //$NON-NLS-1$
			}
			signals.addAll(busDefinition.getSignals());
			SpiritNode extendsRef = busDefinition.getUniqueChildElement("extends", SpiritNode.class); //$NON-NLS-1$
			if (extendsRef == null) {
				return signals;
			}
			Vlnv baseVlnv = new Vlnv(extendsRef);
			SpiritDocument base = library.get(baseVlnv);
			if (!(base instanceof SpiritBusDefinitionDocument)) {
				throw new Exception(MessageFormat.format("Bus definition {0} extended by {1} is not in the library", //$NON-NLS-1$
						baseVlnv, busDefinition.getVlnv()));
			}
			busDefinition = (SpiritBusDefinitionDocument) base;
		}
	}
}
