/*
 * Shows a single path list editor for the libraryPath preference. The page saves into a store
 * scoped to the core bundle's id, so the folders chosen here land in the core bundle's instance
 * preferences rather than in this UI bundle's own store.
 */
package org.eclipse.dd.ipxact.editor.ui.preferences;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.dd.ipxact.editor.core.library.SpiritResourceLibrary;
import org.eclipse.dd.ipxact.editor.ui.Messages;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.PathEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * Edits the libraryPath preference of the core bundle: the folders of the library.
 */
public class SpiritPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	public SpiritPreferencePage() {
		super(GRID);
		setTitle(Messages.SpiritPreferencePage_Title);
		// Built here rather than in init, so the store exists before the field editors are created
		// and loaded.
		setPreferenceStore(new ScopedPreferenceStore(InstanceScope.INSTANCE, SpiritResourceLibrary.PLUGIN_ID));
	}

	@Override
	protected void createFieldEditors() {
		// PathEditor keeps the chosen folders as one string, joined with the platform's path
		// separator.
		addField(new PathEditor(SpiritResourceLibrary.LIBRARY_PATH, Messages.SpiritPreferencePage_LibraryPath,
				Messages.SpiritPreferencePage_ChooseFolder, getFieldEditorParent()));
	}

	/**
	 * Nothing to set up from the workbench; the store is already set in the constructor.
	 */
	public void init(IWorkbench workbench) {
	}
}
