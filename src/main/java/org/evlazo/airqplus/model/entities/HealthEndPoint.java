/*
 * Models one health outcome for a given time perspective, with a default value for each
 * calculation method and flags that decide which evaluation types it offers. Default values are
 * added one method at a time through addDefaultValue. The keys of that map are what the
 * calculation-method queries report. getValidEvaluationTypes combines the pollution category, the
 * analysis type and the three availability flags, so the category must be set before it is called.
 * Identity uses only the name and time perspective, and display text comes from translating the
 * name through Messages.
 */
package org.evlazo.airqplus.model.entities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

import org.evlazo.airqplus.i18n.Messages;
import org.evlazo.airqplus.model.AnalysisType;
import org.evlazo.airqplus.model.EvaluationType;
import org.evlazo.airqplus.model.defaultValues.DefaultValue;
import org.evlazo.airqplus.model.impact.calculation.methods.CalculationMethod;

public class HealthEndPoint {

	@XmlTransient
	private Map<CalculationMethod, DefaultValue> defaultValues = new HashMap<CalculationMethod, DefaultValue>();

	private String name;
	private TimePerspective timePerspective;

	private PollutionCategory pollutionCategory;

	private boolean availableForLifeTable;

	private boolean availableForDaly;

	private boolean availableForImpact;
	
	private boolean totalMortality=false;
	
	private AnalysisType analysisType;
	
	
	private IncidenceUnit incidenceUnit;
	
	
	

	@XmlAttribute
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@XmlAttribute
	public TimePerspective getTimePerspective() {
		return timePerspective;
	}

	public void setTimePerspective(TimePerspective timePerspective) {
		this.timePerspective = timePerspective;
	}

	public String getViewName() {
		return Messages.getString(name);
	}

	@Override
	public String toString() {
		return getViewName();
	}

	/**
	 * Built from name and timePerspective only, matching equals. Two endpoints that differ only in
	 * category, analysis type or flags therefore hash alike and compare equal.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result
				+ ((timePerspective == null) ? 0 : timePerspective.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		HealthEndPoint other = (HealthEndPoint) obj;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (timePerspective != other.timePerspective)
			return false;
		return true;
	}

	public void addDefaultValue(CalculationMethod method, DefaultValue defaultValue) {
		defaultValues.put(method, defaultValue);
	}

	public DefaultValue getDefaultValueForMethod(CalculationMethod method) {
		return defaultValues.get(method);
	}

	/**
	 * Walks CalculationMethod.values() instead of the map's keys, so the list follows enum
	 * declaration order rather than HashMap order; an empty map yields an empty list.
	 */
	public List<CalculationMethod> getValidCalculationMethods() {
		List<CalculationMethod> ret = new ArrayList<CalculationMethod>();

		for (CalculationMethod method : CalculationMethod.values()) {
			if (defaultValues.keySet().contains(method)) {
				ret.add(method);
			}
		}

		return ret;
	}
	
	/**
	 * checks if there are valid Calculation Methods, which are not archived
	 */
	public boolean nonArchivedCalculationMethodsAvailable(){
		// Returns true at the first supported method that is not archived; with no default values
		// added it returns false.
		for (CalculationMethod method : CalculationMethod.values()) {
			if (defaultValues.keySet().contains(method)) {
				if(!method.isArchived())
				return true;
			}
			
		}
		
		
		return false;
		
	}
	
	/**
	 * checks if there are valid and archived Calculation Methods
	 */
	public boolean archivedCalculationMethodsAvailable(){
		// Mirror of the non-archived check: true as soon as one supported method is archived,
		// false for an empty map.
		for (CalculationMethod method : CalculationMethod.values()) {
			if (defaultValues.keySet().contains(method)) {
				if(method.isArchived())
				return true;
			}
			
		}
		return false;
	}

	public Set<EvaluationType> getValidEvaluationTypes() {
		Set<EvaluationType> validEvaluationTypes = new HashSet<EvaluationType>();
		// The carcinogenic category short-circuits: only CARCINOGENIC is offered, and the
		// availability flags and analysis type are not read.
		if(getPollutionCategory().equals(PollutionCategory.CARCINOGENIC))
			validEvaluationTypes.add(EvaluationType.CARCINOGENIC);
		else{
		
		if (isAvailableForImpact()) {
			// analysisType must be non-null here. BURDEN_OF_DISEASE adds the single- and
			// multi-area burden types, and any other value adds the impact pair.
			if (analysisType.equals(AnalysisType.BURDEN_OF_DISEASE)) {
				validEvaluationTypes.add(EvaluationType.BURDEN);
				validEvaluationTypes.add(EvaluationType.MULTIAREABURDEN);

			} else {
				validEvaluationTypes.add(EvaluationType.IMPACT);
				validEvaluationTypes.add(EvaluationType.MULTIAREAIMPACT);

			}

		}
		// Life table and DALY are added independently of impact; for example, impact false with
		// life table and DALY true gives {LIFETABLE, DALY}.
		if (isAvailableForLifeTable()) {
			validEvaluationTypes.add(EvaluationType.LIFETABLE);
		}
		if (isAvailableForDaly()) {
			validEvaluationTypes.add(EvaluationType.DALY);
		}
		}
		return validEvaluationTypes;
		
	}

	public boolean isAvailableForImpact() {
		return availableForImpact;
	}

	public PollutionCategory getPollutionCategory() {
		return pollutionCategory;
	}

	public void setPollutionCategory(PollutionCategory pollutionCategory) {
		this.pollutionCategory = pollutionCategory;
	}

	public boolean isAvailableForLifeTable() {
		return availableForLifeTable;
	}

	public void setAvailableForLifeTable(boolean availableForLifeTable) {
		this.availableForLifeTable = availableForLifeTable;
	}

	public boolean isAvailableForDaly() {
		return availableForDaly;
	}

	public void setAvailableForDaly(boolean availableForDaly) {
		this.availableForDaly = availableForDaly;
	}

	public void setAvailableforImpact(boolean availableForImpact) {
		this.availableForImpact = availableForImpact;

	}

	public boolean isTotalMortality() {
		return totalMortality;
	}

	public void setTotalMortality(boolean totalMortality) {
		this.totalMortality = totalMortality;
	}
	
	/**
	 * Calls equals on the stored type, so this needs analysisType to be set; a null argument gives
	 * false.
	 */
	public boolean isValidForAnalysisType(AnalysisType analysisType) {
		return this.analysisType.equals(analysisType);
	}

	public AnalysisType getAnalysisType() {
		return analysisType;
	}

	public void setAnalysisType(AnalysisType analysisType) {
		this.analysisType = analysisType;
	}

	public IncidenceUnit getIncidenceUnit() {
		return incidenceUnit;
	}

	public void setIncidenceUnit(IncidenceUnit incidenceUnit) {
		this.incidenceUnit = incidenceUnit;
	}

}
