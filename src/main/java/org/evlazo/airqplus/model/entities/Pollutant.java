/*
 * Holds a pollutant's name, unit, cut-off values and step size, and builds its health endpoints
 * from default-value rows. addHealthEndPoint folds rows sharing outcome name, time perspective,
 * category and analysis type into one HealthEndPoint, adding one map entry per calculation method.
 * Availability flags come from the first row; later mismatches are only logged.
 * determineValidHealthendpoints and isValidForAnalysisType apply the same filter, one collecting
 * every match and the other stopping at the first. Equality and hashing use the name alone.
 */
package org.evlazo.airqplus.model.entities;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.evlazo.airqplus.i18n.Messages;
import org.evlazo.airqplus.model.AnalysisType;
import org.evlazo.airqplus.model.EvaluationType;
import org.evlazo.airqplus.model.defaultValues.DefaultValue;
import org.evlazo.airqplus.model.impact.calculation.methods.CalculationMethod;

@XmlRootElement
public class Pollutant {

	private String name;

	private int stepSize;

	/**
	 * Both cut-offs start at 10.0 and the unit at MGPM3 unless setters or XML binding replace
	 * them; stepSize starts at 0.
	 */
	private double cutOffLT = 10.0;

	private double cutOffST = 10.0;

	private List<HealthEndPoint> healthEndPoints;

	private UnitOfMeasure unit = UnitOfMeasure.MGPM3;
	
	private boolean fixedCutOff;
	
	

	/**
	 * Creating the list here, with Pollutant(String) chaining to this constructor, means neither
	 * constructor leaves healthEndPoints null.
	 */
	public Pollutant() {
		healthEndPoints = new ArrayList<HealthEndPoint>();

	}

	public Pollutant(String name) {
		this();
		this.name = name;
	}

	@XmlAttribute
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@XmlTransient
	public List<HealthEndPoint> getHealthEndPoints() {
		return healthEndPoints;
	}

	public void addHealthEndPoint(String healthOutcome, TimePerspective perspective, PollutionCategory category, CalculationMethod method, DefaultValue defaultValue,
			boolean availableForImpact, boolean availableForLifetable, boolean availableForDaly, boolean totalMortality, AnalysisType analysisType, IncidenceUnit incidenceUnit) {

		// A row with any null argument is logged and dropped, and no endpoint is created for it.
		if (healthOutcome == null || perspective == null || category == null || method == null || defaultValue == null || analysisType == null || incidenceUnit==null) {

			Logger.getLogger("AirQPlus").warning(
					"HealthEndPoint Default Value could not be added: " + healthOutcome + " Pespective: " + perspective + " Category: " + category + " CalcMethod: "
							+ method + " AnalysisType:"
							+ analysisType);
			return;
		}

		HealthEndPoint hep = null;

		// The lookup key (name, perspective, category, analysis type) is wider than
		// HealthEndPoint.equals, so the list can hold two endpoints that equals treats as the
		// same, e.g. one outcome and perspective under two analysis types.
		for (HealthEndPoint existingHep : healthEndPoints) {

			if (existingHep.getName().equals(healthOutcome) && existingHep.getTimePerspective().equals(perspective) && existingHep.getPollutionCategory().equals(category)
					&& existingHep.getAnalysisType().equals(analysisType)) {

				hep = existingHep;
				break;
			}
		}

		if (hep == null) {
			hep = new HealthEndPoint();

			hep.setName(healthOutcome);
			hep.setTimePerspective(perspective);
			hep.setPollutionCategory(category);
			hep.setAvailableforImpact(availableForImpact);
			hep.setAvailableForLifeTable(availableForLifetable);
			hep.setAvailableForDaly(availableForDaly);
			hep.setTotalMortality(totalMortality);
			hep.setAnalysisType(analysisType);
			hep.setIncidenceUnit(incidenceUnit);
			healthEndPoints.add(hep);
		}

		// For a newly created endpoint these checks cannot fire. For an existing one, the flags of
		// the first row stay in force and a differing later row only produces a warning.
		if (hep.isAvailableForImpact() != availableForImpact) {
			Logger.getLogger("DefaultValues").warning(
					"HealthEndPoint " + hep.getName() + " contains conflicting information on availability for ImpactSimulation.");
		}
		if (hep.isAvailableForLifeTable() != availableForLifetable) {
			Logger.getLogger("DefaultValues").warning(
					"HealthEndPoint " + hep.getName() + " contains conflicting information on availability for LifeTableSimulation.");
		}
		if (hep.isAvailableForDaly() != availableForDaly) {
			Logger.getLogger("DefaultValues").warning("HealthEndPoint " + hep.getName() + " contains conflicting information on availability for DalySimulation.");
		}

		if (hep.isTotalMortality() != totalMortality) {
			Logger.getLogger("DefaultValues").warning("HealthEndPoint " + hep.getName() + " contains conflicting information on beeing total mortality HEP.");
		}

		// Adding the same method again replaces its earlier default value, because the endpoint
		// stores them in a map.
		hep.addDefaultValue(method, defaultValue);

	}

	@Override
	public String toString() {

		return getViewName();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if ((obj == null) || (obj.getClass() != this.getClass())) {
			return false;
		}
		Pollutant otherPollutant = (Pollutant) obj;
		// Requires a non-null name, as does hashCode; pollutants with the same name are equal
		// whatever their endpoints or cut-offs.
		if (name.equals(otherPollutant.name)) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {

		return name.hashCode();
	}

	public List<HealthEndPoint> determineValidHealthendpoints(PollutionCategory category, TimePerspective perspective, EvaluationType type,
			AnalysisType analysisType) {

		// Builds a fresh list that shadows the field, so callers may modify the result without
		// touching this pollutant.
		List<HealthEndPoint> healthEndPoints = new ArrayList<HealthEndPoint>();

		for (HealthEndPoint hep : getHealthEndPoints()) {
			// The empty branches reject a candidate, and only a candidate that reaches the final
			// else is kept. A null category, perspective or type means no restriction, but
			// analysisType must be non-null. For example, with type IMPACT, a BURDEN_OF_DISEASE
			// endpoint is rejected because its valid types are BURDEN and MULTIAREABURDEN.
			if (category != null && hep.getPollutionCategory() != category) {

			} else if (perspective != null && hep.getTimePerspective() != perspective) {
			} else if (type != null && !hep.getValidEvaluationTypes().contains(type))

			{
			} else if (!analysisType.equals(hep.getAnalysisType())) {

			} else {

				healthEndPoints.add(hep);
			}

		}

		return healthEndPoints;
	}

	/**
	 * Same filter as determineValidHealthendpoints, but returns true on the first match and false
	 * for an empty endpoint list.
	 */
	public boolean isValidForAnalysisType(PollutionCategory category, TimePerspective perspective, EvaluationType type, AnalysisType analysisType) {

		for (HealthEndPoint hep : getHealthEndPoints()) {
			if (category != null && hep.getPollutionCategory() != category) {

			} else if (perspective != null && hep.getTimePerspective() != perspective) {
			} else if (type != null && !hep.getValidEvaluationTypes().contains(type))

			{
			} else if (!analysisType.equals(hep.getAnalysisType())) {

			} else {

				return true;
			}
		}
		return false;
	}

	@XmlAttribute
	public UnitOfMeasure getUnit() {
		return unit;
	}

	public void setUnit(UnitOfMeasure unit) {
		this.unit = unit;
	}

	@XmlTransient
	public String getViewName() {
		// Translates the stored name through Messages, and toString relies on this, so the
		// displayed text is the localized string rather than the raw name.
		return Messages.getString(name);
	}

	@XmlAttribute
	public int getStepSize() {
		return stepSize;
	}

	public void setStepSize(int stepSize) {
		this.stepSize = stepSize;
	}

	@XmlAttribute
	public double getCutOffLT() {
		return cutOffLT;
	}

	public void setCutOffLT(double cutOffLT) {
		this.cutOffLT = cutOffLT;
	}

	@XmlAttribute
	public double getCutOffST() {
		return cutOffST;
	}

	public void setCutOffST(double cutOffST) {
		this.cutOffST = cutOffST;
	}

	@XmlAttribute
	public boolean isFixedCutOff() {
		return fixedCutOff;
	}

	public void setFixedCutOff(boolean fixedCutOff) {
		this.fixedCutOff = fixedCutOff;
	}

}
