package org.evlazo.airqplus.model.report.items;

import java.util.ArrayList;
import java.util.List;

import org.evlazo.airqplus.model.helpers.Tuple;
import org.evlazo.airqplus.model.report.ReportEntry;

/**
 *  Table Report Item stores any Table <Value> for a specific ReportEntry
 * @param <T> the type of the table cells
 */
public class TableReportItem<T> implements ReportItem<T[][]> {

	/**
	 * the report entry for which this report Item is created for
	 */
	protected ReportEntry entry;
	
	/**
	 * stores the table cells
	 */
	protected T[][] tableData;
	
	/**
	 * the header elements for the table
	 */
	protected String[] header;
	
	/**
	 * alternative Title for the table
	 */
	private String title = null;
	
	/**
	 *  Creates a Table report item
	 * @param entry the report entry to be used
	 * @param header the header elements for the table
	 * @param tableData the data for the table
	 */
	public TableReportItem(ReportEntry entry, String[] header, T[][] tableData) {
		// The arrays are stored by reference, not copied.
		this.entry = entry;
		this.header = header;
		this.tableData = tableData;
	}
	
	/**
	 * Creates a Table report item with an alternative Title for the table
	 * @param entry the report entry to be used
	 * @param title the alternative title
	 * @param header the header elements for the table
	 * @param tableData the data for the table
	 */
	public TableReportItem(ReportEntry entry, String title, String[] header, T[][] tableData) {
		this.entry = entry;
		this.header = header;
		this.tableData = tableData;
		this.title = title;
	}

	@Override
	public ReportEntry getReportEntry() {
		return this.entry;
	}

	@Override
	public T[][] getValue() {
		return this.tableData;
	}
	
	@Override
	public String getStringRepresentation() {
		final String csvLineSeperator = "\n"; //$NON-NLS-1$
		StringBuffer sb = new StringBuffer();
		// The alternative title replaces the entry name only in this heading row.
		sb.append((this.title == null ? entry.getEntryName() : this.title) + ":;"); //$NON-NLS-1$
		sb.append(csvLineSeperator);
		// The header fields are joined with ';' and have no trailing separator. Data rows below
		// end with ';' after every cell: header {"A","B"} gives "A;B", while row {1,2} gives
		// "1;2;".
		sb.append(getStringArrayToString(header,';'));
		sb.append(csvLineSeperator);
		for (int i = 0; i < tableData.length; i++) {
			for(int j = 0; j < tableData[i].length; j++) {
				// Every cell must be non-null because toString is called directly.
				sb.append(tableData[i][j].toString());
				sb.append(';');
			}
			sb.append(csvLineSeperator);
			
		}
		return sb.toString();
	}
	
	/**
	 * concatenates the elements of the array for output in the csv separated by the separator
	 * @param strArray the string array to concatenate
	 * @param sepChar the separator to use
	 * @return the concatenated string
	 */
	private static String getStringArrayToString(String[] strArray,char sepChar ) {
        // A null array returns null rather than an empty string.
        if(strArray==null) return null;
       
        StringBuffer sb=new StringBuffer();       
        
        for(int i = 0; i < strArray.length; i++){
                // A separator goes before every field but the first, so a null or empty element
                // leaves an empty field: {"A",null,"C"} gives "A;;C" and {"","B"} gives ";B".
                if(i>0) sb.append(sepChar);
                if(strArray[i]!=null) sb.append(strArray[i]);
        }
        return sb.toString();
    }

	/**
	 * Returns an empty list, so plain tables contribute no rows to comparisons.
	 * LabeledTableReportItem overrides this.
	 */
	@Override
	public List<Tuple<String, String>> getComparisonElements() {
		// default Table report items are not comparable
		return new ArrayList<>();
	}
}
