/*
 * Tests the impact part from input to report: building pollution distributions and their
 * statistics, importing daily concentration files, computing the attributable proportion and
 * excess cases for each calculation method, and splitting a burden over subregions. Each case
 * starts a project with TestProjects.start, builds an analysis and an evaluation, turns them into
 * a Report and compares the formatted cells. The table helper is also used by the other test
 * classes to read any String[][] item.
 */
package org.evlazo.airqplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.evlazo.airqplus.model.AirQAnalysis;
import org.evlazo.airqplus.model.AnalysisType;
import org.evlazo.airqplus.model.EvaluationType;
import org.evlazo.airqplus.model.data.DailyDataImporter;
import org.evlazo.airqplus.model.entities.HealthEndPoint;
import org.evlazo.airqplus.model.entities.Pollutant;
import org.evlazo.airqplus.model.entities.PollutionCategory;
import org.evlazo.airqplus.model.entities.TimePerspective;
import org.evlazo.airqplus.model.entities.household.HouseholdStandardCollection;
import org.evlazo.airqplus.model.entities.pollutionDistribution.LongTermPollutionDistribution;
import org.evlazo.airqplus.model.entities.pollutionDistribution.PollutionDistribution;
import org.evlazo.airqplus.model.entities.pollutionDistribution.PollutionDistributionFactory;
import org.evlazo.airqplus.model.entities.pollutionDistribution.PollutionDistributionType;
import org.evlazo.airqplus.model.entities.pollutionDistribution.ShortTermPollutionDistribution;
import org.evlazo.airqplus.model.entities.pollutionDistribution.Somo35PollutionDistribution;
import org.evlazo.airqplus.model.helpers.AirQNumberFormats;
import org.evlazo.airqplus.model.helpers.BetaValue;
import org.evlazo.airqplus.model.impact.ImpactEvaluation;
import org.evlazo.airqplus.model.impact.calculation.methods.CalculationConfiguration;
import org.evlazo.airqplus.model.impact.calculation.methods.CalculationConfigurationBetaBased;
import org.evlazo.airqplus.model.impact.calculation.methods.CalculationConfigurationGEMM;
import org.evlazo.airqplus.model.impact.calculation.methods.CalculationConfigurationHousehold;
import org.evlazo.airqplus.model.impact.calculation.methods.CalculationConfigurationIER;
import org.evlazo.airqplus.model.impact.calculation.methods.CalculationMethod;
import org.evlazo.airqplus.model.report.Report;
import org.evlazo.airqplus.model.report.ReportCategory;
import org.evlazo.airqplus.model.report.ReportEntry;
import org.evlazo.airqplus.model.report.ReportFactory;
import org.evlazo.airqplus.model.report.items.MultiElementReportItem;
import org.evlazo.airqplus.model.report.items.ReportItem;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImpactTest {

	/**
	 * Assumes the report holds the entry and that its value is a String[][].
	 */
	static String[][] table(Report report, ReportEntry entry) {
		return (String[][]) report.getReportItem(entry).getValue();
	}

	/**
	 * Builds a report with results and detailed results, the two categories whose tables the
	 * assertions read.
	 */
	static Report results(AirQAnalysis analysis, ImpactEvaluation evaluation) {
		return ReportFactory.createReport(analysis, evaluation, Arrays.asList(ReportCategory.RESULTS, ReportCategory.DETAILEDRESULTS));
	}

	/**
	 * Wraps a configuration in a plain burden evaluation. A null configuration is passed through
	 * as it is, which the last method case uses to get the empty result.
	 */
	static ImpactEvaluation evaluation(CalculationConfiguration config) {
		ImpactEvaluation evaluation = new ImpactEvaluation("impact", EvaluationType.BURDEN);
		evaluation.setCalcConfig(config);
		return evaluation;
	}

	/**
	 * Checks the result table's central attributable proportion and excess cases.
	 */
	static void assertResults(double relativeRisk, double ap, double baseline, double population, Report report) {
		// Row 0 holds the attributable proportion as a percentage, and row 1 holds the excess
		// cases ap × baseline × population as an English integer. For example, ap 0.109, baseline
		// 0.01 and population 50,000 give about 55.
		String[][] table = table(report, ReportEntry.IMPACT_RESULTS_TABLE);
		assertEquals(AirQNumberFormats.getInstance().getGlobalNumberFormatPercentage().format(ap), table[0][1]);
		assertEquals(NumberFormat.getIntegerInstance(java.util.Locale.ENGLISH).format(ap * baseline * population), table[1][1]);
		// The household case passes 0 to skip this check. Any other relative risk is compared, in
		// the global number format, with row 0, column 3 of the detailed table.
		if (relativeRisk > 0) {
			assertEquals(AirQNumberFormats.getInstance().getGlobalNumberFormat(6, false).format(relativeRisk),
					table(report, ReportEntry.IMPACT_DETAILEDRESULT_TABLE)[0][3]);
		}
	}

	@Test
	void airQualityInputGivesTheDistributionStatistics() throws Exception {
		ProjectManager manager = TestProjects.start();
		// For annual means, O3 gets a long-term or a short-term distribution according to the time
		// perspective, and SOMO35 gives a distribution of its own.
		Pollutant o3 = manager.getPollutant("Pollutant.O3");
		assertInstanceOf(LongTermPollutionDistribution.class,
				PollutionDistributionFactory.createPollutionDistribution(o3, TimePerspective.LONGTERM, PollutionDistributionType.ANNUAL_MEAN));
		assertInstanceOf(ShortTermPollutionDistribution.class,
				PollutionDistributionFactory.createPollutionDistribution(o3, TimePerspective.SHORTTERM, PollutionDistributionType.ANNUAL_MEAN));
		PollutionDistribution somo35 = PollutionDistributionFactory.createPollutionDistribution(o3, TimePerspective.SHORTTERM,
				PollutionDistributionType.SOMO35);
		// A SOMO35 distribution takes one value and a count of valid days, here 3,500 over 360
		// days, and the report returns both as doubles.
		somo35.addMeasuredValue("", 3500, 360);
		Report report = new Report();
		somo35.addAirQualityReportItem(report);
		assertEquals(3500.0, report.getReportItem(ReportEntry.AIRQUALITY_O3_SOMO35).getValue());
		assertEquals(360.0, report.getReportItem(ReportEntry.AIRQUALITY_O3_VALIDDAYS).getValue());

		PollutionDistribution bins = PollutionDistributionFactory.createPollutionDistribution(o3, TimePerspective.SHORTTERM,
				PollutionDistributionType.ANNUAL_MEAN);
		// The two bins are weighted by their days. The mean is (15×100 + 25×265)/365 ≈ 22.26, the
		// standard deviation is √(515.4 − 495.5) ≈ 4.46, the median is expected at the second
		// bin's center 25, and the minimum and maximum come from the outer bin edges.
		bins.addMeasuredValue("", 10, 20, 100);
		bins.addMeasuredValue("", 20, 30, 265);
		double mean = (15 * 100 + 25 * 265) / 365.0;
		assertEquals(mean, bins.getMeanValue(), 1e-9);
		assertEquals(25, bins.getMedianValue());
		assertEquals(Math.sqrt((225 * 100 + 625 * 265) / 365.0 - mean * mean), bins.getStdDeviationValue(), 1e-9);
		assertEquals(10, bins.getMinValue());
		assertEquals(30, bins.getMaxValue());
		assertEquals(365, bins.getSumOfDays());
		report = new Report();
		bins.addAirQualityReportItem(report);
		String table = report.getReportItem(ReportEntry.AIRQUALITY_DATA).getStringRepresentation();
		// After its first line, the CSV lists each bin. The empty subregion puts a leading
		// semicolon on every data row.
		assertEquals("Subregion;Lower concentration;Upper concentration;Number of days\n;10;20;100;\n;20;30;265;\n", table.substring(table.indexOf('\n') + 1));

		// Converting with factor 2 keeps the distribution type and the day count but scales the
		// concentrations: the mean doubles and the maximum becomes 60. A SOMO35 input stays
		// SOMO35.
		PollutionDistribution doubled = PollutionDistributionFactory.convert(bins, 2);
		assertInstanceOf(ShortTermPollutionDistribution.class, doubled);
		assertEquals(2 * mean, doubled.getMeanValue(), 1e-9);
		assertEquals(60, doubled.getMaxValue());
		assertEquals(365, doubled.getSumOfDays());
		assertInstanceOf(Somo35PollutionDistribution.class, PollutionDistributionFactory.convert(somo35, 1));
	}

	@Test
	void dailyFilesFeedShortTermDistributions(@TempDir Path folder) throws Exception {
		TestProjects.start();
		File single = folder.resolve("single.csv").toFile();
		// The file holds a repeated date, an unreadable value and three usable days. The ','
		// argument makes "12,5" read as 12.5.
		Files.write(single.toPath(), "Date;Concentration\n01.01.2025;12,5\n02.01.2025;13,7\n02.01.2025;99\n03.01.2025;abc\n04.01.2025;15,2\n"
				.getBytes(StandardCharsets.UTF_8));
		DailyDataImporter importer = new DailyDataImporter(single, new String[] { "Date", "Concentration" }, ',', true);
		importer.importData();

		// Three rows remain: the repeat of 02.01 keeps its first value 13,7, and "abc" is dropped.
		// Each result is a one-day bin, so 12.5 becomes the bin from 12 to 13 with one day.
		assertEquals(3, importer.getResults().size());
		assertEquals(Arrays.asList(12.0, 13.0, 1.0), Arrays.asList(importer.getResults().get(0)));
		assertEquals("One row could not be read and was left out.\r\n"
				+ "One row repeats a date that was already read; only the first value of the date is used.", importer.getErrorMessage());

		ShortTermPollutionDistribution distribution = new ShortTermPollutionDistribution();
		for (Object[] row : importer.getResults()) {
			distribution.addMeasuredValue("", (Double) row[0], (Double) row[1], (Double) row[2]);
		}
		// The daily list is set to an empty one before the imported values are added. The mean
		// 13.8 and maximum 15.2 are then the exact daily values, not bin figures.
		distribution.setDailyMeasuredValues(new ArrayList<>());
		distribution.addDailyMeasuredVales("", new ArrayList<>(importer.getDailyData().get("").values()));
		assertEquals((12.5 + 13.7 + 15.2) / 3, distribution.getMeanValue(), 1e-9);
		assertEquals(15.2, distribution.getMaxValue());
		assertEquals(3, distribution.getValuesForCalculation().size());

		File areas = folder.resolve("areas.csv").toFile();
		Files.write(areas.toPath(), "Date;Region;Concentration\n01.01.2025;B;20.5\n01.01.2025;A;10.5\n02.01.2025;A;11.25\n".getBytes(StandardCharsets.UTF_8));
		// The columns may be listed in any order. Results come out ordered by region, so A's two
		// days come first and B is at index 2 even though B is first in the file. A clean file
		// leaves the error message null.
		importer = new DailyDataImporter(areas, new String[] { "Region", "Date", "Concentration" }, '.', false);
		importer.importData();
		assertEquals(Arrays.asList("A", 10.0, 11.0, 1.0), Arrays.asList(importer.getResults().get(0)));
		assertEquals(Arrays.asList("B", 20.0, 21.0, 1.0), Arrays.asList(importer.getResults().get(2)));
		assertNull(importer.getErrorMessage());

		File empty = folder.resolve("empty.csv").toFile();
		// A negative concentration is not counted as valid, so a file whose only row holds one
		// reports that it has no valid data.
		Files.write(empty.toPath(), "Date;Concentration\n01.01.2025;-3\n".getBytes(StandardCharsets.UTF_8));
		importer = new DailyDataImporter(empty, new String[] { "Date", "Concentration" }, '.', true);
		importer.importData();
		assertEquals("The file holds no valid data.", importer.getErrorMessage());
	}

	@Test
	void impactEvaluationsComputeForEachMethod() throws Exception {
		ProjectManager manager = TestProjects.start();
		Pollutant pm25 = manager.getPollutant("Pollutant.PM2.5");
		AirQAnalysis analysis = TestProjects.annualMean(manager, "Pollutant.PM2.5", 20);

		// log-linear, beta derived from the default RR 1.08 per 10 above the counterfactual 5
		double rr = Math.pow(1.08, 1.5);
		// The expected baseline 0.01 and population 50,000 are those of the incidence in
		// TestProjects.mortalityConfig. With ap ≈ 0.109 they give about 55 excess cases.
		assertResults(rr, (rr - 1) / rr, 0.01, 50000, results(analysis, evaluation(TestProjects.mortalityConfig(pm25))));

		// linear-log with a given beta
		CalculationConfigurationBetaBased linearLog = TestProjects.mortalityConfig(pm25);
		linearLog.setCalculationMethod(CalculationMethod.LINEAR_LOG);
		linearLog.setBeta(new BetaValue(0.1, 0.05, 0.15));
		// The linear-log relative risk is exp(beta × (ln(c + 1) − ln(cf + 1))). With c = 20 and cf
		// = 5 this gives exp(0.1 × ln(21/6)) ≈ 1.1335.
		rr = Math.exp(0.1 * (Math.log(21) - Math.log(6)));
		assertResults(rr, (rr - 1) / rr, 0.01, 50000, results(analysis, evaluation(linearLog)));

		// IER table lookup of the age group 60-64: 15 lies between the rows at 10 and 20
		HealthEndPoint ihd = TestProjects.healthEndPoint(pm25, "HealthEndPoint.IHD", AnalysisType.BURDEN_OF_DISEASE);
		CalculationConfigurationIER ier = new CalculationConfigurationIER();
		ier.setCalculationMethod(CalculationMethod.GBD2010);
		ier.setHealthEndPoint(ihd);
		ier.setAgeGroup("60-64");
		ier.setSingleRegionIncidenceValue(0.002, 50000);
		// setCenter changes the analysis that the later cases share, so the GEMM and household
		// cases also run at 15.
		analysis.getPollutionDistribution().getMeasuredValues().get(0).setCenter(15);
		assertResults(1.1, 0.1 / 1.1, 0.002, 50000, results(analysis, evaluation(ier)));

		CalculationConfigurationGEMM gemm = new CalculationConfigurationGEMM();
		gemm.setCalculationMethod(CalculationMethod.GEMM);
		gemm.setHealthEndPoint(ihd);
		gemm.setCounterfactual(2.4);
		gemm.setAlpha(1.6);
		gemm.setMu(15.5);
		gemm.setPi(36.8);
		gemm.setTheta(0.143);
		gemm.setSe(0.01807);
		gemm.setSingleRegionIncidenceValue(0.002, 50000);
		// For GEMM, z = 15 − 2.4 = 12.6. The relative risk is exp(theta × ln(1 + z/alpha) / (1 +
		// exp((mu − z)/pi))) = exp(0.143 × 2.1833 / 2.0820) ≈ 1.162.
		rr = Math.exp(0.143 * Math.log(1 + 12.6 / 1.6) / (1 + Math.exp((15.5 - 12.6) / 36.8)));
		assertResults(rr, (rr - 1) / rr, 0.002, 50000, results(analysis, evaluation(gemm)));

		HealthEndPoint alri = TestProjects.healthEndPoint(manager.getPollutant("Pollutant.HAP"), "HealthEndPoint.ALRI", AnalysisType.BURDEN_OF_DISEASE);
		CalculationConfigurationHousehold household = new CalculationConfigurationHousehold();
		household.setCalculationMethod(CalculationMethod.HOUSEHOLD);
		household.setHealthEndPoint(alri);
		household.setGroup("Children under 5 years");
		// The relative risks come from the ALRI default collection for the group. With a
		// population fraction of 0.5, the expected ap is 0.39/1.39 ≈ 0.281.
		household.setRealtiveRisks(((HouseholdStandardCollection) alri.getDefaultValueForMethod(CalculationMethod.HOUSEHOLD)).lookupRr(household.getGroup()));
		household.setPopulationFraction(0.5);
		household.setSingleRegionIncidenceValue(0.02, 10000);
		assertResults(0, 0.5 * 0.78 / (0.5 * 0.78 + 1), 0.02, 10000, results(analysis, evaluation(household)));

		CalculationConfigurationBetaBased noPopulation = TestProjects.mortalityConfig(pm25);
		// A population of zero leaves the excess-cases cell as a single space instead of a number.
		noPopulation.setSingleRegionIncidenceValue(0.01, 0);
		assertEquals(" ", table(results(analysis, evaluation(noPopulation)), ReportEntry.IMPACT_RESULTS_TABLE)[1][1]);

		// Without a configuration the proportion reads 0% and no detailed table is added.
		Report empty = results(analysis, evaluation(null));
		assertEquals("0%", table(empty, ReportEntry.IMPACT_RESULTS_TABLE)[0][1]);
		assertNull(empty.getReportItem(ReportEntry.IMPACT_DETAILEDRESULT_TABLE));
	}

	@Test
	void multiAreaImpactWeighsTheSubregionsByPopulation() throws Exception {
		ProjectManager manager = TestProjects.start();
		Pollutant pm25 = manager.getPollutant("Pollutant.PM2.5");
		// The two subregions are A at 10 and B at 30, each over a full year of 365 days.
		AirQAnalysis analysis = TestProjects.analysis(pm25, AnalysisType.BURDEN_OF_DISEASE, TimePerspective.LONGTERM, PollutionCategory.AMBIENT);
		analysis.getPollutionDistribution().addMeasuredValue("A", 10, 365);
		analysis.getPollutionDistribution().addMeasuredValue("B", 30, 365);
		ImpactEvaluation evaluation = evaluation(TestProjects.mortalityConfig(pm25));
		analysis.getEvaluations().add(evaluation);

		// updateCalcConfigs turns the evaluation into a multi-area burden and gives the
		// configuration one incidence entry per subregion. It must run before getIncidenceValue
		// can return entries for A and B.
		analysis.updateCalcConfigs();

		assertEquals(EvaluationType.MULTIAREABURDEN, evaluation.getType());
		assertEquals(30, analysis.getPollutionDistribution().getMeanValue("B"));
		assertEquals(365, analysis.getPollutionDistribution().getSumOfDays("A"));
		CalculationConfiguration config = evaluation.getCalcConfig();
		assertEquals(2, config.getIncidenceValues().size());
		config.getIncidenceValue("A").setBaseline(0.01);
		config.getIncidenceValue("A").setPopulation(1000);
		config.getIncidenceValue("B").setBaseline(0.01);
		config.getIncidenceValue("B").setPopulation(3000);

		Report report = ReportFactory.createReport(analysis, evaluation, Arrays.asList(ReportCategory.RESULTS, ReportCategory.DETAILEDRESULTS));

		// The population-weighted concentration is (10×1000 + 30×3000)/4000 = 25. The overall
		// proportion uses rr = 1.08^2, two steps of 10 above the counterfactual 5, giving about
		// 0.143.
		assertEquals(25.0, report.getReportItem(ReportEntry.MA_WEIGHTED_POLLUTION_CONCENTRATION).getValue());
		double rr = Math.pow(1.08, 2);
		assertEquals(AirQNumberFormats.getInstance().getGlobalNumberFormatPercentage().format((rr - 1) / rr),
				table(report, ReportEntry.MA_IMPACT_RESULTS_TABLE)[0][1]);
		List<?> areas = ((MultiElementReportItem) report.getReportItem(ReportEntry.MA_IMPACT_RESULTS_TABLE_FOR_AREA)).getValue();
		assertEquals(2, areas.size());
		// There is a single low-bound detailed table for the whole area, while the high-bound
		// detailed tables come one per subregion.
		assertEquals(1, table(report, ReportEntry.MA_IMPACT_DETAILEDRESULT_TABLE_LOW).length);
		assertEquals(2, ((MultiElementReportItem) report.getReportItem(ReportEntry.MA_IMPACT_DETAILEDRESULT_TABLE_HIGH_FOR_AREA)).getValue().size());
		// each detailed table shows the concentrations and days its results come from
		assertEquals(Arrays.asList("25", "730"), Arrays.asList(table(report, ReportEntry.MA_IMPACT_DETAILEDRESULT_TABLE)[0]).subList(0, 2));
		// The per-area items may come in any order, so their first cells are sorted before the
		// comparison.
		List<String> areaConcentrations = new ArrayList<>();
		for (ReportItem<?> area : ((MultiElementReportItem) report.getReportItem(ReportEntry.MA_IMPACT_DETAILEDRESULT_TABLE_FOR_AREA)).getValue()) {
			areaConcentrations.add(((String[][]) area.getValue())[0][0]);
		}
		Collections.sort(areaConcentrations);
		assertEquals(Arrays.asList("10", "30"), areaConcentrations);
	}
}
