/*
 * Enum of evaluation kinds, each holding a display name fetched from the message bundle once, when
 * the enum is first loaded. comparableWith treats IMPACT and BURDEN as comparable with each other,
 * and every other type as comparable only with itself.
 */
package org.evlazo.airqplus.model;

import org.evlazo.airqplus.i18n.Messages;

/**
 * Enumeration of evaluation types available to use
 * 
 */
public enum EvaluationType {
	IMPACT(Messages.getString("EvaluationType.enumImpactEval")),
	BURDEN(Messages.getString("EvaluationType.enumBurdenEval")),
	LIFETABLE(Messages.getString("EvaluationType.enumLifeTableEval")),
	DALY(Messages.getString("EvaluationType.enumDAILYEval")),
	CARCINOGENIC(Messages.getString("EvaluationType.enumCarcinogenicEval")),
	MULTIAREAIMPACT(Messages.getString("EvaluationType.enumMultiAreaImpactEval")),
	MULTIAREABURDEN(Messages.getString("EvaluationType.enumMultiAreaBurdenEval"));

	private String viewName;
	
	private EvaluationType(String viewName) {
		this.viewName = viewName;
	}
	
	public String getViewName() {
		return this.viewName;
	}
	
	public boolean comparableWith(EvaluationType eval) {
		switch(this) {
		case IMPACT:
			if(eval.equals(IMPACT) || eval.equals(BURDEN)) {
				return true;
			} else {
				return false;
			}
		case BURDEN:
			if(eval.equals(IMPACT) || eval.equals(BURDEN)) {
				return true;
			} else {
				return false;
			}
		// For example, LIFETABLE.comparableWith(DALY) is false, and MULTIAREAIMPACT is not
		// comparable with IMPACT.
		default:
			return this.equals(eval);
		}
	}
}
