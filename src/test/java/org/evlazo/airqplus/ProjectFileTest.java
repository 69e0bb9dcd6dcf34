/*
 * Checks that saveProjectFile writes analyses to resources/project.xml and that a second manager
 * started on the same files through TestProjects.startAgain reads them back. On reload, pollutants
 * and health endpoints must resolve to the new manager's own objects. analysisWithEveryEvaluation
 * builds the fixture that PollutantsAndCopiesTest and ReportTest also use; the order in which it
 * adds evaluations fixes the indices read after loading. Further tests cover user cut-offs that
 * differ from the defaults, a save that fails, and a corrupted project file that is moved aside.
 */
package org.evlazo.airqplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.evlazo.airqplus.model.AirQAnalysis;
import org.evlazo.airqplus.model.AnalysisType;
import org.evlazo.airqplus.model.EvaluationType;
import org.evlazo.airqplus.model.Gender;
import org.evlazo.airqplus.model.burden.GenderSplitPopulationDistribution;
import org.evlazo.airqplus.model.burden.LifeTableEvaluation;
import org.evlazo.airqplus.model.burden.daly.CauseSpecificMortalityGroup;
import org.evlazo.airqplus.model.burden.daly.DalyEvaluation;
import org.evlazo.airqplus.model.burden.daly.MortalityCauseConfig;
import org.evlazo.airqplus.model.carcinogenic.CarcinogenicEvaluation;
import org.evlazo.airqplus.model.entities.Pollutant;
import org.evlazo.airqplus.model.entities.PollutionCategory;
import org.evlazo.airqplus.model.entities.TimePerspective;
import org.evlazo.airqplus.model.impact.ImpactEvaluation;
import org.evlazo.airqplus.model.impact.calculation.methods.CalculationConfigurationBetaBased;
import org.junit.jupiter.api.Test;

class ProjectFileTest {

	/**
	 * A PM2.5 analysis with an impact, two life-table (simple and gender-split), a DALY and a
	 * carcinogenic evaluation.
	 */
	static AirQAnalysis analysisWithEveryEvaluation(ProjectManager manager) {
		// The pollutant comes from the manager, so every config refers to that manager's health
		// endpoints.
		Pollutant pm25 = manager.getPollutant("Pollutant.PM2.5");
		AirQAnalysis analysis = TestProjects.annualMean(manager, "Pollutant.PM2.5", 20);
		ImpactEvaluation impact = new ImpactEvaluation("impact", EvaluationType.BURDEN);
		// mortalityConfig is called once per evaluation so that no two evaluations share a config
		// object.
		impact.setCalcConfig(TestProjects.mortalityConfig(pm25));
		LifeTableEvaluation simple = new LifeTableEvaluation("simple");
		simple.setCalcConfig(TestProjects.mortalityConfig(pm25));
		// population(1000) gives 18 age groups, from 0-4 to 85-99.
		simple.setPopulationDistribution(TestProjects.population(1000));
		simple.setSimulationYearCount(5);
		LifeTableEvaluation split = new LifeTableEvaluation("split");
		split.setCalcConfig(TestProjects.mortalityConfig(pm25));
		// Male 1000 and female 1100 differ so the female part can be identified after loading.
		split.setPopulationDistribution(TestProjects.genderSplit(1000, 1100));
		DalyEvaluation daly = new DalyEvaluation("daly");
		daly.setPopulationDistribution(TestProjects.population(1000));
		MortalityCauseConfig cause = new MortalityCauseConfig(TestProjects.mortalityConfig(pm25).getHealthEndPoint());
		cause.setCalcConfig(TestProjects.mortalityConfig(pm25));
		// Two age bands: 30-64 with 100 deaths and 65-99 with 900.
		cause.setMortalityDistribution(Arrays.asList(new CauseSpecificMortalityGroup(30, 64, 100), new CauseSpecificMortalityGroup(65, 99, 900)));
		cause.setYllToYldRatio(0.05);
		daly.addMortalityCauseConfig(cause);
		CarcinogenicEvaluation carcinogenic = new CarcinogenicEvaluation("carcinogenic");
		carcinogenic.setUnitRisk(8.7);
		// A unit risk of 8.7 with exponent -5 is a full unit risk of 8.7e-5, which is checked
		// after reloading.
		carcinogenic.setUnitRiskFactor(-5);
		// Resulting indices: 0 impact, 1 simple life table, 2 gender-split life table, 3 DALY, 4
		// carcinogenic.
		analysis.getEvaluations().addAll(Arrays.asList(impact, simple, split, daly, carcinogenic));
		return analysis;
	}

	@Test
	void savedProjectsLoadWithTheirEvaluations() throws Exception {
		ProjectManager manager = TestProjects.start();
		manager.addAirQAnalysis(analysisWithEveryEvaluation(manager));
		manager.saveProjectFile();

		// startAgain is used rather than start, because start resets resources/ and would delete
		// the saved project file.
		ProjectManager loaded = TestProjects.startAgain();

		AirQAnalysis analysis = loaded.getAirQAnalysisList().get(0);
		Pollutant pm25 = loaded.getPollutant("Pollutant.PM2.5");
		// assertSame checks that the loaded analysis points at the new manager's own pollutant,
		// not a separate copy.
		assertSame(pm25, analysis.getPollutant());
		assertEquals(20, analysis.getPollutionDistribution().getMeanValue(), 1e-9);
		assertEquals(5, analysis.getEvaluations().size());

		ImpactEvaluation impact = (ImpactEvaluation) analysis.getEvaluations().get(0);
		CalculationConfigurationBetaBased config = (CalculationConfigurationBetaBased) impact.getCalcConfig();
		assertEquals(EvaluationType.BURDEN, impact.getType());
		assertEquals(1.08, config.getRelativeRisk().getValue());
		// 5.0 is the PM2.5 long-term cut-off from defaults.xml, copied into the counterfactual by
		// mortalityConfig.
		assertEquals(5.0, config.getCounterfactual());
		assertEquals(50000, config.getSingleRegionIncidenceValue().getPopulation());
		assertSame(pm25.getHealthEndPoints().get(0), config.getHealthEndPoint());
		// No economic config was set, so none appears after loading.
		assertNull(impact.getEconomicCalcConfig());

		LifeTableEvaluation simple = (LifeTableEvaluation) analysis.getEvaluations().get(1);
		assertEquals(18, simple.getPopulationDistribution().getAgeGroups().size());
		assertEquals(5, simple.getSimulationYearCount());
		GenderSplitPopulationDistribution split = (GenderSplitPopulationDistribution) ((LifeTableEvaluation) analysis.getEvaluations().get(2))
				.getPopulationDistribution();
		// The tolerance absorbs floating-point differences in the summed age-group counts.
		assertEquals(TestProjects.population(1100).getPopulationCount(), split.getPopulationDistribution(Gender.FEMALE).getPopulationCount(), 1e-6);

		MortalityCauseConfig cause = ((DalyEvaluation) analysis.getEvaluations().get(3)).getMortalityCauseConfigList().get(0);
		assertSame(pm25.getHealthEndPoints().get(0), cause.getHealthEndPoint());
		assertSame(pm25.getHealthEndPoints().get(0), cause.getCalcConfig().getHealthEndPoint());
		assertEquals(900, cause.getMortalityDistribution().get(1).getDeaths());
		assertEquals(0.05, cause.getYllToYldRatio());

		assertEquals(8.7e-5, ((CarcinogenicEvaluation) analysis.getEvaluations().get(4)).getFullUnitRisk(), 1e-12);
	}

	@Test
	void userCutOffsStayWithTheirAnalysesAndFailedSavesAreReported() throws Exception {
		TestProjects.resetResources();
		// Removes fixedCutOff="true" from the defaults entry carrying this short-term cut-off
		// text, so the cut-off checks below run without that flag.
		TestProjects.replaceIn("defaults.xml", "cutOffST=\"45.0\" unit=\"MGPM3\" fixedCutOff=\"true\"", "cutOffST=\"45.0\" unit=\"MGPM3\"");
		ProjectManager manager = TestProjects.startAgain();
		for (double cutOff : new double[] { 12, 33 }) {
			// Each analysis gets its own Pollutant that is not taken from the manager, holding
			// only the user's cut-off of 12 or 33.
			Pollutant pm10 = new Pollutant("Pollutant.PM10");
			pm10.setCutOffLT(cutOff);
			manager.addAirQAnalysis(TestProjects.analysis(pm10, AnalysisType.BURDEN_OF_DISEASE, TimePerspective.LONGTERM, PollutionCategory.AMBIENT));
		}
		manager.saveProjectFile();

		ProjectManager loaded = TestProjects.startAgain();

		assertEquals(12, loaded.getAirQAnalysisList().get(0).getPollutant().getCutOffLT());
		assertEquals(33, loaded.getAirQAnalysisList().get(1).getPollutant().getCutOffLT());
		// The manager's own PM10 keeps the default of 15, while each loaded analysis keeps its own
		// cut-off.
		assertEquals(15, loaded.getPollutant("Pollutant.PM10").getCutOffLT());
		// On loading, the user's pollutant receives the health endpoints of the manager's
		// pollutant with the same name.
		assertEquals(loaded.getPollutant("Pollutant.PM10").getHealthEndPoints(), loaded.getAirQAnalysisList().get(0).getPollutant().getHealthEndPoints());

		File projectFile = new File(TestProjects.RESOURCES, "project.xml");
		projectFile.delete();
		// With a directory at the file's path, writing cannot succeed, and the failure is expected
		// as a RuntimeException.
		projectFile.mkdir();
		assertThrows(RuntimeException.class, loaded::saveProjectFile);
	}

	@Test
	void aCorruptedProjectFileIsMovedAside() throws Exception {
		TestProjects.start();
		File projectFile = new File(TestProjects.RESOURCES, "project.xml");
		// The XML is cut off part-way, so it cannot be parsed.
		Files.write(projectFile.toPath(), "<airQProject><analysisList".getBytes(StandardCharsets.UTF_8));

		RuntimeException e = assertThrows(RuntimeException.class, TestProjects::startAgain);

		File moved = new File(TestProjects.RESOURCES, "project.xml.corrupted");
		assertTrue(moved.isFile());
		// The message is expected to end with the absolute path of the moved file; it is also
		// passed as the failure text.
		assertTrue(e.getMessage().endsWith(moved.getAbsolutePath()), e.getMessage());
		// With project.xml moved away, the next start begins with an empty project.
		assertTrue(TestProjects.startAgain().getAirQAnalysisList().isEmpty());
	}
}
