package org.evlazo.airqplus.model.burden;

import java.io.Serializable;

/**
 * One single-year age in one simulated year: the people entering that age and their hazard rate.
 * As in {@link AgeGroup}, the survival probability is (2 - h) / (2 + h).
 */
public class AgeCohort implements Serializable {

	private static final long serialVersionUID = 5520386123977013436L;

	private final int age;
	private final double hazardRate;
	private final double entryPopulation;

	public AgeCohort(int age, double hazardRate, double entryPopulation) {
		this.age = age;
		this.hazardRate = hazardRate;
		this.entryPopulation = entryPopulation;
	}

	public int getAge() {
		return age;
	}

	public double getHazardRate() {
		return hazardRate;
	}

	public double getEntryPopulation() {
		return entryPopulation;
	}

	public double getSurvivalProbability() {
		return (2 - hazardRate) / (2 + hazardRate);
	}

	public double getNumberOfDeaths() {
		return entryPopulation * (1 - getSurvivalProbability());
	}

	/**
	 * Survivors live the whole year and those who die half of it: (entry + survivors) / 2.
	 */
	public double getYearsOfLife() {
		return entryPopulation * (1 + getSurvivalProbability()) / 2;
	}

	public AgeCohort copyAgeCohort() {
		return new AgeCohort(age, hazardRate, entryPopulation);
	}

	/**
	 * @param next the cohort of the next age in this year
	 * @return the survivors of this cohort entering next's age, with next's hazard rate
	 */
	public AgeCohort simulateAgeCohort(AgeCohort next) {
		return new AgeCohort(next.getAge(), next.getHazardRate(), entryPopulation * getSurvivalProbability());
	}
}
