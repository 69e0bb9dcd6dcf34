package org.evlazo.airqplus.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.evlazo.airqplus.i18n.Messages;
import org.evlazo.airqplus.model.entities.Location;
import org.evlazo.airqplus.model.entities.Pollutant;
import org.evlazo.airqplus.model.entities.PollutionCategory;
import org.evlazo.airqplus.model.entities.TimePerspective;
import org.evlazo.airqplus.model.entities.pollutionDistribution.PollutionDistribution;
import org.evlazo.airqplus.model.entities.pollutionDistribution.PollutionDistributionFactory;
import org.evlazo.airqplus.model.entities.pollutionDistribution.PollutionDistributionType;
import org.evlazo.airqplus.model.impact.ImpactEvaluation;
import org.evlazo.airqplus.model.report.Report;
import org.evlazo.airqplus.model.report.ReportEntry;
import org.evlazo.airqplus.model.report.items.NumberReportItem;
import org.evlazo.airqplus.model.report.items.StringReportItem;

/**
 * Entity type defining the input data for the different types of project contents
 * like LT impact calculation, ST health burden calculation, etc.
 * 
 */
@XmlRootElement
public class AirQAnalysis {

	// inherent settings
	private AnalysisType analysisType;
	private String country;
	// name (optional, can be edited by user)
	private String name = null;
	// context data (location/measurement/planned)
	private Location location;
	private PollutionDistribution pollutionDistribution;
	// pollutant
	private Pollutant pollutant;
	private String pollutantName;
	private TimePerspective timePerspective;
	private PollutionCategory pollutionCategory;
	// optional data, empty until set
	private String year = "";
	private String comment = "";
	// evaluation sets
	private List<Evaluation> evaluations = new ArrayList<Evaluation>();
	
	/**
	 * Default constructor
	 */
	public AirQAnalysis() {
	}

	/**
	 * Constructor of AirQAnalysis providing mandatory attributes
	 * 
	 * @param analysisType
	 * @param location
	 * @param country
	 * @param pollutant
	 * @param timePerspective
	 * @param pollutionCategory
	 */
	public AirQAnalysis(AnalysisType analysisType, Location location,
			String country, Pollutant pollutant,
			TimePerspective timePerspective, PollutionCategory pollutionCategory) {
		this.analysisType = analysisType;
		// The location is cloned so later edits to the caller's Location do not reach this
		// analysis; a null location fails here.
		this.location = location.clone();
		this.country = country;
		this.pollutant = pollutant;
		this.timePerspective = timePerspective;
		this.pollutionCategory = pollutionCategory;
		// Every new analysis starts with an annual-mean distribution for its pollutant and time
		// perspective.
		this.pollutionDistribution = PollutionDistributionFactory.createPollutionDistribution(
				pollutant, timePerspective, PollutionDistributionType.ANNUAL_MEAN);
	}
	
	/**
	 * With copy true, a new analysis is returned and this one is untouched; evaluations, comment
	 * and pollutant name are not carried over. With copy false, this analysis is changed in place
	 * and its evaluations are dropped.
	 */
	public AirQAnalysis convertTo(double factor, boolean copy, Pollutant toPollutant) {
		AirQAnalysis entryToConvert;
		if (copy) {
			entryToConvert = new AirQAnalysis(this.analysisType, this.location, this.country, toPollutant,
					this.timePerspective, this.pollutionCategory);
			entryToConvert.setYear(this.year);
			entryToConvert.setPollutionDistribution(
					PollutionDistributionFactory.convert(this.pollutionDistribution, factor));
			// The new analysis has no name yet, so getName gives the default name built from
			// toPollutant, e.g. "X - Y (Z) [converted]". It differs from the default, so setName
			// keeps it.
			entryToConvert.setName(entryToConvert.getName() + " [converted]");
		} else {
			entryToConvert = this;
			pollutionDistribution = PollutionDistributionFactory.convert(this.pollutionDistribution, factor);
			pollutant = toPollutant;
			// Clears the live list, so any caller holding getEvaluations() sees it emptied.
			getEvaluations().clear();
		}
		return entryToConvert;
	}

	/**
	 * Evaluations and comment are not copied; the distribution goes through convert with factor
	 * 1.0 so its values stay unchanged.
	 */
	public AirQAnalysis createCopyOfAirQAnalysis() {
		AirQAnalysis copy = new AirQAnalysis(this.analysisType, this.location, this.country, this.pollutant,
				this.timePerspective, this.pollutionCategory);
		copy.setYear(this.year);
		copy.setPollutionDistribution(PollutionDistributionFactory.convert(this.pollutionDistribution, 1.0));
		// The suffix is localized and appended to the displayed name, so an unnamed source yields
		// its default name plus the suffix.
		copy.setName(this.getName() + " [" + Messages.getString("AirQAnalysis.copied") + "]");

		return copy;
	}

	/**
	 * Get location
	 * 
	 * @return location
	 */
	@XmlElement
	public Location getLocation() {
		return location;
	}

	/**
	 * Set location
	 * 
	 * @param location
	 */
	public void setLocation(Location location) {
		this.location = location;
	}

	/**
	 * Get pollution distribution
	 * 
	 * @return pollution distribution
	 */
	@XmlElement
	public PollutionDistribution getPollutionDistribution() {
		return pollutionDistribution;
	}

	/**
	 * Set pollution distribution
	 *
	 * @param pollutionDistribution
	 */
	public void setPollutionDistribution(PollutionDistribution pollutionDistribution) { this.pollutionDistribution = pollutionDistribution; }
	
	/**
	 * Get all evaluations
	 * 
	 * @return evaluations
	 */
	@XmlElement
	public List<Evaluation> getEvaluations() {
		// Returns the live list, not a copy; changes made through it change this analysis.
		return evaluations;
	}

	/**
	 * Set all evaluations
	 * 
	 * @param evaluations
	 */
	public void setEvaluations(List<Evaluation> evaluations) {
		this.evaluations = evaluations;
	}

	/**
	 * Get all evaluations which are comparable to the given evalType
	 * e.g. all BurdenEvaluations and ImpactEvaluations are comparable
	 * 
	 * @param evalType
	 * @return comparable evaluations
	 */
	public List<Evaluation> getEvaluationsComparableWith(EvaluationType evalType) {
		// Builds a new list, so callers may change the result without affecting the analysis.
		List<Evaluation> ret = new ArrayList<Evaluation>();
		for (Evaluation eval : evaluations) {
			// IMPACT and BURDEN match each other; every other type matches only itself.
			if (eval.getType().comparableWith(evalType)) {
				ret.add(eval);
			}
		}
		return ret;
	}

	/**
	 * Get defined evaluations for a certain type
	 * 
	 * @param evalType
	 * @return evaluations
	 */
	public List<Evaluation> getEvaluations(EvaluationType evalType) {
		List<Evaluation> ret = new ArrayList<Evaluation>();
		for (Evaluation eval : evaluations) {
			if (eval.getType().equals(evalType)) {
				ret.add(eval);
			}
		}
		return ret;
	}
	
	/**
	 * Checks if a new evaluation item of the argument given type can be created based on the data
	 * held by this item.
	 * 
	 * @param evalType
	 * @return <code>true</code> in case the new item can be created, <code>false</code> otherwise
	 */
	public boolean isAvailableForEvaluation(EvaluationType evalType) {
        // Needs a pollutant to be set.
        return pollutant.isValidForAnalysisType(pollutionCategory, timePerspective, evalType, analysisType);
	}

	/**
	 * Get analysis type
	 * 
	 * @return analysis type
	 */
	@XmlAttribute
	public AnalysisType getAnalysisType() {
		return analysisType;
	}

	/**
	 * Set analysis type
	 * 
	 * @param analysisType
	 */
	public void setAnalysisType(AnalysisType analysisType) {
		this.analysisType = analysisType;
	}

	/**
	 * Get pollutant
	 * 
	 * @return pollutant
	 */
	@XmlElement
	public Pollutant getPollutant() {
		return pollutant;
	}

	/**
	 * Set pollutant
	 * 
	 * @param pollutant
	 */
	public void setPollutant(Pollutant pollutant) {
		this.pollutant = pollutant;
	}
	
	/**
	 * Get time perspective
	 * 
	 * @return time perspective
	 */
	@XmlAttribute
	public TimePerspective getTimePerspective() {
		return timePerspective;
	}
	
	/**
	 * Set time perspective
	 * 
	 * @param timePerspective
	 */
	public void setTimePerspective(TimePerspective timePerspective) {
		this.timePerspective = timePerspective;
	}

	/**
	 * Get pollution category
	 * 
	 * @return pollution category
	 */
	@XmlAttribute
	public PollutionCategory getPollutionCategory() {
		return pollutionCategory;
	}
	
	/**
	 * Set pollution category
	 * 
	 * @param pollutionCategory
	 */
	public void setPollutionCategory(PollutionCategory pollutionCategory) {
		this.pollutionCategory = pollutionCategory;
	}

	/**
	 * Get year
	 * 
	 * @return year
	 */
	@XmlAttribute
	public String getYear() {
		return year;
	}

	/**
	 * Set year
	 * 
	 * @param year
	 */
	public void setYear(String year) {
		this.year = year;
	}

	/**
	 * Get comment
	 * 
	 * @return comment
	 */
	@XmlAttribute
	public String getComment() {
		return comment;
	}

	/**
	 * Set comment
	 * 
	 * @param comment
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * Get name. When name is not set returns automatically generated default name.
	 * 
	 * @return name
	 */
	@XmlAttribute
	public String getName() {
		// A stored name equal to the current default is dropped, so the name keeps following the
		// default when pollutant or location change. This getter can therefore modify the field.
		if (name != null && name.equals(defaultName())) {
			name = null;
		}
		// Null and empty names both yield the default name.
		if (name == null || name.equals("")) {
			return defaultName();
		}
		return name;
	}

	/**
	 * Set name. When set to default Name name is internally reset to null.
	 * 
	 * @param name
	 */
	public void setName(String name) {
		// The name must not be null. Trimming is used only for the comparison; a non-default name
		// is stored untrimmed.
		if (name.trim().equals(defaultName())) {
			this.name = null;
		} else {
			this.name = name;
		}
	}
	
	/**
	 * Automatically generate default name
	 * 
	 * @return default name
	 */
	public String defaultName() {
		// Without a pollutant the default is "", so an unnamed analysis then shows an empty name.
		// Otherwise analysisType and location must be set.
		if(pollutant != null)
			return this.analysisType.toString() + " - " + this.location.getName() + " (" + this.pollutant.getViewName() + ")";
		else
			return "";
	}
	
	/**
	 * Get pollutant name
	 * 
	 * @return pollutant name
	 */
	@XmlElement
	public String getPollutantName() {
		// Reads as (pollutant != null && fixed cut-off) || pollutantName == null. Fixed cut-off
		// pollutants always report their own name, and others use the custom name only when one is
		// set.
		if(pollutant != null && pollutant.isFixedCutOff() || pollutantName == null)
			return pollutant.getName();
		else
			return pollutantName;
	}

	/**
	 * Set pollutant name
	 * 
	 * @param pollutantName
	 */
	public void setPollutantName(String pollutantName) {
		this.pollutantName = pollutantName;
	}
	
	/**
	 * Get country
	 * 
	 * @return country
	 */
	@XmlAttribute
	public String getCountry() {
		return country;
	}
	
	/**
	 * Set country
	 * 
	 * @param country
	 */
	public void setCountry(String country) {
		this.country = country;
	}
	
	/**
	 * Add generic reporting information to a report
	 * (for the generic analysis properties)
	 * 
	 * @param report
	 */
	public void addAnalysisReportItems(Report report) {
		report.addItem(new StringReportItem(ReportEntry.ANALYSIS_NAME, this.getName()));
		report.addItem(new StringReportItem(ReportEntry.ANALYSIS_TYPE, this.analysisType.toString() + " - " + this.getTimePerspective().getViewName() + " (" + this.getPollutionCategory().getViewName() + ")"));
		report.addItem(new StringReportItem(ReportEntry.ANALYSIS_POLLUTANT, this.getPollutant().getViewName()));
		// Custom pollutant details are reported only for pollutants without a fixed cut-off. The
		// cut-off is the long-term value for LONGTERM and the short-term value otherwise.
		if(!getPollutant().isFixedCutOff()) {
			report.addItem(new StringReportItem(ReportEntry.OTHER_POLLUTANT_NAME, getPollutantName()));
			report.addItem(new NumberReportItem<>(ReportEntry.OTHER_POLLUTANT_CUTOFF, getTimePerspective().equals(TimePerspective.LONGTERM) ? getPollutant().getCutOffLT() : getPollutant().getCutOffST()));
			report.addItem(new StringReportItem(ReportEntry.OTHER_POLLUTANT_UNIT_OF_MEASURE, getPollutant().getUnit().getFullname()));
			report.addItem(new NumberReportItem<>(ReportEntry.OTHER_POLLUTANT_STEPSIZE, getPollutant().getStepSize()));
		}
		report.addItem(new StringReportItem(ReportEntry.ANALYSIS_LOCATION, this.getLocation().getName()));
		report.addItem(new NumberReportItem<>(ReportEntry.ANALYSIS_TOTALPOP, this.getLocation().getPopulationCount()));
		report.addItem(new StringReportItem(ReportEntry.ANALYSIS_YEAR, this.getYear()));
		report.addItem(new NumberReportItem<>(ReportEntry.ANALYSIS_AREA, this.getLocation().getAreaOfEffect()));
		report.addItem(new StringReportItem(ReportEntry.ANALYSIS_LONGITUDE, this.getLocation().getLongitude() ));
		report.addItem(new StringReportItem(ReportEntry.ANALYSIS_LATITUDE, this.getLocation().getLatitude() ));
		report.addItem(new StringReportItem(ReportEntry.ANALYSIS_COMMENT, this.getComment()));
	}

	@Override
	public String toString() {
		return getName();
	}

	/**
	 * Update configs of all existing impact evaluations to satisfy incidence values count
	 */
	public void updateCalcConfigs() {
		// Multi-area is set only when there is more than one subregion. Incidence values are then
		// checked against the current subregions.
		for (Evaluation eval : this.getEvaluations())
			if (eval instanceof ImpactEvaluation) {
				((ImpactEvaluation) eval).setMultiArea(getPollutionDistribution().getSubregions().size() > 1);
                ((ImpactEvaluation) eval).checkIncidenceValues(getPollutionDistribution().getSubregions());
            }
	}
}
