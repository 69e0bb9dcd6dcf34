/*
 * Tests carcinogenic evaluations of BaP. One case checks that the unit-risk inputs give lifetime
 * cancer cases, both in total and per 100,000. The other checks that detailed results echo the
 * exposure inputs and fill the reference-value table. Each case starts a fresh project through
 * TestProjects and reads the values back from a report built for a single report category.
 */
package org.evlazo.airqplus;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.evlazo.airqplus.model.AirQAnalysis;
import org.evlazo.airqplus.model.AnalysisType;
import org.evlazo.airqplus.model.carcinogenic.CarcinogenicEvaluation;
import org.evlazo.airqplus.model.entities.PollutionCategory;
import org.evlazo.airqplus.model.entities.TimePerspective;
import org.evlazo.airqplus.model.report.Report;
import org.evlazo.airqplus.model.report.ReportCategory;
import org.evlazo.airqplus.model.report.ReportEntry;
import org.evlazo.airqplus.model.report.ReportFactory;
import org.junit.jupiter.api.Test;

class CarcinogenicTest {

	/**
	 * Both cases share this long-term, burden-of-disease analysis of BaP in the carcinogenic
	 * category.
	 */
	static AirQAnalysis analysis(ProjectManager manager) {
		return TestProjects.analysis(manager.getPollutant("Pollutant.BaP"), AnalysisType.BURDEN_OF_DISEASE, TimePerspective.LONGTERM,
				PollutionCategory.CARCINOGENIC);
	}

	@Test
	void unitRiskGivesLifetimeCancerCases() throws Exception {
		ProjectManager manager = TestProjects.start();
		CarcinogenicEvaluation evaluation = new CarcinogenicEvaluation("BaP");
		evaluation.setUnitRisk(8.7);
		// A unit risk of 8.7 with factor -5 is what the expected values below treat as 8.7e-5.
		evaluation.setUnitRiskFactor(-5);
		evaluation.setConcentration_unitRiskCalcmg(0.002);
		evaluation.setLifeLongExposureTime_unitRiskCalc(35);
		evaluation.setExposedPopulation_unitRisk(1000000);

		Report report = ReportFactory.createReport(analysis(manager), evaluation, Arrays.asList(ReportCategory.RESULTS));

		assertEquals("Lung cancer", report.getReportItem(ReportEntry.CARC_RESULT_HEP).getValue());
		// The expected value is 8.7e-5 × 2 × 0.5 × 1,000,000 = 87 lifetime cases. The per-100,000
		// figure replaces the exposed population with 100,000, which gives 8.7.
		assertEquals(8.7e-5 * 2 * 0.5 * 1000000, (Double) report.getReportItem(ReportEntry.CARC_RESULTS_ALCC).getValue(), 1e-9);
		assertEquals(8.7e-5 * 2 * 0.5 * 100000, (Double) report.getReportItem(ReportEntry.CARC_RESULTS_ALCCPER100000).getValue(), 1e-9);
	}

	@Test
	void detailedResultsCompareTheExposureWithBothReferenceValues() throws Exception {
		ProjectManager manager = TestProjects.start();
		CarcinogenicEvaluation evaluation = new CarcinogenicEvaluation("BaP");
		evaluation.setConcentrationmg(0.004);
		evaluation.setDailyExposureTime(12);
		evaluation.setExposureFreq(365);
		evaluation.setLifeLongExposureTime(35);
		evaluation.setExposedPopulation(2000);
		evaluation.setToxRefValue_Threshhold(1);
		evaluation.setToxRefValue_noThreshhold(8.7e-5);

		Report report = ReportFactory.createReport(analysis(manager), evaluation, Arrays.asList(ReportCategory.DETAILEDRESULTS));

		// The 0.004 passed to setConcentrationmg is expected back as 4.0, so the report shows it
		// scaled by 1000.
		assertEquals(4.0, (Double) report.getReportItem(ReportEntry.CARC_RESULTS_CONC).getValue(), 1e-9);
		assertEquals(12.0, report.getReportItem(ReportEntry.CARC_RESULTS_DAILYEXPTIME).getValue());
		assertEquals(365.0, report.getReportItem(ReportEntry.CARC_RESULTS_EXPFREQ).getValue());
		assertEquals("Daily exposure time (hours)", ReportEntry.CARC_RESULTS_DAILYEXPTIME.getEntryName());
		assertEquals("Exposure frequency (days per year)", ReportEntry.CARC_RESULTS_EXPFREQ.getEntryName());
		// The exposure is compared with both reference values in column 3 of the first two rows:
		// 2.0 in row 0 and 1.0 × 8.7e-5 in row 1.
		String[][] table = ImpactTest.table(report, ReportEntry.CARC_RESULTS_TABLE);
		assertEquals(2.0, Double.parseDouble(table[0][3]), 1e-9);
		assertEquals(1.0 * 8.7e-5, Double.parseDouble(table[1][3]), 1e-12);
	}
}
