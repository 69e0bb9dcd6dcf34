package org.evlazo.airqplus.model.report.items;

import java.util.ArrayList;
import java.util.List;

import org.evlazo.airqplus.model.helpers.Tuple;
import org.evlazo.airqplus.model.report.ReportEntry;

/**
 *  String Report Item stores any String <Value> for a specific ReportEntry
 */
public class StringReportItem implements ReportItem<String> {

	/**
	 * the report entry for which this report Item is created for
	 */
	private ReportEntry entry;
	
	/**
	 * stores any String
	 */
	private String value;
	
	
	/**
	 * this constructor can be used to generate a Report Item for a particular entry and value 
	 * @param entry the reportEntry that this report item is created for
	 * @param value the string of this Report Item
	 */
	public StringReportItem(ReportEntry entry, String value) {
		this.entry = entry;
		this.value = value;
	}
	
	@Override
	public ReportEntry getReportEntry() {
		return this.entry;
	}

	@Override
	public String getValue() {
		return this.value;
	}

	@Override
	public String getStringRepresentation() {
		// Newlines become spaces so the value stays on one CSV line. A null value throws here.
		return entry.getEntryName() + ":;" + value.replace("\n", " "); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public List<Tuple<String, String>> getComparisonElements() {
		List<Tuple<String, String>> ret = new ArrayList<>();
		// The same newline replacement keeps comparison cells single-line.
		ret.add(new Tuple<>(entry.getEntryName(), value.replace("\n", " ")));  //$NON-NLS-1$//$NON-NLS-2$
		return ret;
	}

}
