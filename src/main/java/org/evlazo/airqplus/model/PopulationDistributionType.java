package org.evlazo.airqplus.model;

/**
 * The kinds of population distribution a life-table evaluation can hold.
 */
public enum PopulationDistributionType {
	SimplePopulationDistribution, GenderSpecificPopulationDistribution
}
