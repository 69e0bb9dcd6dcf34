package org.evlazo.airqplus.model.entities.pollutionDistribution;

/**
 * How the air quality of an analysis is given: as annual mean concentrations (or concentration
 * classes), or for ozone as SOMO35 with its number of valid days.
 */
public enum PollutionDistributionType {
	ANNUAL_MEAN, SOMO35
}
