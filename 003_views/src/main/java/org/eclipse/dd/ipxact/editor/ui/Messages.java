/*
 * Holds the views' translatable texts as static fields that NLS fills in when the class is loaded,
 * matching each field's name to a key of the properties bundle named by BUNDLE_NAME.
 */
package org.eclipse.dd.ipxact.editor.ui;

import org.eclipse.osgi.util.NLS;

/**
 * The views' texts, read from messages.properties.
 */
public class Messages extends NLS {
	/**
	 * A base name resolved on the class path, so the bundle is messages.properties in this
	 * package.
	 */
	private static final String BUNDLE_NAME = "org.eclipse.dd.ipxact.editor.ui.messages"; //$NON-NLS-1$
	public static String LibraryView_DuplicateVlnv;
	public static String LibraryView_Duplicates;
	public static String LibraryView_FindUsages;
	public static String LibraryView_FindUsagesTip;
	public static String LibraryView_LinkWithEditorTip;
	public static String LibraryView_OpenDocument;
	public static String LibraryView_OpenDocumentTip;
	public static String LibraryView_Preferences;
	public static String LibraryView_PreferencesTip;
	public static String ReferencesView_Element;
	public static String ReferencesView_File;
	public static String ReferencesView_GotoItem;
	public static String ReferencesView_InvalidData;
	public static String ReferencesView_NoFileSelected;
	public static String FindUsages_NoUsages;
	public static String FindUsages_Usages;
	public static String SpiritPreferencePage_LibraryPath;
	public static String SpiritPreferencePage_ChooseFolder;
	public static String SpiritPreferencePage_Title;

	static {
		// Runs once, at class initialization; a field whose key is absent gets a text naming the
		// missing key instead of staying null.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Only the static fields are used, so the class is never instantiated.
	 */
	private Messages() {
	}
}
