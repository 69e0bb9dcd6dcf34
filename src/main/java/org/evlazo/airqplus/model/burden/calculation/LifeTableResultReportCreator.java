/*
 * Turns life-table burden results into report tables. The public entry points get results from
 * LifeTableCalculator, format them as localized strings and append labeled or multi-part table
 * items to the given Report. The summary path uses one of two layouts: a single population with
 * mean, low and high columns, or male, female and all genders with nine values. Each layout has
 * years-of-life-lost rows, extra life-expectancy tables for PM2.5, and three
 * expected-life-remaining tables, one per confidence level. The detailed path adds per-year,
 * per-age tables of the underlying life tables and of years of life lost. The only shared state is
 * the static list of cumulative horizons, which fixes how many YLL rows each summary table has,
 * and the order of addItem calls is the order of the items in the report.
 */
package org.evlazo.airqplus.model.burden.calculation;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.evlazo.airqplus.i18n.MessageFormat;
import org.evlazo.airqplus.i18n.Messages;
import org.evlazo.airqplus.model.AirQAnalysis;
import org.evlazo.airqplus.model.Gender;
import org.evlazo.airqplus.model.burden.AgeCohort;
import org.evlazo.airqplus.model.burden.LifeTable;
import org.evlazo.airqplus.model.burden.LifeTableEvaluation;
import org.evlazo.airqplus.model.helpers.AirQNumberFormats;
import org.evlazo.airqplus.model.helpers.Confidence;
import org.evlazo.airqplus.model.report.Report;
import org.evlazo.airqplus.model.report.ReportEntry;
import org.evlazo.airqplus.model.report.items.LabeledTableReportItem;
import org.evlazo.airqplus.model.report.items.MultiElementReportItem;
import org.evlazo.airqplus.model.report.items.TableReportItem;

/**
 * Holds only static methods and the static horizon list, so no instance is needed and no state is
 * kept between calls.
 */
public class LifeTableResultReportCreator {
	/**
	 * Horizons in years for the cumulative YLL rows. Each entry yields two rows, all ages and the
	 * configured age range, so with these four values each YOLL table has 4 + 2 × 4 = 12 rows. The
	 * table height is derived from the list size, so changing the list resizes both summary
	 * layouts without further edits.
	 */
	private static List<Integer> untilYears = Arrays.asList(10, 20, 50, 100);

	/**
	 * Entry point for the summary results. If the calculator returns null, the report still gets
	 * the simple single-population layout, filled from an empty result, whatever the configured
	 * distribution type, so the same sections appear. Otherwise the distribution type chooses the
	 * layout: the simple case reads only the ALL_GENDERS entry of the map, the gender-specific
	 * case reads all three genders, and any other type adds nothing to the report.
	 */
	public static void addLifeTableResultsToReport(Report report, AirQAnalysis analysis, LifeTableEvaluation ltEvaluation) {
		Map<Gender, LifeTableResult> results = LifeTableCalculator.calculateLifeTableResult(analysis, ltEvaluation);
		if (results == null) {
			addSimplePopulationDistributionLifeTableResultsToReport(report, LifeTableResult.createEmptyLifeTableResult(), ltEvaluation, analysis);

			return;
		}

		switch (ltEvaluation.getPopulationDistributionType()) {
		case SimplePopulationDistribution:
			// Only the ALL_GENDERS result feeds this layout; any MALE or FEMALE entries in the map
			// are not read.
			addSimplePopulationDistributionLifeTableResultsToReport(report, results.get(Gender.ALL_GENDERS), ltEvaluation, analysis);
			break;

		case GenderSpecificPopulationDistribution:
			addGenderSplitLifeTableResultsToReport(report, results, ltEvaluation, analysis);
			break;

		// An unlisted distribution type leaves the report unchanged, with no error.
		default:
			break;
		}

	}

	/**
	 * Builds the single-population summary: a YOLL table with a label column plus mean, low and
	 * high columns, the optional PM2.5 tables, and three expected-life-remaining tables. Years go
	 * to the result as offsets from the evaluation's start year, 0 for the first simulated year
	 * and 1 for the next. The labels show the offset plus the start year, so with start year S the
	 * rows read S and S + 1.
	 */
	private static void addSimplePopulationDistributionLifeTableResultsToReport(Report report, LifeTableResult result,
			LifeTableEvaluation ltEvaluation, AirQAnalysis analysis) {
		// Offset of the first simulated year; the same 0 is also passed as the age argument in the
		// life-expectancy-at-birth rows below.
		int singleYear = 0;

		// The age window from the evaluation is used for every age-restricted row. The same pair
		// feeds both the label text and the getYOLL calls, so the printed range matches the
		// computed one.
		int kpiFromAge = ltEvaluation.getYoLLFromAge();
		int kpiUntilAge = ltEvaluation.getYoLLUntilAge();

		int rowIndex = 0;

		// The first column holds the row label, so its heading is blank; the other three follow
		// the mean, low, high order that every data row uses.
		String[] header = new String[] { " ", Confidence.MEAN.getViewName(), Confidence.LOW.getViewName(), Confidence.HIGH.getViewName() };
		NumberFormat format = AirQNumberFormats.getInstance().getGlobalNumberFormat(2, true);

		// Height is the four fixed single-year rows plus two rows per horizon; width matches the
		// four-entry header.
		String[][] tableData = new String[4 + 2 * untilYears.size()][4];

		// Total years of life lost: yearly YLL from specific age to a specific
		// age
		String[] row;

		// Row 0 is total YLL in the first year over all ages, using the getYOLL overload without
		// age bounds.
		row = new String[] {
				// i.e. "Years of life lost for {year} (all ages)"
				MessageFormat.format(Messages.getString("LifeTableResultReport.YLLForYear"), Integer.toString(singleYear + ltEvaluation.getStartYear()))
						+ " " + Messages.getString("LifeTableResultReport.allAges"), format.format(result.getYOLL(singleYear, Confidence.MEAN)),
				format.format(result.getYOLL(singleYear, Confidence.LOW)), format.format(result.getYOLL(singleYear, Confidence.HIGH)) };
		tableData[rowIndex++] = row;

		// Row 1 is the same year restricted to kpiFromAge..kpiUntilAge through the four-argument
		// getYOLL. The three-argument form is the horizon overload used later, so the number of
		// arguments decides which quantity comes back.
		row = new String[] {
				// i.e. YLLs for 2006 (from age 30 to age 75)
				MessageFormat.format(Messages.getString("LifeTableResultReport.YLLForYear"), Integer.toString(singleYear + ltEvaluation.getStartYear()))
						+ " "
						+ MessageFormat.format(Messages.getString("LifeTableResultReport.ageFromTo"), kpiFromAge, kpiUntilAge),
				format.format(result.getYOLL(singleYear, kpiFromAge, kpiUntilAge, Confidence.MEAN)),
				format.format(result.getYOLL(singleYear, kpiFromAge, kpiUntilAge, Confidence.LOW)),
				format.format(result.getYOLL(singleYear, kpiFromAge, kpiUntilAge, Confidence.HIGH)) };
		tableData[rowIndex++] = row;

		// Offset 1 selects the second simulated year; rows 2 and 3 repeat rows 0 and 1 for that
		// year.
		int otherYear = 1;
		row = new String[] {
				// i.e. "Years of life lost for {year} (all ages)"
				MessageFormat.format(Messages.getString("LifeTableResultReport.YLLForYear"), Integer.toString(otherYear + ltEvaluation.getStartYear()))
						+ " " + Messages.getString("LifeTableResultReport.allAges"), format.format(result.getYOLL(otherYear, Confidence.MEAN)),
				format.format(result.getYOLL(otherYear, Confidence.LOW)), format.format(result.getYOLL(otherYear, Confidence.HIGH)) };
		tableData[rowIndex++] = row;

		row = new String[] {
				// i.e. YLLs for 2006 (from age 30 to age 75)
				MessageFormat.format(Messages.getString("LifeTableResultReport.YLLForYear"), Integer.toString(otherYear + ltEvaluation.getStartYear()))
						+ " "
						+ MessageFormat.format(Messages.getString("LifeTableResultReport.ageFromTo"), kpiFromAge, kpiUntilAge),
				format.format(result.getYOLL(otherYear, kpiFromAge, kpiUntilAge, Confidence.MEAN)),
				format.format(result.getYOLL(otherYear, kpiFromAge, kpiUntilAge, Confidence.LOW)),
				format.format(result.getYOLL(otherYear, kpiFromAge, kpiUntilAge, Confidence.HIGH)) };
		tableData[rowIndex++] = row;

		// For each horizon, two rows of cumulative YLL starting at year offset 0: first over all
		// ages, then over the configured age window. With the list 10, 20, 50, 100 the pairs land
		// at rows 4–5, 6–7, 8–9 and 10–11, filling the array exactly.
		for (Integer untilYear : untilYears) {
			row = new String[] {
					// i.e., "Cumulative Years of life lost over 10 years (all
					// ages)"
					MessageFormat.format(Messages.getString("LifeTableResultReport.YLLOverForYear"), untilYear) + " "
							+ Messages.getString("LifeTableResultReport.allAges"),
					format.format(result.getYOLL(singleYear, untilYear, Confidence.MEAN)),
					format.format(result.getYOLL(singleYear, untilYear, Confidence.LOW)),
					format.format(result.getYOLL(singleYear, untilYear, Confidence.HIGH)) };
			// The all-ages row is stored at the current index without advancing it. The increment
			// before the second store moves past it, so the pair takes two consecutive rows and
			// the next horizon starts right after.
			tableData[rowIndex] = row;

			row = new String[] {
					// i.e., Cumulative Years of life lost over 10 years (from
					// age 30 to age 75)
					MessageFormat.format(Messages.getString("LifeTableResultReport.YLLOverForYear"), untilYear)
							+ " "
							+ MessageFormat.format(Messages.getString("LifeTableResultReport.ageFromTo"), kpiFromAge, kpiUntilAge),
					format.format(result.getYOLL(singleYear, untilYear, kpiFromAge, kpiUntilAge, Confidence.MEAN)),
					format.format(result.getYOLL(singleYear, untilYear, kpiFromAge, kpiUntilAge, Confidence.LOW)),
					format.format(result.getYOLL(singleYear, untilYear, kpiFromAge, kpiUntilAge, Confidence.HIGH)) };
			rowIndex++;
			tableData[rowIndex++] = row;
		}

		// The pollutant name is compared against this exact string, so only a matching analysis
		// gets the two extra tables. They are added before the YOLL table and therefore appear
		// ahead of it in the report.
		if (analysis.getPollutantName().equals("Pollutant.PM2.5"))
		{
			// life expectancy at birth according to risks from air pollution and without air polution
			String[][] tableLifeExpAtBirth   = new String[2][4];
			
			// Life expectancy at birth. Elsewhere in this class getExpectedLifeRemaining is called
			// with an age, so the 0 passed here reads the value at age 0. The mean, low and high
			// values come from the value, lower bound and upper bound of the with-pollution pair.
			tableLifeExpAtBirth[0] = new String[] { Messages.getString("ReportEntry.WithAirPollution") + ":",
					format.format(result.getLtInPresenceOfPollution().getValue().getExpectedLifeRemaining(singleYear)),
					format.format(result.getLtInPresenceOfPollution().getConfidenceLow().getExpectedLifeRemaining(singleYear)),
					format.format(result.getLtInPresenceOfPollution().getConfidenceHigh().getExpectedLifeRemaining(singleYear)) };
			// The same three values from the tables without pollution, so the two rows can be
			// compared under the shared header.
			tableLifeExpAtBirth[1] = new String[] { Messages.getString("ReportEntry.WithoutAirPollution") + ":",
					format.format(result.getLtWithoutPollution().getValue().getExpectedLifeRemaining(singleYear)),
					format.format(result.getLtWithoutPollution().getConfidenceLow().getExpectedLifeRemaining(singleYear)),
					format.format(result.getLtWithoutPollution().getConfidenceHigh().getExpectedLifeRemaining(singleYear)) };
			
		
			
			// Reuses the YOLL header, so the columns read label, mean, low, high like the other
			// summary tables.
			report.addItem(new LabeledTableReportItem<String>(ReportEntry.LT_BASICRESULTS_LIFEEXPECTANCYATBIRTH, header, tableLifeExpAtBirth));
			
			// A single row: the result's attributable-death average of YOLL from age 30 up to
			// getMaxAge(), for each confidence level.
			String[][] tableAverageELL30   = new String[1][4];
							
			tableAverageELL30[0] = new String[] { Messages.getString("ReportEntry.ForAttributtleDeaths") + ":",
					format.format(result.getAverageYOLLAttributableDeaths(30, result.getMaxAge(),  Confidence.MEAN)),
					format.format(result.getAverageYOLLAttributableDeaths(30, result.getMaxAge(), Confidence.LOW)),
					format.format(result.getAverageYOLLAttributableDeaths(30, result.getMaxAge(), Confidence.HIGH)) };
			
			report.addItem(new LabeledTableReportItem<String>(ReportEntry.LT_BASICRESULTS_AVERAGELOSSOFEL30, header, tableAverageELL30));
		}

		// The main YOLL table follows the optional PM2.5 tables. After it come three
		// expected-life-remaining tables, one per confidence level, each with a header that names
		// its level.
		report.addItem(new LabeledTableReportItem<String>(ReportEntry.LT_RESULTS_YOLL_TABLE, header, tableData));
		report.addItem(new LabeledTableReportItem<String>(ReportEntry.LT_RESULTS_LIFEREMAINING_TABLE, getElrTableHeader(Confidence.MEAN),
				buildElrReportTable(result, Confidence.MEAN)));
		report.addItem(new LabeledTableReportItem<String>(ReportEntry.LT_RESULTS_LIFEREMAINING_TABLE_LOWER, getElrTableHeader(Confidence.LOW),
				buildElrReportTable(result, Confidence.LOW)));
		report.addItem(new LabeledTableReportItem<String>(ReportEntry.LT_RESULTS_LIFEREMAINING_TABLE_UPPER, getElrTableHeader(Confidence.HIGH),
				buildElrReportTable(result, Confidence.HIGH)));
	}

	/**
	 * Gender-specific variant of the summary. It has the same rows in the same order as the
	 * single-population layout, but each row holds nine values: mean, low and high for male, then
	 * female, then all genders. The map must contain MALE, FEMALE and ALL_GENDERS, because every
	 * lookup is dereferenced directly and a missing key would leave a null receiver.
	 */
	private static void addGenderSplitLifeTableResultsToReport(Report report, Map<Gender, LifeTableResult> result, LifeTableEvaluation ltEvaluation,
			AirQAnalysis analysis) {
		int singleYear = 0;

		int kpiFromAge = ltEvaluation.getYoLLFromAge();
		int kpiUntilAge = ltEvaluation.getYoLLUntilAge();

		int rowIndex = 0;

		// Ten headings: the blank label heading plus nine gender and confidence headings. They are
		// in the same order as the values in each row, so a new column has to be added in both
		// places.
		String[] header = new String[] { " ", Confidence.MEAN.getViewName() + " - " + "(" + Gender.MALE.getViewName() + ")",
				Confidence.LOW.getViewName() + " - " + "(" + Gender.MALE.getViewName() + ")",
				Confidence.HIGH.getViewName() + " - " + "(" + Gender.MALE.getViewName() + ")",
				Confidence.MEAN.getViewName() + " - " + "(" + Gender.FEMALE.getViewName() + ")",
				Confidence.LOW.getViewName() + " - " + "(" + Gender.FEMALE.getViewName() + ")",
				Confidence.HIGH.getViewName() + " - " + "(" + Gender.FEMALE.getViewName() + ")",
				Confidence.MEAN.getViewName() + " - " + "(" + Gender.ALL_GENDERS.getViewName() + ")",
				Confidence.LOW.getViewName() + " - " + "(" + Gender.ALL_GENDERS.getViewName() + ")",
				Confidence.HIGH.getViewName() + " - " + "(" + Gender.ALL_GENDERS.getViewName() + ")" };
		NumberFormat format = AirQNumberFormats.getInstance().getGlobalNumberFormat(2, true);

		// The same 12 rows as the simple layout, widened to match the ten-entry header.
		String[][] tableData = new String[4 + 2 * untilYears.size()][10];

		// Total years of life lost: yearly YLL from specific age to a specific
		// age
		String[] row;

		// Row 0 is first-year all-ages YLL, with three confidence values per gender group.
		row = new String[] {
				// i.e. "Years of life lost for {year} (all ages)"
				MessageFormat.format(Messages.getString("LifeTableResultReport.YLLForYear"), Integer.toString(singleYear + ltEvaluation.getStartYear()))
						+ " " + Messages.getString("LifeTableResultReport.allAges"),
				format.format(result.get(Gender.MALE).getYOLL(singleYear, Confidence.MEAN)),
				format.format(result.get(Gender.MALE).getYOLL(singleYear, Confidence.LOW)),
				format.format(result.get(Gender.MALE).getYOLL(singleYear, Confidence.HIGH)),
				
				
				format.format(result.get(Gender.FEMALE).getYOLL(singleYear, Confidence.MEAN)),
				format.format(result.get(Gender.FEMALE).getYOLL(singleYear, Confidence.LOW)),
				format.format(result.get(Gender.FEMALE).getYOLL(singleYear, Confidence.HIGH)),
				
				format.format(result.get(Gender.ALL_GENDERS).getYOLL(singleYear, Confidence.MEAN)),
				format.format(result.get(Gender.ALL_GENDERS).getYOLL(singleYear, Confidence.LOW)), format.format(result.get(Gender.ALL_GENDERS).getYOLL(singleYear, Confidence.HIGH)) };
		tableData[rowIndex++] = row;

		row = new String[] {
				// i.e. YLLs for 2006 (from age 30 to age 75)
				MessageFormat.format(Messages.getString("LifeTableResultReport.YLLForYear"), Integer.toString(singleYear + ltEvaluation.getStartYear()))
						+ " "
						+ MessageFormat.format(Messages.getString("LifeTableResultReport.ageFromTo"), kpiFromAge, kpiUntilAge),
				
				
				format.format(result.get(Gender.MALE).getYOLL(singleYear, kpiFromAge, kpiUntilAge, Confidence.MEAN)),
				format.format(result.get(Gender.MALE).getYOLL(singleYear, kpiFromAge, kpiUntilAge, Confidence.LOW)),
				format.format(result.get(Gender.MALE).getYOLL(singleYear, kpiFromAge, kpiUntilAge, Confidence.HIGH)),
				
				format.format(result.get(Gender.FEMALE).getYOLL(singleYear, kpiFromAge, kpiUntilAge, Confidence.MEAN)),
				format.format(result.get(Gender.FEMALE).getYOLL(singleYear, kpiFromAge, kpiUntilAge, Confidence.LOW)),
				format.format(result.get(Gender.FEMALE).getYOLL(singleYear, kpiFromAge, kpiUntilAge, Confidence.HIGH)),
				
				format.format(result.get(Gender.ALL_GENDERS).getYOLL(singleYear, kpiFromAge, kpiUntilAge, Confidence.MEAN)),
				format.format(result.get(Gender.ALL_GENDERS).getYOLL(singleYear, kpiFromAge, kpiUntilAge, Confidence.LOW)),
				format.format(result.get(Gender.ALL_GENDERS).getYOLL(singleYear, kpiFromAge, kpiUntilAge, Confidence.HIGH)) };
		tableData[rowIndex++] = row;

		int otherYear = 1;
		// Rows 2 and 3 repeat rows 0 and 1 for year offset 1.
		row = new String[] {
				// i.e. "Years of life lost for {year} (all ages)"
				MessageFormat.format(Messages.getString("LifeTableResultReport.YLLForYear"), Integer.toString(otherYear + ltEvaluation.getStartYear()))
						+ " " + Messages.getString("LifeTableResultReport.allAges"),
						
						
						format.format(result.get(Gender.MALE).getYOLL(otherYear, Confidence.MEAN)),		
						format.format(result.get(Gender.MALE).getYOLL(otherYear, Confidence.LOW)),
						format.format(result.get(Gender.MALE).getYOLL(otherYear, Confidence.HIGH)),
						
						format.format(result.get(Gender.FEMALE).getYOLL(otherYear, Confidence.MEAN)),
						format.format(result.get(Gender.FEMALE).getYOLL(otherYear, Confidence.LOW)),
						format.format(result.get(Gender.FEMALE).getYOLL(otherYear, Confidence.HIGH)),
						
						format.format(result.get(Gender.ALL_GENDERS).getYOLL(otherYear, Confidence.MEAN)),
						format.format(result.get(Gender.ALL_GENDERS).getYOLL(otherYear, Confidence.LOW)),
						format.format(result.get(Gender.ALL_GENDERS).getYOLL(otherYear, Confidence.HIGH))};
		tableData[rowIndex++] = row;

		row = new String[] {
				// i.e. YLLs for 2006 (from age 30 to age 75)
				MessageFormat.format(Messages.getString("LifeTableResultReport.YLLForYear"), Integer.toString(otherYear + ltEvaluation.getStartYear()))
						+ " "
						+ MessageFormat.format(Messages.getString("LifeTableResultReport.ageFromTo"), kpiFromAge, kpiUntilAge),
				
				
				format.format(result.get(Gender.MALE).getYOLL(otherYear, kpiFromAge, kpiUntilAge, Confidence.MEAN)),
				format.format(result.get(Gender.MALE).getYOLL(otherYear, kpiFromAge, kpiUntilAge, Confidence.LOW)),
				format.format(result.get(Gender.MALE).getYOLL(otherYear, kpiFromAge, kpiUntilAge, Confidence.HIGH)),
				
				format.format(result.get(Gender.FEMALE).getYOLL(otherYear, kpiFromAge, kpiUntilAge, Confidence.MEAN)),
				format.format(result.get(Gender.FEMALE).getYOLL(otherYear, kpiFromAge, kpiUntilAge, Confidence.LOW)),
				format.format(result.get(Gender.FEMALE).getYOLL(otherYear, kpiFromAge, kpiUntilAge, Confidence.HIGH)),
				
				format.format(result.get(Gender.ALL_GENDERS).getYOLL(otherYear, kpiFromAge, kpiUntilAge, Confidence.MEAN)),
				format.format(result.get(Gender.ALL_GENDERS).getYOLL(otherYear, kpiFromAge, kpiUntilAge, Confidence.LOW)),
				format.format(result.get(Gender.ALL_GENDERS).getYOLL(otherYear, kpiFromAge, kpiUntilAge, Confidence.HIGH))};
		
		tableData[rowIndex++] = row;

		// Horizon rows as in the simple layout; the store-then-increment pattern again puts the
		// all-ages row and the age-window row on consecutive indices.
		for (Integer untilYear : untilYears) {
					row = new String[] {
				// i.e., "Cumulative Years of life lost over 10 years (all
				// ages)"
				MessageFormat.format(Messages.getString("LifeTableResultReport.YLLOverForYear"), untilYear) + " "
						+ Messages.getString("LifeTableResultReport.allAges"),
						
						
						format.format(result.get(Gender.MALE).getYOLL(singleYear, untilYear, Confidence.MEAN)),
						format.format(result.get(Gender.MALE).getYOLL(singleYear, untilYear, Confidence.LOW)),
						format.format(result.get(Gender.MALE).getYOLL(singleYear, untilYear, Confidence.HIGH)),
						
						format.format(result.get(Gender.FEMALE).getYOLL(singleYear, untilYear, Confidence.MEAN)),
						format.format(result.get(Gender.FEMALE).getYOLL(singleYear, untilYear, Confidence.LOW)),
						format.format(result.get(Gender.FEMALE).getYOLL(singleYear, untilYear, Confidence.HIGH)),
						
						format.format(result.get(Gender.ALL_GENDERS).getYOLL(singleYear, untilYear, Confidence.MEAN)),
						format.format(result.get(Gender.ALL_GENDERS).getYOLL(singleYear, untilYear, Confidence.LOW)),
						format.format(result.get(Gender.ALL_GENDERS).getYOLL(singleYear, untilYear, Confidence.HIGH))};
			tableData[rowIndex] = row;

			row = new String[] {
					// i.e., Cumulative Years of life lost over 10 years (from
					// age 30 to age 75)
					MessageFormat.format(Messages.getString("LifeTableResultReport.YLLOverForYear"), untilYear)
							+ " "
							+ MessageFormat.format(Messages.getString("LifeTableResultReport.ageFromTo"), kpiFromAge, kpiUntilAge),
					
					
							format.format(result.get(Gender.MALE).getYOLL(singleYear, untilYear, kpiFromAge, kpiUntilAge, Confidence.MEAN)),
					         format.format(result.get(Gender.MALE).getYOLL(singleYear, untilYear, kpiFromAge, kpiUntilAge, Confidence.LOW)),
			                 format.format(result.get(Gender.MALE).getYOLL(singleYear, untilYear, kpiFromAge, kpiUntilAge, Confidence.HIGH)),
							
			                 format.format(result.get(Gender.FEMALE).getYOLL(singleYear, untilYear, kpiFromAge, kpiUntilAge, Confidence.MEAN)),
					         format.format(result.get(Gender.FEMALE).getYOLL(singleYear, untilYear, kpiFromAge, kpiUntilAge, Confidence.LOW)),
			                 format.format(result.get(Gender.FEMALE).getYOLL(singleYear, untilYear, kpiFromAge, kpiUntilAge, Confidence.HIGH)),
			                 
			                 format.format(result.get(Gender.ALL_GENDERS).getYOLL(singleYear, untilYear, kpiFromAge, kpiUntilAge, Confidence.MEAN)),
					         format.format(result.get(Gender.ALL_GENDERS).getYOLL(singleYear, untilYear, kpiFromAge, kpiUntilAge, Confidence.LOW)),
			                 format.format(result.get(Gender.ALL_GENDERS).getYOLL(singleYear, untilYear, kpiFromAge, kpiUntilAge, Confidence.HIGH))};
			rowIndex++;
			tableData[rowIndex++] = row;
		}

		// The PM2.5-only tables reuse the ten-column header, so each row has a label and nine
		// values.
		if (analysis.getPollutantName().equals("Pollutant.PM2.5"))
		{
			// life expectancy at birth according to risks from air pollution and without air polution
			String[][] tableLifeExpAtBirth   = new String[2][10];
			
			// Life expectancy at age 0 with pollution for each gender group; the next row is its
			// counterpart without pollution.
			tableLifeExpAtBirth[0] = new String[] { Messages.getString("ReportEntry.WithAirPollution") + ":",
					format.format(result.get(Gender.MALE).getLtInPresenceOfPollution().getValue().getExpectedLifeRemaining(singleYear)),
	         		format.format(result.get(Gender.MALE).getLtInPresenceOfPollution().getConfidenceLow().getExpectedLifeRemaining(singleYear)),
					format.format(result.get(Gender.MALE).getLtInPresenceOfPollution().getConfidenceHigh().getExpectedLifeRemaining(singleYear)),
					
					format.format(result.get(Gender.FEMALE).getLtInPresenceOfPollution().getValue().getExpectedLifeRemaining(singleYear)),
	         		format.format(result.get(Gender.FEMALE).getLtInPresenceOfPollution().getConfidenceLow().getExpectedLifeRemaining(singleYear)),
					format.format(result.get(Gender.FEMALE).getLtInPresenceOfPollution().getConfidenceHigh().getExpectedLifeRemaining(singleYear)),
					
					format.format(result.get(Gender.ALL_GENDERS).getLtInPresenceOfPollution().getValue().getExpectedLifeRemaining(singleYear)),
	         		format.format(result.get(Gender.ALL_GENDERS).getLtInPresenceOfPollution().getConfidenceLow().getExpectedLifeRemaining(singleYear)),
					format.format(result.get(Gender.ALL_GENDERS).getLtInPresenceOfPollution().getConfidenceHigh().getExpectedLifeRemaining(singleYear))};
			tableLifeExpAtBirth[1] = new String[] { Messages.getString("ReportEntry.WithoutAirPollution") + ":",
					format.format(result.get(Gender.MALE).getLtWithoutPollution().getValue().getExpectedLifeRemaining(singleYear)),
	              	format.format(result.get(Gender.MALE).getLtWithoutPollution().getConfidenceLow().getExpectedLifeRemaining(singleYear)),
	             	format.format(result.get(Gender.MALE).getLtWithoutPollution().getConfidenceHigh().getExpectedLifeRemaining(singleYear)),
	             
					format.format(result.get(Gender.FEMALE).getLtWithoutPollution().getValue().getExpectedLifeRemaining(singleYear)),
	              	format.format(result.get(Gender.FEMALE).getLtWithoutPollution().getConfidenceLow().getExpectedLifeRemaining(singleYear)),
	             	format.format(result.get(Gender.FEMALE).getLtWithoutPollution().getConfidenceHigh().getExpectedLifeRemaining(singleYear)),
	             
					format.format(result.get(Gender.ALL_GENDERS).getLtWithoutPollution().getValue().getExpectedLifeRemaining(singleYear)),
	              	format.format(result.get(Gender.ALL_GENDERS).getLtWithoutPollution().getConfidenceLow().getExpectedLifeRemaining(singleYear)),
	             	format.format(result.get(Gender.ALL_GENDERS).getLtWithoutPollution().getConfidenceHigh().getExpectedLifeRemaining(singleYear))};
			
			report.addItem(new LabeledTableReportItem<String>(ReportEntry.LT_BASICRESULTS_LIFEEXPECTANCYATBIRTH, header, tableLifeExpAtBirth));
			
			String[][] tableAverageELL30   = new String[1][10];
							
			// Each gender group uses its own getMaxAge as the upper age, so the age span can
			// differ between groups while the lower bound stays at 30.
			tableAverageELL30[0] = new String[] { Messages.getString("ReportEntry.ForAttributtleDeaths") + ":",
					format.format(result.get(Gender.MALE).getAverageYOLLAttributableDeaths(30, result.get(Gender.MALE).getMaxAge(), Confidence.MEAN)),
	              	format.format(result.get(Gender.MALE).getAverageYOLLAttributableDeaths(30, result.get(Gender.MALE).getMaxAge(), Confidence.LOW)),
	             	format.format(result.get(Gender.MALE).getAverageYOLLAttributableDeaths(30, result.get(Gender.MALE).getMaxAge(), Confidence.HIGH)),
					
					format.format(result.get(Gender.FEMALE).getAverageYOLLAttributableDeaths(30, result.get(Gender.FEMALE).getMaxAge(), Confidence.MEAN)),
	              	format.format(result.get(Gender.FEMALE).getAverageYOLLAttributableDeaths(30, result.get(Gender.FEMALE).getMaxAge(), Confidence.LOW)),
	             	format.format(result.get(Gender.FEMALE).getAverageYOLLAttributableDeaths(30, result.get(Gender.FEMALE).getMaxAge(), Confidence.HIGH)),
	             
	             	format.format(result.get(Gender.ALL_GENDERS).getAverageYOLLAttributableDeaths(30, result.get(Gender.ALL_GENDERS).getMaxAge(), Confidence.MEAN)),
	              	format.format(result.get(Gender.ALL_GENDERS).getAverageYOLLAttributableDeaths(30, result.get(Gender.ALL_GENDERS).getMaxAge(), Confidence.LOW)),
	             	format.format(result.get(Gender.ALL_GENDERS).getAverageYOLLAttributableDeaths(30, result.get(Gender.ALL_GENDERS).getMaxAge(), Confidence.HIGH))};
			
			report.addItem(new LabeledTableReportItem<String>(ReportEntry.LT_BASICRESULTS_AVERAGELOSSOFEL30, header, tableAverageELL30));
		}

		// Same item order as the simple layout: YOLL table, then the mean, low and high
		// life-remaining tables.
		report.addItem(new LabeledTableReportItem<String>(ReportEntry.LT_RESULTS_YOLL_TABLE, header, tableData));
		report.addItem(new LabeledTableReportItem<String>(ReportEntry.LT_RESULTS_LIFEREMAINING_TABLE, getElrTableHeaderForGenderSplitResults(Confidence.MEAN),
				buildElrReportTableForGenderSplitResults(result, Confidence.MEAN)));
		report.addItem(new LabeledTableReportItem<String>(ReportEntry.LT_RESULTS_LIFEREMAINING_TABLE_LOWER, getElrTableHeaderForGenderSplitResults(Confidence.LOW),
				buildElrReportTableForGenderSplitResults(result, Confidence.LOW)));
		report.addItem(new LabeledTableReportItem<String>(ReportEntry.LT_RESULTS_LIFEREMAINING_TABLE_UPPER, getElrTableHeaderForGenderSplitResults(Confidence.HIGH),
				buildElrReportTableForGenderSplitResults(result, Confidence.HIGH)));
	}

	/**
	 * Expected-life-remaining table for one confidence level, with one row per age cohort of the
	 * table selected with true. The columns are the age, the remaining life in that table, and the
	 * difference to the table selected with false. The detailed report below labels these two
	 * tables as in presence and in absence of pollution, so the last column is the change from
	 * removing pollution: for example, 40.00 and 40.75 give 0.75. Ages come from the first
	 * simulated year's cohorts, and the false table is queried by the same age.
	 */
	private static String[][] buildElrReportTable(LifeTableResult result, Confidence confidence) {
		NumberFormat format = AirQNumberFormats.getInstance().getGlobalNumberFormat(2, true);
		int numberOfAgeCohorts = result.getLifeTable(true, confidence).getNumberOfAgeCohorts();
		String[][] tableData = new String[numberOfAgeCohorts][3];

		for (int i = 0; i < numberOfAgeCohorts; i++) {
			AgeCohort cohort = result.getLifeTable(true, confidence).getSimulatedYears().get(0).getAgeCohorts().get(i);
			// Kept as the base of the subtraction; it is the same number shown in column 1.
			double ref = result.getLifeTable(true, confidence).getExpectedLifeRemaining(cohort.getAge());
			tableData[i][0] = "" + cohort.getAge();
			tableData[i][1] = format.format(result.getLifeTable(true, confidence).getExpectedLifeRemaining(cohort.getAge()));
			tableData[i][2] = format.format(result.getLifeTable(false, confidence).getExpectedLifeRemaining(cohort.getAge()) - ref);
		}

		return tableData;
	}
	
	/**
	 * Seven-column version: the age, then remaining life and its difference for male, female and
	 * all genders. The row count comes from the all-genders table, but the ages come from the male
	 * table's first simulated year, so the male table needs at least that many cohorts. Each
	 * group's tables are then looked up by that age, not by index.
	 */
	private static String[][] buildElrReportTableForGenderSplitResults(Map<Gender, LifeTableResult> result, Confidence confidence) {
		NumberFormat format = AirQNumberFormats.getInstance().getGlobalNumberFormat(2, true);
		int numberOfAgeCohorts = result.get(Gender.ALL_GENDERS).getLifeTable(true, confidence).getNumberOfAgeCohorts();
		String[][] tableData = new String[numberOfAgeCohorts][7];
		
		LifeTableResult maleLifeTableResult = result.get(Gender.MALE);
		LifeTableResult femaleLifeTableResult = result.get(Gender.FEMALE);
		LifeTableResult lifeTableResult = result.get(Gender.ALL_GENDERS);

		for (int i = 0; i < numberOfAgeCohorts; i++) {
			AgeCohort cohort = maleLifeTableResult.getLifeTable(true, confidence).getSimulatedYears().get(0).getAgeCohorts().get(i);
			double maleRef = maleLifeTableResult.getLifeTable(true, confidence).getExpectedLifeRemaining(cohort.getAge());
			double femaleRef = femaleLifeTableResult.getLifeTable(true, confidence).getExpectedLifeRemaining(cohort.getAge());
			double ref = lifeTableResult.getLifeTable(true, confidence).getExpectedLifeRemaining(cohort.getAge());
			
			tableData[i][0] = "" + cohort.getAge();
			tableData[i][1] = format.format(maleLifeTableResult.getLifeTable(true, confidence).getExpectedLifeRemaining(cohort.getAge()));
			tableData[i][2] = format.format(maleLifeTableResult.getLifeTable(false, confidence).getExpectedLifeRemaining(cohort.getAge()) - maleRef);
			
			tableData[i][3] = format.format(femaleLifeTableResult.getLifeTable(true, confidence).getExpectedLifeRemaining(cohort.getAge()));
			tableData[i][4] = format.format(femaleLifeTableResult.getLifeTable(false, confidence).getExpectedLifeRemaining(cohort.getAge()) - femaleRef);
			
			tableData[i][5] = format.format(lifeTableResult.getLifeTable(true, confidence).getExpectedLifeRemaining(cohort.getAge()));
			tableData[i][6] = format.format(lifeTableResult.getLifeTable(false, confidence).getExpectedLifeRemaining(cohort.getAge()) - ref);
		}

		return tableData;
	}

	
	/**
	 * Three headings matching the columns of buildElrReportTable, with the confidence level's view
	 * name appended to the two value headings.
	 */
	private static String[] getElrTableHeader(Confidence confidence) {
		return new String[] { Messages.getString("LifeTableResultReport.age"), Messages.getString("LifeTableResultReport.ELR") + " " + confidence.getViewName(),
				Messages.getString("LifeTableResultReport.deltaELR") + " " + confidence.getViewName() };
	}
	
	/**
	 * Seven headings in the column order of buildElrReportTableForGenderSplitResults, each value
	 * heading tagged with its confidence level and gender.
	 */
	private static String[] getElrTableHeaderForGenderSplitResults(Confidence confidence) {
		return new String[] { Messages.getString("LifeTableResultReport.age"), 
				Messages.getString("LifeTableResultReport.ELR") + " " + confidence.getViewName() + " - (" + Gender.MALE.getViewName() +")",
				Messages.getString("LifeTableResultReport.deltaELR") + " " + confidence.getViewName() + " - (" + Gender.MALE.getViewName() + ")",
				Messages.getString("LifeTableResultReport.ELR") + " " + confidence.getViewName() + " - (" + Gender.FEMALE.getViewName() +")",
				Messages.getString("LifeTableResultReport.deltaELR") + " " + confidence.getViewName() + " - (" + Gender.FEMALE.getViewName() + ")",
				Messages.getString("LifeTableResultReport.ELR") + " " + confidence.getViewName() + " - (" + Gender.ALL_GENDERS.getViewName() +")",
				Messages.getString("LifeTableResultReport.deltaELR") + " " + confidence.getViewName() + " - (" + Gender.ALL_GENDERS.getViewName() + ")"};
	}

	/**
	 * Entry point for the detailed results, which use the standard life-table result rather than
	 * the gender-split map. A null result is replaced by an empty one so that all seven items are
	 * still added. The order is fixed: the in-presence table for the mean only, the in-absence
	 * tables for mean, low and high, then the YLL tables for mean, low and high.
	 */
	public static void addDetailedLifeTableResultsToReport(Report report, AirQAnalysis analysis, LifeTableEvaluation evaluation) {
		LifeTableResult result = LifeTableCalculator.calculateStandardLifeTableResult(analysis, evaluation);
		if (result == null) {
			result = LifeTableResult.createEmptyLifeTableResult();
		}

		report.addItem(createDetailedLifeTableReport(result.getLifeTable(true, Confidence.MEAN), ReportEntry.LT_DETAILEDRESULT_TABLES_INPRESENCE));
		report.addItem(createDetailedLifeTableReport(result.getLifeTable(false, Confidence.MEAN), ReportEntry.LT_DETAILEDRESULT_TABLES_INABSENCE));
		report.addItem(createDetailedLifeTableReport(result.getLifeTable(false, Confidence.LOW), ReportEntry.LT_DETAILEDRESULT_TABLES_INABSENCE_LOW));
		report.addItem(createDetailedLifeTableReport(result.getLifeTable(false, Confidence.HIGH), ReportEntry.LT_DETAILEDRESULT_TABLES_INABSENCE_HIGH));

		report.addItem(createDetailedLifeTableYLLReport(result, Confidence.MEAN, ReportEntry.LT_DETAILEDRESULT_TABLES_YLL));
		report.addItem(createDetailedLifeTableYLLReport(result, Confidence.LOW, ReportEntry.LT_DETAILEDRESULT_TABLES_YLL_LOW));
		report.addItem(createDetailedLifeTableYLLReport(result, Confidence.HIGH, ReportEntry.LT_DETAILEDRESULT_TABLES_YLL_HIGH));
	}

	/**
	 * Builds four per-year, per-age tables from one life table: years of life, entry population,
	 * hazard rates and number of deaths. They share one header and are added in that order under
	 * the same report entry. The header is the age heading followed by the year number of each
	 * simulated year, so three simulated years give four columns.
	 */
	protected static MultiElementReportItem createDetailedLifeTableReport(LifeTable lifeTable, ReportEntry entry) {
		int yearCount = lifeTable.getSimulatedYears().size();
		String[] header = new String[yearCount + 1];
		header[0] = Messages.getString("LifeTableResultReport.age");

		for (int year = 0; year < yearCount; year++) {
			header[year + 1] = Integer.toString(lifeTable.getSimulatedYears().get(year).getYear());
		}

		String[][] hazardData = new String[lifeTable.getNumberOfAgeCohorts()][yearCount + 1];
		String[][] entryPopulationData = new String[lifeTable.getNumberOfAgeCohorts()][yearCount + 1];
		String[][] yoLData = new String[lifeTable.getNumberOfAgeCohorts()][yearCount + 1];
		String[][] numberOfDeathsData = new String[lifeTable.getNumberOfAgeCohorts()][yearCount + 1];

		// Age labels come from the first simulated year's cohorts and are reused for every year
		// column, so the cohort lists of all years are read by the same index.
		for (int age = 0; age < lifeTable.getNumberOfAgeCohorts(); age++) {
			hazardData[age][0] = Integer.toString(lifeTable.getSimulatedYears().get(0).getAgeCohorts().get(age).getAge());
			entryPopulationData[age][0] = Integer.toString(lifeTable.getSimulatedYears().get(0).getAgeCohorts().get(age).getAge());
			yoLData[age][0] = Integer.toString(lifeTable.getSimulatedYears().get(0).getAgeCohorts().get(age).getAge());
			numberOfDeathsData[age][0] = Integer.toString(lifeTable.getSimulatedYears().get(0).getAgeCohorts().get(age).getAge());
		}

		// Entry population, years of life and deaths use this format; hazard rates use the
		// percentage format instead.
		NumberFormat format = AirQNumberFormats.getInstance().getGlobalNumberFormat(0, true);

		for (int year = 0; year < yearCount; year++) {
			for (int age = 0; age < lifeTable.getNumberOfAgeCohorts(); age++) {
				hazardData[age][year + 1] = AirQNumberFormats.getInstance().getGlobalNumberFormatPercentage()
						.format(lifeTable.getSimulatedYears().get(year).getAgeCohorts().get(age).getHazardRate());
				entryPopulationData[age][year + 1] = format.format(lifeTable.getSimulatedYears().get(year).getAgeCohorts().get(age).getEntryPopulation());
				yoLData[age][year + 1] = format.format(lifeTable.getSimulatedYears().get(year).getAgeCohorts().get(age).getYearsOfLife());
				numberOfDeathsData[age][year + 1] = format.format(lifeTable.getSimulatedYears().get(year).getAgeCohorts().get(age).getNumberOfDeaths());
			}
		}

		MultiElementReportItem detailedLifeTableReport = new MultiElementReportItem(entry);
		detailedLifeTableReport.addItem(new TableReportItem<String>(entry, Messages.getString("LifeTableResultReport.YearsOfLife"), header, yoLData));
		detailedLifeTableReport.addItem(new TableReportItem<String>(entry, Messages.getString("LifeTableResultReport.EntryPop"), header, entryPopulationData));
		detailedLifeTableReport.addItem(new TableReportItem<String>(entry, Messages.getString("LifeTableResultReport.HazardRates"), header, hazardData));
		detailedLifeTableReport.addItem(new TableReportItem<String>(entry, Messages.getString("LifeTableResultReport.NumberOfDeaths"), header,
				numberOfDeathsData));

		return detailedLifeTableReport;
	}

	/**
	 * YLL tables for one confidence level. The grid, meaning the year header, the cohort count and
	 * the age labels, is taken from the mean in-presence table whatever the confidence argument;
	 * only the cell values depend on it.
	 */
	protected static MultiElementReportItem createDetailedLifeTableYLLReport(LifeTableResult lifeTableResult, Confidence confidence, ReportEntry entry) {
		LifeTable ltInPresence = lifeTableResult.getLtInPresenceOfPollution().getValue();

		int yearCount = ltInPresence.getSimulatedYears().size();
		String[] header = new String[yearCount + 1];
		header[0] = Messages.getString("LifeTableResultReport.age");

		for (int year = 0; year < yearCount; year++) {
			header[year + 1] = Integer.toString(ltInPresence.getSimulatedYears().get(year).getYear());
		}

		String[][] yLLData = new String[ltInPresence.getNumberOfAgeCohorts()][yearCount + 1];
		String[][] averageYLLData = new String[ltInPresence.getNumberOfAgeCohorts()][yearCount + 1];

		for (int age = 0; age < ltInPresence.getNumberOfAgeCohorts(); age++) {
			yLLData[age][0] = Integer.toString(ltInPresence.getSimulatedYears().get(0).getAgeCohorts().get(age).getAge());
			averageYLLData[age][0] = Integer.toString(ltInPresence.getSimulatedYears().get(0).getAgeCohorts().get(age).getAge());
		}

		NumberFormat format = AirQNumberFormats.getInstance().getGlobalNumberFormat(2, true);
		// The averages get their own format, built with 5 where the totals use 2, so the two
		// tables are formatted differently.
		NumberFormat averageFormat = AirQNumberFormats.getInstance().getGlobalNumberFormat(5, true);

		// Each cell asks for a window of one year and one age. The year index is passed as both
		// start offset and horizon, and the row index as both age bounds, through the same
		// five-argument getYOLL used for the cumulative summary rows.
		for (int year = 0; year < yearCount; year++) {
			for (int age = 0; age < ltInPresence.getNumberOfAgeCohorts(); age++) {
				yLLData[age][year + 1] = format.format(lifeTableResult.getYOLL(year, year, age, age, confidence));
				averageYLLData[age][year + 1] = averageFormat.format(lifeTableResult.getAverageYOLL(year, year, age, confidence));
			}
		}

		// Totals first, then averages, both under the same entry.
		MultiElementReportItem detailedLifeTableReport = new MultiElementReportItem(entry);
		detailedLifeTableReport.addItem(new TableReportItem<String>(entry, Messages.getString("LifeTableResultReport.YearsOfLifeLost"), header, yLLData));
		detailedLifeTableReport.addItem(new TableReportItem<String>(entry, Messages.getString("LifeTableResultReport.averageYearsOfLifeLost"), header,
				averageYLLData));

		return detailedLifeTableReport;
	}

}
