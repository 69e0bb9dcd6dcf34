package org.evlazo.airqplus.model.impact.calculation.methods;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * Incidence of a subregion: the baseline rate per person and the population at risk.
 */
public class IncidenceValue {

	private String subregion;
	private double baseline;
	private double population;

	public IncidenceValue() {
	}

	public IncidenceValue(String subregion, double baseline, double population) {
		this.subregion = subregion;
		this.baseline = baseline;
		this.population = population;
	}

	@XmlAttribute
	public String getSubregion() {
		return subregion;
	}

	public void setSubregion(String subregion) {
		this.subregion = subregion;
	}

	@XmlAttribute
	public double getBaseline() {
		return baseline;
	}

	public void setBaseline(double baseline) {
		this.baseline = baseline;
	}

	@XmlAttribute
	public double getPopulation() {
		return population;
	}

	public void setPopulation(double population) {
		this.population = population;
	}

	/**
	 * The baseline per unit of population, e.g. 0.001 per person gives 100 per 100,000.
	 */
	public double getAdjustedBaseline(int unit) {
		return baseline * unit;
	}

	public IncidenceValue createCopy() {
		return new IncidenceValue(subregion, baseline, population);
	}
}
