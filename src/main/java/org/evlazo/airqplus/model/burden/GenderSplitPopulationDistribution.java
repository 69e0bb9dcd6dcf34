package org.evlazo.airqplus.model.burden;

import org.evlazo.airqplus.model.Gender;
import org.evlazo.airqplus.model.PopulationDistributionType;

/**
 * A male and a female population with the same age groups, keyed by the gender's name.
 */
public class GenderSplitPopulationDistribution extends SplitPopulationDistribution {

	public GenderSplitPopulationDistribution() {
		setPopulationDistributionType(PopulationDistributionType.GenderSpecificPopulationDistribution);
	}

	/**
	 * @param gender MALE or FEMALE
	 */
	public SimplePopulationDistribution getPopulationDistribution(Gender gender) {
		return getPopulationDistribution(gender.name());
	}

	@Override
	public PopulationDistribution deepCopy() {
		GenderSplitPopulationDistribution copy = new GenderSplitPopulationDistribution();
		copy.setPopulationDistributions(copyPopulationDistributions());
		return copy;
	}

	/**
	 * The simple distribution's columns, with population and deaths for male, then female.
	 */
	@Override
	public String[] getReportHeader() {
		String[] header = getPopulationDistribution(Gender.MALE).getReportHeader();
		String male = " (" + Gender.MALE.getViewName() + ")";
		String female = " (" + Gender.FEMALE.getViewName() + ")";
		return new String[] { header[0], header[1], header[2] + male, header[3] + male, header[2] + female, header[3] + female };
	}

	@Override
	public Double[][] getReportTable() {
		Double[][] male = getPopulationDistribution(Gender.MALE).getReportTable();
		Double[][] female = getPopulationDistribution(Gender.FEMALE).getReportTable();
		Double[][] table = new Double[Math.min(male.length, female.length)][];
		for (int i = 0; i < table.length; i++) {
			table[i] = new Double[] { male[i][0], male[i][1], male[i][2], male[i][3], female[i][2], female[i][3] };
		}
		return table;
	}
}
