package org.eclipse.dd.ipxact.editor.core.spiritnodes;

import org.eclipse.dd.ipxact.editor.core.document.SpiritComponentDocument;
import org.eclipse.dd.ipxact.editor.core.document.SpiritDocument;
import org.eclipse.dd.ipxact.editor.core.document.Vlnv;
import org.eclipse.dd.ipxact.editor.core.library.SpiritLibrary;
import org.w3c.dom.Element;

/**
 * An active or monitor interface of a design: a bus interface (busRef) of a component instance
 * (componentRef).
 */
public class ActiveOrMonitorInterface extends SpiritNode {

	public ActiveOrMonitorInterface(Element element) {
		super(element);
	}

	/**
	 * Follows componentRef to the design's component instance, its componentRef to the component
	 * in the library, and busRef to the bus interface there.
	 * 
	 * @return the bus interface, or null when any step cannot be resolved
	 */
	public BusInterface getBusInterface(SpiritLibrary library) {
		SpiritNode design = new SpiritNode(getOwnerDocument().getDocumentElement());
		ComponentInstanceNode instance = design.getNamedSubitem("componentInstance", //$NON-NLS-1$
				getSpiritAttribute("componentRef"), ComponentInstanceNode.class); //$NON-NLS-1$
		if (instance == null)
			return null;
		SpiritNode componentRef = instance.getUniqueChildElement("componentRef", SpiritNode.class); //$NON-NLS-1$
		if (componentRef == null)
			return null;
		SpiritDocument component = library.get(new Vlnv(componentRef));
		if (!(component instanceof SpiritComponentDocument))
			return null;
		return ((SpiritComponentDocument) component).getBusInterface(getSpiritAttribute("busRef")); //$NON-NLS-1$
	}
}
