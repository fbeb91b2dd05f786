package org.eclipse.dd.ipxact.editor.core.document;

import java.util.Objects;

import org.eclipse.dd.ipxact.editor.core.spiritnodes.SpiritNode;

/**
 * Vendor, library, name and version: the identity of an IP-XACT document.
 */
public class Vlnv {
	private final String vendor;
	private final String library;
	private final String name;
	private final String version;

	public Vlnv(String vendor, String library, String name, String version) {
		this.vendor = vendor;
		this.library = library;
		this.name = name;
		this.version = version;
	}

	/**
	 * The VLNV named by the spirit attributes of a reference element, such as busType.
	 */
	public Vlnv(SpiritNode ref) {
		this(ref.getSpiritAttribute("vendor"), ref.getSpiritAttribute("library"), //$NON-NLS-1$ //$NON-NLS-2$
				ref.getSpiritAttribute("name"), ref.getSpiritAttribute("version")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getVendor() {
		return vendor;
	}

	public String getLibrary() {
		return library;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Vlnv))
			return false;
		Vlnv other = (Vlnv) obj;
		return Objects.equals(vendor, other.vendor) && Objects.equals(library, other.library)
				&& Objects.equals(name, other.name) && Objects.equals(version, other.version);
	}

	@Override
	public int hashCode() {
		return Objects.hash(vendor, library, name, version);
	}

	@Override
	public String toString() {
		return vendor + ':' + library + ':' + name + ':' + version;
	}
}
