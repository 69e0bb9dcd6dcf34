package org.evlazo.airqplus.model.impact.calculation.methods;

import javax.xml.bind.annotation.XmlAttribute;

import org.evlazo.airqplus.model.helpers.BetaValue;
import org.evlazo.airqplus.model.helpers.RelativeRiskValue;
import org.evlazo.airqplus.model.report.Report;
import org.evlazo.airqplus.model.report.ReportEntry;
import org.evlazo.airqplus.model.report.items.ConfidenceReportItem;
import org.evlazo.airqplus.model.report.items.NumberReportItem;

/**
 * Configuration of the LOG_LINEAR and LINEAR_LOG methods: a relative risk per step size above the
 * counterfactual, or a fixed beta. Without a beta, the beta is derived from the relative risk.
 */
public class CalculationConfigurationBetaBased extends CalculationConfiguration {

	private double counterfactual;
	private int stepSize;
	private RelativeRiskValue relativeRisk;
	private BetaValue beta;

	@XmlAttribute
	public double getCounterfactual() {
		return counterfactual;
	}

	public void setCounterfactual(double counterfactual) {
		this.counterfactual = counterfactual;
	}

	@XmlAttribute
	public int getStepSize() {
		return stepSize;
	}

	public void setStepSize(int stepSize) {
		this.stepSize = stepSize;
	}

	public RelativeRiskValue getRelativeRisk() {
		return relativeRisk;
	}

	public void setRelativeRisk(RelativeRiskValue relativeRisk) {
		this.relativeRisk = relativeRisk;
	}

	/**
	 * @return the fixed beta, or null when the beta follows from the relative risk
	 */
	public BetaValue getBeta() {
		return beta;
	}

	public void setBeta(BetaValue beta) {
		this.beta = beta;
	}

	@Override
	public CalculationConfigurationBetaBased createCopy() {
		CalculationConfigurationBetaBased copy = copyBaseInto(new CalculationConfigurationBetaBased());
		copy.setCounterfactual(counterfactual);
		copy.setStepSize(stepSize);
		copy.setRelativeRisk(relativeRisk != null ? relativeRisk.getNewCopy() : null);
		copy.setBeta(beta != null ? beta.getNewCopy() : null);
		return copy;
	}

	/**
	 * Adds the relative risk and the beta, each as given or derived from the other, and the
	 * counterfactual.
	 */
	@Override
	public void addCalculationCofigParamsToReport(Report report) {
		super.addCalculationCofigParamsToReport(report);
		report.addItem(new ConfidenceReportItem(ReportEntry.EVALUATION_RELATIVERISK, relativeRisk != null ? relativeRisk
				: beta.getRRValue(getCalculationMethod(), counterfactual, stepSize)));
		report.addItem(new ConfidenceReportItem(ReportEntry.EVALUATION_BETA, beta != null ? beta
				: relativeRisk.calculateBetaValue(getCalculationMethod(), counterfactual, stepSize)));
		report.addItem(new NumberReportItem<Double>(ReportEntry.EVALUATION_COUNTERFACTUAL, counterfactual));
	}
}
