/*
 * Holds the counterfactual concentration and the five GEMM curve parameters as XML attributes, on
 * top of the settings inherited from CalculationConfiguration, and can produce an independent copy
 * of itself. Each value is a plain double with a getter and setter, so a field that is never set
 * reads 0.0.
 */
package org.evlazo.airqplus.model.impact.calculation.methods;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * Configuration of the GEMM method: the counterfactual and the parameters of the GEMM curve.
 */
public class CalculationConfigurationGEMM extends CalculationConfiguration {

	private double counterfactual;
	private double alpha;
	private double mu;
	private double pi;
	private double theta;
	private double se;

	@XmlAttribute
	public double getCounterfactual() {
		return counterfactual;
	}

	public void setCounterfactual(double counterfactual) {
		this.counterfactual = counterfactual;
	}

	@XmlAttribute
	public double getAlpha() {
		return alpha;
	}

	public void setAlpha(double alpha) {
		this.alpha = alpha;
	}

	@XmlAttribute
	public double getMu() {
		return mu;
	}

	public void setMu(double mu) {
		this.mu = mu;
	}

	@XmlAttribute
	public double getPi() {
		return pi;
	}

	public void setPi(double pi) {
		this.pi = pi;
	}

	@XmlAttribute
	public double getTheta() {
		return theta;
	}

	public void setTheta(double theta) {
		this.theta = theta;
	}

	@XmlAttribute
	public double getSe() {
		return se;
	}

	public void setSe(double se) {
		this.se = se;
	}

	/**
	 * Builds the copy through copyBaseInto so the inherited settings are carried over first, then
	 * sets all six GEMM values; a new field has to be added here as well, or copies will silently
	 * hold 0.0 for it.
	 */
	@Override
	public CalculationConfigurationGEMM createCopy() {
		CalculationConfigurationGEMM copy = copyBaseInto(new CalculationConfigurationGEMM());
		copy.setCounterfactual(counterfactual);
		copy.setAlpha(alpha);
		copy.setMu(mu);
		copy.setPi(pi);
		copy.setTheta(theta);
		copy.setSe(se);
		return copy;
	}
}
