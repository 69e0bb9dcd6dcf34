/*
 * Checks what ProjectManager does at start with the files in resources/. It creates project.xml,
 * reads defaults.xml and DALYsRatios2012.csv, fails without defaults, and applies the start locale
 * from config.xml to AirQNumberFormats. englishFormats sets that shared formatter back to English
 * after each test, because the German locale test changes an instance that later tests read.
 */
package org.evlazo.airqplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.text.NumberFormat;

import org.evlazo.airqplus.model.AnalysisType;
import org.evlazo.airqplus.model.entities.HealthEndPoint;
import org.evlazo.airqplus.model.entities.Pollutant;
import org.evlazo.airqplus.model.entities.household.HouseholdStandardCollection;
import org.evlazo.airqplus.model.entities.ier.IERDefaultValue;
import org.evlazo.airqplus.model.helpers.AirQNumberFormats;
import org.evlazo.airqplus.model.helpers.RelativeRiskValue;
import org.evlazo.airqplus.model.impact.calculation.methods.CalculationMethod;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class StartupTest {

	@AfterEach
	void englishFormats() {
		AirQNumberFormats.getInstance().setLocale(java.util.Locale.ENGLISH);
	}

	@Test
	void startCreatesTheProjectFileAndLoadsTheDefaults() throws Exception {
		TestProjects.resetResources();
		// The config copy is pointed at another path; the test expects startup to create
		// project.xml at resources/project.xml and to write that path back into the config.
		TestProjects.replaceIn("config.xml", "resources/project.xml", "resources/elsewhere.xml");

		ProjectManager manager = TestProjects.startAgain();

		assertTrue(new File(TestProjects.RESOURCES, "project.xml").isFile());
		// AirQPlusConfig.load reads the config again, which shows the path that startup stored.
		assertEquals("resources/project.xml", AirQPlusConfig.load().getProjectFilePath());
		assertTrue(manager.getAirQAnalysisList().isEmpty());

		Pollutant pm25 = manager.getPollutant("Pollutant.PM2.5");
		HealthEndPoint mortality = TestProjects.healthEndPoint(pm25, "HealthEndPoint.AllCauseMortality", AnalysisType.BURDEN_OF_DISEASE);
		// The log-linear default for all-cause mortality is compared as a whole RelativeRiskValue.
		assertEquals(new RelativeRiskValue(1.08, 1.06, 1.09), mortality.getDefaultValueForMethod(CalculationMethod.LOG_LINEAR));
		HealthEndPoint ihd = TestProjects.healthEndPoint(pm25, "HealthEndPoint.IHD", AnalysisType.BURDEN_OF_DISEASE);
		assertEquals(8, ((IERDefaultValue) ihd.getDefaultValueForMethod(CalculationMethod.GBD2010)).getStandards().size());
		HealthEndPoint copd = TestProjects.healthEndPoint(manager.getPollutant("Pollutant.HAP"), "HealthEndPoint.COPD", AnalysisType.BURDEN_OF_DISEASE);
		HouseholdStandardCollection standards = (HouseholdStandardCollection) copd.getDefaultValueForMethod(CalculationMethod.HOUSEHOLD);
		// The household default is looked up by population group, here "Women".
		assertEquals(3.2, standards.lookupRr("Women").getValue());

		assertEquals(0.35, manager.getYllToYldRatioRepo().getYllToYldRatioDefaultValue().getRatioForHEP("HealthEndPoint.COPD"));
	}

	@Test
	void aMissingRatioFileGivesEmptyRatios() throws Exception {
		TestProjects.resetResources();
		// Deleting the ratio file should leave the ratios empty without stopping startup.
		new File(TestProjects.RESOURCES, "DALYsRatios2012.csv").delete();

		ProjectManager manager = TestProjects.startAgain();

		// Without the ratio file the ratio is null, yet the pollutants from defaults.xml still
		// load.
		assertNull(manager.getYllToYldRatioRepo().getYllToYldRatioDefaultValue().getRatioForHEP("HealthEndPoint.COPD"));
		assertFalse(manager.getPollutants().isEmpty());
	}

	@Test
	void aMissingDefaultsFileFails() throws Exception {
		TestProjects.resetResources();
		new File(TestProjects.RESOURCES, "defaults.xml").delete();

		RuntimeException e = assertThrows(RuntimeException.class, TestProjects::startAgain);
		assertEquals("The Default values file was not found.", e.getMessage());
	}

	@Test
	void numberFormatsFollowTheStartLocale() throws Exception {
		TestProjects.resetResources();
		TestProjects.replaceIn("config.xml", "startLocale=\"en\"", "startLocale=\"de\"");

		// The constructor alone applies the locale; initProjectData is not needed for this.
		new ProjectManager();

		// The German format uses a comma for decimals, and the plain format adds no grouping.
		assertEquals("1234,5", AirQNumberFormats.getInstance().getGlobalNumberFormatPlain().format(1234.5));
	}

	@Test
	void roundedFormatsPrintTheUnitOfTheirSuffix() {
		NumberFormat format = AirQNumberFormats.getInstance().getMillionRoundedNumberFormat();

		// Large values take a T, B or M suffix with two decimals; values below a million print in
		// full with grouping, as in 50,000.00.
		assertEquals("3.20T", format.format(3.2e12));
		assertEquals("4.50B", format.format(4.5e9));
		assertEquals("2.50M", format.format(2.5e6));
		assertEquals("50,000.00", format.format(50000));
	}
}
