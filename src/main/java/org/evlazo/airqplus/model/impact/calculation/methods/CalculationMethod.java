/*
 * Lists every calculation method the model offers. Each constant carries a localized display name,
 * an optional formula text, the group that decides how it is calculated, and an archived flag.
 * toString returns the display name, so lists and combo boxes show the localized text. Only the
 * two beta-based methods carry an HTML formula, and the household formula comes from the message
 * bundle.
 */
package org.evlazo.airqplus.model.impact.calculation.methods;

import org.evlazo.airqplus.i18n.Messages;

public enum CalculationMethod {
	/**
	 * The first seven GBD constants, 2010 through the 2015_2016 variants, are marked archived;
	 * every later constant is not.
	 */
	GBD2010(Messages.getString("CalculationMethod.GBD2010"), "", CalculationMethodGroup.IER_LOOKUP, true),
	GBD2013(Messages.getString("CalculationMethod.GBD2013"), "", CalculationMethodGroup.IER_LOOKUP, true),
	GBD2015_2016(Messages.getString("CalculationMethod.GBD2015_2016"), "", CalculationMethodGroup.IER_LOOKUP,
			true),
	GBD2015_2016_AQG(Messages.getString("CalculationMethod.GBD2015_2016_AQG"), "",
			CalculationMethodGroup.IER_LOOKUP, true),
	GBD2015_2016_IT3(Messages.getString("CalculationMethod.GBD2015_2016_IT3"), "",
			CalculationMethodGroup.IER_LOOKUP, true),
	GBD2015_2016_IT2(Messages.getString("CalculationMethod.GBD2015_2016_IT2"), "",
			CalculationMethodGroup.IER_LOOKUP, true),
	GBD2015_2016_IT1(Messages.getString("CalculationMethod.GBD2015_2016_IT1"), "",
			CalculationMethodGroup.IER_LOOKUP, true),
	GBD2020(Messages.getString("CalculationMethod.GBD2020"), "",
			CalculationMethodGroup.IER_LOOKUP, false),
	GBD2020_AQG(Messages.getString("CalculationMethod.GBD2020_AQG"), "",
			CalculationMethodGroup.IER_LOOKUP, false),
	GBD2020_IT4(Messages.getString("CalculationMethod.GBD2020_IT4"), "",
			CalculationMethodGroup.IER_LOOKUP, false),
	GBD2020_IT3(Messages.getString("CalculationMethod.GBD2020_IT3"), "",
			CalculationMethodGroup.IER_LOOKUP, false),
	GBD2020_IT2(Messages.getString("CalculationMethod.GBD2020_IT2"), "",
			CalculationMethodGroup.IER_LOOKUP, false),
	GBD2020_IT1(Messages.getString("CalculationMethod.GBD2020_IT1"), "",
			CalculationMethodGroup.IER_LOOKUP, false),
	WHO2022(Messages.getString("CalculationMethod.WHO2022"), "", CalculationMethodGroup.IER_LOOKUP,
			false),
	/**
	 * HTML formula text for display. Log-linear computes RR = e^(β(X − X0)); for example, β = 0.01
	 * and X − X0 = 10 give e^0.1 ≈ 1.105.
	 */
	LOG_LINEAR(Messages.getString("CalculationMethod.LogLinear"),
			"<html>RR(X) = e<sup>&beta;(X - X<small>0</small>)</sup></html>",
			CalculationMethodGroup.BETA_BASED_CALCULATION, false),
	/**
	 * Linear-log applies β to ln(X+1) − ln(X0+1); the +1 keeps the logarithm defined at zero
	 * concentration.
	 */
	LINEAR_LOG(Messages.getString("CalculationMethod.LinearLog"),
			"<html>RR(X) = e<sup>&beta;(ln(X+1) - ln(X<small>0</small>+1))</sup></html>",
			CalculationMethodGroup.BETA_BASED_CALCULATION, false),
	HOUSEHOLD(Messages.getString("CalculationMethod.HouseholdAirPollution"),
			Messages.getString("CalculationMethod.FormulaAirPollution"),
			CalculationMethodGroup.POPULATION_BASED_FIXED_RR, false),
	CARCINOGENIC(Messages.getString("CalculationMethod.Carcinogenic"), "",
			CalculationMethodGroup.CARCINOGENIC, false),
	GEMM(Messages.getString("CalculationMethod.GEMM"), "",
			CalculationMethodGroup.GEMM_CALCULATION, false);

	private String viewName;
	private CalculationMethodGroup group;
	private String formula;
	private boolean archived;

	/**
	 * The constructor takes the formula before the group, which is not the order in which the
	 * fields are declared.
	 */
	private CalculationMethod(String viewName, String formula, CalculationMethodGroup group, boolean archived) {
		this.viewName = viewName;
		this.group = group;
		this.formula = formula;
		this.archived = archived;
	}

	public String getFormula() {
		return formula;
	}

	public CalculationMethodGroup getGroup() {
		return group;
	}

	public String getViewName() {
		return viewName;
	}

	/**
	 * Constants are compared by identity; a null argument gives false.
	 */
	public boolean isInGroup(CalculationMethodGroup group) {
		if (this.group == group) {
			return true;
		}
		return false;
	}

	public boolean isArchived() {
		return archived;
	}

	/**
	 * IER_LOOKUP holds all GBD and WHO constants and BETA_BASED_CALCULATION holds the two beta
	 * formulas; each remaining group holds exactly one constant.
	 */
	public static enum CalculationMethodGroup {
		IER_LOOKUP, BETA_BASED_CALCULATION, POPULATION_BASED_FIXED_RR, CARCINOGENIC, GEMM_CALCULATION

	};

	@Override
	public String toString() {
		return getViewName();
	}
}
