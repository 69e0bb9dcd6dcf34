package org.evlazo.airqplus.model.report.items;

import java.util.ArrayList;
import java.util.List;

import org.evlazo.airqplus.model.helpers.AirQNumberFormats;
import org.evlazo.airqplus.model.helpers.Tuple;
import org.evlazo.airqplus.model.report.ReportEntry;

/**
 *  Number Report Item stores any Number <Value> for a specific ReportEntry
 * @param <T> the number type of the value
 */
public class NumberReportItem<T extends Number> implements ReportItem<Number> {

	/**
	 * the report entry for which this report Item is created for
	 */
	private ReportEntry entry;
	
	/**
	 * stores any Number
	 */
	private T value;
	
	
	/**
	 * this constructor can be used to generate a Report Item for a particular entry and value 
	 * @param entry the reportEntry that this report item is created for
	 * @param value the number of this Report Item
	 */
	public NumberReportItem(ReportEntry entry, T value) {
		this.entry = entry;
		this.value = value;
	}
	
	/**
	 * @return the current reportEntry
	 */
	@Override
	public ReportEntry getReportEntry() {
		return this.entry;
	}

	@Override
	public T getValue() {
		return this.value;
	}
	
	@Override
	public String getStringRepresentation() {
		// The value is formatted with the shared global plain number format, the same one used for
		// comparison values.
		return entry.getEntryName() + ";" +AirQNumberFormats.getInstance().getGlobalNumberFormatPlain().format(value); //$NON-NLS-1$
	}

	@Override
	public List<Tuple<String, String>> getComparisonElements() {
		List<Tuple<String, String>> ret = new ArrayList<>();
		// A single element keyed by the entry name, so it lines up with the same entry from other
		// reports.
		ret.add(new Tuple<>(entry.getEntryName(), AirQNumberFormats.getInstance().getGlobalNumberFormatPlain().format(value)));
		return ret;
	}

}
