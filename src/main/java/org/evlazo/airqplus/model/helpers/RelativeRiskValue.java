/*
 * Holds a relative risk with its confidence bounds and converts it to a beta coefficient for the
 * log-linear or the linear-log method. The static calculateBeta picks the formula and throws
 * IllegalArgumentException for other methods. calculateBetaValue applies it to all three numbers
 * and packs them into a BetaValue. For the same step size these formulas invert those in
 * BetaValue.calculateRR.
 */
package org.evlazo.airqplus.model.helpers;

import org.evlazo.airqplus.model.defaultValues.DefaultValue;
import org.evlazo.airqplus.model.impact.calculation.methods.CalculationMethod;

/**
 * Represents a relative risk value. Contains a confidence interval and the central risk value
 * 
 */
public class RelativeRiskValue extends ConfidenceValue  implements DefaultValue {

	private static final double COUNTERFACTUAL_FOR_LINEARLOG = 10;
	
    public RelativeRiskValue(ConfidenceValue value) {
        // Reads the protected fields of the given value directly; a null argument throws
        // NullPointerException.
        this(value.value, value.confidenceLow, value.confidenceHigh);
    }

    public RelativeRiskValue(double value, double low, double high) {
		this.value = value;
		this.confidenceLow = low;
		this.confidenceHigh = high;
	}

	/**
	 * Constructor without parameters necessary for serialization
	 */
	public RelativeRiskValue() {
		// do nothing
	}
	
	public RelativeRiskValue(double value) {
		this.value = value;
	}

	/**
	 * Calculates beta values by its confidence interval.
	 */
	public BetaValue calculateBetaValue(CalculationMethod method, double counterfactual, int stepSize){
		// For positive step sizes both formulas increase with the risk, so the bounds keep their
		// order.
		double betaLow = calculateBeta(method, confidenceLow, counterfactual, stepSize);
		double betaHigh = calculateBeta(method, confidenceHigh, counterfactual, stepSize);
		double beta = calculateBeta(method, value, counterfactual, stepSize);
		return new BetaValue(beta, betaLow, betaHigh);
	}
	
	public static double calculateBeta(CalculationMethod method, double value, double counterfactual, int stepSize) {
		double beta = 0;
		if (method.equals(CalculationMethod.LOG_LINEAR)) {
			beta = calcBetaLogLinear(value, stepSize);
		} else if (method.equals(CalculationMethod.LINEAR_LOG)) {
			beta = calcBetaLinearLog(value, COUNTERFACTUAL_FOR_LINEARLOG, stepSize);
		} else {
			throw new IllegalArgumentException("For " + method.getViewName() + " there is no Beta calculation available.");
		}
		return beta;
	}

	private static double calcBetaLogLinear(double value, int stepSize) {
		// Example: risk 1.08 with step 10 gives ln(1.08) / 10, about 0.0077. The division is in
		// double, so step 0 gives an infinite or NaN beta instead of throwing, and a risk of zero
		// or below gives -Infinity or NaN.
		return Math.log(value) / stepSize;
	}

	private static double calcBetaLinearLog(double value, double counterfactual, int stepSize) {
		// With step 10 the denominator is ln(21/11), about 0.647, so risk 1.08 gives about 0.119.
		return Math.log(value) / (Math.log(counterfactual + stepSize + 1.0) - Math.log(counterfactual + 1.0));
	}
	
	public RelativeRiskValue getNewCopy(){
		return new RelativeRiskValue(value, confidenceLow, confidenceHigh);
	}

}
