/*
 * Builds impact-result report items from an analysis and its impact evaluation. Each public method
 * first gets a ConfidenceObject of ImpactResult from ImpactCalculator when the evaluation has a
 * calculation configuration. Without one it uses the empty result from SimpleImpactResult. It then
 * turns the mean, low and high values into string tables and adds them to the Report.
 * generateResultTable builds the summary table for both the single-area and multi-area paths.
 * detailedResultsDataTable builds the per-row tables, which are used only when the mean result is
 * a DetailedImpactResult. The multi-area methods repeat the calculation for each subregion and
 * group those tables in MultiElementReportItem containers. No state is kept between calls, so
 * every call recalculates.
 */
package org.evlazo.airqplus.model.impact.calculation;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;

import org.evlazo.airqplus.i18n.Messages;
import org.evlazo.airqplus.model.AirQAnalysis;
import org.evlazo.airqplus.model.helpers.AirQNumberFormats;
import org.evlazo.airqplus.model.helpers.Confidence;
import org.evlazo.airqplus.model.helpers.ConfidenceObject;
import org.evlazo.airqplus.model.helpers.MeasuredValue;
import org.evlazo.airqplus.model.impact.ImpactEvaluation;
import org.evlazo.airqplus.model.impact.calculation.methods.CalculationConfiguration;
import org.evlazo.airqplus.model.impact.result.DetailedImpactResult;
import org.evlazo.airqplus.model.impact.result.ImpactResult;
import org.evlazo.airqplus.model.impact.result.SimpleImpactResult;
import org.evlazo.airqplus.model.report.Report;
import org.evlazo.airqplus.model.report.ReportEntry;
import org.evlazo.airqplus.model.report.items.LabeledTableReportItem;
import org.evlazo.airqplus.model.report.items.MultiElementReportItem;
import org.evlazo.airqplus.model.report.items.NumberReportItem;
import org.evlazo.airqplus.model.report.items.TableReportItem;

public class ImpactResultReportCreator {

	/**
	 * Adds a single summary table. The header order (blank label column, then mean, low, high)
	 * matches the column order that generateResultTable fills.
	 */
	public static void addImpactResultsToReport(Report report, AirQAnalysis analysis, ImpactEvaluation evaluation) {
		ConfidenceObject<ImpactResult> result = null;
		CalculationConfiguration calcConfig = evaluation.getCalcConfig();
		//Calculate the results
		if(calcConfig != null) {
			result = ImpactCalculator.calculateImpactResult(calcConfig, analysis.getPollutionDistribution());
		}
		else {
			// Without a configuration the empty result still goes through generateResultTable, so
			// the report always gets a summary table.
			result = new SimpleImpactResult().generateEmptyResult();
		}
		
		//Generate a report item like AirQ+
		String[][] resultTableData = generateResultTable(result, evaluation);
		
		//add results to report
		report.addItem(
				new LabeledTableReportItem<>(ReportEntry.IMPACT_RESULTS_TABLE, 
					new String[] {
							" ", 
							Confidence.MEAN.getViewName(), 
							Confidence.LOW.getViewName(), 
							Confidence.HIGH.getViewName()
						},
					resultTableData
				));
	}
	
	/**
	 * Adds one detailed table per confidence level. It adds nothing when the mean result is not a
	 * DetailedImpactResult.
	 */
	public static void addDetailedImpactResultsToReport(Report report, AirQAnalysis analysis, ImpactEvaluation evaluation) {
		ConfidenceObject<ImpactResult> result = null;
		CalculationConfiguration calcConfig = evaluation.getCalcConfig();
		//Calculate the results
		if(calcConfig != null) {
			result = ImpactCalculator.calculateImpactResult(calcConfig, analysis.getPollutionDistribution());
		}
		else {
			result = new SimpleImpactResult().generateEmptyResult();
		}
		// Only the mean value is checked here. detailedResultsDataTable also casts the low and
		// high items, so those must be DetailedImpactResult too, or a ClassCastException is
		// thrown.
		if(!(result.getValue() instanceof DetailedImpactResult)) {
			return;
		}
		//add detailed results to the report
		//generate table header
		String [] header = new String[] {
				Messages.getString("ImpactResultReportCreator.ConcentrationMean"),
				Messages.getString("ImpactResultReportCreator.NumbDays"),
				Messages.getString("ImpactResultReportCreator.PersonTimesDays"),
				Messages.getString("ImpactResultReportCreator.RR"),
				Messages.getString("ImpactResultReportCreator.RRp"),
				Messages.getString("ImpactResultReportCreator.RRModified"),
				Messages.getString("ImpactResultReportCreator.NumbofAttCasesTimesHTousendatRisk"),
				Messages.getString("ImpactResultReportCreator.estimatedNumbCasesToExposure")
		};
		
		// Each Confidence constant gets its own table. The switch maps LOW, MEAN and HIGH to
		// separate report entries, and a table built for any other constant is dropped by the
		// default branch.
		for(Confidence confidence : Confidence.values()) {
			// Rows index into this list by position, so it must line up with the RR list of the
			// result for each confidence.
			String[][] resultTableData = detailedResultsDataTable(confidence, analysis.getPollutionDistribution().getValuesForCalculation(), result);
			//Create the Report items			
			switch(confidence) {
			case LOW:
				report.addItem(new TableReportItem<>(ReportEntry.IMPACT_DETAILEDRESULT_TABLE_LOW, header, resultTableData));
				break;
			case MEAN:
				report.addItem(new TableReportItem<>(ReportEntry.IMPACT_DETAILEDRESULT_TABLE, header, resultTableData));
				break;
			case HIGH:
				report.addItem(new TableReportItem<>(ReportEntry.IMPACT_DETAILEDRESULT_TABLE_HIGH, header, resultTableData));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The summary table has three rows: attributable proportion as a percentage, excess cases, and
	 * baseline attributable burden. Each row holds a label cell and then the mean, low and high
	 * values. A null result gives a 1x1 array whose only cell is null.
	 */
	private static String[][] generateResultTable(ConfidenceObject<ImpactResult> result, ImpactEvaluation evaluation) {
		if(result == null)
			return new String[1][1];
		String[][] resultTableData = new String[3][4];
		resultTableData[0][0] = Messages.getString("ImpactResultReportCreator.EstimatedAttProp"); //$NON-NLS-1$
		resultTableData[0][1] = AirQNumberFormats.getInstance().getGlobalNumberFormatPercentage().format(result.getValue().getEstimatedApPercentage());
		resultTableData[0][2] = AirQNumberFormats.getInstance().getGlobalNumberFormatPercentage().format(result.getConfidenceLow().getEstimatedApPercentage());
		resultTableData[0][3] = AirQNumberFormats.getInstance().getGlobalNumberFormatPercentage().format(result.getConfidenceHigh().getEstimatedApPercentage());
		
		// Counts are formatted with zero fraction digits. The same format is used for the
		// excess-case row and the burden row.
		NumberFormat format = AirQNumberFormats.getInstance().getGlobalNumberFormat(0, true);
		
		resultTableData[1][0] = Messages.getString("ImpactResultReportCreator.EstimatedNumbOfArrCases"); //$NON-NLS-1$
		
		// Excess case counts are shown only when the incidence values' populations sum to more
		// than zero. Otherwise those three cells stay blank, while the other rows are still
		// filled.
		if(evaluation.getCalcConfig() != null && evaluation.getCalcConfig().getIncidenceValues().stream().mapToDouble(value -> value.getPopulation()).sum() > 0) {
			// The mean value comes from getValue, while the low and high values come from
			// getConfidenceLow and getConfidenceHigh. This keeps the cells in the same order as
			// the header.
			resultTableData[1][1] = format.format(result.getValue().getEstimatedNumberOfExcessCases());
			resultTableData[1][2] = format.format(result.getConfidenceLow().getEstimatedNumberOfExcessCases());
			resultTableData[1][3] = format.format(result.getConfidenceHigh().getEstimatedNumberOfExcessCases());
		}
		else {
			resultTableData[1][1] = " ";
			resultTableData[1][2] = " ";
			resultTableData[1][3] = " ";
		}
		format = AirQNumberFormats.getInstance().getGlobalNumberFormat(0, true);
		
		resultTableData[2][0] = Messages.getString("ImpactResultReportCreator.EstimatedNumberOfAttCasesPerAtRisk"); //$NON-NLS-1$
		// The burden row is filled unconditionally, unlike the excess-case row above, so it shows
		// values even when no incidence population is set.
		resultTableData[2][1] = format.format(result.getValue().getBaselineAttributableBurden());
		resultTableData[2][2] = format.format(result.getConfidenceLow().getBaselineAttributableBurden());
		resultTableData[2][3] = format.format(result.getConfidenceHigh().getBaselineAttributableBurden());
		return resultTableData;
	}

	/**
	 * Adds, in order, the population-weighted mean concentration, the overall summary table, and a
	 * container with one summary table per subregion. With no configuration the container is still
	 * added, but it stays empty.
	 */
	public static void addMultiAreaResultToReport(Report report, AirQAnalysis analysis, ImpactEvaluation evaluation) {
		ConfidenceObject<ImpactResult> result = null;
		CalculationConfiguration calcConfig = evaluation.getCalcConfig();
		//Calculate the results
		if(calcConfig != null) {
			result = ImpactCalculator.calculateImpactResult(calcConfig, analysis.getPollutionDistribution());
		}
		else {
			result = new SimpleImpactResult().generateEmptyResult();
		}
		//generate a report item like AirQ+
		String[][] resultTableData = generateResultTable(result, evaluation);
		//add results to report
		report.addItem(new NumberReportItem<>(
				ReportEntry.MA_WEIGHTED_POLLUTION_CONCENTRATION,
				analysis.getPollutionDistribution().getMeanValuePopWeighted(evaluation.getCalcConfig())));
		report.addItem(
				new LabeledTableReportItem<>(ReportEntry.MA_IMPACT_RESULTS_TABLE, 
					new String[] {
							" ", 
							Confidence.MEAN.getViewName(), 
							Confidence.LOW.getViewName(), 
							Confidence.HIGH.getViewName()
						},
					resultTableData
				));
		// One container holds every subregion table, and each table is labelled with its subregion
		// name.
		MultiElementReportItem newReportItem = new MultiElementReportItem(ReportEntry.MA_IMPACT_RESULTS_TABLE_FOR_AREA);
		
		//Now also add tables for the single regions
		for(String subregion : analysis.getPollutionDistribution().getSubregions()) {
			if(calcConfig != null) {
				// The overall result has already been formatted, so reusing the variable for each
				// subregion's result does not affect the tables added above.
				result = ImpactCalculator.calculateImpactResult(calcConfig, 
						subregion,
						analysis.getPollutionDistribution());
				//generate a report item like AirQ+
				resultTableData = generateResultTable(result, evaluation);
				//add results to report
				newReportItem.addItem(
						new TableReportItem<>(ReportEntry.MA_IMPACT_RESULTS_TABLE_FOR_AREA, 
								subregion,
							new String[] {
									" ", 
									Confidence.MEAN.getViewName(), 
									Confidence.LOW.getViewName(), 
									Confidence.HIGH.getViewName()
								},
							resultTableData
						));
			}
		}
		report.addItem(newReportItem);
	}
	
	

/**
 * Computes the overall result and every subregion result up front. It returns without adding
 * anything if the overall mean result is not detailed. It then adds the three overall detailed
 * tables, followed by one container per confidence level holding a detailed table per subregion.
 */
public static void addDetailedMultiAreaImpactResultsToReport(Report report, AirQAnalysis analysis, ImpactEvaluation evaluation) {
	ConfidenceObject<ImpactResult> result = null;
	CalculationConfiguration calcConfig = evaluation.getCalcConfig();
	
	// Subregion results are keyed by name, so duplicate names keep only the last result. HashMap
	// iteration order is unspecified, so subregion tables may appear in a different order than
	// getSubregions returns.
	HashMap<String, ConfidenceObject<ImpactResult>> subregionResults = new HashMap<>();
	
	//Calculate the results
	if(calcConfig != null) {
		result = ImpactCalculator.calculateImpactResult(calcConfig, analysis.getPollutionDistribution());
		for(String subregion : analysis.getPollutionDistribution().getSubregions()) {
			subregionResults.put(subregion,
					ImpactCalculator.calculateImpactResult(calcConfig, 
							subregion,
							analysis.getPollutionDistribution()));
		}
	}
	else {
		result = new SimpleImpactResult().generateEmptyResult();
	}
	if(!(result.getValue() instanceof DetailedImpactResult)) {
		return;
	}
	//add detailed results to the report
	//generate table header
	String [] header = new String[] {
			Messages.getString("ImpactResultReportCreator.ConcentrationMean"),
			Messages.getString("ImpactResultReportCreator.NumbDays"),
			Messages.getString("ImpactResultReportCreator.PersonTimesDays"),
			Messages.getString("ImpactResultReportCreator.RR"),
			Messages.getString("ImpactResultReportCreator.RRp"),
			Messages.getString("ImpactResultReportCreator.RRModified"),
			Messages.getString("ImpactResultReportCreator.NumbofAttCasesTimesHTousendatRisk"),
			Messages.getString("ImpactResultReportCreator.estimatedNumbCasesToExposure")
	};
	
	// The entry is reset for every confidence level, and the same entry is used for the container
	// and for each subregion table inside it.
	ReportEntry entry = null;
	
	for(Confidence confidence : Confidence.values()) {
		// Unlike the single-area path, the values here are fetched with the calculation
		// configuration passed in.
		String[][] resultTableData = detailedResultsDataTable(confidence, analysis.getPollutionDistribution().getValuesForCalculation(calcConfig), result);
		//Create the Report items			
		switch(confidence) {
		case LOW:
			report.addItem(new TableReportItem<>(ReportEntry.MA_IMPACT_DETAILEDRESULT_TABLE_LOW, header, resultTableData));
			break;
		case MEAN:
			report.addItem(new TableReportItem<>(ReportEntry.MA_IMPACT_DETAILEDRESULT_TABLE, header, resultTableData));
			break;
		case HIGH:
			report.addItem(new TableReportItem<>(ReportEntry.MA_IMPACT_DETAILEDRESULT_TABLE_HIGH, header, resultTableData));
			break;
		default:
			break;
		}
	}	
	
	//same for each subregion
	for(Confidence confidence : Confidence.values()) {
		// Each confidence level gets a fresh container, so the low, mean and high subregion tables
		// end up in separate report items.
		MultiElementReportItem newReportItem = null;
		entry = null;
		switch(confidence) {
		case LOW:
			entry = ReportEntry.MA_IMPACT_DETAILEDRESULT_TABLE_LOW_FOR_AREA;
			newReportItem = new MultiElementReportItem(entry);
			break;
		case MEAN:
			entry = ReportEntry.MA_IMPACT_DETAILEDRESULT_TABLE_FOR_AREA;
			newReportItem = new MultiElementReportItem(entry);
			break;
		case HIGH:
			entry = ReportEntry.MA_IMPACT_DETAILEDRESULT_TABLE_HIGH_FOR_AREA;
			newReportItem = new MultiElementReportItem(entry);
			break;
		default:
			// For any other constant the entry is still null, and the container is built with it.
			newReportItem = new MultiElementReportItem(entry);
			break;
		}
		for(String subregion : subregionResults.keySet()) {
			
			// Values are fetched per subregion, so row i lines up with the same subregion's result
			// that was stored in the map.
			String[][] resultTableData = detailedResultsDataTable(confidence, analysis.getPollutionDistribution().getValuesForCalculation(subregion), subregionResults.get(subregion));
			//Create the Report items			
			
			newReportItem.addItem(new TableReportItem<>(entry, subregion, header, resultTableData));
			
		}
		report.addItem(newReportItem);
	}
	
}

	/**
	 * Builds one row per entry of the RR list, with eight columns matching the detailed header.
	 * Column 0 holds the value's center and column 1 its days. The remaining columns come from the
	 * getPersonDays, getRr, getRrTimesP, getRrMinusOneTimesP, getBpc and getNpc lists, so each of
	 * those lists needs at least as many entries as getRr.
	 */
	private static String[][] detailedResultsDataTable(Confidence confidence, List<MeasuredValue> values, ConfidenceObject<ImpactResult> result ) {
		String[][] resultTableData;
		// RR values are shown with six fraction digits. Case counts use two fraction digits.
		NumberFormat rrFormat = AirQNumberFormats.getInstance().getGlobalNumberFormat(6, false); 
		NumberFormat casesFormat = AirQNumberFormats.getInstance().getGlobalNumberFormat(2, true);
		// Picks the low, mean or high item of the result for the requested confidence. The cast
		// fails if that item is not a DetailedImpactResult.
		DetailedImpactResult detailedResult = (DetailedImpactResult) result.getConfidenceItem(confidence);
		// Row count comes from the RR list. Row i reads entry i of the values the result was
		// computed from, so that list must be at least as long as the RR list, or get(i) throws.
		resultTableData = new String[detailedResult.getRr().size()][8];
		for(int i = 0; i<detailedResult.getRr().size(); i++) {
			resultTableData[i][0] = AirQNumberFormats.getInstance().getGlobalNumberFormatGrouped().format(values.get(i).getCenter());
			resultTableData[i][1] = AirQNumberFormats.getInstance().getGlobalNumberFormatGrouped().format(values.get(i).getDays());
			// The person-days value is formatted with the percentage format rather than as a plain
			// number.
			resultTableData[i][2] = AirQNumberFormats.getInstance().getGlobalNumberFormatPercentage().format( (detailedResult.getPersonDays().get(i)));
			resultTableData[i][3] = rrFormat.format(detailedResult.getRr().get(i));
			resultTableData[i][4] = AirQNumberFormats.getInstance().getGlobalNumberFormatGrouped().format(detailedResult.getRrTimesP().get(i));
			resultTableData[i][5] = AirQNumberFormats.getInstance().getGlobalNumberFormatGrouped().format(detailedResult.getRrMinusOneTimesP().get(i));
			// The last two columns use the two-digit cases format. These are the attributable
			// cases at risk and the estimated cases due to exposure named in the header.
			resultTableData[i][6] = casesFormat.format(detailedResult.getBpc().get(i));
			resultTableData[i][7] = casesFormat.format(detailedResult.getNpc().get(i));
		}
		return resultTableData;
	}
}
