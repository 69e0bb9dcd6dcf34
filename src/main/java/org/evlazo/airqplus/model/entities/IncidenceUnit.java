package org.evlazo.airqplus.model.entities;

/**
 * The population an incidence baseline is given for.
 */
public enum IncidenceUnit {
	Per100KPopAtRisk(100000), Per1KLiveBirths(1000);

	private final int unit;

	private IncidenceUnit(int unit) {
		this.unit = unit;
	}

	public int getUnit() {
		return unit;
	}
}
