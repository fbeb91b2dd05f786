package org.eclipse.dd.ipxact.editor.core.library;

/**
 * Hears of the changes of a SpiritResourceLibrary.
 */
public interface IModelChangeListener {

	/** the library's files or tree changed */
	void modelChanged();

	/** a file came whose VLNV the primary file already holds */
	void duplicateAdded(FileDetails fileDetails, FileDetails primaryEntry);

	/** the file no longer duplicates the VLNV of the primary file */
	void duplicateRemoved(FileDetails fileDetails, FileDetails primaryEntry);
}
