package org.evlazo.airqplus.model.report.items;

import java.util.ArrayList;
import java.util.List;

import org.evlazo.airqplus.model.helpers.Tuple;
import org.evlazo.airqplus.model.report.ReportEntry;

/**
 *  Labeled Table Report Item stores any Table <Value> for a specific ReportEntry whose first column labels the rows
 * @param <T> the type of the table cells
 */
public class LabeledTableReportItem<T> extends TableReportItem<T> {

	/**
	 *  Creates a labeled Table report item
	 * @param entry the report entry to be used
	 * @param header the header elements for the table
	 * @param tableData the data for the table
	 */
	public LabeledTableReportItem(ReportEntry entry, String[] header, T[][] tableData) {
		super(entry, header, tableData);
	}

	@Override
	public List<Tuple<String, String>> getComparisonElements() {
		List<Tuple<String, String>> ret = new ArrayList<>();
		for (int i = 0; i < tableData.length; i++) {
			// Column 0 is the row label and is folded into the key, so only columns from 1 onward
			// become values. For example, header {"Age","Cases"} and row {"0-4", 5} give key "Age
			// 0-4 Cases" and value "5".
			for(int j = 1; j < tableData[i].length; j++) {
				// Cells must be non-null because toString is called on each.
				Tuple<String, String> item = new Tuple<>(header[0] + " " + tableData[i][0] + " " + header[j], tableData[i][j].toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				ret.add(item);
			}
			
		}
		return ret;
	}
}
