/*
 * Tests DALY evaluations for PM2.5 mortality: results per cause and in total, the per-age-group
 * detail, and how an age limit and a low concentration remove deaths from the count. The helpers
 * build one cause with 350 deaths at ages 30–64 and 3,500 at ages 65–99 on a population from
 * TestProjects. Expected numbers are recomputed from the relative risk 1.08^1.5 and from a
 * LifeTable built on the same age groups.
 */
package org.evlazo.airqplus;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.evlazo.airqplus.model.AirQAnalysis;
import org.evlazo.airqplus.model.burden.LifeTable;
import org.evlazo.airqplus.model.burden.daly.CauseSpecificMortalityGroup;
import org.evlazo.airqplus.model.burden.daly.DalyEvaluation;
import org.evlazo.airqplus.model.burden.daly.MortalityCauseConfig;
import org.evlazo.airqplus.model.entities.Pollutant;
import org.evlazo.airqplus.model.report.Report;
import org.evlazo.airqplus.model.report.ReportCategory;
import org.evlazo.airqplus.model.report.ReportEntry;
import org.evlazo.airqplus.model.report.ReportFactory;
import org.evlazo.airqplus.model.report.items.MultiElementReportItem;
import org.evlazo.airqplus.model.report.items.ReportItem;
import org.junit.jupiter.api.Test;

class DalyTest {

	static DalyEvaluation evaluation(ProjectManager manager, MortalityCauseConfig cause) {
		DalyEvaluation evaluation = new DalyEvaluation("daly");
		evaluation.setPopulationDistribution(TestProjects.population(1000));
		evaluation.addMortalityCauseConfig(cause);
		return evaluation;
	}

	static MortalityCauseConfig cause(ProjectManager manager) {
		Pollutant pm25 = manager.getPollutant("Pollutant.PM2.5");
		MortalityCauseConfig cause = new MortalityCauseConfig(TestProjects.mortalityConfig(pm25).getHealthEndPoint());
		cause.setCalcConfig(TestProjects.mortalityConfig(pm25));
		// Each group spans 35 single years of age, so the deaths spread to 10 per year below 65
		// and 100 per year from 65. The YLL loop in the first case relies on this split.
		cause.setMortalityDistribution(Arrays.asList(new CauseSpecificMortalityGroup(30, 64, 350), new CauseSpecificMortalityGroup(65, 99, 3500)));
		// The YLL-to-YLD ratio is the repository default for this health end point. The expected
		// row of 0.05 × YLL depends on that default.
		cause.setYllToYldRatio(manager.getYllToYldRatioRepo().getYllToYldRatioDefaultValue().getRatioForHEP(cause.getHealthEndPoint().getName()));
		return cause;
	}

	/**
	 * Table cells carry thousands separators, so the commas are stripped before parsing.
	 */
	static double value(String[][] table, int row, int column) {
		return Double.parseDouble(table[row][column].replace(",", ""));
	}

	@Test
	void dalyResultsPerCauseAndInTotal() throws Exception {
		ProjectManager manager = TestProjects.start();
		AirQAnalysis analysis = TestProjects.annualMean(manager, "Pollutant.PM2.5", 20);
		DalyEvaluation evaluation = evaluation(manager, cause(manager));

		Report report = ReportFactory.createReport(analysis, evaluation, Arrays.asList(ReportCategory.RESULTS, ReportCategory.DETAILEDRESULTS));

		// With rr = 1.08^1.5 ≈ 1.1224, the attributable fraction (rr − 1)/rr is about 0.109. The
		// 3,850 deaths therefore give roughly 420 attributable deaths.
		double rr = Math.pow(1.08, 1.5);
		// Expected YLL adds up, for each single year of age from 30 to 99, the attributable deaths
		// at that age times the expected life remaining at that age in a life table built from the
		// evaluation's age groups.
		LifeTable lifeTable = new LifeTable(0, LifeTable.createBaseCohorts(evaluation.getPopulationDistribution().getAgeGroups()), 1, 1);
		double yll = 0;
		for (int age = 30; age <= 99; age++) {
			yll += (age < 65 ? 10 : 100) * (rr - 1) / rr * lifeTable.getExpectedLifeRemaining(age);
		}
		String[][] table = ImpactTest.table(report, ReportEntry.DALY_RESULTS_TABLE);
		// The table has eight rows. Rows 0 to 3 are checked as deaths, YLL, 0.05 × YLL and 1.05 ×
		// YLL. Row 7 must equal row 3 because the single cause makes up the whole total.
		assertEquals(8, table.length);
		assertEquals(3850 * (rr - 1) / rr, value(table, 0, 1), 0.005);
		assertEquals(yll, value(table, 1, 1), 0.005);
		assertEquals(yll * 0.05, value(table, 2, 1), 0.005);
		assertEquals(yll * 1.05, value(table, 3, 1), 0.005);
		assertEquals(table[3][1], table[7][1]);
		// Column 2 is checked against the smaller relative risk 1.06^1.5.
		assertEquals(3850 * (Math.pow(1.06, 1.5) - 1) / Math.pow(1.06, 1.5), value(table, 0, 2), 0.005);

		// The first detailed item is the 30–64 group. Its column 2 must hold 350 × (rr − 1)/rr,
		// about 38.2 deaths.
		List<ReportItem<?>> detailed = ((MultiElementReportItem) report.getReportItem(ReportEntry.DALY_DETAILEDRESULT_TABLE)).getValue();
		String[][] perAgeGroup = (String[][]) detailed.get(0).getValue();
		assertEquals("30-64", perAgeGroup[0][0]);
		assertEquals(350 * (rr - 1) / rr, value(perAgeGroup, 0, 2), 0.005);
	}

	@Test
	void ageLimitsAndTheCounterfactualLeaveDeathsOut() throws Exception {
		ProjectManager manager = TestProjects.start();
		MortalityCauseConfig cause = cause(manager);
		// With ageFrom set to 65, only the 3,500 deaths of the older group count: 3,500 × 0.109 is
		// about 381.6.
		cause.setAgeFrom(65);
		DalyEvaluation evaluation = evaluation(manager, cause);

		String[][] table = ImpactTest.table(ReportFactory.createReport(TestProjects.annualMean(manager, "Pollutant.PM2.5", 20), evaluation,
				Arrays.asList(ReportCategory.RESULTS)), ReportEntry.DALY_RESULTS_TABLE);
		double rr = Math.pow(1.08, 1.5);
		assertEquals(3500 * (rr - 1) / rr, value(table, 0, 1), 0.005);

		// A concentration of 5 is the counterfactual named in ImpactTest, so every row's central
		// value must read 0.00.
		table = ImpactTest.table(ReportFactory.createReport(TestProjects.annualMean(manager, "Pollutant.PM2.5", 5), evaluation,
				Arrays.asList(ReportCategory.RESULTS)), ReportEntry.DALY_RESULTS_TABLE);
		for (String[] row : table) {
			assertEquals("0.00", row[1]);
		}
	}
}
