package org.evlazo.airqplus.model.report;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.evlazo.airqplus.model.report.items.ReportItem;

/**
 * Stores a reference to several {@link ReportItem}s,
 * identified by their respective {@link ReportEntry}.  
 */
public class Report{
	
	private HashMap<ReportEntry,ReportItem<?>> reportMap;

	/**
	 * @see Report
	 */
	public Report() {
	    reportMap= new HashMap<>();
	}
	
	/**
	 * @param value The {@link ReportItem} to add
	 */
	public void addItem(ReportItem<?> value){
		// Items are keyed by their own ReportEntry, so adding a second item with the same entry
		// replaces the first.
		reportMap.put(value.getReportEntry(),value);
	}
	
	/**
	 * @return List of all currently used {@link ReportEntry}s
	 */
	public List<ReportEntry> getKeys(){
		// The list is a copy, so changing it does not affect the report. Its order is undefined.
		return new ArrayList<ReportEntry>(reportMap.keySet());
	}
	
	/**
	 * @param key The {@link ReportEntry} for which to retrieve its respective {@link ReportItem}
	 * @return The {@link ReportItem} mapped to the specified {@link ReportEntry}
	 */
	public ReportItem<?> getReportItem(ReportEntry key){
		return reportMap.get(key);
	}

	/**
	 *  Writes this object's current contents to the specified file.
	 *  
	 * @param file The filepath of the file written to.
	 * @throws IOException if anything goes wrong
	 */
	public void writeToFile(File file) throws IOException {
		// The file is overwritten, not appended to. try-with-resources closes the writer even when
		// a write fails.
		try(BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8))) {
			// Declare the separator character used in the file for spreadsheet programs such as Microsoft Excel
			out.write("sep=;");
			out.newLine();
			// Categories are written in enum declaration order. Entries follow
			// getEntriesForReportCategory order, not the order in which items were added.
			for(ReportCategory category:ReportCategory.values()){
				boolean anyItems = false;				
				// This first pass only checks for presence, so a category with no items gets no
				// header.
				for(ReportEntry entry :ReportEntry.getEntriesForReportCategory(category)){
					if(this.reportMap.containsKey(entry)){
						anyItems = true;
						break;
					}
				}
				if(anyItems){
					out.write(category.getExportName());
					out.newLine();
					out.newLine();
					for(ReportEntry entry :ReportEntry.getEntriesForReportCategory(category)){
						if(this.reportMap.containsKey(entry)){
							out.write(this.reportMap.get(entry).getStringRepresentation());
							out.newLine();
						}
					}
					// Two blank lines separate each category block from the next.
					out.newLine();
					out.newLine();
				}
			}
		}
	}
}
