package org.evlazo.airqplus;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * A rule of config.xml: concentrations of one pollutant times the factor give those of another.
 * Pollutants are named by their internal names.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Conversion {

	@XmlAttribute
	private String pollutantFrom;
	@XmlAttribute
	private String pollutantTo;
	@XmlAttribute
	private double conversionFactor;

	public String getPollutantFrom() {
		return pollutantFrom;
	}

	public String getPollutantTo() {
		return pollutantTo;
	}

	public double getConversionFactor() {
		return conversionFactor;
	}
}
