/*
 * Runs one burden-of-disease evaluation end to end through the shared ProjectManager. Project data
 * is initialised first because the pollutant and its health endpoints are then looked up from it.
 * The analysis is built with a location, a measured pollution value and a log-linear, beta-based
 * impact configuration, then registered with the manager. A CSV report is written under out/, and
 * the project is saved after the analysis was added. The report is read back and printed, followed
 * by the project path and the analysis count.
 */
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.evlazo.airqplus.ProjectManager;
import org.evlazo.airqplus.model.AirQAnalysis;
import org.evlazo.airqplus.model.AnalysisType;
import org.evlazo.airqplus.model.EvaluationType;
import org.evlazo.airqplus.model.entities.HealthEndPoint;
import org.evlazo.airqplus.model.entities.Location;
import org.evlazo.airqplus.model.entities.Pollutant;
import org.evlazo.airqplus.model.entities.PollutionCategory;
import org.evlazo.airqplus.model.entities.TimePerspective;
import org.evlazo.airqplus.model.helpers.RelativeRiskValue;
import org.evlazo.airqplus.model.impact.ImpactEvaluation;
import org.evlazo.airqplus.model.impact.calculation.methods.CalculationConfigurationBetaBased;
import org.evlazo.airqplus.model.impact.calculation.methods.CalculationMethod;
import org.evlazo.airqplus.model.report.Report;
import org.evlazo.airqplus.model.report.ReportCategory;
import org.evlazo.airqplus.model.report.ReportFactory;

/**
 * Starts the project manager from resources/, evaluates the burden of a PM2.5 annual mean on a
 * city's all-cause mortality, writes the report to out/, saves the project and enables the
 * economic module when its jar is installed.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		ProjectManager manager = ProjectManager.getInstance();
		manager.initProjectData();

		Pollutant pm25 = manager.getPollutant("Pollutant.PM2.5");
		Location city = new Location();
		city.setName("Example City");
		city.setPopulationCount(500000);
		AirQAnalysis analysis = new AirQAnalysis(AnalysisType.BURDEN_OF_DISEASE, city, "Example Country", pm25, TimePerspective.LONGTERM,
				PollutionCategory.AMBIENT);
		analysis.setYear("2025");
		analysis.getPollutionDistribution().addMeasuredValue("", 18.0, 365);

		// Optional.get throws NoSuchElementException when no total-mortality endpoint is valid for
		// ambient long-term burden analyses of this pollutant.
		HealthEndPoint mortality = pm25.determineValidHealthendpoints(PollutionCategory.AMBIENT, TimePerspective.LONGTERM, EvaluationType.BURDEN,
				AnalysisType.BURDEN_OF_DISEASE).stream().filter(HealthEndPoint::isTotalMortality).findFirst().get();
		CalculationConfigurationBetaBased config = new CalculationConfigurationBetaBased();
		config.setCalculationMethod(CalculationMethod.LOG_LINEAR);
		config.setHealthEndPoint(mortality);
		// The cast fails with ClassCastException if the log-linear default value of the endpoint
		// is not a RelativeRiskValue.
		config.setRelativeRisk((RelativeRiskValue) mortality.getDefaultValueForMethod(CalculationMethod.LOG_LINEAR));
		// The pollutant's long-term cut-off serves as the counterfactual concentration.
		config.setCounterfactual(pm25.getCutOffLT());
		config.setStepSize(pm25.getStepSize());
		// 1,000 deaths per 100,000 adults a year, in 300,000 adults
		config.setSingleRegionIncidenceValue(0.01, 300000);
		ImpactEvaluation evaluation = new ImpactEvaluation("All-cause mortality", EvaluationType.BURDEN);
		evaluation.setCalcConfig(config);
		analysis.getEvaluations().add(evaluation);
		manager.addAirQAnalysis(analysis);

		Report report = ReportFactory.createReport(analysis, evaluation, ReportCategory.getListOfEverything());
		File reportFile = new File("out", ReportFactory.generateReportFileName(analysis, evaluation) + ".csv");
		// Creates out/ when it is missing so the report file can be opened; the boolean result is
		// ignored, and it is also false when the directory already exists.
		reportFile.getParentFile().mkdirs();
		report.writeToFile(reportFile);
		// Saving comes after addAirQAnalysis, so the count printed below includes this analysis.
		manager.saveProjectFile();

		System.out.println("Report written to " + reportFile.getPath() + ":");
		// The report is decoded as UTF-8 when it is read back for printing.
		System.out.println(new String(Files.readAllBytes(reportFile.toPath()), StandardCharsets.UTF_8));
		System.out.println("Project saved to " + manager.getAirQPlusConfig().getProjectFilePath() + " with "
				+ manager.getAirQAnalysisList().size() + " analyses.");

		// Enabling is attempted only when the plug-in jar is present; the printed class name is
		// that of the loaded economic manager instance.
		if (manager.isEconomicModuleInstalled()) {
			manager.setEconomicModuleEnabled(true);
			System.out.println("Economic module enabled: " + ProjectManager.getEconomicProjectManagerInstance().getClass().getName());
		}
	}
}
