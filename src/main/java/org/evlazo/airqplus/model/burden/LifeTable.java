package org.evlazo.airqplus.model.burden;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The simulated years of a population, starting from a base year of single-year cohorts. Every
 * year keeps the cohorts of the base year; the births of each new year are those of the year
 * before times the yearly birth factor.
 */
public class LifeTable {

	private final List<SimulationYear> simulatedYears = new ArrayList<>();

	/**
	 * An empty table without years.
	 */
	public LifeTable() {
	}

	/**
	 * @param startYear calendar year of the base year
	 * @param baseCohorts the cohorts of the base year, youngest first
	 * @param yearCount number of years including the base year, at least one
	 * @param yearlyBirthFactor births of a year relative to the year before
	 */
	public LifeTable(int startYear, List<AgeCohort> baseCohorts, int yearCount, double yearlyBirthFactor) {
		SimulationYear year = new SimulationYear();
		year.setStarYear(startYear);
		year.setAgeCohorts(baseCohorts);
		simulatedYears.add(year);
		for (int i = 1; i < yearCount; i++) {
			year = year.simulateNextYear();
			AgeCohort births = year.getAgeCohorts().get(0);
			year.getAgeCohorts().set(0, new AgeCohort(births.getAge(), births.getHazardRate(), births.getEntryPopulation() * yearlyBirthFactor));
			simulatedYears.add(year);
		}
	}

	/**
	 * Expands age groups into single-year cohorts: each age of a group gets the group's hazard rate
	 * (zero for a group without population) and an equal share of its estimated entry population.
	 */
	public static List<AgeCohort> createBaseCohorts(List<AgeGroup> ageGroups) {
		List<AgeGroup> sorted = new ArrayList<>(ageGroups);
		sorted.sort(Comparator.comparingInt(AgeGroup::getStartAge));
		List<AgeCohort> cohorts = new ArrayList<>();
		for (AgeGroup group : sorted) {
			double hazardRate = group.getMidYearPopulation() > 0 ? group.getHazardRate() : 0;
			for (int age = group.getStartAge(); age <= group.getEndAge(); age++) {
				cohorts.add(new AgeCohort(age, hazardRate, group.getEstimatedEntryPopulation() / group.getGroupSize()));
			}
		}
		return cohorts;
	}

	public List<SimulationYear> getSimulatedYears() {
		return simulatedYears;
	}

	public int getNumberOfAgeCohorts() {
		return simulatedYears.isEmpty() ? 0 : simulatedYears.get(0).getNumberOfAgeCohorts();
	}

	/**
	 * Years of life of the cohorts aged fromAge to untilAge, both inclusive, in the year with the
	 * given number; 0 for a year that was not simulated.
	 */
	public double getYearsOfLife(int year, int fromAge, int untilAge) {
		if (year < 0 || year >= simulatedYears.size() || getNumberOfAgeCohorts() == 0) {
			return 0;
		}
		SimulationYear simulationYear = simulatedYears.get(year);
		int firstAge = simulationYear.getAgeCohorts().get(0).getAge();
		int from = Math.max(fromAge - firstAge, 0);
		int to = Math.min(untilAge - firstAge, getNumberOfAgeCohorts() - 1);
		return from > to ? 0 : simulationYear.getYearsOfLife(from, to);
	}

	/**
	 * Period life expectancy at the given age from the hazard rates of the base year, over the
	 * cohorts of that age and older; 0 for an empty table or an age past the oldest cohort.
	 */
	public double getExpectedLifeRemaining(int age) {
		if (simulatedYears.isEmpty()) {
			return 0;
		}
		double survivors = 1;
		double yearsOfLife = 0;
		for (AgeCohort cohort : simulatedYears.get(0).getAgeCohorts()) {
			if (cohort.getAge() >= age) {
				yearsOfLife += survivors * (1 + cohort.getSurvivalProbability()) / 2;
				survivors *= cohort.getSurvivalProbability();
			}
		}
		return yearsOfLife;
	}
}
