package org.evlazo.airqplus;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.evlazo.airqplus.model.AirQAnalysis;
import org.evlazo.airqplus.model.AnalysisType;
import org.evlazo.airqplus.model.Gender;
import org.evlazo.airqplus.model.burden.AgeGroup;
import org.evlazo.airqplus.model.burden.GenderSplitPopulationDistribution;
import org.evlazo.airqplus.model.burden.SimplePopulationDistribution;
import org.evlazo.airqplus.model.entities.HealthEndPoint;
import org.evlazo.airqplus.model.entities.Location;
import org.evlazo.airqplus.model.entities.Pollutant;
import org.evlazo.airqplus.model.entities.PollutionCategory;
import org.evlazo.airqplus.model.entities.TimePerspective;
import org.evlazo.airqplus.model.helpers.RelativeRiskValue;
import org.evlazo.airqplus.model.impact.calculation.methods.CalculationConfigurationBetaBased;
import org.evlazo.airqplus.model.impact.calculation.methods.CalculationMethod;

/**
 * Starts project managers on fresh copies of the repository's data files in resources/ of the
 * working directory, and builds the inputs a caller enters.
 */
public class TestProjects {

	public static final File RESOURCES = new File("resources");

	/**
	 * Replaces resources/ with copies of config.xml, defaults.xml and DALYsRatios2012.csv.
	 */
	public static void resetResources() throws IOException {
		if (RESOURCES.exists()) {
			try (Stream<java.nio.file.Path> paths = Files.walk(RESOURCES.toPath())) {
				paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		}
		RESOURCES.mkdirs();
		for (String name : new String[] { "config.xml", "defaults.xml", "DALYsRatios2012.csv" }) {
			Files.copy(new File(System.getProperty("basedir"), "resources/" + name).toPath(), new File(RESOURCES, name).toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/**
	 * Replaces text in the copy of a data file in resources/.
	 */
	public static void replaceIn(String name, String text, String replacement) throws IOException {
		File file = new File(RESOURCES, name);
		String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		Files.write(file.toPath(), content.replace(text, replacement).getBytes(StandardCharsets.UTF_8));
	}

	public static ProjectManager start() throws IOException {
		resetResources();
		return startAgain();
	}

	/**
	 * Starts a new manager on the files as they are now.
	 */
	public static ProjectManager startAgain() {
		ProjectManager manager = new ProjectManager();
		manager.initProjectData();
		return manager;
	}

	public static AirQAnalysis analysis(Pollutant pollutant, AnalysisType type, TimePerspective perspective, PollutionCategory category) {
		Location location = new Location();
		location.setName("Testville");
		location.setPopulationCount(100000);
		return new AirQAnalysis(type, location, "Testland", pollutant, perspective, category);
	}

	/**
	 * A long-term burden-of-disease analysis of the pollutant with one annual mean.
	 */
	public static AirQAnalysis annualMean(ProjectManager manager, String pollutant, double mean) {
		AirQAnalysis analysis = analysis(manager.getPollutant(pollutant), AnalysisType.BURDEN_OF_DISEASE, TimePerspective.LONGTERM,
				PollutionCategory.AMBIENT);
		analysis.getPollutionDistribution().addMeasuredValue("", mean, 365);
		return analysis;
	}

	public static HealthEndPoint healthEndPoint(Pollutant pollutant, String name, AnalysisType type) {
		return pollutant.getHealthEndPoints().stream().filter(h -> h.getName().equals(name) && h.getAnalysisType() == type).findFirst().get();
	}

	/**
	 * The default log-linear configuration of the pollutant's all-cause mortality for burden of
	 * disease, with a baseline of 0.01 per person in 50,000 people.
	 */
	public static CalculationConfigurationBetaBased mortalityConfig(Pollutant pollutant) {
		HealthEndPoint hep = healthEndPoint(pollutant, "HealthEndPoint.AllCauseMortality", AnalysisType.BURDEN_OF_DISEASE);
		CalculationConfigurationBetaBased config = new CalculationConfigurationBetaBased();
		config.setCalculationMethod(CalculationMethod.LOG_LINEAR);
		config.setHealthEndPoint(hep);
		config.setRelativeRisk((RelativeRiskValue) hep.getDefaultValueForMethod(CalculationMethod.LOG_LINEAR));
		config.setCounterfactual(pollutant.getCutOffLT());
		config.setStepSize(pollutant.getStepSize());
		config.setSingleRegionIncidenceValue(0.01, 50000);
		return config;
	}

	/**
	 * Five-year age groups to 84 and a group 85-99, with Gompertz-Makeham death rates.
	 */
	public static SimplePopulationDistribution population(double size) {
		List<AgeGroup> groups = new ArrayList<>();
		for (int start = 0; start <= 85; start += 5) {
			int end = start == 85 ? 99 : start + 4;
			double population = size * (end - start + 1) * (1 - start / 120.0);
			groups.add(new AgeGroup(start, end, population, population * (0.0002 + 0.00005 * Math.exp(0.09 * (start + end) / 2.0))));
		}
		SimplePopulationDistribution distribution = new SimplePopulationDistribution();
		distribution.setAgeGroups(groups);
		return distribution;
	}

	/**
	 * A male and a female population(size), keyed by the gender's name as in a project file.
	 */
	public static GenderSplitPopulationDistribution genderSplit(double male, double female) {
		Map<String, SimplePopulationDistribution> parts = new HashMap<>();
		parts.put(Gender.MALE.name(), population(male));
		parts.put(Gender.FEMALE.name(), population(female));
		GenderSplitPopulationDistribution split = new GenderSplitPopulationDistribution();
		split.setPopulationDistributions(parts);
		return split;
	}
}
