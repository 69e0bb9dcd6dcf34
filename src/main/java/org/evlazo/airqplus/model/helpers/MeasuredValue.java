package org.evlazo.airqplus.model.helpers;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * A concentration class of a subregion: its lower and upper concentration and the number of days
 * it was measured. The center is the mean of low and high unless it was set.
 */
public class MeasuredValue {

	private String subregion;
	private double concentrationLow;
	private double concentrationHigh;
	private double days;
	private Double center;

	public MeasuredValue() {
	}

	public MeasuredValue(String subregion, double center, double days) {
		this(subregion, center, center, days);
	}

	public MeasuredValue(String subregion, double low, double high, double days) {
		this.subregion = subregion;
		this.concentrationLow = low;
		this.concentrationHigh = high;
		this.days = days;
	}

	@XmlAttribute
	public String getSubregion() {
		return subregion;
	}

	public void setSubregion(String subregion) {
		this.subregion = subregion;
	}

	@XmlAttribute
	public double getConcentrationLow() {
		return concentrationLow;
	}

	public void setConcentrationLow(double concentrationLow) {
		this.concentrationLow = concentrationLow;
	}

	@XmlAttribute
	public double getConcentrationHigh() {
		return concentrationHigh;
	}

	public void setConcentrationHigh(double concentrationHigh) {
		this.concentrationHigh = concentrationHigh;
	}

	@XmlAttribute
	public double getDays() {
		return days;
	}

	public void setDays(double days) {
		this.days = days;
	}

	@XmlAttribute
	public double getCenter() {
		return center != null ? center : (concentrationLow + concentrationHigh) / 2;
	}

	public void setCenter(double center) {
		this.center = center;
	}
}
