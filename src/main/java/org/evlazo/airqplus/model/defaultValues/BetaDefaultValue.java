/*
 * Holds one default relative-risk setting for a pollutant and health endpoint, together with its
 * time perspective, calculation method, analysis type, incidence unit and flags for where it may
 * be used. JAXB binds its properties to XML, most of them as attributes declared on the getters.
 * Its natural order sorts by pollutant, time perspective, health endpoint and method.
 */
package org.evlazo.airqplus.model.defaultValues;

import javax.xml.bind.annotation.XmlAttribute;

import org.evlazo.airqplus.model.AnalysisType;
import org.evlazo.airqplus.model.entities.IncidenceUnit;
import org.evlazo.airqplus.model.entities.TimePerspective;
import org.evlazo.airqplus.model.helpers.RelativeRiskValue;
import org.evlazo.airqplus.model.impact.calculation.methods.CalculationMethod;

public class BetaDefaultValue implements Comparable<BetaDefaultValue>{
	private String healthendpoint;
	private String pollutant;
	private TimePerspective timePerspective;
	private CalculationMethod method;
	private RelativeRiskValue relativeRiskValue;
	/**
	 * The full constructor sets none of these three flags or totalMortality, so they start false
	 * until their setters run.
	 */
	private boolean validForImpact;
	private boolean validForLifetable;
	private boolean validForDaly;
	private boolean totalMortality;
	private boolean archived;
	private AnalysisType analysisType;
	private IncidenceUnit incidenceUnit;
	
	/**
	 * JAXB needs this no-argument constructor to build instances while reading XML; all fields
	 * stay null or false until set.
	 */
	public BetaDefaultValue() {
		
	}
	
	/**
	 * Pollutant comes before healthendpoint here; both are Strings, so swapping them still
	 * compiles.
	 */
	public BetaDefaultValue(String pollutant, String healthendpoint, TimePerspective timePerspective, CalculationMethod method, RelativeRiskValue relativeRiskValue, AnalysisType analysisType, IncidenceUnit incidenceUnit, boolean archived) {
		this.healthendpoint = healthendpoint;
		this.timePerspective = timePerspective;
		this.method = method;
		this.relativeRiskValue = relativeRiskValue;
		this.setPollutant(pollutant);
		this.setAnalysisType(analysisType);
		this.setIncidenceUnit(incidenceUnit);
		this.archived = archived;
	}

	/**
	 * The annotation sits on the getter, so JAXB reads and writes this property through the getter
	 * and setter pair, as an attribute named after the property.
	 */
	@XmlAttribute
	public String getHealthendpoint() {
		return healthendpoint;
	}
	public void setHealthendpoint(String healthendpoint) {
		this.healthendpoint = healthendpoint;
	}
	@XmlAttribute
	public TimePerspective getTimePerspective() {
		return timePerspective;
	}
	public void setTimePerspective(TimePerspective timePerspective) {
		this.timePerspective = timePerspective;
	}
	
	@XmlAttribute
	public CalculationMethod getMethod() {
		return method;
	}
	public void setMethod(CalculationMethod method) {
		this.method = method;
	}
	public RelativeRiskValue getRelativeRiskValue() {
		return relativeRiskValue;
	}
	public void setRelativeRiskValue(RelativeRiskValue relativeRiskValue) {
		this.relativeRiskValue = relativeRiskValue;
	}
	@XmlAttribute
	public String getPollutant() {
		return pollutant;
	}
	public void setPollutant(String pollutant) {
		this.pollutant = pollutant;
	}
	@XmlAttribute
	public boolean isValidForLifetable() {
		return validForLifetable;
	}
	public void setValidForLifetable(boolean validForLifetable) {
		this.validForLifetable = validForLifetable;
	}
	
	@XmlAttribute
	public boolean isValidForImpact() {
		return validForImpact;
	}

	public void setValidForImpact(boolean validForImpact) {
		this.validForImpact = validForImpact;
	}
	
	@XmlAttribute
	public boolean isValidForDaly() {
		return validForDaly;
	}
	public void setValidForDaly(boolean validForDaly) {
		this.validForDaly = validForDaly;
	}
	@XmlAttribute
	public boolean isArchived() {
		return archived;
	}
	public void setArchived(boolean archived) {
		this.archived = archived;
	}
	@XmlAttribute
	public boolean isTotalMortality() {
		return totalMortality;
	}
	public void setTotalMortality(boolean totalMortality) {
		this.totalMortality = totalMortality;
	}
	@XmlAttribute
	public AnalysisType getAnalysisType() {
		return analysisType;
	}

	public void setAnalysisType(AnalysisType analysisType) {
		this.analysisType = analysisType;
	}

	@XmlAttribute
	public IncidenceUnit getIncidenceUnit() {
		return incidenceUnit;
	}

	public void setIncidenceUnit(IncidenceUnit incidenceUnit) {
		this.incidenceUnit = incidenceUnit;
	}

	@Override
	public String toString() {
		// relativeRiskValue, analysisType and incidenceUnit must be non-null because their
		// toString is called directly. validForLifetable and archived are the only flags shown.
		return this.pollutant + " - " + this.healthendpoint + " - " + this.method
							  + " - "+ this.timePerspective + " - " + this.relativeRiskValue.toString()
							  + " - "+ this.validForLifetable + " "+ this.analysisType.toString() + " "+ this.incidenceUnit.toString()
							  +" " + this.isArchived();
	}

	@Override
	public int compareTo(BetaDefaultValue obj) {
		// Compares pollutant text first, then the timePerspective enum by declaration order, then
		// healthendpoint text, then the method enum by declaration order. For example, two entries
		// with the same pollutant and perspective and endpoints "A" and "B" are ordered by
		// endpoint alone. All four compared fields must be non-null.
		if (this.pollutant.compareTo(obj.pollutant) != 0)
			return this.pollutant.compareTo(obj.pollutant);

		if (!this.timePerspective.equals(obj.timePerspective))
			return Integer.compare(this.timePerspective.ordinal(), obj.timePerspective.ordinal());

		if (this.healthendpoint.compareTo(obj.healthendpoint) != 0)
			return this.healthendpoint.compareTo(obj.healthendpoint);

		if (!this.method.equals(obj.method))
			return Integer.compare(this.method.ordinal(), obj.method.ordinal());

		// Risk value, flags, analysis type and unit are ignored, so entries that differ only there
		// compare as 0, and a sorted set keeps just one of them. equals is not overridden to
		// match.
		return 0;
	}
	
	
}
