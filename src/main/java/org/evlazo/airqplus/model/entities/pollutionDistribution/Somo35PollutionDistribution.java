package org.evlazo.airqplus.model.entities.pollutionDistribution;

import javax.xml.bind.annotation.XmlRootElement;

import org.evlazo.airqplus.model.report.Report;
import org.evlazo.airqplus.model.report.ReportEntry;
import org.evlazo.airqplus.model.report.items.NumberReportItem;

/**
 * Ozone given as SOMO35: each value's center is the SOMO35 and its days are the valid days. The
 * counterfactual of 35 ppb is part of the indicator, so no other is allowed.
 */
@XmlRootElement
public class Somo35PollutionDistribution extends LongTermPollutionDistribution {

	@Override
	public boolean isCounterfactualAllowed() {
		return false;
	}

	@Override
	public void addAirQualityReportItem(Report report) {
		super.addAirQualityReportItem(report);
		report.addItem(new NumberReportItem<Double>(ReportEntry.AIRQUALITY_O3_SOMO35, getMeanValue()));
		report.addItem(new NumberReportItem<Double>(ReportEntry.AIRQUALITY_O3_VALIDDAYS, getSumOfDays()));
	}
}
