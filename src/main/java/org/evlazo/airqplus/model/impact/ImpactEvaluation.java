/*
 * Represents an evaluation whose type, kept in the base class, is switched between the impact and
 * burden families and between single and multi-area. It holds a health calculation configuration
 * and an optional economic configuration, and both are exposed as XML elements through their
 * getters. Copying builds a new evaluation named with a localized "copied" suffix and carries over
 * the comment, the type and a copy of the calculation configuration. Report output and the
 * incidence check both hand off to the calculation configuration only when one is set.
 */
package org.evlazo.airqplus.model.impact;

import java.util.Set;

import javax.xml.bind.annotation.XmlElement;

import org.evlazo.airqplus.economic.model.EconomicAbstractCalculationConfiguration;
import org.evlazo.airqplus.i18n.Messages;
import org.evlazo.airqplus.model.Evaluation;
import org.evlazo.airqplus.model.EvaluationType;
import org.evlazo.airqplus.model.impact.calculation.methods.CalculationConfiguration;
import org.evlazo.airqplus.model.report.Report;

public class ImpactEvaluation extends Evaluation {

	private CalculationConfiguration calcConfig;

	private EconomicAbstractCalculationConfiguration economicCalcConfig = null;

	public ImpactEvaluation(EvaluationType evalType) {
		super(evalType);
	}

	public ImpactEvaluation(String name, EvaluationType evalType) {
		super(name, evalType);
	}

	public ImpactEvaluation() {
		super(EvaluationType.IMPACT);
	}

	public ImpactEvaluation(String name) {
		super(name, EvaluationType.IMPACT);
	}

	/**
	 * The burden or impact family is kept and only the multi-area flag changes. Any type other
	 * than BURDEN or MULTIAREABURDEN is treated as the impact family, so MULTIAREAIMPACT with
	 * false becomes IMPACT.
	 */
	public void setMultiArea(boolean multiArea) {
		if (this.getType().equals(EvaluationType.BURDEN)
				|| this.getType().equals(EvaluationType.MULTIAREABURDEN)) {
			if (multiArea) {
				this.setType(EvaluationType.MULTIAREABURDEN);
			} else {
				this.setType(EvaluationType.BURDEN);
			}
		} else {
			if (multiArea) {
				this.setType(EvaluationType.MULTIAREAIMPACT);
			} else {
				this.setType(EvaluationType.IMPACT);
			}
		}		
	}
	
	@XmlElement
	public CalculationConfiguration getCalcConfig() {
		return calcConfig;
	}

	public void setCalcConfig(CalculationConfiguration calcConfig) {
		this.calcConfig = calcConfig;
	}
	
	@Override
	public ImpactEvaluation createCopyOfEvaluation() {
		ImpactEvaluation copy = new ImpactEvaluation(getName() + " [" + Messages.getString("AirQAnalysis.copied") + "]");
		copy.setComment(getComment());
		// The name-only constructor sets IMPACT, so this line restores the source's type, such as
		// BURDEN.
		copy.setType(getType());
		// A missing configuration stays null instead of failing on createCopy.
		copy.setCalcConfig(calcConfig != null ? calcConfig.createCopy() : null);
		return copy;
	}
	
	@Override
	public void addEvalutationReportItems(Report report) {
		super.addEvalutationReportItems(report);
		// Evaluations without a configuration report only the base items.
		if (calcConfig != null) {
			calcConfig.addCalculationCofigParamsToReport(report);
		}
	}
	
	/**
	 * Checks the incidence values of the calculation config against the given areas
	 * 
	 * @param areas to be checked
	 */
	public void checkIncidenceValues(Set<String> areas) {
		if (this.getCalcConfig() != null) {
			this.getCalcConfig().checkIfIncidenceValuesMatch(areas);
		}
	}

	@XmlElement(required=false)
	public EconomicAbstractCalculationConfiguration getEconomicCalcConfig() {
		return economicCalcConfig;
	}

	/**
	 * 
	 * @param economicCalcConfig may be null
	 */
	public void setEconomicCalcConfig(EconomicAbstractCalculationConfiguration economicCalcConfig) {
		this.economicCalcConfig = economicCalcConfig;
	}	

}
