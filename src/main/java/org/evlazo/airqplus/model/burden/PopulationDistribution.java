package org.evlazo.airqplus.model.burden;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;

import org.evlazo.airqplus.model.PopulationDistributionType;

/**
 * A population in age groups with their mid-year population and deaths.
 */
@XmlSeeAlso({ SimplePopulationDistribution.class, GenderSplitPopulationDistribution.class })
public abstract class PopulationDistribution {

	private PopulationDistributionType populationDistributionType;

	@XmlAttribute
	public PopulationDistributionType getPopulationDistributionType() {
		return populationDistributionType;
	}

	public void setPopulationDistributionType(PopulationDistributionType populationDistributionType) {
		this.populationDistributionType = populationDistributionType;
	}

	public abstract List<AgeGroup> getAgeGroups();

	public abstract double getNumberOfDeath();

	public abstract double getPopulationCount();

	public abstract PopulationDistribution deepCopy();

	/**
	 * @return the column names of {@link #getReportTable()}
	 */
	public abstract String[] getReportHeader();

	/**
	 * @return one row per age group
	 */
	public abstract Double[][] getReportTable();
}
