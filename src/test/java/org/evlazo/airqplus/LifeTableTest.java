/*
 * Tests life-table evaluations for PM2.5. It covers years of life lost and life expectancy for a
 * single population, per-gender results that scale with the population, pollution and birth-rate
 * scenarios that only count once switched on, and the null or empty results when inputs are
 * missing. The evaluation helper sets the shared mortality configuration, a start year and 20
 * simulated years. The yoll helper reruns the standard calculation at another concentration and
 * sums years 0 to 19 at the mean confidence.
 */
package org.evlazo.airqplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Map;

import org.evlazo.airqplus.model.AirQAnalysis;
import org.evlazo.airqplus.model.Gender;
import org.evlazo.airqplus.model.burden.GenderSplitPopulationDistribution;
import org.evlazo.airqplus.model.burden.LifeTableEvaluation;
import org.evlazo.airqplus.model.burden.SimplePopulationDistribution;
import org.evlazo.airqplus.model.burden.calculation.LifeTableCalculator;
import org.evlazo.airqplus.model.burden.calculation.LifeTableResult;
import org.evlazo.airqplus.model.helpers.Confidence;
import org.evlazo.airqplus.model.report.Report;
import org.evlazo.airqplus.model.report.ReportCategory;
import org.evlazo.airqplus.model.report.ReportEntry;
import org.evlazo.airqplus.model.report.ReportFactory;
import org.evlazo.airqplus.model.report.items.MultiElementReportItem;
import org.junit.jupiter.api.Test;

class LifeTableTest {

	static LifeTableEvaluation evaluation(ProjectManager manager, SimplePopulationDistribution population) {
		LifeTableEvaluation evaluation = new LifeTableEvaluation("life table");
		evaluation.setCalcConfig(TestProjects.mortalityConfig(manager.getPollutant("Pollutant.PM2.5")));
		evaluation.setPopulationDistribution(population);
		evaluation.setStartYear(2025);
		evaluation.setSimulationYearCount(20);
		return evaluation;
	}

	/**
	 * A fresh annual-mean analysis is built on each call, so one evaluation can be compared across
	 * concentrations. The span 0 to 19 covers all 20 simulated years.
	 */
	static double yoll(ProjectManager manager, double concentration, LifeTableEvaluation evaluation) {
		return LifeTableCalculator.calculateStandardLifeTableResult(TestProjects.annualMean(manager, "Pollutant.PM2.5", concentration), evaluation)
				.getYOLL(0, 19, Confidence.MEAN);
	}

	@Test
	void simplePopulationGivesYearsOfLifeLostAndLifeExpectancy() throws Exception {
		ProjectManager manager = TestProjects.start();
		AirQAnalysis analysis = TestProjects.annualMean(manager, "Pollutant.PM2.5", 20);
		LifeTableEvaluation evaluation = evaluation(manager, TestProjects.population(1000));

		Report report = ReportFactory.createReport(analysis, evaluation, Arrays.asList(ReportCategory.RESULTS, ReportCategory.DETAILEDRESULTS));

		String[][] lifeExpectancy = ImpactTest.table(report, ReportEntry.LT_BASICRESULTS_LIFEEXPECTANCYATBIRTH);
		double withPollution = Double.parseDouble(lifeExpectancy[0][1]);
		// Life expectancy at birth is only checked against the loose range 70 to 90, and row 1
		// must exceed row 0, the value with pollution.
		assertTrue(withPollution > 70 && withPollution < 90, lifeExpectancy[0][1]);
		assertTrue(Double.parseDouble(lifeExpectancy[1][1]) > withPollution);
		String[][] yollTable = ImpactTest.table(report, ReportEntry.LT_RESULTS_YOLL_TABLE);
		// The simple population is expected to yield 12 YOLL rows, 100 life-remaining rows and
		// four in-presence detail tables.
		assertEquals(12, yollTable.length);
		assertTrue(Double.parseDouble(yollTable[0][1].replace(",", "")) > 0);
		assertEquals(100, ImpactTest.table(report, ReportEntry.LT_RESULTS_LIFEREMAINING_TABLE).length);
		assertEquals("Expected life remaining", ReportEntry.LT_RESULTS_LIFEREMAINING_TABLE.getEntryName());
		assertEquals(4, ((MultiElementReportItem) report.getReportItem(ReportEntry.LT_DETAILEDRESULT_TABLES_INPRESENCE)).getValue().size());
		assertNotNull(report.getReportItem(ReportEntry.LT_DETAILEDRESULT_TABLES_YLL_HIGH));

		// YOLL grows with concentration and is zero at 5 and below it, so 5 and 3 both give no
		// loss.
		assertTrue(yoll(manager, 30, evaluation) > yoll(manager, 20, evaluation));
		assertEquals(0, yoll(manager, 5, evaluation), 1e-9);
		assertEquals(0, yoll(manager, 3, evaluation), 1e-9);
	}

	@Test
	void genderSplitPopulationGivesResultsPerGender() throws Exception {
		ProjectManager manager = TestProjects.start();
		AirQAnalysis analysis = TestProjects.annualMean(manager, "Pollutant.PM2.5", 20);
		LifeTableEvaluation evaluation = evaluation(manager, null);
		// The two parts have 1,000 and 1,200 people, so the female YOLL must be 1.2 times the male
		// one and the all-genders YOLL 2.2 times.
		evaluation.setPopulationDistribution(TestProjects.genderSplit(1000, 1200));

		Map<Gender, LifeTableResult> results = LifeTableCalculator.calculateLifeTableResult(analysis, evaluation);
		Report report = ReportFactory.createReport(analysis, evaluation, Arrays.asList(ReportCategory.EVALUATIONPARAMETER, ReportCategory.RESULTS));

		double male = results.get(Gender.MALE).getYOLL(0, 19, Confidence.MEAN);
		double female = results.get(Gender.FEMALE).getYOLL(0, 19, Confidence.MEAN);
		// The tolerances are scaled by the male value, which means a relative error of one in a
		// million.
		assertEquals(male * 2.2, results.get(Gender.ALL_GENDERS).getYOLL(0, 19, Confidence.MEAN), 1e-6 * male);
		assertEquals(female, male * 1.2, 1e-6 * male);
		// The gender split widens the YOLL table to 10 columns and the population data to 6.
		assertEquals(10, ImpactTest.table(report, ReportEntry.LT_RESULTS_YOLL_TABLE)[0].length);
		assertEquals(6, ((Object[][]) report.getReportItem(ReportEntry.EVALUATION_POPULATIONDATA).getValue())[0].length);
	}

	@Test
	void scenariosChangeTheSimulatedYearsOnlyWhenUsed() throws Exception {
		ProjectManager manager = TestProjects.start();
		AirQAnalysis analysis = TestProjects.annualMean(manager, "Pollutant.PM2.5", 25);
		LifeTableEvaluation evaluation = evaluation(manager, TestProjects.population(1000));
		// Both scenarios are configured but not switched on, so this first run must equal a run on
		// a fresh evaluation at 25.
		evaluation.getPollutionScenario().setReductionPercent(50);
		evaluation.getBirthRateScenario().setYearlyChangePercent(10);
		LifeTableResult unused = LifeTableCalculator.calculateStandardLifeTableResult(analysis, evaluation);

		evaluation.getPollutionScenario().setUsePollutionScenario(true);
		evaluation.getBirthRateScenario().setUseBirthRateScenario(true);
		LifeTableResult used = LifeTableCalculator.calculateStandardLifeTableResult(analysis, evaluation);
		Report report = ReportFactory.createReport(analysis, evaluation, Arrays.asList(ReportCategory.EVALUATIONPARAMETER));

		assertEquals(yoll(manager, 25, evaluation(manager, TestProjects.population(1000))), unused.getYOLL(0, 19, Confidence.MEAN), 1e-9);
		// lowering 25 to 12.5 divides the hazards by RR 1.08^1.25 instead of 1.08^2 (down to 5)
		assertEquals((1 - Math.pow(1.08, -1.25)) / (1 - Math.pow(1.08, -2)), used.getYOLL(0, Confidence.MEAN) / unused.getYOLL(0, Confidence.MEAN), 0.01);
		// Once the birth-rate scenario is on, year 10's newborn cohort must be 1.1^10 ≈ 2.594
		// times the one in the run without it.
		double births = unused.getLifeTable(true, Confidence.MEAN).getSimulatedYears().get(10).getAgeCohort(0).getEntryPopulation();
		assertEquals(births * Math.pow(1.1, 10), used.getLifeTable(true, Confidence.MEAN).getSimulatedYears().get(10).getAgeCohort(0).getEntryPopulation(), 1e-6);
		// Once the scenarios are in use, both appear in the report, and the pollution scenario is
		// described by its 50% reduction.
		MultiElementReportItem scenarios = (MultiElementReportItem) report.getReportItem(ReportEntry.EVALUATION_LT_SCENARIOS);
		assertEquals(2, scenarios.getValue().size());
		assertTrue(scenarios.getStringRepresentation().contains("Concentration lowered by 50 %"));
	}

	@Test
	void missingInputsGiveTheEmptyResult() throws Exception {
		ProjectManager manager = TestProjects.start();
		AirQAnalysis analysis = TestProjects.annualMean(manager, "Pollutant.PM2.5", 20);
		LifeTableEvaluation noConfig = evaluation(manager, TestProjects.population(1000));
		// Without a configuration, calculateLifeTableResult returns null, yet the report still
		// gets a YOLL table reading 0.00 and an empty life-remaining table.
		noConfig.setCalcConfig(null);

		assertNull(LifeTableCalculator.calculateLifeTableResult(analysis, noConfig));
		Report report = ReportFactory.createReport(analysis, noConfig, Arrays.asList(ReportCategory.RESULTS, ReportCategory.DETAILEDRESULTS));
		assertEquals("0.00", ImpactTest.table(report, ReportEntry.LT_RESULTS_YOLL_TABLE)[0][1]);
		assertEquals(0, ImpactTest.table(report, ReportEntry.LT_RESULTS_LIFEREMAINING_TABLE).length);

		// An empty SimplePopulationDistribution also makes the standard calculation return null.
		LifeTableEvaluation noPopulation = evaluation(manager, new SimplePopulationDistribution());
		assertNull(LifeTableCalculator.calculateStandardLifeTableResult(analysis, noPopulation));

		GenderSplitPopulationDistribution onePart = TestProjects.genderSplit(1000, 1000);
		// Removing the female part leaves a gender split with no age groups and a population of
		// zero, and the calculation returns null.
		onePart.getPopulationDistributions().remove(Gender.FEMALE.name());
		LifeTableEvaluation oneGender = evaluation(manager, null);
		oneGender.setPopulationDistribution(onePart);
		assertNull(LifeTableCalculator.calculateLifeTableResult(analysis, oneGender));
		assertTrue(onePart.getAgeGroups().isEmpty());
		assertEquals(0, oneGender.getPopulationCount());
	}
}
