/*
 * Name, population count, area of effect and free-text coordinates of a place, each read from and
 * written to XML as an attribute through its getter and setter.
 */
package org.evlazo.airqplus.model.entities;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * The place an analysis is made for. Latitude and longitude are free text and start empty.
 */
public class Location implements Cloneable {

	private String name;
	private double populationCount;
	private double areaOfEffect;
	private String latitude = "";
	private String longitude = "";

	/**
	 * JAXB creates instances through this constructor before it calls the setters.
	 */
	public Location() {
	}

	@XmlAttribute
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@XmlAttribute
	public double getPopulationCount() {
		return populationCount;
	}

	public void setPopulationCount(double populationCount) {
		this.populationCount = populationCount;
	}

	@XmlAttribute
	public double getAreaOfEffect() {
		return areaOfEffect;
	}

	public void setAreaOfEffect(double areaOfEffect) {
		this.areaOfEffect = areaOfEffect;
	}

	@XmlAttribute
	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	@XmlAttribute
	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	@Override
	public Location clone() {
		try {
			// Every field is a double or an immutable String, so this shallow copy shares nothing
			// that can change; the class implements Cloneable, so the catch is never reached.
			return (Location) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
