package org.evlazo.airqplus.model;

import org.evlazo.airqplus.i18n.Messages;

/**
 * The two kinds of analysis: the burden of disease of the current pollution, and the health
 * impact of a change in pollution.
 */
public enum AnalysisType {
	BURDEN_OF_DISEASE(Messages.getString("AnalysisType.BurdenOfDisease")),
	HEALTH_IMPACT_ASSESSMENT(Messages.getString("AnalysisType.HealthImpactAssessment"));

	private final String viewName;

	private AnalysisType(String viewName) {
		this.viewName = viewName;
	}

	/**
	 * The view name, used in default analysis names and in reports.
	 */
	@Override
	public String toString() {
		return viewName;
	}
}
