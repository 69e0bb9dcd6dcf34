/*
 * Checks the pollutant, category and time-perspective queries that ProjectManager answers from
 * defaults.xml, how analyses are converted to another pollutant, and that copies of analyses and
 * evaluations share no mutable parts. Each test starts on fresh data files through
 * TestProjects.start, so values such as the 0.65 factor and the 1.08 relative risk come from the
 * repository's defaults. copiesAreIndependent reuses ProjectFileTest.analysisWithEveryEvaluation,
 * and the order in which that method adds evaluations fixes the indices read here.
 */
package org.evlazo.airqplus;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.evlazo.airqplus.model.AirQAnalysis;
import org.evlazo.airqplus.model.AnalysisType;
import org.evlazo.airqplus.model.Evaluation;
import org.evlazo.airqplus.model.EvaluationType;
import org.evlazo.airqplus.model.burden.LifeTableEvaluation;
import org.evlazo.airqplus.model.burden.daly.DalyEvaluation;
import org.evlazo.airqplus.model.carcinogenic.CarcinogenicEvaluation;
import org.evlazo.airqplus.model.entities.HealthEndPoint;
import org.evlazo.airqplus.model.entities.Pollutant;
import org.evlazo.airqplus.model.entities.PollutionCategory;
import org.evlazo.airqplus.model.entities.TimePerspective;
import org.evlazo.airqplus.model.entities.ier.IERDefaultValue;
import org.evlazo.airqplus.model.impact.ImpactEvaluation;
import org.evlazo.airqplus.model.impact.calculation.methods.CalculationConfigurationBetaBased;
import org.evlazo.airqplus.model.impact.calculation.methods.CalculationMethod;
import org.evlazo.airqplus.model.report.ReportCategory;
import org.evlazo.airqplus.model.report.ReportEntry;
import org.evlazo.airqplus.model.report.ReportFactory;
import org.junit.jupiter.api.Test;

class PollutantsAndCopiesTest {

	@Test
	void pollutantQueriesAnswerFromTheDefaults() throws Exception {
		ProjectManager manager = TestProjects.start();
		Pollutant pm25 = manager.getPollutant("Pollutant.PM2.5");
		Pollutant pm10 = manager.getPollutant("Pollutant.PM10");

		// List equality depends on order, so the query must return PM2.5 before PM10.
		assertEquals(Arrays.asList(pm25, pm10),
				manager.getPollutantsBy(PollutionCategory.AMBIENT, TimePerspective.LONGTERM, AnalysisType.BURDEN_OF_DISEASE));
		assertEquals(Arrays.asList(pm25),
				manager.getPollutantsBy(PollutionCategory.AMBIENT, TimePerspective.LONGTERM, AnalysisType.HEALTH_IMPACT_ASSESSMENT));
		assertEquals(Arrays.asList(TimePerspective.LONGTERM, TimePerspective.SHORTTERM),
				manager.getTimePerspectiveforPollutionCategory(AnalysisType.BURDEN_OF_DISEASE, PollutionCategory.AMBIENT));
		// Burden of disease offers every category, in enum order, while health impact assessment
		// offers only ambient.
		assertEquals(Arrays.asList(PollutionCategory.values()), manager.getPollutionCategoryForAnalysisType(AnalysisType.BURDEN_OF_DISEASE));
		assertEquals(Arrays.asList(PollutionCategory.AMBIENT), manager.getPollutionCategoryForAnalysisType(AnalysisType.HEALTH_IMPACT_ASSESSMENT));

		// For a life-table evaluation, the valid endpoints narrow to all-cause mortality, which
		// offers only the log-linear method.
		List<HealthEndPoint> lifeTable = pm25.determineValidHealthendpoints(PollutionCategory.AMBIENT, TimePerspective.LONGTERM, EvaluationType.LIFETABLE,
				AnalysisType.BURDEN_OF_DISEASE);
		assertEquals(1, lifeTable.size());
		assertEquals("HealthEndPoint.AllCauseMortality", lifeTable.get(0).getName());
		assertEquals(Arrays.asList(CalculationMethod.LOG_LINEAR), lifeTable.get(0).getValidCalculationMethods());
		// This endpoint is built by hand with only a WHO2022 default value, and the test expects
		// it to count as having a non-archived method.
		HealthEndPoint newest = new HealthEndPoint();
		newest.addDefaultValue(CalculationMethod.WHO2022, new IERDefaultValue());
		assertTrue(newest.nonArchivedCalculationMethodsAvailable());

		AirQAnalysis analysis = TestProjects.annualMean(manager, "Pollutant.PM2.5", 20);
		assertTrue(analysis.isAvailableForEvaluation(EvaluationType.LIFETABLE));
		// A PM2.5 analysis is expected to offer a life table but no carcinogenic evaluation.
		assertFalse(analysis.isAvailableForEvaluation(EvaluationType.CARCINOGENIC));
	}

	@Test
	void conversionsFollowTheConfiguration() throws Exception {
		ProjectManager manager = TestProjects.start();
		Pollutant pm25 = manager.getPollutant("Pollutant.PM2.5");
		Pollutant pm10 = manager.getPollutant("Pollutant.PM10");

		// A conversion is configured only from PM10 to PM2.5; asking in the other direction gives
		// an empty list.
		assertEquals(Arrays.asList(pm25), manager.getConvertOptions(pm10));
		assertEquals(Collections.emptyList(), manager.getConvertOptions(pm25));
		assertEquals(0.65, manager.getDefaultConversionFactor(pm10, pm25));
		// For a pair with no configured factor, the test expects 1.0.
		assertEquals(1.0, manager.getDefaultConversionFactor(pm25, pm10));

		AirQAnalysis analysis = TestProjects.annualMean(manager, "Pollutant.PM10", 40);
		// The evaluation is added so the in-place conversion below can show that evaluations are
		// dropped.
		analysis.getEvaluations().add(new ImpactEvaluation());
		// Passing true makes a converted copy: 40 × 0.65 = 26 as the new mean, with " [converted]"
		// added to the name, while the original keeps 40.
		AirQAnalysis converted = analysis.convertTo(0.65, true, pm25);
		assertEquals(26, converted.getPollutionDistribution().getMeanValue(), 1e-9);
		assertSame(pm25, converted.getPollutant());
		assertTrue(converted.getName().endsWith(" [converted]"));
		assertEquals(40, analysis.getPollutionDistribution().getMeanValue(), 1e-9);

		// Passing false converts in place and returns the same object: 40 × 0.5 = 20, the
		// pollutant becomes PM2.5 and the evaluations are cleared.
		assertSame(analysis, analysis.convertTo(0.5, false, pm25));
		assertEquals(20, analysis.getPollutionDistribution().getMeanValue(), 1e-9);
		assertSame(pm25, analysis.getPollutant());
		assertTrue(analysis.getEvaluations().isEmpty());
	}

	@Test
	void copiesAreIndependent() throws Exception {
		ProjectManager manager = TestProjects.start();
		AirQAnalysis analysis = ProjectFileTest.analysisWithEveryEvaluation(manager);

		AirQAnalysis copy = analysis.createCopyOfAirQAnalysis();
		// With a single measured value the mean equals its center, so setting 99 on the copy must
		// leave the original at 20.
		copy.getPollutionDistribution().getMeasuredValues().get(0).setCenter(99);
		assertEquals(20, analysis.getPollutionDistribution().getMeanValue(), 1e-9);
		assertEquals(99, copy.getPollutionDistribution().getMeanValue(), 1e-9);

		// Each evaluation type copies its type, and its name gains " [copied]".
		for (Evaluation evaluation : analysis.getEvaluations()) {
			Evaluation evaluationCopy = evaluation.createCopyOfEvaluation();
			assertEquals(evaluation.getType(), evaluationCopy.getType());
			assertEquals(evaluation.getName() + " [copied]", evaluationCopy.getName());
		}
		ImpactEvaluation impact = (ImpactEvaluation) analysis.getEvaluations().get(0);
		CalculationConfigurationBetaBased configCopy = (CalculationConfigurationBetaBased) impact.createCopyOfEvaluation().getCalcConfig();
		// The copy's relative risk and population are changed; the original must keep 1.08 and the
		// 50000 set by mortalityConfig.
		configCopy.getRelativeRisk().setValue(2);
		configCopy.getSingleRegionIncidenceValue().setPopulation(1);
		assertEquals(1.08, ((CalculationConfigurationBetaBased) impact.getCalcConfig()).getRelativeRisk().getValue());
		assertEquals(50000, impact.getCalcConfig().getSingleRegionIncidenceValue().getPopulation());

		LifeTableEvaluation lifeTable = (LifeTableEvaluation) analysis.getEvaluations().get(1);
		// The fixture's death rates are positive in every group, so a deaths value above 0 shows
		// that the zero written into the copy did not reach the original.
		lifeTable.createCopyOfEvaluation().getPopulationDistribution().getAgeGroups().get(0).setDeaths(0);
		assertTrue(lifeTable.getPopulationDistribution().getAgeGroups().get(0).getDeaths() > 0);

		DalyEvaluation daly = (DalyEvaluation) analysis.getEvaluations().get(3);
		DalyEvaluation dalyCopy = (DalyEvaluation) daly.createCopyOfEvaluation();
		// The first cause-specific group was built with 100 deaths; only the copy's group is
		// zeroed.
		dalyCopy.getMortalityCauseConfigList().get(0).getMortalityDistribution().get(0).setDeaths(0);
		assertEquals(100, daly.getMortalityCauseConfigList().get(0).getMortalityDistribution().get(0).getDeaths());
		assertNotSame(daly.getPopulationDistribution(), dalyCopy.getPopulationDistribution());

		CarcinogenicEvaluation carcinogenic = (CarcinogenicEvaluation) analysis.getEvaluations().get(4);
		// Both threshold values are set before copying, so the copy must carry them for its report
		// table to match.
		carcinogenic.setToxRefValue_Threshhold(2);
		carcinogenic.setToxRefValue_noThreshhold(8.7e-5);
		CarcinogenicEvaluation carcinogenicCopy = carcinogenic.createCopyOfEvaluation();
		// The full unit risk of 8.7 and exponent -5 is 8.7e-5 in both objects.
		assertEquals(carcinogenic.getFullUnitRisk(), carcinogenicCopy.getFullUnitRisk());
		// Only detailed results are requested, so the comparison covers the computed carcinogenic
		// results table.
		List<ReportCategory> detailed = Arrays.asList(ReportCategory.DETAILEDRESULTS);
		assertArrayEquals(ImpactTest.table(ReportFactory.createReport(analysis, carcinogenic, detailed), ReportEntry.CARC_RESULTS_TABLE),
				ImpactTest.table(ReportFactory.createReport(analysis, carcinogenicCopy, detailed), ReportEntry.CARC_RESULTS_TABLE));
	}
}
