package org.evlazo.airqplus.model.report.items;

import java.util.List;

import org.evlazo.airqplus.model.helpers.Tuple;
import org.evlazo.airqplus.model.report.ReportEntry;

/**
 * One value of a report, stored under its {@link ReportEntry}.
 *
 * @param <T> the type of the value
 */
public interface ReportItem<T> {

	ReportEntry getReportEntry();

	T getValue();

	/**
	 * @return the CSV lines of this item
	 */
	String getStringRepresentation();

	/**
	 * @return the labelled values that a comparison of reports lines up by label
	 */
	List<Tuple<String, String>> getComparisonElements();
}
