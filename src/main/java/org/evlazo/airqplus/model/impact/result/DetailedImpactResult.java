package org.evlazo.airqplus.model.impact.result;

import java.util.ArrayList;
import java.util.List;

import org.evlazo.airqplus.model.helpers.Confidence;
import org.evlazo.airqplus.model.helpers.ConfidenceObject;

/**
 * Stores and provides all data that was generated during a detailed impact
 * calculation.
 */
public class DetailedImpactResult implements ImpactResult {
	/**
	 * The six lists start empty and are filled by callers through the getters, which return these
	 * live lists rather than copies.
	 */
	private List<Double> personDays;
	private List<Double> rr;
	private List<Double> rrMinusOneTimesP;
	private List<Double> rrTimesP;
	private List<Double> bpc;
	private List<Double> npc;
	private double ap;
	private double incidenceBaseline;
	private double population;
	private int baselineDivisor;
	
	/**
	 * @see DetailedImpactResult
	 */
	public DetailedImpactResult(){
		personDays= new ArrayList<>();
		rr= new ArrayList<>();
		rrMinusOneTimesP = new ArrayList<>();
		rrTimesP = new ArrayList<>();
		bpc= new ArrayList<>();
		npc = new ArrayList<>();
	}
	
	@Override
	public double getEstimatedApPercentage(){
		// AP is returned exactly as stored by setAp, with no scaling applied here.
		return getAp();
	}
	
	@Override
	public double getEstimatedNumberOfExcessCases(){
		// Excess cases are AP times incidence baseline times population. For example, 0.05 × 0.001
		// × 200000 gives 10.
		return getEstimatedApPercentage()*incidenceBaseline*population;
	}

	/**
	 * @return incidence baseline
	 */
	public double getIncidenceBaseline() {
		return incidenceBaseline;
	}

	/**
	 * @param baseline sets incidence baseline
	 */
	public void setIncidenceBaseline(double baseline) {
		this.incidenceBaseline = baseline;
	}

	/**
	 * @return population size
	 */
	public double getPopulation() {
		return population;
	}

	/**
	 * @param population sets population size
	 */
	public void setPopulation(double population) {
		this.population = population;
	}

	/**
	 * @return {@link #personDays}
	 */
	public List<Double> getPersonDays() {
		return personDays;
	}

	/**
	 * @return {@link #rr}
	 */
	public List<Double> getRr() {
		return rr;
	}

	/**
	 * @return {@link #ap}
	 */
	public double getAp() {
		return ap;
	}

	/**
	 * @param ap sets {@link #ap}
	 */
	public void setAp(double ap) {
		this.ap = ap;
	}

	/**
	 * @return {@link #rrMinusOneTimesP}
	 */
	public List<Double> getRrMinusOneTimesP() {
		return rrMinusOneTimesP;
	}

	/**
	 * @return {@link #rrTimesP}
	 */
	public List<Double> getRrTimesP() {
		return rrTimesP;
	}

	/**
	 * @return {@link #bpc}
	 */
	public List<Double> getBpc() {
		return bpc;
	}

	/**
	 * @return {@link #npc}
	 */
	public List<Double> getNpc() {
		return npc;
	}
	
	/**
	 * @return {@link #baselineDivisor}
	 */
	public int getBaselineDivisor(){
		return this.baselineDivisor;
	}

	/**
	 * @param baselineDivisor sets {@link #baselineDivisor}
	 */
	public void setBaselineDivisor(int baselineDivisor){
		this.baselineDivisor = baselineDivisor;
	}

	@Override
	public double getBaselineAttributableBurden() {
		// This is the same product as excess cases, but it uses baselineDivisor instead of
		// population. baselineDivisor stays 0 until it is set, so the burden is 0 until then.
		return ((this.getEstimatedApPercentage()*incidenceBaseline*this.baselineDivisor));
	}

	@Override
	public  ConfidenceObject<ImpactResult> generateEmptyResult() {
		// A single zeroed instance is shared by every Confidence level, so mutating it through one
		// level changes all levels. Its lists stay empty and baselineDivisor stays 0.
		DetailedImpactResult emptyResult = new DetailedImpactResult();
		emptyResult.ap = 0.0;
		emptyResult.incidenceBaseline = 0.0;
		emptyResult.population = 0.0;
		ConfidenceObject<ImpactResult> ret = new ConfidenceObject<ImpactResult>();
		for(Confidence confidence:Confidence.values()){
			ret.setConfidanceItem(confidence, emptyResult);
		}
		return ret;
	}
}
