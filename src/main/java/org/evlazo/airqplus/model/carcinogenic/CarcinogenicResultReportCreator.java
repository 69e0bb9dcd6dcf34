package org.evlazo.airqplus.model.carcinogenic;

import java.text.NumberFormat;
import java.util.stream.Collectors;

import org.evlazo.airqplus.i18n.Messages;
import org.evlazo.airqplus.model.AirQAnalysis;
import org.evlazo.airqplus.model.EvaluationType;
import org.evlazo.airqplus.model.entities.HealthEndPoint;
import org.evlazo.airqplus.model.entities.IncidenceUnit;
import org.evlazo.airqplus.model.entities.PollutionCategory;
import org.evlazo.airqplus.model.helpers.AirQNumberFormats;
import org.evlazo.airqplus.model.report.Report;
import org.evlazo.airqplus.model.report.ReportEntry;
import org.evlazo.airqplus.model.report.items.LabeledTableReportItem;
import org.evlazo.airqplus.model.report.items.NumberReportItem;
import org.evlazo.airqplus.model.report.items.StringReportItem;

/**
 * Turns carcinogenic evaluations into report items. Concentrations are in ng/m³, exposure times in
 * hours per day, days per year and years, and a lifetime is 70 years.
 */
public class CarcinogenicResultReportCreator {

	private static final double LIFETIME_YEARS = 70;

	/**
	 * Adds the health endpoint and, from the unit-risk entries, the attributable lifetime cancer
	 * cases, unit risk x concentration x exposure years / 70 x exposed population, and the same
	 * per 100,000 exposed.
	 */
	public static void addResultsToReport(Report report, AirQAnalysis analysis, CarcinogenicEvaluation evaluation) {
		String healthEndPoints = analysis.getPollutant()
				.determineValidHealthendpoints(PollutionCategory.CARCINOGENIC, null, EvaluationType.CARCINOGENIC, analysis.getAnalysisType()).stream()
				.map(HealthEndPoint::getViewName).collect(Collectors.joining(", "));
		double risk = evaluation.getFullUnitRisk() * evaluation.getConcentration_unitRiskCalcng()
				* evaluation.getLifeLongExposureTime_unitRiskCalc() / LIFETIME_YEARS;
		report.addItem(new StringReportItem(ReportEntry.CARC_RESULT_HEP, healthEndPoints));
		report.addItem(new NumberReportItem<Double>(ReportEntry.CARC_RESULTS_ALCC, risk * evaluation.getExposedPopulation_unitRisk()));
		report.addItem(new NumberReportItem<Double>(ReportEntry.CARC_RESULTS_ALCCPER100000, risk * IncidenceUnit.Per100KPopAtRisk.getUnit()));
	}

	/**
	 * Adds the evaluation entries and a table of the risk they give: against the threshold value,
	 * the hazard quotient of the concentration averaged over the exposure period; against the
	 * no-threshold value, the lifetime risk of the concentration averaged over a lifetime.
	 */
	public static void addDetailedResultsToReport(Report report, AirQAnalysis analysis, CarcinogenicEvaluation evaluation) {
		report.addItem(new NumberReportItem<Double>(ReportEntry.CARC_RESULTS_CONC, evaluation.getConcentrationng()));
		report.addItem(new NumberReportItem<Double>(ReportEntry.CARC_RESULTS_DAILYEXPTIME, evaluation.getDailyExposureTime()));
		report.addItem(new NumberReportItem<Double>(ReportEntry.CARC_RESULTS_EXPFREQ, evaluation.getExposureFreq()));
		report.addItem(new NumberReportItem<Double>(ReportEntry.CARC_RESULTS_LIFELONGEXPTIME, evaluation.getLifeLongExposureTime()));
		report.addItem(new NumberReportItem<Double>(ReportEntry.CARC_RESULTS_EXPOSEDPOPULATION, evaluation.getExposedPopulation()));

		double exposurePeriodConcentration = evaluation.getConcentrationng() * evaluation.getDailyExposureTimeFraction() * evaluation.getExposureFreq() / 365;
		double lifetimeConcentration = exposurePeriodConcentration * evaluation.getLifeLongExposureTime() / LIFETIME_YEARS;
		NumberFormat format = AirQNumberFormats.getInstance().getGlobalNumberFormatPlain();
		String[] header = { " ", Messages.getString("CarcinogenicResultReport.ToxRefValue"), Messages.getString("CarcinogenicResultReport.ExposureConcentration"),
				Messages.getString("CarcinogenicResultReport.Risk") };
		String[][] table = {
				{ Messages.getString("CarcinogenicResultReport.Threshold"), format.format(evaluation.getToxRefValue_Threshhold()),
						format.format(exposurePeriodConcentration), format.format(exposurePeriodConcentration / evaluation.getToxRefValue_Threshhold()) },
				{ Messages.getString("CarcinogenicResultReport.NoThreshold"), format.format(evaluation.getToxRefValue_noThreshhold()),
						format.format(lifetimeConcentration), format.format(lifetimeConcentration * evaluation.getToxRefValue_noThreshhold()) } };
		report.addItem(new LabeledTableReportItem<>(ReportEntry.CARC_RESULTS_TABLE, header, table));
	}
}
