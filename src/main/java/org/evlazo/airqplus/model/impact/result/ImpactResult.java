package org.evlazo.airqplus.model.impact.result;

import org.evlazo.airqplus.model.helpers.ConfidenceObject;

/**
 * Result of an impact calculation for one confidence level.
 */
public interface ImpactResult {

	double getEstimatedApPercentage();

	double getEstimatedNumberOfExcessCases();

	double getBaselineAttributableBurden();

	ConfidenceObject<ImpactResult> generateEmptyResult();
}
