/*
 * Describes how one health end point feeds a DALY calculation: an optional display name, a
 * calculation configuration, a per-group mortality distribution, an optional age window and a
 * YLL-to-YLD ratio. The name falls back to the end point's view name. createCopy duplicates the
 * configuration and the distribution but shares the end point.
 */
package org.evlazo.airqplus.model.burden.daly;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

import org.evlazo.airqplus.model.entities.HealthEndPoint;
import org.evlazo.airqplus.model.impact.calculation.methods.CalculationConfiguration;

public class MortalityCauseConfig {
	
	private String name;
	private HealthEndPoint healthEndPoint;
	private CalculationConfiguration calcConfig;
	private List<CauseSpecificMortalityGroup> mortalityDistribution;
	
	/**
	 * A negative bound means no limit on that side; see effectsAge.
	 */
	private int ageFrom = -1;
	private int ageTo = -1;
	private double yllToYldRatio = 0.0;
	
	/**
	 * @category JAXB
	 */
	public MortalityCauseConfig() {
	}
	public MortalityCauseConfig(HealthEndPoint healthEndPoint) {
		this.healthEndPoint = healthEndPoint;
	}
	
	/**
	 * First clears a stored name that equals the current default. It then returns the default when
	 * nothing is stored or the stored name is empty, so an unchanged name keeps following the end
	 * point's view name.
	 */
	public String getName() {
		if (name!= null && name.equals(defaultName())) {
			name = null;
		}
		if (name == null || name.equals("")) {
			return defaultName();
		} else {
			return name;
		}
	}
	
	public String defaultName() {
		if (healthEndPoint != null) {
			return healthEndPoint.getViewName();
		} else {
			return "";
		}
	}

	/**
	 * A null argument throws NullPointerException from trim. Only the trimmed value is compared
	 * with the default; the untrimmed value is what gets stored.
	 */
	public void setName(String name) {
		if (name.trim().equals(defaultName())) {
			this.name = null;
		} else {
			this.name = name;
		}
	}

	public CalculationConfiguration getCalcConfig() {
		return calcConfig;
	}

	public void setCalcConfig(CalculationConfiguration calcConfig) {
		this.calcConfig = calcConfig;
	}

	public int getAgeFrom() {
		return ageFrom;
	}

	public void setAgeFrom(int ageFrom) {
		this.ageFrom = ageFrom;
	}

	public int getAgeTo() {
		return ageTo;
	}

	public void setAgeTo(int ageTo) {
		this.ageTo = ageTo;
	}
	
	/**
	 * Both bounds are inclusive; with ageFrom 30 and ageTo -1, age 25 is excluded and age 80 is
	 * included.
	 */
	public boolean effectsAge(int age) {
		if (ageFrom >= 0) {
			if (ageFrom > age) {
				return false;
			}
		}
		if (ageTo >= 0) {
			if (age > ageTo) {
				return false;
			}
		}
		return true;
	}
	@Override
	public String toString() {
		return getName();
	}
	public HealthEndPoint getHealthEndPoint() {
		return healthEndPoint;
	}
	public void setHealthEndPoint(HealthEndPoint healthEndPoint) {
		this.healthEndPoint = healthEndPoint;
	}
	@XmlElement
	public List<CauseSpecificMortalityGroup> getMortalityDistribution() {
		return mortalityDistribution;
	}
	public void setMortalityDistribution(List<CauseSpecificMortalityGroup> mortalityDistribution) {
		this.mortalityDistribution = mortalityDistribution;
	}
	@XmlAttribute
	public double getYllToYldRatio() {
		return yllToYldRatio;
	}
	public void setYllToYldRatio(double yllToYldRatio) {
		this.yllToYldRatio = yllToYldRatio;
	}
	
	public MortalityCauseConfig createCopy() {
		MortalityCauseConfig config = new MortalityCauseConfig();
		// The copy has no end point yet, so its default name is empty and the source's visible
		// name is stored. getName clears it again once it matches the shared end point's view
		// name.
		config.setName(getName());
		config.setYllToYldRatio(yllToYldRatio);
		config.setAgeFrom(ageFrom);
		config.setAgeTo(ageTo);
		config.setHealthEndPoint(healthEndPoint);
		config.setCalcConfig(calcConfig.createCopy());
		List<CauseSpecificMortalityGroup> dist = new ArrayList<CauseSpecificMortalityGroup>();
		for (CauseSpecificMortalityGroup elem : getMortalityDistribution()) {
			dist.add(elem.createCopy());
		}
		config.setMortalityDistribution(dist);
		
		return config;
	}
}
