package org.evlazo.airqplus.model.burden.daly;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.evlazo.airqplus.i18n.Messages;
import org.evlazo.airqplus.model.AirQAnalysis;
import org.evlazo.airqplus.model.burden.LifeTable;
import org.evlazo.airqplus.model.helpers.AirQNumberFormats;
import org.evlazo.airqplus.model.helpers.Confidence;
import org.evlazo.airqplus.model.helpers.RelativeRiskValue;
import org.evlazo.airqplus.model.impact.calculation.ImpactCalculator;
import org.evlazo.airqplus.model.report.Report;
import org.evlazo.airqplus.model.report.ReportEntry;
import org.evlazo.airqplus.model.report.items.LabeledTableReportItem;
import org.evlazo.airqplus.model.report.items.MultiElementReportItem;
import org.evlazo.airqplus.model.report.items.TableReportItem;

/**
 * Turns DALY evaluations into report items. The deaths of an age group of a cause are spread
 * evenly over its ages; at each age the cause affects, the attributable deaths are those deaths
 * times (RR - 1) / RR, with the RR of the analysis' mean concentration. YLL are the attributable
 * deaths times the life expectancy at that age in a life table of the evaluation's population,
 * YLD are YLL times the cause's YLL to YLD ratio, and DALY are YLL plus YLD.
 */
public class DalyResultReportCreator {

	private static final String[] MEASURE_KEYS = { "DalyResultReport.AttributableDeaths", "DalyResultReport.YLL", "DalyResultReport.YLD",
			"DalyResultReport.DALY" };

	/**
	 * Adds one table with the attributable deaths, YLL, YLD and DALY of each cause and in total,
	 * for mean, low and high.
	 */
	public static void addDalyResultsToReport(Report report, AirQAnalysis analysis, DalyEvaluation evaluation) {
		LifeTable lifeTable = createLifeTable(evaluation);
		double[][] total = new double[MEASURE_KEYS.length][Confidence.values().length];
		List<String[]> rows = new ArrayList<>();
		for (MortalityCauseConfig cause : evaluation.getMortalityCauseConfigList()) {
			double[][] causeSum = new double[MEASURE_KEYS.length][Confidence.values().length];
			for (double[][] group : calculate(cause, analysis, lifeTable)) {
				add(causeSum, group);
			}
			add(total, causeSum);
			addRows(rows, cause.getName() + " - ", causeSum);
		}
		addRows(rows, Messages.getString("DalyResultReport.Total") + " - ", total);
		String[] header = { " ", Confidence.MEAN.getViewName(), Confidence.LOW.getViewName(), Confidence.HIGH.getViewName() };
		report.addItem(new LabeledTableReportItem<>(ReportEntry.DALY_RESULTS_TABLE, header, rows.toArray(new String[0][])));
	}

	/**
	 * Adds a table per cause with the same values per age group.
	 */
	public static void addDetailedDalyResultsToReport(Report report, AirQAnalysis analysis, DalyEvaluation evaluation) {
		LifeTable lifeTable = createLifeTable(evaluation);
		NumberFormat format = AirQNumberFormats.getInstance().getGlobalNumberFormat(2, true);
		List<String> header = new ArrayList<>();
		header.add(Messages.getString("DalyResultReport.AgeGroup"));
		for (String key : MEASURE_KEYS) {
			for (Confidence confidence : Confidence.values()) {
				header.add(Messages.getString(key) + " " + confidence.getViewName());
			}
		}
		MultiElementReportItem item = new MultiElementReportItem(ReportEntry.DALY_DETAILEDRESULT_TABLE);
		for (MortalityCauseConfig cause : evaluation.getMortalityCauseConfigList()) {
			List<double[][]> groups = calculate(cause, analysis, lifeTable);
			String[][] table = new String[groups.size()][header.size()];
			for (int i = 0; i < groups.size(); i++) {
				int column = 0;
				table[i][column++] = cause.getMortalityDistribution().get(i).getGroupString();
				for (double[] measure : groups.get(i)) {
					for (double value : measure) {
						table[i][column++] = format.format(value);
					}
				}
			}
			item.addItem(new TableReportItem<>(ReportEntry.DALY_DETAILEDRESULT_TABLE, cause.getName(), header.toArray(new String[0]), table));
		}
		report.addItem(item);
	}

	private static LifeTable createLifeTable(DalyEvaluation evaluation) {
		return new LifeTable(0, LifeTable.createBaseCohorts(evaluation.getPopulationDistribution().getAgeGroups()), 1, 1);
	}

	/**
	 * @return per age group of the cause: attributable deaths, YLL, YLD and DALY, each per
	 *         confidence level in the order of Confidence.values()
	 */
	private static List<double[][]> calculate(MortalityCauseConfig cause, AirQAnalysis analysis, LifeTable lifeTable) {
		RelativeRiskValue relativeRisk = cause.getCalcConfig() == null ? new RelativeRiskValue(1, 1, 1)
				: ImpactCalculator.calculateRelativeRisk(cause.getCalcConfig(), analysis.getPollutionDistribution().getMeanValue());
		List<double[][]> ret = new ArrayList<>();
		if (cause.getMortalityDistribution() == null) {
			return ret;
		}
		for (CauseSpecificMortalityGroup group : cause.getMortalityDistribution()) {
			double[][] values = new double[MEASURE_KEYS.length][Confidence.values().length];
			for (int age = group.getStartAge(); age <= group.getEndAge(); age++) {
				if (!cause.effectsAge(age)) {
					continue;
				}
				for (Confidence confidence : Confidence.values()) {
					double rr = relativeRisk.getConfidenceValue(confidence);
					double attributableDeaths = group.getDeaths() / group.getGroupSize() * (rr - 1) / rr;
					double yll = attributableDeaths * lifeTable.getExpectedLifeRemaining(age);
					int c = confidence.ordinal();
					values[0][c] += attributableDeaths;
					values[1][c] += yll;
					values[2][c] += yll * cause.getYllToYldRatio();
					values[3][c] += yll * (1 + cause.getYllToYldRatio());
				}
			}
			ret.add(values);
		}
		return ret;
	}

	private static void add(double[][] sum, double[][] values) {
		for (int i = 0; i < sum.length; i++) {
			for (int j = 0; j < sum[i].length; j++) {
				sum[i][j] += values[i][j];
			}
		}
	}

	/**
	 * Adds a row per measure: the label, then mean, low and high.
	 */
	private static void addRows(List<String[]> rows, String labelPrefix, double[][] values) {
		NumberFormat format = AirQNumberFormats.getInstance().getGlobalNumberFormat(2, true);
		for (int i = 0; i < MEASURE_KEYS.length; i++) {
			rows.add(new String[] { labelPrefix + Messages.getString(MEASURE_KEYS[i]), format.format(values[i][Confidence.MEAN.ordinal()]),
					format.format(values[i][Confidence.LOW.ordinal()]), format.format(values[i][Confidence.HIGH.ordinal()]) });
		}
	}
}
