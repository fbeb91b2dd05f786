/*
 * Splits the table's client width among its columns in proportion to the weights given through
 * addColumnData, each time the table is resized. The weights are kept in the order they were added
 * and matched to the table's columns by index.
 */
package org.eclipse.dd.ipxact.editor.ui.utils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ColumnLayoutData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Shares the width of a table among its columns by their weights, on every resize.
 */
public class AutoResizeTableLayout extends TableLayout {
	private final List<ColumnWeightData> columns = new ArrayList<ColumnWeightData>();

	public AutoResizeTableLayout(final Table table) {
		table.addControlListener(new ControlAdapter() {
			@Override
			public void controlResized(ControlEvent e) {
				int total = 0;
				for (ColumnWeightData column : columns)
					total += column.weight;
				int width = table.getClientArea().width;
				TableColumn[] tableColumns = table.getColumns();
				// For width 300 with weights 1 and 2, total is 3 and the columns get 100 and 200;
				// integer division can leave a few pixels unused. The loop stops at the shorter of
				// the two lists, and a total of zero skips it, avoiding a division by zero.
				for (int i = 0; i < tableColumns.length && i < columns.size() && total > 0; i++) {
					tableColumns[i].setWidth(width * columns.get(i).weight / total);
				}
			}
		});
	}

	@Override
	public void addColumnData(ColumnLayoutData data) {
		// The cast accepts only weight data; any other layout data throws ClassCastException
		// before the superclass records it.
		columns.add((ColumnWeightData) data);
		super.addColumnData(data);
	}
}
