package org.evlazo.airqplus.model.report.items;

import java.util.ArrayList;
import java.util.List;

import org.evlazo.airqplus.model.helpers.AirQNumberFormats;
import org.evlazo.airqplus.model.helpers.Confidence;
import org.evlazo.airqplus.model.helpers.ConfidenceValue;
import org.evlazo.airqplus.model.helpers.Tuple;
import org.evlazo.airqplus.model.report.ReportEntry;

/**
 *  Confidence Report Item stores any Confidence <Value> (mean, low and high) for a specific ReportEntry
 */
public class ConfidenceReportItem implements ReportItem<ConfidenceValue> {

	/**
	 * the report entry for which this report Item is created for
	 */
	private ReportEntry entry;
	
	/**
	 * stores the Confidence <Value>
	 */
	private ConfidenceValue value;
	
	
	/**
	 * this constructor can be used to generate a Report Item for a particular entry and confidence 
	 * @param entry the reportEntry that this report item is created for
	 * @param value the confidence Value of this Report Item
	 */
	public ConfidenceReportItem(ReportEntry entry, ConfidenceValue value) {
		this.entry = entry;
		this.value = value;
	}
	
	@Override
	public ReportEntry getReportEntry() {
		return this.entry;
	}

	@Override
	public ConfidenceValue getValue() {
		return this.value;
	}
	
	@Override
	public String getStringRepresentation() {
		final String csvLineSeperator = "\n"; //$NON-NLS-1$
		StringBuffer sb = new StringBuffer();
		// Emits three CSV rows: mean under the entry name, then low and high with the confidence
		// view name appended.
		sb.append(entry.getEntryName() + ":;" + value.getConfidenceValue(Confidence.MEAN));
		sb.append(csvLineSeperator);
		sb.append(entry.getEntryName() + " " + Confidence.LOW.getViewName() + ":;" +value.getConfidenceValue(Confidence.LOW)); //$NON-NLS-1$ //$NON-NLS-2$
		sb.append(csvLineSeperator);
		sb.append(entry.getEntryName() + " " + Confidence.HIGH.getViewName() + ":;" +value.getConfidenceValue(Confidence.HIGH)); //$NON-NLS-1$ //$NON-NLS-2$
		return sb.toString();
	}

	@Override
	public List<Tuple<String, String>> getComparisonElements() {
		List<Tuple<String, String>> ret = new ArrayList<>();
		// Keys mirror the labels of the string form. Values go through the global plain number
		// format here but not in getStringRepresentation, so the two outputs can differ.
		ret.add(new Tuple<>(entry.getEntryName(), AirQNumberFormats.getInstance().getGlobalNumberFormatPlain().format(value.getConfidenceValue(Confidence.MEAN))));
		ret.add(new Tuple<>(entry.getEntryName() + " " + Confidence.LOW.getViewName(), AirQNumberFormats.getInstance().getGlobalNumberFormatPlain().format(value.getConfidenceValue(Confidence.LOW)))); //$NON-NLS-1$
		ret.add(new Tuple<>(entry.getEntryName() + " " + Confidence.HIGH.getViewName(), AirQNumberFormats.getInstance().getGlobalNumberFormatPlain().format(value.getConfidenceValue(Confidence.HIGH)))); //$NON-NLS-1$
		return ret;
	}

}
