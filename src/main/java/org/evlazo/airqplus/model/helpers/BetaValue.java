/*
 * Holds a beta coefficient with its confidence bounds and converts it to a relative risk.
 * getRRValue applies the same conversion to the central value and to both bounds. The static
 * calculateRR picks the log-linear or the linear-log formula and rejects any other method with
 * IllegalArgumentException. Its formulas are the inverses of those in RelativeRiskValue.
 */
package org.evlazo.airqplus.model.helpers;

import org.evlazo.airqplus.model.impact.calculation.methods.CalculationMethod;

/**
 * Represents a Beta value. Beta values are used for the LOG_LINEAR and LINEAR_LOG method.
 */
public class BetaValue extends ConfidenceValue{
	
	/**
	 * Baseline concentration used in the linear-log formula.
	 */
	private static final double COUNTERFACTUAL_FOR_LINEARLOG = 10;

	public BetaValue(double value, double low, double high) {
		this.value = value;
		this.confidenceLow = low;
		this.confidenceHigh = high;
	}
	
	public BetaValue() {
	}
	
	public BetaValue(double value) {
		this.value = value;
	}
	
	/**
	 * Returns a RelativeRiskValue object with calculated RR by a beta value, a method and relevant parameter
	 */
	public RelativeRiskValue getRRValue(CalculationMethod method, double counterfactual, int stepSize){
		double low = calculateRR(method, confidenceLow, counterfactual, stepSize);
		// With a positive step size both formulas increase with beta, so low, mean and high keep
		// their order.
		double mean = calculateRR(method, value, counterfactual, stepSize);
		double high = calculateRR(method, confidenceHigh, counterfactual, stepSize);
		return new RelativeRiskValue(mean, low, high);
	}
	
	public static double calculateRR(CalculationMethod method, double value, double counterfactual, int stepSize) {
		double relativeRisk = 0;
		if (method.equals(CalculationMethod.LOG_LINEAR)) {
			relativeRisk = calcRRLogLinear(value, stepSize);
		} else if (method.equals(CalculationMethod.LINEAR_LOG)) {
			relativeRisk = calcRRLinearLog(value, COUNTERFACTUAL_FOR_LINEARLOG, stepSize);
		} else {
			throw new IllegalArgumentException("For " + method.getViewName() + " there is no RR calculation available.");
		}
		return relativeRisk;
	}

	private static double calcRRLogLinear(double value, int stepSize) {
		// Example: beta 0.0077 with step 10 gives exp(0.077), about 1.08.
		return Math.exp(value * stepSize);
	}

	private static double calcRRLinearLog(double value, double counterfactual, int stepSize) {
		// With step 10 the exponent factor is ln(21) - ln(11) = ln(21/11), about 0.647, so beta
		// 0.119 gives about 1.08.
		return Math.exp(value * (Math.log(counterfactual + stepSize + 1.0) - Math.log(counterfactual + 1.0)));
	}
	
	public BetaValue getNewCopy(){
		return new BetaValue(value, confidenceLow, confidenceHigh);
	}
}
