/*
 * Configuration for the household method. It adds a group name, a population fraction and a
 * relative risk value to the base configuration. createCopy builds a full copy and includes a new
 * copy of the relative risks. isCentralValueToBeIgnored checks the endpoint's household defaults
 * for this group. The report method appends household parameters after the base items.
 */
package org.evlazo.airqplus.model.impact.calculation.methods;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;

import org.evlazo.airqplus.model.entities.household.HouseHoldDefaultValue;
import org.evlazo.airqplus.model.entities.household.HouseholdStandardCollection;
import org.evlazo.airqplus.model.helpers.AirQNumberFormats;
import org.evlazo.airqplus.model.helpers.RelativeRiskValue;
import org.evlazo.airqplus.model.report.Report;
import org.evlazo.airqplus.model.report.ReportEntry;
import org.evlazo.airqplus.model.report.items.ConfidenceReportItem;
import org.evlazo.airqplus.model.report.items.NumberReportItem;
import org.evlazo.airqplus.model.report.items.StringReportItem;

public class CalculationConfigurationHousehold extends CalculationConfiguration {

	private String group;
	private double populationFraction;
	private RelativeRiskValue realtiveRisks;

	@XmlAttribute
	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public double getPopulationFraction() {
		return populationFraction;
	}

	public void setPopulationFraction(double populationFraction) {
		this.populationFraction = populationFraction;
	}

	public RelativeRiskValue getRealtiveRisks() {
		return realtiveRisks;
	}

	public void setRealtiveRisks(RelativeRiskValue realtiveRisks) {
		this.realtiveRisks = realtiveRisks;
	}

	@Override
	public CalculationConfigurationHousehold createCopy() {
		CalculationConfigurationHousehold copy = new CalculationConfigurationHousehold();
		copy.setCalculationMethod(getCalculationMethod());
		List<IncidenceValue> incidenceValues = new ArrayList<>();
		if (getIncidenceValues() != null) {
			for (IncidenceValue value : getIncidenceValues()) {
				incidenceValues.add(value.createCopy());
			}
		}
		copy.setIncidenceValues(incidenceValues);
		copy.setHealthEndPoint(getHealthEndPoint());
		copy.setGroup(getGroup());
		copy.setPopulationFraction(getPopulationFraction());
		copy.setRealtiveRisks(getRealtiveRisks().getNewCopy());
		return copy;
	}

	/**
	 * Casts the endpoint's default for HOUSEHOLD to a standards collection. The first standard
	 * whose group equals this group decides the result: true when that standard does not use the
	 * central relative risk. Returns false when no standard matches, and a null group never
	 * matches a non-null standard group.
	 */
	public boolean isCentralValueToBeIgnored() {
		HouseholdStandardCollection stdCollection = (HouseholdStandardCollection) getHealthEndPoint()
				.getDefaultValueForMethod(CalculationMethod.HOUSEHOLD);
		for (HouseHoldDefaultValue hdv : stdCollection.getStandards()) {
			if (hdv.getGroup().equals(group)) {
				if (!hdv.isUseCentralRR())
					return true;
				else
					return false;
			}
		}
		return false;
	}

	@Override
	public void addCalculationCofigParamsToReport(Report report) {
		// The base items come first. The population fraction then appears twice: as a number under
		// the beta entry, and as text through the global percentage format under the population
		// entry. The group is reported under the counterfactual entry.
		super.addCalculationCofigParamsToReport(report);
		report.addItem(new ConfidenceReportItem(ReportEntry.EVALUATION_RELATIVERISK, getRealtiveRisks()));
		report.addItem(new NumberReportItem<Double>(ReportEntry.EVALUATION_BETA, getPopulationFraction()));
		report.addItem(new StringReportItem(ReportEntry.EVALUATION_POPULATION, AirQNumberFormats.getInstance()
				.getGlobalNumberFormatPercentage().format(populationFraction)));
		report.addItem(new StringReportItem(ReportEntry.EVALUATION_COUNTERFACTUAL, this.getGroup()));
	}
}
