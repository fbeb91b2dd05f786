package org.eclipse.dd.ipxact.editor.core.utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.dd.ipxact.editor.core.document.SpiritDocument;
import org.w3c.dom.Element;

/**
 * Knows which elements refer to other documents by VLNV, and which document roots each may refer
 * to.
 */
public abstract class VlnvReferences {

	private static final Map<String, List<String>> TARGETS = new HashMap<String, List<String>>();
	static {
		TARGETS.put("busType", Arrays.asList("busDefinition")); //$NON-NLS-1$ //$NON-NLS-2$
		TARGETS.put("abstractionType", Arrays.asList("abstractionDefinition")); //$NON-NLS-1$ //$NON-NLS-2$
		TARGETS.put("componentRef", Arrays.asList("component")); //$NON-NLS-1$ //$NON-NLS-2$
		TARGETS.put("abstractorRef", Arrays.asList("abstractor")); //$NON-NLS-1$ //$NON-NLS-2$
		TARGETS.put("designRef", Arrays.asList("design")); //$NON-NLS-1$ //$NON-NLS-2$
		TARGETS.put("hierarchyRef", Arrays.asList("design", "designConfiguration")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		TARGETS.put("generatorChainRef", Arrays.asList("generatorChain")); //$NON-NLS-1$ //$NON-NLS-2$
		TARGETS.put("extends", null); //$NON-NLS-1$
	}

	public static boolean isReferenceElement(Element element) {
		return TARGETS.containsKey(element.getLocalName());
	}

	/**
	 * @return the roots a reference may point at; extends points at its own document's root
	 */
	private static List<String> getTargets(Element element) {
		List<String> targets = TARGETS.get(element.getLocalName());
		return targets != null ? targets : Arrays.asList(element.getOwnerDocument().getDocumentElement().getLocalName());
	}

	/**
	 * @return whether the document is a valid target for the reference element
	 */
	public static boolean checkReferenceValid(Element element, SpiritDocument document) {
		return isReferenceElement(element) && getTargets(element).contains(document.getRootTagName());
	}

	/**
	 * @return the root tags the reference may point at, for a message
	 */
	public static String getExpectedDocumentTypes(Element element) {
		return isReferenceElement(element) ? String.join(", ", getTargets(element)) : ""; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
