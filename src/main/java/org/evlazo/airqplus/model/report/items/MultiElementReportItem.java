package org.evlazo.airqplus.model.report.items;

import java.util.ArrayList;
import java.util.List;

import org.evlazo.airqplus.model.helpers.Tuple;
import org.evlazo.airqplus.model.report.ReportEntry;

/**
 * MultiElementReportItem is a wrapper item that allows to attach a list of report items and combine them to one item
 */
public class MultiElementReportItem implements ReportItem<List<ReportItem<?>>> {

	/**
	 * the generic entry representing the information
	 */
	private ReportEntry entry;
	
	/**
	 * the values representing the information
	 */
	private List<ReportItem<?>> valueList;
			
	/**
	 * creates a Multi Element report item based on the given list of report items
	 * @param entry the reportEntry representing the current information
	 * @param valueList the values representing the current information
	 */
	public MultiElementReportItem(ReportEntry entry, List<ReportItem<?>> valueList) {
		// Keeps the given list itself, so addItem appends to the caller's list. A null list makes
		// addItem and getComparisonElements throw.
		this.entry = entry;
		this.valueList = valueList;
	}
	
	/**
	 * creates an Multi Element report item wrapper with an empty list.
	 * @param entry the reportEntry representing the current information
	 */
	public MultiElementReportItem(ReportEntry entry) {
		// Starts with an empty list so addItem can be used right away.
		this.valueList = new ArrayList<>();
		this.entry = entry;
	}
	
	/**
	 * adds one element to the MultiElementReport
	 * @param item the item to be added
	 */
	public void addItem(ReportItem<?> item) {
		this.valueList.add(item);
	}
	
	@Override
	public ReportEntry getReportEntry() { 
		return this.entry;
	}

	@Override
	public List<ReportItem<?>> getValue() {
		return this.valueList;
	}

	@Override
	public String getStringRepresentation() {
		// A null or empty list yields an empty string rather than a bare heading.
		if(this.valueList == null || this.valueList.size() == 0)
			return ""; //$NON-NLS-1$
		final String csvLineSeperator = "\n"; //$NON-NLS-1$
		StringBuffer sb = new StringBuffer();
		for (ReportItem<?> item : valueList) {
			// Each child is preceded by its own heading row with the wrapper's entry name.
			sb.append(entry.getEntryName() + ":;"); //$NON-NLS-1$
			sb.append(csvLineSeperator);
			sb.append(item.getStringRepresentation()); 
			sb.append(csvLineSeperator);
		}
		return sb.toString();
	}

	@Override
	public List<Tuple<String, String>> getComparisonElements() {
		List<Tuple<String, String>> ret = new ArrayList<>();
		for (ReportItem<?> item : valueList) {
			// Each child must return a non-null list, since addAll on null throws.
			ret.addAll(item.getComparisonElements());
		}
		return ret;
	}
}
