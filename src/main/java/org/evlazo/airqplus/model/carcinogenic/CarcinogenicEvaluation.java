/*
 * Holds the inputs of a carcinogenic risk evaluation in two sets, one of exposure-based entries
 * and one of unit-risk entries, each stored as a JAXB XML attribute through its getter. Derived
 * getters scale stored values on the fly: concentrations by 1000, daily exposure hours to a
 * fraction of a day, and the unit risk by a power of ten. createCopyOfEvaluation transfers every
 * stored field to a renamed copy, and addEvalutationReportItems appends the unit-risk results
 * after the superclass's items.
 */
package org.evlazo.airqplus.model.carcinogenic;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

import org.evlazo.airqplus.i18n.Messages;
import org.evlazo.airqplus.model.Evaluation;
import org.evlazo.airqplus.model.EvaluationType;
import org.evlazo.airqplus.model.report.Report;
import org.evlazo.airqplus.model.report.ReportEntry;
import org.evlazo.airqplus.model.report.items.NumberReportItem;

@XmlRootElement
public class CarcinogenicEvaluation extends Evaluation {

	// Evaluation entries:
	private double concentrationmg = 0.0;
	/**
	 * Together with concentrationmg above, these form the exposure-based input set;
	 * addEvalutationReportItems in this class reports none of them.
	 */
	private double dailyExposureTime = 0.0;
	private double exposureFreq = 0.0;
	private double lifeLongExposureTime = 0.0;
	private double toxRefValue_noThreshhold = 0.0;
	private double toxRefValue_Threshhold = 0.0;
	private double exposedPopulation = 0.0;
	
	// Unit risk entries:
	private double concentration_unitRiskCalcmg = 0.0;
	/**
	 * Unit-risk input set; unitRisk is a mantissa that getFullUnitRisk combines with the integer
	 * exponent unitRiskFactor.
	 */
	private double unitRisk = 0.0;
	private int unitRiskFactor = 0;
	private double lifeLongExposureTime_unitRiskCalc = 0.0;
	private double exposedPopulation_unitRisk = 0.0;

	/**
	 * @category JAXB
	 */
	public CarcinogenicEvaluation() {
		super(EvaluationType.CARCINOGENIC);
	}

	public CarcinogenicEvaluation(String name) {
		super(name, EvaluationType.CARCINOGENIC);
	}

	@XmlAttribute
	public double getConcentrationmg() {
		return concentrationmg;
	}
	
	/**
	 * Dividing by 0.001 multiplies by 1000, so a stored 0.5 returns 500; the stored value itself
	 * is not changed.
	 */
	public double getConcentrationng() {
		return concentrationmg/0.001;
	}

	public void setConcentrationmg(double concentration) {
		this.concentrationmg = concentration;
	}

	@XmlAttribute
	public double getDailyExposureTime() {
		return dailyExposureTime;
	}
	
	/**
	 * Divides hours by 24, so 6 returns 0.25 and 0 returns 0.
	 */
	public double getDailyExposureTimeFraction() {
		return getDailyExposureTime()/24;
	}

	public void setDailyExposureTime(double dailyExposureTime) {
		this.dailyExposureTime = dailyExposureTime;
	}

	@XmlAttribute
	public double getExposureFreq() {
		return exposureFreq;
	}

	public void setExposureFreq(double exposureFreq) {
		this.exposureFreq = exposureFreq;
	}

	@XmlAttribute
	public double getLifeLongExposureTime() {
		return lifeLongExposureTime;
	}

	public void setLifeLongExposureTime(double lifeLongExposureTime) {
		this.lifeLongExposureTime = lifeLongExposureTime;
	}

	@XmlAttribute
	public double getExposedPopulation() {
		return exposedPopulation;
	}

	public void setExposedPopulation(double exposedPopulation) {
		this.exposedPopulation = exposedPopulation;
	}

	@XmlAttribute
	public double getToxRefValue_noThreshhold() {
		return toxRefValue_noThreshhold;
	}

	public void setToxRefValue_noThreshhold(double toxRefValue) {
		this.toxRefValue_noThreshhold = toxRefValue;
	}

	@XmlAttribute
	public double getToxRefValue_Threshhold() {
		return toxRefValue_Threshhold;
	}

	public void setToxRefValue_Threshhold(double toxRefValue) {
		this.toxRefValue_Threshhold = toxRefValue;
	}

	@XmlAttribute
	public double getUnitRisk() {
		return unitRisk;
	}
	
	public void setUnitRisk(double unitRisk) {
		this.unitRisk = unitRisk;
	}
	
	/**
	 * Scales unitRisk by ten to the power of the factor, so 3.4 with factor -6 gives 3.4e-6; with
	 * the default factor 0 the result equals unitRisk.
	 */
	public double getFullUnitRisk() {
		return getUnitRisk() * Math.pow(10, getUnitRiskFactor());
	}

	@XmlAttribute
	public double getConcentration_unitRiskCalcmg() {
		return concentration_unitRiskCalcmg;
	}
	
	/**
	 * Applies the same scaling as getConcentrationng to the unit-risk concentration, so 0.02
	 * returns 20.
	 */
	public double getConcentration_unitRiskCalcng() {
		return concentration_unitRiskCalcmg/0.001;
	}

	public void setConcentration_unitRiskCalcmg(double concentration_unitRiskCalc) {
		this.concentration_unitRiskCalcmg = concentration_unitRiskCalc;
	}

	@XmlAttribute
	public double getLifeLongExposureTime_unitRiskCalc() {
		return lifeLongExposureTime_unitRiskCalc;
	}

	public void setLifeLongExposureTime_unitRiskCalc(double lifeLongExposureTime_unitRiskCalc) {
		this.lifeLongExposureTime_unitRiskCalc = lifeLongExposureTime_unitRiskCalc;
	}

	@XmlAttribute
	public double getExposedPopulation_unitRisk() {
		return exposedPopulation_unitRisk;
	}

	public void setExposedPopulation_unitRisk(double exposedPopulation_unitRisk) {
		this.exposedPopulation_unitRisk = exposedPopulation_unitRisk;
	}
	
	@Override
	public CarcinogenicEvaluation createCopyOfEvaluation() {
		// The name gets the localized copied suffix in brackets. Each following setter call copies
		// one primitive field, so a field added to this class needs its own line here, or copies
		// will keep that field's default.
		CarcinogenicEvaluation retVal =  new CarcinogenicEvaluation(getName()+" ["+Messages.getString("AirQAnalysis.copied")+"]");
		retVal.setComment(getComment());
		retVal.setType(getType());
		retVal.setConcentrationmg(getConcentrationmg());
		retVal.setDailyExposureTime(getDailyExposureTime());
		retVal.setExposureFreq(getExposureFreq());
		retVal.setLifeLongExposureTime(getLifeLongExposureTime());
		retVal.setExposedPopulation(getExposedPopulation());
		retVal.setToxRefValue_Threshhold(getToxRefValue_Threshhold());
		retVal.setToxRefValue_noThreshhold(getToxRefValue_noThreshhold());
		retVal.setUnitRisk(getUnitRisk());
		retVal.setUnitRiskFactor(getUnitRiskFactor());
		retVal.setConcentration_unitRiskCalcmg(getConcentration_unitRiskCalcmg());
		retVal.setLifeLongExposureTime_unitRiskCalc(getLifeLongExposureTime_unitRiskCalc());
		retVal.setExposedPopulation_unitRisk(getExposedPopulation_unitRisk());
		return retVal;
	}

	@Override
	public void addEvalutationReportItems(final Report report) {
		// Superclass items come first. The four numbers added here use the derived values, so the
		// report shows the full unit risk and the concentration scaled by 1000 rather than the
		// stored mantissa and concentration_unitRiskCalcmg.
		super.addEvalutationReportItems(report);
		report.addItem(new NumberReportItem<>(ReportEntry.CARC_RESULTS_UNITRISK, getFullUnitRisk()));
		report.addItem(new NumberReportItem<>(ReportEntry.CARC_RESULTS_CONC_UR, getConcentration_unitRiskCalcng()));
		report.addItem(new NumberReportItem<>(ReportEntry.CARC_RESULTS_LIFELONGEXPTIME_UR, getLifeLongExposureTime_unitRiskCalc()));
		report.addItem(new NumberReportItem<>(ReportEntry.CARC_RESULTS_EXPOSEDPOPULATION_UR, getExposedPopulation_unitRisk()));
	}

	@XmlAttribute
	public int getUnitRiskFactor() {
		return unitRiskFactor;
	}

	public void setUnitRiskFactor(int unitRiskFactor) {
		this.unitRiskFactor = unitRiskFactor;
	}
	
}
