/*
 * Configures the IER lookup methods with the age group that selects the relative-risk rows, keeps
 * it as an XML attribute, copies it along with the inherited settings, and adds it to reports
 * after the inherited parameters.
 */
package org.evlazo.airqplus.model.impact.calculation.methods;

import javax.xml.bind.annotation.XmlAttribute;

import org.evlazo.airqplus.model.report.Report;
import org.evlazo.airqplus.model.report.ReportEntry;
import org.evlazo.airqplus.model.report.items.StringReportItem;

/**
 * Configuration of the IER lookup methods: the age group whose table rows give the relative risk.
 */
public class CalculationConfigurationIER extends CalculationConfiguration {

	private String ageGroup;

	@XmlAttribute
	public String getAgeGroup() {
		return ageGroup;
	}

	public void setAgeGroup(String ageGroup) {
		this.ageGroup = ageGroup;
	}

	@Override
	public CalculationConfigurationIER createCopy() {
		CalculationConfigurationIER copy = copyBaseInto(new CalculationConfigurationIER());
		copy.setAgeGroup(ageGroup);
		return copy;
	}

	@Override
	public void addCalculationCofigParamsToReport(Report report) {
		// Calling super first puts the inherited parameters ahead of the age group in the report;
		// the age group is handed to the report item as it is, even when null.
		super.addCalculationCofigParamsToReport(report);
		report.addItem(new StringReportItem(ReportEntry.EVALUATION_IERAGEGROUP, ageGroup));
	}
}
