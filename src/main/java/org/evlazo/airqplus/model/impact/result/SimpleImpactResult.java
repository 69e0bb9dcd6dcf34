package org.evlazo.airqplus.model.impact.result;

import org.evlazo.airqplus.model.helpers.Confidence;
import org.evlazo.airqplus.model.helpers.ConfidenceObject;

/**
 * Stores and provides all data that was generated during a simple impact
 * calculation.
 */
public class SimpleImpactResult implements ImpactResult {
	
	private double ap;
	private double incidenceBaseline;
	private double population;
	private double relativeRisk;
	private int baselineDivisor;
	
	/**
	 * @see SimpleImpactResult
	 */
	public SimpleImpactResult() {
	}
	
	@Override
	public double getEstimatedApPercentage(){
		return ap;
	}

	@Override
	public double getEstimatedNumberOfExcessCases(){
		// For example, AP 0.05 × baseline 0.001 × population 200000 gives 10 excess cases.
		return getEstimatedApPercentage() * incidenceBaseline * population;
	}

	@Override
	public double getBaselineAttributableBurden(){
		// baselineDivisor defaults to 0, so this returns 0 until setBaselineDivisor has been
		// called.
		return ((this.getEstimatedApPercentage()*incidenceBaseline*baselineDivisor));
	}

	/**
	 * @param population the estimated population size
	 */
	public void setPopulation(double population) {
		this.population = population;
	}

	/**
	 * @param baseline the calculated baseline
	 */
	public void setBaseline(double baseline) {
		// This stores the incidence baseline that both burden formulas use.
		this.incidenceBaseline = baseline;
	}

	/**
	 * @param ap the calculated AP value
	 */
	public void setAp(double ap) {
		this.ap = ap;
	}

	/**
	 * @param relativeRisk the calculated relative risk
	 */
	public void setRelativeRisk(double relativeRisk) {
		this.relativeRisk = relativeRisk;
	}
	
	/**
	 * @return the calculated relative risk
	 */
	public double getRelativeRisk(){
		return this.relativeRisk;
	}

	@Override
	public  ConfidenceObject<ImpactResult>  generateEmptyResult(){
		// One zeroed instance is shared across all Confidence levels. relativeRisk is also zeroed,
		// and baselineDivisor keeps its default of 0.
		SimpleImpactResult emptyResult = new SimpleImpactResult();
		emptyResult.ap = 0.0;
		emptyResult.incidenceBaseline = 0.0;
		emptyResult.population = 0.0;
		emptyResult.relativeRisk = 0.0;
		ConfidenceObject<ImpactResult> ret = new ConfidenceObject<ImpactResult>();
		for(Confidence confidence:Confidence.values()){
			ret.setConfidanceItem(confidence, emptyResult);
		}
		return ret;
	}

	/**
	 * @return {@link #baselineDivisor}
	 */
	public int getBaselineDivisor() {
		return baselineDivisor;

	}

	/**
	 * @param baselineDivisor sets {@link #baselineDivisor}
	 */
	public void setBaselineDivisor(int baselineDivisor) {
		this.baselineDivisor = baselineDivisor;
	}

}
