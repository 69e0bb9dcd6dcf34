package org.evlazo.airqplus.model.report;

import java.util.List;
import java.util.stream.Collectors;

import org.evlazo.airqplus.model.AirQAnalysis;
import org.evlazo.airqplus.model.Evaluation;
import org.evlazo.airqplus.model.EvaluationType;
import org.evlazo.airqplus.model.burden.LifeTableEvaluation;
import org.evlazo.airqplus.model.burden.calculation.LifeTableResultReportCreator;
import org.evlazo.airqplus.model.burden.daly.DalyEvaluation;
import org.evlazo.airqplus.model.burden.daly.DalyResultReportCreator;
import org.evlazo.airqplus.model.carcinogenic.CarcinogenicEvaluation;
import org.evlazo.airqplus.model.carcinogenic.CarcinogenicResultReportCreator;
import org.evlazo.airqplus.model.impact.ImpactEvaluation;
import org.evlazo.airqplus.model.impact.calculation.ImpactResultReportCreator;
import org.evlazo.airqplus.model.report.items.ComparisonReportItem;
import org.evlazo.airqplus.model.report.items.ReportItem;

/**
 * Factory for creating Report objects from Analyses and Evaluations
 */
public class ReportFactory {

	/**
	 * Creates a Report object from the given analysis and evaluation considering only the given options
	 * @param analysis the Analysis
	 * @param evaluation the Evaluation
	 * @param categoryItems the ReportCategory 
	 * @return the populated Report
	 * @throws IllegalArgumentException if the Analysis or Evaluation are null
	 */
	public static Report createReport(AirQAnalysis analysis, Evaluation evaluation, List<ReportCategory> categoryItems) throws IllegalArgumentException{
		// The evaluation is only required when an evaluation-based category is selected. Analysis
		// and air-quality categories work with a null evaluation. A null categoryItems list fails
		// on contains() before any check.
		if(analysis == null)
			throw new IllegalArgumentException("The analysis for the export is NULL.");
		else if ((categoryItems.contains(ReportCategory.EVALUATIONPARAMETER) 
				|| categoryItems.contains(ReportCategory.RESULTS) 
				|| categoryItems.contains(ReportCategory.DETAILEDRESULTS))
				&& evaluation == null)
			throw new IllegalArgumentException("The Evaluation for the export is NULL.");
		Report report = new Report();
		// Items are added in the order of categoryItems, so the caller's list order becomes the
		// report's section order.
		for (ReportCategory catItem : categoryItems) {
			switch (catItem) {
			case AIRQANALYSIS:
				analysis.addAnalysisReportItems(report);
				break;
			case AIRQUALITYINFORMATION:
				analysis.getPollutionDistribution().addAirQualityReportItem(report);
				break;
			case EVALUATIONPARAMETER:
				evaluation.addEvalutationReportItems(report);
				break;
			case RESULTS:
				// The casts assume each EvaluationType is backed by the matching Evaluation
				// subclass. A mismatch throws ClassCastException, and a type not listed adds
				// nothing to the report.
				if(evaluation.getType().equals(EvaluationType.IMPACT) || evaluation.getType().equals(EvaluationType.BURDEN))
					ImpactResultReportCreator.addImpactResultsToReport(report, analysis, (ImpactEvaluation) evaluation);
				else if(evaluation.getType().equals(EvaluationType.MULTIAREAIMPACT) || evaluation.getType().equals(EvaluationType.MULTIAREABURDEN))
					ImpactResultReportCreator.addMultiAreaResultToReport(report, analysis, (ImpactEvaluation) evaluation);
				else if(evaluation.getType().equals(EvaluationType.LIFETABLE))
					LifeTableResultReportCreator.addLifeTableResultsToReport(report, analysis, (LifeTableEvaluation)evaluation);
				else if(evaluation.getType().equals(EvaluationType.DALY))
					DalyResultReportCreator.addDalyResultsToReport(report, analysis, (DalyEvaluation) evaluation);
				else if (evaluation.getType().equals(EvaluationType.CARCINOGENIC))
					CarcinogenicResultReportCreator.addResultsToReport(report, analysis, (CarcinogenicEvaluation) evaluation);
				break;
			case DETAILEDRESULTS:
				if(evaluation.getType().equals(EvaluationType.IMPACT) || evaluation.getType().equals(EvaluationType.BURDEN))
					ImpactResultReportCreator.addDetailedImpactResultsToReport(report, analysis, (ImpactEvaluation) evaluation);
				else if(evaluation.getType().equals(EvaluationType.MULTIAREAIMPACT) || evaluation.getType().equals(EvaluationType.MULTIAREABURDEN))
					ImpactResultReportCreator.addDetailedMultiAreaImpactResultsToReport(report, analysis, (ImpactEvaluation) evaluation);	
				else if(evaluation.getType().equals(EvaluationType.LIFETABLE))
					LifeTableResultReportCreator.addDetailedLifeTableResultsToReport(report, analysis, (LifeTableEvaluation)evaluation);
				else if(evaluation.getType().equals(EvaluationType.DALY))
					DalyResultReportCreator.addDetailedDalyResultsToReport(report, analysis, (DalyEvaluation) evaluation);
				else if (evaluation.getType().equals(EvaluationType.CARCINOGENIC))
					CarcinogenicResultReportCreator.addDetailedResultsToReport(report, analysis, (CarcinogenicEvaluation) evaluation);
				break;
			default:
				break;
			}
		}
		return report;
	}
	
	/**
	 * Builds "Comparison", "_with_" plus the analysis name, then "_" plus the evaluation name. For
	 * example, "Berlin" and "PM" give "Comparison_with_Berlin_PM". Names are used exactly as
	 * returned.
	 */
	public static String generateComparisonReportFileName(AirQAnalysis analysis, Evaluation evaluation) {
		String fileName = "Comparison";
		if(analysis != null)
			fileName += "_with_"+analysis.getName();
		if(evaluation != null)
			fileName += "_"+evaluation.getName();
		return fileName;
	}
	
	/**
	 * Generates a default file name for a combination of analysis and Evaluation
	 * @param analysis the Analysis
	 * @param evaluation the Evaluation
	 * @return the default file name
	 */
	public static String generateReportFileName(AirQAnalysis analysis, Evaluation evaluation) {
		// "Berlin" and "PM" give "Berlin_PM". With no analysis the result starts with "_", and
		// with both null it is empty.
		String fileName = "";
		if(analysis != null)
			fileName += analysis.getName();
		if(evaluation != null)
			fileName += "_"+evaluation.getName();
		return fileName;
	}
	
	/**
	 * adds a comparisonItem to the given report for each comparable reportEntry of the given selectedCategory
	 * @param selectedCategory the current ReportCategory
	 * @param reports the list of reports the comparisonItem is based on
	 * @param report the Report to be populated with the Items
	 */
	private static void addReportCategoryComparisonItem(ReportCategory selectedCategory, List<Report> reports, Report report) {
		// Only entries flagged as comparable reach the comparison.
		for(ReportEntry entry : ReportEntry.getEntriesForReportCategory(selectedCategory)) {
			if(entry.isAvailableForComparison()) {
				// Keeps one slot per report, in report order, with null where a report lacks the
				// entry. The list index is therefore the column index in the comparison item.
				List<ReportItem<?>> reportItems = reports.stream().map(c->(c.getReportItem(entry))).collect(Collectors.toList());
				for (ReportItem<?> item : reportItems) {
					if(item!=null) { 
						report.addItem(new ComparisonReportItem<>(entry, reportItems));
					}
				}
			}
		}
	}
	
	/**
	 * creates a Report object comparing several reports according to the given ReportCategories
	 * @param reports the list of Reports to be compares
	 * @param selectedCategories the ReportCategory selected for the comparison
	 * @return the populated Report
	 */
	public static Report createComparisonReport(List<Report> reports, List<ReportCategory> selectedCategories) {
		Report report = new Report();
		
		// Iterates the full category list rather than selectedCategories, so output order is fixed
		// by getListOfEverything regardless of selection order.
		for (ReportCategory category : ReportCategory.getListOfEverything()) {
			if(selectedCategories.contains(category)) {
				addReportCategoryComparisonItem(category, reports, report);
			}
		}		
		return report;
	}
}
