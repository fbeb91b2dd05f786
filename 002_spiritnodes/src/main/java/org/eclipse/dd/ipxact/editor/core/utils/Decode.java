package org.eclipse.dd.ipxact.editor.core.utils;

/**
 * Decodes IP-XACT scaled integers: decimal, or hexadecimal with a 0x, 0X or # prefix, with an
 * optional k, m, g or t suffix (powers of 1024).
 */
public abstract class Decode {

	/**
	 * @throws NumberFormatException when the text is no scaled integer
	 */
	public static long decode(String text) throws NumberFormatException {
		String s = text.trim();
		long scale = 1;
		int suffix = s.isEmpty() ? -1 : "kmgt".indexOf(Character.toLowerCase(s.charAt(s.length() - 1))); //$NON-NLS-1$
		if (suffix >= 0) {
			scale = 1L << (10 * (suffix + 1));
			s = s.substring(0, s.length() - 1);
		}
		int radix = 10;
		if (s.startsWith("0x") || s.startsWith("0X")) { //$NON-NLS-1$ //$NON-NLS-2$
			radix = 16;
			s = s.substring(2);
		} else if (s.startsWith("#")) { //$NON-NLS-1$
			radix = 16;
			s = s.substring(1);
		}
		if (s.isEmpty() || s.charAt(0) == '-' || s.charAt(0) == '+') {
			throw new NumberFormatException("not an IP-XACT integer: \"" + text + "\""); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return Long.parseLong(s, radix) * scale;
	}
}
