package org.evlazo.airqplus.model.burden.calculation;

import org.evlazo.airqplus.model.burden.AgeCohort;
import org.evlazo.airqplus.model.burden.LifeTable;
import org.evlazo.airqplus.model.burden.SimulationYear;
import org.evlazo.airqplus.model.helpers.Confidence;
import org.evlazo.airqplus.model.helpers.ConfidenceObject;

/**
 * The life tables of a population in presence of pollution and without it, per confidence level.
 * Years of life lost (YOLL) are the years of life without pollution less those with it. Years are
 * the numbers of the simulated years (0 is the start year) and ages are in years; every range is
 * inclusive at both ends, and years that were not simulated add nothing.
 */
public class LifeTableResult {

	private final ConfidenceObject<LifeTable> ltInPresenceOfPollution;
	private final ConfidenceObject<LifeTable> ltWithoutPollution;

	public LifeTableResult(ConfidenceObject<LifeTable> ltInPresenceOfPollution, ConfidenceObject<LifeTable> ltWithoutPollution) {
		this.ltInPresenceOfPollution = ltInPresenceOfPollution;
		this.ltWithoutPollution = ltWithoutPollution;
	}

	/**
	 * A result of empty life tables, whose values are all 0.
	 */
	public static LifeTableResult createEmptyLifeTableResult() {
		ConfidenceObject<LifeTable> empty = new ConfidenceObject<>();
		for (Confidence confidence : Confidence.values()) {
			empty.setConfidanceItem(confidence, new LifeTable());
		}
		return new LifeTableResult(empty, empty);
	}

	public ConfidenceObject<LifeTable> getLtInPresenceOfPollution() {
		return ltInPresenceOfPollution;
	}

	public ConfidenceObject<LifeTable> getLtWithoutPollution() {
		return ltWithoutPollution;
	}

	public LifeTable getLifeTable(boolean inPresenceOfPollution, Confidence confidence) {
		return (inPresenceOfPollution ? ltInPresenceOfPollution : ltWithoutPollution).getConfidenceItem(confidence);
	}

	public double getYOLL(int year, Confidence confidence) {
		return getYOLL(year, year, 0, Integer.MAX_VALUE, confidence);
	}

	public double getYOLL(int fromYear, int untilYear, Confidence confidence) {
		return getYOLL(fromYear, untilYear, 0, Integer.MAX_VALUE, confidence);
	}

	public double getYOLL(int year, int fromAge, int untilAge, Confidence confidence) {
		return getYOLL(year, year, fromAge, untilAge, confidence);
	}

	public double getYOLL(int fromYear, int untilYear, int fromAge, int untilAge, Confidence confidence) {
		double yoll = 0;
		for (int year = fromYear; year <= untilYear && year < getLifeTable(true, confidence).getSimulatedYears().size(); year++) {
			yoll += getLifeTable(false, confidence).getYearsOfLife(year, fromAge, untilAge)
					- getLifeTable(true, confidence).getYearsOfLife(year, fromAge, untilAge);
		}
		return yoll;
	}

	/**
	 * YOLL of the cohort of the given age per person entering it in presence of pollution, over the
	 * years; 0 without such people.
	 */
	public double getAverageYOLL(int fromYear, int untilYear, int age, Confidence confidence) {
		double population = 0;
		for (int year = fromYear; year <= untilYear && year < getLifeTable(true, confidence).getSimulatedYears().size(); year++) {
			AgeCohort cohort = getLifeTable(true, confidence).getSimulatedYears().get(year).getAgeCohort(age);
			population += cohort != null ? cohort.getEntryPopulation() : 0;
		}
		return population > 0 ? getYOLL(fromYear, untilYear, age, age, confidence) / population : 0;
	}

	/**
	 * Average years of life lost per death attributable to pollution in the start year, at the
	 * given ages: each attributable death (deaths with pollution less deaths without) loses the
	 * life expectancy without pollution at its age. 0 without attributable deaths.
	 */
	public double getAverageYOLLAttributableDeaths(int fromAge, int untilAge, Confidence confidence) {
		LifeTable without = getLifeTable(false, confidence);
		if (without.getSimulatedYears().isEmpty()) {
			return 0;
		}
		SimulationYear withYear = getLifeTable(true, confidence).getSimulatedYears().get(0);
		double deaths = 0;
		double yearsLost = 0;
		for (AgeCohort cohort : without.getSimulatedYears().get(0).getAgeCohorts()) {
			if (cohort.getAge() >= fromAge && cohort.getAge() <= untilAge) {
				double attributable = withYear.getAgeCohort(cohort.getAge()).getNumberOfDeaths() - cohort.getNumberOfDeaths();
				deaths += attributable;
				yearsLost += attributable * without.getExpectedLifeRemaining(cohort.getAge());
			}
		}
		return deaths != 0 ? yearsLost / deaths : 0;
	}

	/**
	 * @return the age of the oldest cohort, 0 for an empty result
	 */
	public int getMaxAge() {
		LifeTable table = getLifeTable(true, Confidence.MEAN);
		return table.getNumberOfAgeCohorts() == 0 ? 0
				: table.getSimulatedYears().get(0).getAgeCohorts().get(table.getNumberOfAgeCohorts() - 1).getAge();
	}
}
