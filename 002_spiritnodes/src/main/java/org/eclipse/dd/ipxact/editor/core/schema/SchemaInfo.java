package org.eclipse.dd.ipxact.editor.core.schema;

import java.util.HashMap;
import java.util.Map;

/**
 * Knows the SPIRIT schema versions and the element and attribute names that changed with 1.4.
 */
public abstract class SchemaInfo {

	public enum IpxactVersion { BEFORE_V14, V14 }

	private static final String SPIRIT_NAMESPACE = "http://www.spiritconsortium.org/XMLSchema/SPIRIT/"; //$NON-NLS-1$

	/** pre-1.4 name to 1.4 name, for the names that were changed */
	private static final Map<String, String> V14_NAMES = new HashMap<String, String>();
	static {
		V14_NAMES.put("signal", "port"); //$NON-NLS-1$ //$NON-NLS-2$
		V14_NAMES.put("signals", "ports"); //$NON-NLS-1$ //$NON-NLS-2$
		V14_NAMES.put("signalMap", "portMaps"); //$NON-NLS-1$ //$NON-NLS-2$
		V14_NAMES.put("signalName", "portMap"); //$NON-NLS-1$ //$NON-NLS-2$
		V14_NAMES.put("interfaceName", "interfaceRef"); //$NON-NLS-1$ //$NON-NLS-2$
		V14_NAMES.put("bitsInLau", "addressUnitBits"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @return the version of a SPIRIT namespace, or null for any other namespace
	 */
	public static IpxactVersion getIpxactVersion(String namespaceURI) {
		if (namespaceURI == null || !namespaceURI.startsWith(SPIRIT_NAMESPACE)) {
			return null;
		}
		String version = namespaceURI.substring(SPIRIT_NAMESPACE.length());
		if (version.equals("1.0") || version.equals("1.1") || version.equals("1.2")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return IpxactVersion.BEFORE_V14;
		}
		return IpxactVersion.V14;
	}

	/**
	 * @param tag the pre-1.4 element or attribute name
	 * @return the name used by the given version
	 */
	public static String getSpiritString(String tag, IpxactVersion version) {
		if (version == IpxactVersion.V14 && V14_NAMES.containsKey(tag)) {
			return V14_NAMES.get(tag);
		}
		return tag;
	}
}
