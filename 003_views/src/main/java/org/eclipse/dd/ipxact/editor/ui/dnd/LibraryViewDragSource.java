/*
 * Makes the Library view's viewer a drag source that offers the selected documents' VLNVs as plain
 * text, for copy only. The constructor registers the adapter with the viewer; dragStart allows the
 * drag only with a selection, and dragSetData reads the selection again when the drop target asks
 * for the data.
 */
package org.eclipse.dd.ipxact.editor.ui.dnd;

import org.eclipse.dd.ipxact.editor.core.document.SpiritDocument;
import org.eclipse.dd.ipxact.editor.ui.views.LibraryView;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;

/**
 * Drags the VLNVs of the documents selected in the Library view, as text, one per line.
 */
public class LibraryViewDragSource extends DragSourceAdapter {
	private final LibraryView view;

	public LibraryViewDragSource(LibraryView view, StructuredViewer viewer) {
		this.view = view;
		viewer.addDragSupport(DND.DROP_COPY, new Transfer[] { TextTransfer.getInstance() }, this);
	}

	@Override
	public void dragStart(DragSourceEvent event) {
		// An empty selection cancels the drag, so an empty text is never offered.
		event.doit = view.getSelectedItems().length > 0;
	}

	@Override
	public void dragSetData(DragSourceEvent event) {
		StringBuilder text = new StringBuilder();
		for (SpiritDocument document : view.getSelectedItems()) {
			// Each VLNV is followed by a newline, so the text also ends with one: two documents
			// give "v:l:a:1\nv:l:b:1\n".
			text.append(document.getVlnv()).append('\n');
		}
		event.data = text.toString();
	}
}
