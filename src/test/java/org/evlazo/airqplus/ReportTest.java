/*
 * Checks that ReportFactory builds a report for each evaluation type in the shared fixture, that
 * it rejects a missing analysis or evaluation, and how tables and comparison reports come out. The
 * CSV text that Report.writeToFile produces is also checked. write is the shared helper; the other
 * tests read its returned text to check the exact output.
 */
package org.evlazo.airqplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.evlazo.airqplus.model.AirQAnalysis;
import org.evlazo.airqplus.model.Evaluation;
import org.evlazo.airqplus.model.report.Report;
import org.evlazo.airqplus.model.report.ReportCategory;
import org.evlazo.airqplus.model.report.ReportEntry;
import org.evlazo.airqplus.model.report.ReportFactory;
import org.evlazo.airqplus.model.report.items.ComparisonReportItem;
import org.evlazo.airqplus.model.report.items.TableReportItem;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReportTest {

	/**
	 * Writes the report, then reads the file back as UTF-8 so callers can inspect the exact text.
	 */
	static String write(Report report, File file) throws Exception {
		report.writeToFile(file);
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	void reportsOfEveryEvaluationTypeWriteToCsv(@TempDir Path folder) throws Exception {
		ProjectManager manager = TestProjects.start();
		AirQAnalysis analysis = ProjectFileTest.analysisWithEveryEvaluation(manager);

		for (Evaluation evaluation : analysis.getEvaluations()) {
			String csv = write(ReportFactory.createReport(analysis, evaluation, ReportCategory.getListOfEverything()),
					folder.resolve(ReportFactory.generateReportFileName(analysis, evaluation) + ".csv").toFile());

			// The first line "sep=;" tells spreadsheet programs that the separator is a semicolon.
			assertTrue(csv.startsWith("sep=;\nANALYSIS PROPERTIES\n\nAnalysis name:;"), csv);
			// Starting from -1 lets the first block appear anywhere; each later block must come
			// after the one before it, which fixes the order of the sections.
			int previous = -1;
			for (String block : new String[] { "Year:;", "Comment:;", "POLLUTANT CONCENTRATIONS", "EVALUATION PARAMETERS", "Evaluation name:;",
					"Evaluation comment:;", "EVALUATION RESULTS" }) {
				assertTrue(csv.indexOf(block) > previous, block + " in " + csv);
				previous = csv.indexOf(block);
			}
			assertFalse(csv.contains("*"), csv);
		}
		// The file name is the analysis name, then "_", then the evaluation name; comparison names
		// add the prefix "Comparison_with_".
		assertEquals("Evaluation of the burden of disease - Testville (PM2.5)_impact",
				ReportFactory.generateReportFileName(analysis, analysis.getEvaluations().get(0)));
		assertEquals("Comparison_with_Evaluation of the burden of disease - Testville (PM2.5)_impact",
				ReportFactory.generateComparisonReportFileName(analysis, analysis.getEvaluations().get(0)));
	}

	@Test
	void reportsNeedTheirAnalysisAndEvaluation() throws Exception {
		ProjectManager manager = TestProjects.start();
		AirQAnalysis analysis = TestProjects.annualMean(manager, "Pollutant.PM2.5", 20);

		// A null analysis is rejected even for analysis properties, and results need an
		// evaluation, while air-quality information works without one.
		assertThrows(IllegalArgumentException.class, () -> ReportFactory.createReport(null, null, Arrays.asList(ReportCategory.AIRQANALYSIS)));
		assertThrows(IllegalArgumentException.class, () -> ReportFactory.createReport(analysis, null, Arrays.asList(ReportCategory.RESULTS)));
		assertEquals(20.0, ReportFactory.createReport(analysis, null, Arrays.asList(ReportCategory.AIRQUALITYINFORMATION))
				.getReportItem(ReportEntry.AIRQUALITY_MEAN).getValue());
	}

	@Test
	void tableHeadersKeepAnEmptyCornerCell() {
		String table = new TableReportItem<>(ReportEntry.DALY_RESULTS_TABLE, new String[] { "", "central" }, new String[][] { { "YLL", "1" } })
				.getStringRepresentation();

		// The first line is skipped. The header row keeps the empty corner cell as a leading
		// separator, and each data row ends with a separator.
		assertEquals(";central\nYLL;1;\n", table.substring(table.indexOf('\n') + 1));
	}

	@Test
	void comparisonLinesUpTheReports(@TempDir Path folder) throws Exception {
		ProjectManager manager = TestProjects.start();
		AirQAnalysis low = ProjectFileTest.analysisWithEveryEvaluation(manager);
		// The second report pairs this 30 µg analysis with the first analysis's impact evaluation,
		// so only the mean differs from the first report.
		AirQAnalysis high = TestProjects.annualMean(manager, "Pollutant.PM2.5", 30);
		List<ReportCategory> categories = ReportCategory.getComparableCategoryList();
		List<Report> reports = Arrays.asList(ReportFactory.createReport(low, low.getEvaluations().get(0), categories),
				ReportFactory.createReport(high, low.getEvaluations().get(0), categories),
				ReportFactory.createReport(low, low.getEvaluations().get(1), categories));

		Report comparison = ReportFactory.createComparisonReport(reports, categories);

		ComparisonReportItem<?> mean = (ComparisonReportItem<?>) comparison.getReportItem(ReportEntry.AIRQUALITY_MEAN);
		// Each row lists one value per report, in report order: 20, 30, 20.
		assertEquals(Arrays.asList("20", "30", "20"), mean.getRowsForComparisonTable().get("Mean concentration"));
		ComparisonReportItem<?> startYear = (ComparisonReportItem<?>) comparison.getReportItem(ReportEntry.EVALUATION_STARTYEAR);
		// The impact evaluation has no start year, so its column shows "not applicable".
		assertEquals("not applicable", startYear.getRowsForComparisonTable().get("Start year").get(0));
		// The evaluation comment is expected to be left out of the comparison.
		assertFalse(comparison.getKeys().contains(ReportEntry.EVALUATION_COMMENT));
		String csv = write(comparison, folder.resolve("comparison.csv").toFile());
		// In the CSV, a row is its label with ":", then each report's value followed by ";".
		assertTrue(csv.contains("\nMean concentration:;20;30;20;\n"), csv);
		assertTrue(csv.contains(":;not applicable;not applicable;"), csv);
	}
}
