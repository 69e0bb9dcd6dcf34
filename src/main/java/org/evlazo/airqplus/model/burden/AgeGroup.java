/*
 * Holds one age band of a population table: inclusive start and end ages, a mid-year population
 * and a death count, from which it derives life-table values. The hazard rate feeds the survival
 * probability. Equality, hashing and ordering use only the two borders, so bands with the same
 * ages but different counts are equal and sort together.
 */
package org.evlazo.airqplus.model.burden;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.evlazo.airqplus.i18n.MessageFormat;
import org.evlazo.airqplus.i18n.Messages;

@XmlRootElement
public class AgeGroup implements Serializable, Comparable<AgeGroup> {

	private static final long serialVersionUID = -4857187732503310761L;

	private int startAge = -1;
	private int endAge = -1;

	private double midYearPopulation;
	private double deaths;

	public AgeGroup() {
	}

	/**
	 * @param startAge the age where this AgeGroup starts.
	 * @param endAge the age where this AgeGroup ends.
	 * @param midYearPopulation the population count in the middle of the year.
	 * @param deaths number of deaths within this age group.
	 */
	public AgeGroup(final int startAge, final int endAge, final double midYearPopulation, final double deaths) {
		this.setBorders(startAge, endAge);
		this.midYearPopulation = midYearPopulation;
		this.deaths = deaths;
	}

	/**
	 * Stores both borders as given, with no check of their order, so an end below the start gives
	 * a group size of zero or less.
	 */
	public void setBorders(int startAge, int endAge) throws IllegalArgumentException {
		this.startAge = startAge;
		this.endAge = endAge;
	}

	/**
	 * Example: a band from 30 to 34 gives 34 - 30 + 1 = 5 years.
	 */
	public int getGroupSize() {
		return endAge - startAge + 1; // +1 as both borders are included
	}

	@XmlTransient
	public double getHazardRate() {
		return deaths / midYearPopulation;
	}

	@XmlTransient
	public double getSurvivalProbability() {
		// Turns the hazard rate h into (2 - h) / (2 + h); for h = 0.01 that is 1.99 / 2.01, about
		// 0.990.
		return (2 - getHazardRate()) / (2 + getHazardRate());
	}

	@XmlAttribute
	public int getStartAge() {
		return startAge;
	}

	public void setStartAge(int startAge) {
		this.startAge = startAge;
	}

	@XmlAttribute
	public int getEndAge() {
		return endAge;
	}

	public void setEndAge(int endAge) {
		this.endAge = endAge;
	}

	@XmlAttribute
	public double getMidYearPopulation() {
		return midYearPopulation;
	}

	public void setMidYearPopulation(double midYearPopulation) {
		this.midYearPopulation = midYearPopulation;
	}

	@XmlAttribute
	public double getDeaths() {
		return deaths;
	}

	public void setDeaths(double deaths) {
		this.deaths = deaths;
	}

	public double getEstimatedEntryPopulation() {
		// Adds back half of the deaths to the mid-year count: 1000 people and 10 deaths give 1005.
		return midYearPopulation + 0.5 * deaths;
	}

	public String getGroupString() {
		return startAge + "-" + endAge;
	}

	public AgeGroup getNewCopy() {
		return new AgeGroup(startAge, endAge, midYearPopulation, deaths);
	}

	@Override
	public String toString() {
		return MessageFormat.format(Messages.getString("AgeGroup.toString"), startAge, endAge, midYearPopulation, deaths);
	}

	@Override
	public boolean equals(Object object) {
		if (object == null || !(object instanceof AgeGroup)) {
			return false;
		}

		AgeGroup obj = (AgeGroup) object;

		// Only the borders are compared, which matches hashCode and lets bands from different
		// distributions be paired by age.
		if (this.startAge != obj.startAge || this.endAge != obj.endAge) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		return startAge * 2 + endAge * 3;
	}

	@Override
    public int compareTo(AgeGroup o) {
        // Ascending by start age, then by end age: for this = 30-34 and o = 35-39, 35 - 30 = 5 is
        // negated to -5, so this band comes first.
        int subtractMins = o.getStartAge() - getStartAge();
        if (subtractMins != 0)
        	return subtractMins * -1;
        int subtractMaxs = o.getEndAge() - getEndAge();
        return subtractMaxs * -1;
    }
}
