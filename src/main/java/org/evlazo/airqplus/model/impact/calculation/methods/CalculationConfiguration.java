/*
 * Holds one health-impact calculation setup: the chosen calculation method, the health endpoint
 * and a list of incidence values, each with a subregion name, a baseline and a population. The
 * list has one of two shapes. It is either a single entry under the SINGLE_INCIDENCE_REGION name,
 * or one entry per area. checkIfIncidenceValuesMatch switches between the two shapes when the set
 * of areas changes. addCalculationCofigParamsToReport writes the setup into a Report, as a table
 * for the per-area shape or as two numbers for the single shape. Subclasses add their own
 * parameters and must supply createCopy.
 */
package org.evlazo.airqplus.model.impact.calculation.methods;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;

import org.jsoup.Jsoup;
import org.evlazo.airqplus.i18n.Messages;
import org.evlazo.airqplus.model.entities.HealthEndPoint;
import org.evlazo.airqplus.model.entities.IncidenceUnit;
import org.evlazo.airqplus.model.helpers.AirQNumberFormats;
import org.evlazo.airqplus.model.helpers.Tuple;
import org.evlazo.airqplus.model.report.Report;
import org.evlazo.airqplus.model.report.ReportEntry;
import org.evlazo.airqplus.model.report.items.NumberReportItem;
import org.evlazo.airqplus.model.report.items.StringReportItem;
import org.evlazo.airqplus.model.report.items.TableReportItem;

/**
 * JAXB can only bind the concrete subclasses named here when it reads or writes a field typed as
 * this abstract class.
 */
@XmlSeeAlso({ CalculationConfigurationBetaBased.class, CalculationConfigurationIER.class,
		CalculationConfigurationHousehold.class, CalculationConfigurationGEMM.class })
public abstract class CalculationConfiguration {
	private CalculationMethod calculationMethod;
	private HealthEndPoint healthEndPoint;

	private List<IncidenceValue> incidenceValues = new ArrayList<>();

	// Sentinel subregion name for the single entry used when there is at most one area.
	private static final String SINGLE_INCIDENCE_REGION = "SINGLE_INCIDENCE_REGION";

	@XmlElement
	public List<IncidenceValue> getIncidenceValues() {
		return incidenceValues;
	}

	public void setIncidenceValues(List<IncidenceValue> incidenceValues) {
		this.incidenceValues = incidenceValues;
	}

	// With zero or one area, an existing sentinel entry is kept only if it is the sole entry;
	// otherwise the list becomes one zeroed sentinel entry, and any single area's own name is not
	// used. With several areas, entries whose subregion is in the set are kept in their current
	// order, missing areas are appended with zero baseline and population, and all other entries,
	// including the sentinel, are dropped. Example: entries A, B, C with areas {B, D} become B
	// (unchanged), then D (0, 0). Duplicate entries for a kept area are all kept.
	public void checkIfIncidenceValuesMatch(Set<String> areas) {
		if (areas.size() <= 1) {
			if (getSingleRegionIncidenceValue() == null || incidenceValues.size() != 1) {
				setSingleRegionIncidenceValue(0, 0);
			}
		} else {
			List<IncidenceValue> newIncVal = new ArrayList<>();
			List<String> addedAreas = new ArrayList<>();
			for (IncidenceValue incVal : incidenceValues) {
				if (areas.contains(incVal.getSubregion())) {
					newIncVal.add(incVal);
					addedAreas.add(incVal.getSubregion());
				}
			}
			for (String area : areas) {
				if (!addedAreas.contains(area)) {
					newIncVal.add(new IncidenceValue(area, 0, 0));
				}
			}
			this.setIncidenceValues(newIncVal);
		}

	}

	// Replaces the whole list, discarding any per-area entries.
	public void setSingleRegionIncidenceValue(double baseLine, double population) {
		incidenceValues = new ArrayList<>();
		incidenceValues.add(new IncidenceValue(SINGLE_INCIDENCE_REGION, baseLine, population));
	}

	public IncidenceValue getSingleRegionIncidenceValue() {
		return this.getIncidenceValue(SINGLE_INCIDENCE_REGION);
	}

	// Returns null when no entry has that name; every entry needs a non-null subregion, or the
	// equals call throws.
	public IncidenceValue getIncidenceValue(String subregion) {
		return incidenceValues.stream().filter(i -> i.getSubregion().equals(subregion)).findAny().orElse(null);
	}

	@XmlElement
	public void setCalculationMethod(CalculationMethod calculationMethod) {
		this.calculationMethod = calculationMethod;
	}

	public CalculationMethod getCalculationMethod() {
		return calculationMethod;
	}

	@XmlElement
	public HealthEndPoint getHealthEndPoint() {
		return healthEndPoint;
	}

	public void setHealthEndPoint(HealthEndPoint healthEndPoint) {
		this.healthEndPoint = healthEndPoint;
	}

	// Sum of population over all entries; 0 for an empty list.
	public double getAllPopulation() {
		double sum = 0;
		for (IncidenceValue incidenceValue : incidenceValues) {
			sum += incidenceValue.getPopulation();
		}
		return sum;
	}

	public abstract CalculationConfiguration createCopy();

	/**
	 * Gives the copy this configuration's method and health endpoint and copies of its incidence
	 * values.
	 */
	protected <T extends CalculationConfiguration> T copyBaseInto(T copy) {
		copy.setCalculationMethod(calculationMethod);
		copy.setHealthEndPoint(healthEndPoint);
		// Each incidence value is copied, so editing the copy's values leaves this object's values
		// unchanged; the method and endpoint are passed by reference.
		copy.setIncidenceValues(incidenceValues.stream().map(IncidenceValue::createCopy).collect(Collectors.toList()));
		return copy;
	}

	// Requires a non-null health endpoint and calculation method. The endpoint's view name is
	// parsed as HTML by Jsoup and reduced to its plain text.
	public void addCalculationCofigParamsToReport(Report report) {
		report.addItem(new StringReportItem(ReportEntry.EVALUATION_HEALTHENDPOINT,
				Jsoup.parse(this.getHealthEndPoint().getViewName()).text()));
		if (incidenceValues != null) {
			ReportEntry baselineReportEntry;
			ReportEntry populationReportEntry;
			// The incidence unit picks the labels: live-birth units get the per-1K baseline and
			// live-births labels, and every other unit falls back to the per-100K and population
			// labels.
			switch (healthEndPoint.getIncidenceUnit()) {
			case Per100KPopAtRisk:
				baselineReportEntry = ReportEntry.EVALUATION_BASELINE_100K;
				populationReportEntry = ReportEntry.EVALUATION_POPULATION;
				break;
			case Per1KLiveBirths:
				baselineReportEntry = ReportEntry.EVALUATION_BASELINE_1K;
				populationReportEntry = ReportEntry.EVALUATION_LIVEBIRTHS;
				break;
			default:
				baselineReportEntry = ReportEntry.EVALUATION_BASELINE_100K;
				populationReportEntry = ReportEntry.EVALUATION_POPULATION;
				break;
			}
			// A table is used whenever the list is not exactly the sentinel alone, so a single
			// entry with a real area name still gives a one-row table, and an empty list gives an
			// empty table.
			if (getIncidenceValues().size() != 1 || getSingleRegionIncidenceValue() == null) {
				List<String> subregions = incidenceValues.stream().map(i -> i.getSubregion())
						.collect(Collectors.toList());
				String[][] incidenceTable = new String[subregions.size()][3];
				for (int i = 0; i < subregions.size(); i++) {
					incidenceTable[i][0] = subregions.get(i);
					// The baseline column is scaled by getAdjustedBaseline using the endpoint's
					// unit value, then formatted with the shared plain number format.
					incidenceTable[i][1] = AirQNumberFormats.getInstance().getGlobalNumberFormatPlain()
							.format(getIncidenceValue(subregions.get(i))
									.getAdjustedBaseline(getHealthEndPoint().getIncidenceUnit().getUnit()));
					incidenceTable[i][2] = AirQNumberFormats.getInstance().getGlobalNumberFormatPlain()
							.format(getIncidenceValue(subregions.get(i)).getPopulation());
				}
				report.addItem(new TableReportItem<String>(ReportEntry.EVALUATION_INCIDENCETABLE, new String[] {
						Messages.getString("PollutionDistribution.Subregion"), baselineReportEntry.getEntryName(),
						populationReportEntry.getEntryName() }, incidenceTable) {
					// One tuple per value cell, keyed by the row's subregion and the column
					// header; a row {"North", "12", "5000"} yields ("North: " + baseline label,
					// "12") and ("North: " + population label, "5000").
					@Override
					public List<Tuple<String, String>> getComparisonElements() {
						List<Tuple<String, String>> ret = new ArrayList<>();
						for (int i = 0; i < tableData.length; i++) {
							for (int j = 1; j < tableData[i].length; j++) {
								Tuple<String, String> item = new Tuple<>(tableData[i][0] + ": " + header[j],
										tableData[i][j].toString());
								ret.add(item);
							}
						}
						return ret;
					}
				});
			} else {
				// Single-region shape: the baseline and population are reported as separate
				// numeric items, under the labels chosen above.
				report.addItem(new NumberReportItem<Double>(baselineReportEntry, getSingleRegionIncidenceValue()
						.getAdjustedBaseline(getHealthEndPoint().getIncidenceUnit().getUnit())));
				report.addItem(new NumberReportItem<Double>(populationReportEntry, getSingleRegionIncidenceValue().getPopulation()));
			}
		}
		report.addItem(new StringReportItem(ReportEntry.EVALUATION_CALCMETHOD, getCalculationMethod().getViewName()));
	}

}
