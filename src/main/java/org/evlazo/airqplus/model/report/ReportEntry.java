/*
 * Catalogues every item a report can contain. Each constant carries a display label, a report
 * category, a flag saying whether it can appear in comparison reports, and the evaluation types it
 * applies to. The labels come from Messages.getString and are joined with Confidence view names
 * once, when the enum class is initialised, so later locale changes do not relabel the constants.
 * The static methods walk values() in declaration order and return the constants that match a
 * category, comparison or evaluation-type filter. Report order therefore follows the order of the
 * constants below.
 */
package org.evlazo.airqplus.model.report;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.evlazo.airqplus.i18n.Messages;
import org.evlazo.airqplus.model.EvaluationType;
import org.evlazo.airqplus.model.helpers.Confidence;

/**
 * The constants use four constructors. With no boolean, an entry counts as comparable. With no
 * evaluation types, it is valid for every EvaluationType.
 */
public enum ReportEntry {

	// Report content
	ANALYSIS_NAME(Messages.getString("ReportEntry.AnalysisName"),
			ReportCategory.AIRQANALYSIS),
	ANALYSIS_TYPE(Messages.getString("ReportEntry.Type"),
			ReportCategory.AIRQANALYSIS),
	ANALYSIS_POLLUTANT(Messages.getString("ReportEntry.Pollutant"),
			ReportCategory.AIRQANALYSIS),
	OTHER_POLLUTANT_NAME(Messages.getString("ReportEntry.OtherPollutant.Name"),
			ReportCategory.AIRQANALYSIS),
	OTHER_POLLUTANT_CUTOFF(Messages.getString("ReportEntry.OtherPollutant.Cutoff"),
			ReportCategory.AIRQANALYSIS),
	OTHER_POLLUTANT_UNIT_OF_MEASURE(Messages.getString("ReportEntry.OtherPollutant.UnitOfMeasure"),
			ReportCategory.AIRQANALYSIS),
	OTHER_POLLUTANT_STEPSIZE(Messages.getString("ReportEntry.OtherPollutant.StepSize"),
			ReportCategory.AIRQANALYSIS),
	ANALYSIS_LOCATION(Messages.getString("ReportEntry.Location"),
			ReportCategory.AIRQANALYSIS),
	ANALYSIS_TOTALPOP(Messages.getString("ReportEntry.TotalPopulation"),
			ReportCategory.AIRQANALYSIS),
	ANALYSIS_YEAR(Messages.getString("ReportEntry.Year"),
			ReportCategory.AIRQANALYSIS),
	ANALYSIS_COUNTRY(Messages.getString("ReportEntry.Country"),
			ReportCategory.AIRQANALYSIS),
	ANALYSIS_AREA(Messages.getString("ReportEntry.AreaSize"),
			ReportCategory.AIRQANALYSIS),
	ANALYSIS_LATITUDE(Messages.getString("ReportEntry.Latitude"),
			ReportCategory.AIRQANALYSIS),
	ANALYSIS_LONGITUDE(Messages.getString("ReportEntry.Longitude"),
			ReportCategory.AIRQANALYSIS),
	/**
	 * Passing false keeps the analysis comment out of comparison lists. No types are given, so it
	 * is still valid for every evaluation type.
	 */
	ANALYSIS_COMMENT(Messages.getString("ReportEntry.AnalyisComment"),
			ReportCategory.AIRQANALYSIS, false),
	/**
	 * The two-argument form makes the mean concentration comparable and valid for every evaluation
	 * type.
	 */
	AIRQUALITY_MEAN(Messages.getString("ReportEntry.MeanConcentration"),
			ReportCategory.AIRQUALITYINFORMATION),
	AIRQUALITY_DATA(Messages.getString("ReportEntry.AirQualityData"),
			ReportCategory.AIRQUALITYINFORMATION, false),
	AIRQUALITY_O3_SOMO35(Messages.getString("ReportEntry.SOMO35"),
			ReportCategory.AIRQUALITYINFORMATION),
	AIRQUALITY_O3_VALIDDAYS(Messages.getString("ReportEntry.NValid"),
			ReportCategory.AIRQUALITYINFORMATION),
	EVALUATION_NAME(Messages.getString("ReportEntry.EvaluationName"),
			ReportCategory.EVALUATIONPARAMETER),
	EVALUATION_TYPE(Messages.getString("ReportEntry.EvaluationType"),
			ReportCategory.EVALUATIONPARAMETER), 
	EVALUATION_HEALTHENDPOINT(Messages.getString("ReportEntry.HealthEndPoint"),
			ReportCategory.EVALUATIONPARAMETER),
	/**
	 * The varargs list limits this entry to the four impact and burden types. getEntryList drops
	 * it for any other evalType, such as LIFETABLE.
	 */
	EVALUATION_INCIDENCETABLE(Messages.getString("ReportEntry.Incidents"),
			ReportCategory.EVALUATIONPARAMETER, EvaluationType.MULTIAREAIMPACT,
			EvaluationType.IMPACT, EvaluationType.BURDEN,
			EvaluationType.MULTIAREABURDEN),
	MA_WEIGHTED_POLLUTION_CONCENTRATION(Messages.getString("ReportEntry.PopWeightedMeanConc"),
			ReportCategory.EVALUATIONPARAMETER, EvaluationType.IMPACT,
			EvaluationType.BURDEN, EvaluationType.MULTIAREAIMPACT,
			EvaluationType.MULTIAREABURDEN),
	/**
	 * Only single-area IMPACT and BURDEN are listed, so multi-area evaluations never get the
	 * per-100K or per-1K baseline rows.
	 */
	EVALUATION_BASELINE_100K(Messages.getString("ReportEntry.IncidentsPer100K"),
			ReportCategory.EVALUATIONPARAMETER, EvaluationType.IMPACT,
			EvaluationType.BURDEN),
	EVALUATION_BASELINE_1K(Messages.getString("ReportEntry.IncidentsPer1K"),
			ReportCategory.EVALUATIONPARAMETER, EvaluationType.IMPACT,
			EvaluationType.BURDEN),
	EVALUATION_POPULATION(Messages.getString("ReportEntry.PopulationAtRisk"),
			ReportCategory.EVALUATIONPARAMETER, EvaluationType.IMPACT,
			EvaluationType.BURDEN),
	EVALUATION_LIVEBIRTHS(Messages.getString("ReportEntry.LiveBirths"),
			ReportCategory.EVALUATIONPARAMETER, EvaluationType.IMPACT,
			EvaluationType.BURDEN),
	EVALUATION_CALCMETHOD(Messages.getString("ReportEntry.CalculationMethod"),
			ReportCategory.EVALUATIONPARAMETER), 
	EVALUATION_RELATIVERISK(Messages.getString("ReportEntry.RelRisk"),
			ReportCategory.EVALUATIONPARAMETER), 
	EVALUATION_BETA(Messages.getString("ReportEntry.Beta"),
			ReportCategory.EVALUATIONPARAMETER),
	EVALUATION_IERAGEGROUP(Messages.getString("ReportEntry.IERAgeGroup"),
			ReportCategory.EVALUATIONPARAMETER),
	EVALUATION_HOUSEHOLD_GROUP(Messages.getString("ReportEntry.Subjects"),
			ReportCategory.EVALUATIONPARAMETER), 
	EVALUATION_COUNTERFACTUAL(Messages.getString("ReportEntry.CutOfValue"),
			ReportCategory.EVALUATIONPARAMETER),
	EVALUATION_COMMENT(Messages.getString("ReportEntry.EvaluationComment"),
			ReportCategory.EVALUATIONPARAMETER, false),
	/**
	 * The start year and the entries after it, through EVALUATION_POPULATIONDATA, are listed only
	 * for LIFETABLE evaluations.
	 */
	EVALUATION_STARTYEAR(Messages.getString("ReportEntry.StartYear"),
			ReportCategory.EVALUATIONPARAMETER, EvaluationType.LIFETABLE),
	EVALUATION_YEARCOUNT(Messages.getString("ReportEntry.YearsToSimulate"),
			ReportCategory.EVALUATIONPARAMETER, EvaluationType.LIFETABLE),
	EVALUATION_RR_FROMAGE(Messages.getString("ReportEntry.ApplyRRFromAge"),
			ReportCategory.EVALUATIONPARAMETER, EvaluationType.LIFETABLE),
	EVALUATION_RR_TOAGE(Messages.getString("ReportEntry.ApplyRRToAge"),
			ReportCategory.EVALUATIONPARAMETER, EvaluationType.LIFETABLE),
	EVALUATION_LT_SCENARIOS(Messages.getString("ReportEntry.Scenario"),
			ReportCategory.EVALUATIONPARAMETER, EvaluationType.LIFETABLE),
	EVALUATION_POPULATIONDATA(Messages.getString("ReportEntry.PopulationData"),
			ReportCategory.EVALUATIONPARAMETER, EvaluationType.LIFETABLE),
	IMPACT_RESULTS_TABLE(Messages.getString("ReportEntry.ResultTable"),
			ReportCategory.RESULTS, EvaluationType.IMPACT, EvaluationType.BURDEN),
	IMPACT_DETAILEDRESULT_TABLE(Messages.getString("ReportEntry.DetailedResultTable"),
			ReportCategory.DETAILEDRESULTS, EvaluationType.IMPACT,EvaluationType.BURDEN),
	/**
	 * The confidence view name is appended straight after the shared detailed-table label with no
	 * separator. The multi-area variants below put it in front with a space instead.
	 */
	IMPACT_DETAILEDRESULT_TABLE_LOW(Messages.getString("ReportEntry.DetailedResultTable")
							+Confidence.LOW.getViewName(),
			ReportCategory.DETAILEDRESULTS, EvaluationType.IMPACT,EvaluationType.BURDEN),		
	IMPACT_DETAILEDRESULT_TABLE_HIGH(Messages.getString("ReportEntry.DetailedResultTable")
			+Confidence.HIGH.getViewName(),
			ReportCategory.DETAILEDRESULTS, EvaluationType.IMPACT,EvaluationType.BURDEN),		
	/**
	 * The multi-area result tables also list single-area IMPACT and BURDEN, so those evaluations
	 * get both the single-area and multi-area tables.
	 */
	MA_IMPACT_RESULTS_TABLE(Messages.getString("ReportEntry.MultiAreaResultTable"),
			ReportCategory.RESULTS, EvaluationType.IMPACT, EvaluationType.BURDEN,
			EvaluationType.MULTIAREAIMPACT, EvaluationType.MULTIAREABURDEN),
	MA_IMPACT_RESULTS_TABLE_FOR_AREA(Messages.getString("ReportEntry.MultiAreaResultTableForArea"),
			ReportCategory.RESULTS, EvaluationType.IMPACT, EvaluationType.BURDEN,
			EvaluationType.MULTIAREAIMPACT, EvaluationType.MULTIAREABURDEN),
	MA_IMPACT_DETAILEDRESULT_TABLE(Messages.getString("ReportEntry.MultiAreaDetailedResultTable"),
			ReportCategory.DETAILEDRESULTS, EvaluationType.IMPACT, EvaluationType.BURDEN,
			EvaluationType.MULTIAREAIMPACT, EvaluationType.MULTIAREABURDEN),
	MA_IMPACT_DETAILEDRESULT_TABLE_LOW(Confidence.LOW.getViewName()+" "+Messages.getString("ReportEntry.MultiAreaDetailedResultTable"),
			ReportCategory.DETAILEDRESULTS, EvaluationType.IMPACT, EvaluationType.BURDEN,
			EvaluationType.MULTIAREAIMPACT, EvaluationType.MULTIAREABURDEN),
	MA_IMPACT_DETAILEDRESULT_TABLE_HIGH(Confidence.HIGH.getViewName()+" "+Messages.getString("ReportEntry.MultiAreaDetailedResultTable"),
			ReportCategory.DETAILEDRESULTS, EvaluationType.IMPACT, EvaluationType.BURDEN,
			EvaluationType.MULTIAREAIMPACT, EvaluationType.MULTIAREABURDEN),
	MA_IMPACT_DETAILEDRESULT_TABLE_FOR_AREA(Messages.getString("ReportEntry.MultiAreaDetailedResultForAreaTable"),
			ReportCategory.DETAILEDRESULTS, EvaluationType.IMPACT, EvaluationType.BURDEN,
			EvaluationType.MULTIAREAIMPACT, EvaluationType.MULTIAREABURDEN),
	MA_IMPACT_DETAILEDRESULT_TABLE_LOW_FOR_AREA(Confidence.LOW.getViewName() + " "+ Messages.getString("ReportEntry.MultiAreaDetailedResultForAreaTable"),
			ReportCategory.DETAILEDRESULTS, EvaluationType.IMPACT, EvaluationType.BURDEN,
			EvaluationType.MULTIAREAIMPACT, EvaluationType.MULTIAREABURDEN),
	MA_IMPACT_DETAILEDRESULT_TABLE_HIGH_FOR_AREA(Confidence.HIGH.getViewName() + " " + Messages.getString("ReportEntry.MultiAreaDetailedResultForAreaTable"),
			ReportCategory.DETAILEDRESULTS, EvaluationType.IMPACT, EvaluationType.BURDEN,
			EvaluationType.MULTIAREAIMPACT, EvaluationType.MULTIAREABURDEN),
	/**
	 * A colon is appended to the label here, and on the next constant, which the other constants
	 * do not do.
	 */
	LT_BASICRESULTS_LIFEEXPECTANCYATBIRTH(Messages.getString("ReportEntry.LifeExpectancyAtBirth")+":",
			ReportCategory.RESULTS, EvaluationType.LIFETABLE),
	LT_BASICRESULTS_AVERAGELOSSOFEL30(Messages.getString("ReportEntry.AverageLossOfLE30")+":",
			ReportCategory.RESULTS, EvaluationType.LIFETABLE),
	LT_RESULTS_YOLL_TABLE(Messages.getString("ReportEntry.YearsOfLifeLost"),
			ReportCategory.RESULTS, EvaluationType.LIFETABLE),
	LT_RESULTS_LIFEREMAINING_TABLE(Messages.getString("ReportEntry.ExpectedLifeRemaining"),
			ReportCategory.RESULTS, EvaluationType.LIFETABLE),
	LT_RESULTS_LIFEREMAINING_TABLE_LOWER(Messages.getString("ReportEntry.ExpectedLifeRemainingLower"),
			ReportCategory.RESULTS, EvaluationType.LIFETABLE),
	LT_RESULTS_LIFEREMAINING_TABLE_UPPER(Messages.getString("ReportEntry.ExpectedLifeRemainingUpper"),
			ReportCategory.RESULTS, EvaluationType.LIFETABLE),
	/**
	 * This uses the four-argument constructor. The entry is excluded from comparison and valid
	 * only for LIFETABLE, as are the other detailed life-table constants down to YLL_HIGH.
	 */
	LT_DETAILEDRESULT_TABLES_INPRESENCE(Messages.getString("ReportEntry.AirPollAt"),
			ReportCategory.DETAILEDRESULTS, false, EvaluationType.LIFETABLE),
	LT_DETAILEDRESULT_TABLES_INABSENCE(Messages.getString("ReportEntry.AirPollAtCutOfLev"),
			ReportCategory.DETAILEDRESULTS, false, EvaluationType.LIFETABLE),
	LT_DETAILEDRESULT_TABLES_INABSENCE_LOW(Messages.getString("ReportEntry.AirPollAtCutOfLev")+" "+Confidence.LOW.getViewName(),
			ReportCategory.DETAILEDRESULTS, false, EvaluationType.LIFETABLE),
	LT_DETAILEDRESULT_TABLES_INABSENCE_HIGH(Messages.getString("ReportEntry.AirPollAtCutOfLev")+" "+Confidence.HIGH.getViewName(),
			ReportCategory.DETAILEDRESULTS, false, EvaluationType.LIFETABLE),	
	LT_DETAILEDRESULT_TABLES_YLL(Messages.getString("ReportEntry.YLLPerAgeCohort"),
			ReportCategory.DETAILEDRESULTS, false, EvaluationType.LIFETABLE),
	LT_DETAILEDRESULT_TABLES_YLL_LOW(Messages.getString("ReportEntry.YLLPerAgeCohort")+" "+Confidence.LOW.getViewName(),
			ReportCategory.DETAILEDRESULTS, false, EvaluationType.LIFETABLE),
	LT_DETAILEDRESULT_TABLES_YLL_HIGH(Messages.getString("ReportEntry.YLLPerAgeCohort")+" "+Confidence.HIGH.getViewName(),
			ReportCategory.DETAILEDRESULTS, false, EvaluationType.LIFETABLE),
	/**
	 * The label comes from the same key as IMPACT_RESULTS_TABLE, so labels are not unique. Code
	 * that needs a specific entry must match on the constant, not on getEntryName.
	 */
	DALY_RESULTS_TABLE(Messages.getString("ReportEntry.ResultTable"),
			ReportCategory.RESULTS, EvaluationType.DALY),
	DALY_DETAILEDRESULT_TABLE(Messages.getString("ReportEntry.DetailedResultTable"),
			ReportCategory.DETAILEDRESULTS, EvaluationType.DALY),
	CARC_RESULTS_CONC(Messages.getString("CarcinogenicEvaluation.input.concentration"), 
			ReportCategory.EVALUATIONPARAMETER, EvaluationType.CARCINOGENIC),
	CARC_RESULTS_DAILYEXPTIME(Messages.getString("CarcinogenicEvaluation.input.expTime"),
			ReportCategory.EVALUATIONPARAMETER, EvaluationType.CARCINOGENIC),
	CARC_RESULTS_EXPFREQ(Messages.getString("CarcinogenicEvaluation.input.expFreq"),
			ReportCategory.EVALUATIONPARAMETER, EvaluationType.CARCINOGENIC),
	CARC_RESULTS_LIFELONGEXPTIME(Messages.getString("CarcinogenicEvaluation.input.expYears"),
			ReportCategory.EVALUATIONPARAMETER, EvaluationType.CARCINOGENIC),
	CARC_RESULTS_EXPOSEDPOPULATION(Messages.getString("CarcinogenicEvaluation.input.exposed.population"),
			ReportCategory.EVALUATIONPARAMETER, EvaluationType.CARCINOGENIC),
	CARC_RESULTS_UNITRISK(Messages.getString("CarcinogenicEvaluation.input.unitRisk"),
			ReportCategory.EVALUATIONPARAMETER, EvaluationType.CARCINOGENIC),
	/**
	 * The _UR constants reuse labels from earlier carcinogenic inputs. Only the constant name
	 * tells, for example, CARC_RESULTS_CONC_UR apart from CARC_RESULTS_CONC.
	 */
	CARC_RESULTS_CONC_UR(Messages.getString("CarcinogenicEvaluation.input.concentration"),
			ReportCategory.EVALUATIONPARAMETER, EvaluationType.CARCINOGENIC),
	CARC_RESULTS_LIFELONGEXPTIME_UR(Messages.getString("CarcinogenicEvaluation.input.expYears"),
			ReportCategory.EVALUATIONPARAMETER, EvaluationType.CARCINOGENIC),
	CARC_RESULTS_EXPOSEDPOPULATION_UR(Messages.getString("CarcinogenicEvaluation.input.unitRisk.exposed.population"),
			ReportCategory.EVALUATIONPARAMETER, EvaluationType.CARCINOGENIC),
	CARC_RESULT_HEP(Messages.getString("ReportEntry.HealthEndPoint"),
			ReportCategory.RESULTS, EvaluationType.CARCINOGENIC),
	CARC_RESULTS_ALCC(Messages.getString("CarcinogenicEvaluation.result.alcc"),
			ReportCategory.RESULTS, EvaluationType.CARCINOGENIC),
	CARC_RESULTS_ALCCPER100000(Messages.getString("CarcinogenicEvaluation.result.alccper100000"),
			ReportCategory.RESULTS, EvaluationType.CARCINOGENIC),
	CARC_RESULTS_TABLE(Messages.getString("ReportEntry.ResultTable"),
			ReportCategory.RESULTS, EvaluationType.CARCINOGENIC);
	
	/**
	 * This is the localised label, already including any confidence prefix or suffix and trailing
	 * colon.
	 */
	private final String entryName;
	private final ReportCategory entryCat;
	/**
	 * When false, the entry is left out whenever a caller asks for comparison entries.
	 */
	private final boolean isAvailableForComparison;
	/**
	 * This is the evaluation types the entry may appear for. It is a fixed-size Arrays.asList
	 * view, so add or remove on it throws UnsupportedOperationException.
	 */
	private final List<EvaluationType> validForType;
	
	private ReportEntry(String entryName, ReportCategory entryCat){
		this.entryName = entryName;
		this.entryCat = entryCat;
		this.isAvailableForComparison = true;
		// values() returns a new array on each call, so every constant built here gets its own
		// list holding all EvaluationType constants.
		this.validForType = Arrays.asList(EvaluationType.values());		
	}
	
	private ReportEntry(String entryName, ReportCategory entryCat, boolean isAvailableForComparison){
		this.entryName = entryName;
		this.entryCat = entryCat;
		this.isAvailableForComparison = isAvailableForComparison;
		this.validForType = Arrays.asList(EvaluationType.values());		
	}
	
	private ReportEntry(String entryName, ReportCategory entryCat, EvaluationType... validForType){
		this.entryName = entryName;
		this.entryCat = entryCat;
		this.isAvailableForComparison = true;
		// If no types are passed, the list is empty. getEntryList then never returns the entry for
		// a non-null evalType, but still does when evalType is null.
		this.validForType = Arrays.asList(validForType);		
	}
	
	private ReportEntry(String entryName, ReportCategory entryCat, boolean isAvailableForComparison,  EvaluationType... validForType){
		this.entryName = entryName;
		this.entryCat = entryCat;
		this.isAvailableForComparison = isAvailableForComparison;
		this.validForType =Arrays.asList(validForType);		
	}
	
	
	public String getEntryName() {
		return entryName;
	}

	public ReportCategory getEntryCat() {
		return entryCat;
	}

	public boolean isAvailableForComparison() {
		return isAvailableForComparison;
	}
	
	
	/**
	 * This returns the stored list itself, so callers see the same fixed-size view held by the
	 * constant.
	 */
	public List<EvaluationType> getValidEvaluationTypes(){
		return this.validForType;
	}

	/**
	 * Applies up to three filters together and keeps declaration order. Passing
	 * isAvailableForComparison as false turns off the comparison filter rather than selecting only
	 * non-comparable entries. Passing evalType as null turns off the type filter. An empty
	 * reportCats always yields an empty list.
	 */
	public static List<ReportEntry> getEntryList (List<ReportCategory> reportCats,
			boolean isAvailableForComparison, EvaluationType evalType){
		List<ReportEntry> ret = new ArrayList<ReportEntry>();
		for(ReportEntry entry : values()){
			// Trace: reportCats=[RESULTS], isAvailableForComparison=true, evalType=LIFETABLE.
			// LT_RESULTS_YOLL_TABLE passes all three tests and is kept.
			// LT_DETAILEDRESULT_TABLES_YLL fails on category, and would also fail the comparison
			// test. IMPACT_RESULTS_TABLE fails because LIFETABLE is not in its type list.
			if (reportCats.contains(entry.getEntryCat()) &&
					(!isAvailableForComparison ||
					entry.isAvailableForComparison()) &&
					(evalType==null || entry.getValidEvaluationTypes().contains(evalType)))
				ret.add(entry);
		}
		return ret;
	}
	
	/**
	 * This ignores the comparison flag and the evaluation type. A null reportCat matches nothing,
	 * because equals returns false for null, so the result is an empty list.
	 */
	public static List<ReportEntry> getEntriesForReportCategory(ReportCategory reportCat){
		List<ReportEntry> ret = new ArrayList<ReportEntry>();
		for(ReportEntry entry : values()){
			// The entry category is the receiver here because every constant is built with a
			// non-null ReportCategory, while the argument may be null.
			if (entry.getEntryCat().equals(reportCat))
				ret.add(entry);
		}
		return ret;
	}
	
	/**
	 * This gives the same result as getEntryList(reportCats, true, null): matching categories,
	 * comparable entries only, and no evaluation-type filtering.
	 */
	public static List<ReportEntry> getEntryListForComparison (List<ReportCategory> reportCats){
		List<ReportEntry> ret = new ArrayList<ReportEntry>();
		for(ReportEntry entry : values()){
			// For reportCats=[AIRQANALYSIS], every analysis entry except ANALYSIS_COMMENT is
			// returned, since that is the only one in that category built with false.
			if (reportCats.contains(entry.getEntryCat()) && entry.isAvailableForComparison())
				ret.add(entry);
		}
		return ret;
	}
}
