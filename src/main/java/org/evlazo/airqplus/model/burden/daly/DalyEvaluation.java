/*
 * Holds the inputs of a DALY evaluation: a list of mortality cause configurations and one
 * population distribution of age groups, both exposed to JAXB through annotated getters. Copying
 * builds a new evaluation whose name carries a localized "copied" suffix, copies each cause
 * configuration and deep-copies the distribution. Age lookups scan the distribution's age groups.
 */
package org.evlazo.airqplus.model.burden.daly;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.evlazo.airqplus.i18n.Messages;
import org.evlazo.airqplus.model.Evaluation;
import org.evlazo.airqplus.model.EvaluationType;
import org.evlazo.airqplus.model.burden.AgeGroup;
import org.evlazo.airqplus.model.burden.SimplePopulationDistribution;

@XmlRootElement
public class DalyEvaluation extends Evaluation {
	
	private List<MortalityCauseConfig> mortalityCauseConfigList = new ArrayList<MortalityCauseConfig>();
	private SimplePopulationDistribution populationDistribution = new SimplePopulationDistribution();
	/**
	 *  @category JAXB
	 */
	public DalyEvaluation() {
		super(EvaluationType.DALY);
	}
	public DalyEvaluation(final String name) {
		super(name, EvaluationType.DALY);
	}
	
	@Override
	public Evaluation createCopyOfEvaluation() {
		DalyEvaluation dupe = new DalyEvaluation(getName()+" ["+Messages.getString("AirQAnalysis.copied")+"]");
		dupe.setComment(getComment());
		dupe.setType(getType());
		for (MortalityCauseConfig element : mortalityCauseConfigList ) {
			dupe.addMortalityCauseConfig(element.createCopy());
		}
		
		dupe.setPopulationDistribution((SimplePopulationDistribution) getPopulationDistribution().deepCopy());
		return dupe;
	}
	
	/**
	 * Returns the live list, not a copy, so a caller that edits the returned list changes this
	 * evaluation.
	 */
	@XmlElement
	public List<MortalityCauseConfig> getMortalityCauseConfigList() {
		return mortalityCauseConfigList;
	}
	
	public void addMortalityCauseConfig(MortalityCauseConfig causeConfig) {
		mortalityCauseConfigList.add(causeConfig);
	}
	@XmlElement
	public SimplePopulationDistribution getPopulationDistribution() {
		return populationDistribution;
	}
	public void setPopulationDistribution(SimplePopulationDistribution populationDistribution) {
		this.populationDistribution = populationDistribution;
	}
	public boolean removeMortalityCauseConfig(MortalityCauseConfig causeConfig) {
		return mortalityCauseConfigList.remove(causeConfig);
	}
	
	/**
	 * Returns the first age group in list order whose inclusive start-to-end range contains age,
	 * so with groups 0-4 and 5-9, age 5 picks the second. Returns null when no group covers the
	 * age.
	 */
	public AgeGroup getAgeGroup(final int age) {
		for (AgeGroup element : populationDistribution.getAgeGroups()) {
			if (element.getStartAge() <= age  &&  element.getEndAge() >= age ) {
				return element;
			}
		}
		return null;
	}
	
	/**
	 * Replaces the list with a new empty one instead of clearing it, so a list obtained earlier
	 * from getMortalityCauseConfigList keeps its old entries and is no longer tied to this
	 * evaluation.
	 */
	public void removeAllMortalityCauseConfigs() {
		mortalityCauseConfigList = new ArrayList<MortalityCauseConfig>();
	}
	
	public List<AgeGroup> getPopulationDist() {
		return getPopulationDistribution().getAgeGroups();
	}
	
}
