package org.evlazo.airqplus.model.report;

import java.util.ArrayList;
import java.util.List;

import org.evlazo.airqplus.i18n.Messages;

/**
 * Defines categories used in the {@link Report}.
 */
public enum ReportCategory {
	/** Analysis properties 			*/AIRQANALYSIS(Messages.getString("ReportCategory.AnalysisProp"),Messages.getString("ReportCategory.AnalysisPropToUpper")),
	/** Pollutant concentrations 		*/AIRQUALITYINFORMATION(Messages.getString("ReportCategory.PollConc"),Messages.getString("ReportCategory.PolConcToUpper")),
	/** Evaluation parameters 			*/EVALUATIONPARAMETER(Messages.getString("ReportCategory.EvalParam"),Messages.getString("ReportCategory.EvalParamToUpper")),
	/** Evaluation results				*/RESULTS(Messages.getString("ReportCategory.EvalRes"),Messages.getString("ReportCategory.EvalResToUpper")),
	/** Detailed Evaluation results		*/DETAILEDRESULTS(Messages.getString("ReportCategory.DetailedEvalRes"),Messages.getString("ReportCategory.DetailedEvalResToUpper"));
	
	/**
	 * Both names are fetched from Messages once, when the enum class is initialised. Later changes
	 * to what Messages returns are not reflected.
	 */
	private final String catagoryName;
	private final String exportName;
	/**
	 * @see ReportCategory
	 */
	private ReportCategory(String categoryName,String exportName){
		this.catagoryName = categoryName;
		this.exportName = exportName;
	}
	/**
	 * @return the human-readable name of this {@link ReportCategory}
	 */
	public String getCatagoryName(){
		return this.catagoryName;
	}

	/**
	 * @return the human-readable upper case name of this {@link ReportCategory}<br/>
	 * 			Used as the start of a block in the CSV file
	 */
	public String getExportName() {
		return this.exportName;
	}

	/**
	 * Returns a list of all current {@link ReportCategory}s.
	 * @return the list of all current categories
	 */
	public static List<ReportCategory> getListOfEverything() {
		// Each call builds a new modifiable list in declaration order.
		List<ReportCategory> ret = new ArrayList<>();
		for(ReportCategory cat:ReportCategory.values()){
			ret.add(cat);
		}
		return ret;
	}
	
	/**
	 * Returns a list of all current {@link ReportCategory}s except
	 * {@link #DETAILEDRESULTS}.
	 * @return List of returned ReportCategory
	 */
	public static List<ReportCategory> getComparableCategoryList(){
		List<ReportCategory> ret = new ArrayList<>();
		for(ReportCategory cat:ReportCategory.values()){
			ret.add(cat);
		}
		// An enum argument selects remove(Object), so this removes by equality, not by index. The
		// remaining categories keep their declaration order.
		ret.remove(ReportCategory.DETAILEDRESULTS);
		return ret;
	}
	
}
