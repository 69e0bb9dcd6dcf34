/*
 * Combines several simple population distributions, stored under string keys, into one total by
 * summing matching age groups. The total is rebuilt only when the age groups or the aggregated
 * distribution are requested. Rebuilding needs at least two parts, all non-null, each with a group
 * list, and all with matching borders; otherwise there is no total.
 */
package org.evlazo.airqplus.model.burden;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;

@XmlSeeAlso({GenderSplitPopulationDistribution.class})
public abstract class SplitPopulationDistribution extends PopulationDistribution {
	// HashMap iteration order is unspecified, but the total does not depend on it because matched
	// borders are equal and sums are order-independent.
	private Map<String, SimplePopulationDistribution> populationDistributions = new HashMap<>();
	private SimplePopulationDistribution totalPopulationDistribution = new SimplePopulationDistribution();
	
	@Override
	public List<AgeGroup> getAgeGroups() {
		// Recomputed on every call, so the total reflects the current parts; invalid parts have no
		// total and so no groups.
		recalculateTotalPopulationDistribution();
		return totalPopulationDistribution == null ? new ArrayList<>() : totalPopulationDistribution.getAgeGroups();
	}
	
	// This and getPopulationCount use the last computed total without recalculating. Before any
	// recalculation that total is the initial empty distribution, and after one that found the
	// parts invalid there is none, so both give 0.
	@Override
	public double getNumberOfDeath() {
		return totalPopulationDistribution == null ? 0 : totalPopulationDistribution.getNumberOfDeath();
	}
	
	@Override
	public double getPopulationCount() {
		return totalPopulationDistribution == null ? 0 : totalPopulationDistribution.getPopulationCount();
	}
	
	
	@XmlElement
	public Map<String, SimplePopulationDistribution> getPopulationDistributions() {
		return populationDistributions;
	}

	public void setPopulationDistributions(Map<String, SimplePopulationDistribution> populationDistributions) {
		this.populationDistributions = populationDistributions;
	}
	
	// Replaces any part already under the key; the total changes only at the next recalculation.
	protected void putPopulationDistribution(final String key, final SimplePopulationDistribution simplePopulationDistribution) {
		this.populationDistributions.put(key, simplePopulationDistribution);
				
	}
	
	public SimplePopulationDistribution getPopulationDistribution(final String key) {
		return	this.populationDistributions.get(key);			
	}
	
	protected boolean checkValidity() {
		// Fewer than two parts make the distribution invalid.
		if (populationDistributions == null || populationDistributions.size() <= 1) {
			return false;
		}

		for (final String key : populationDistributions.keySet()) {
			if (populationDistributions.get(key) == null) {
				return false;
			}
			if (populationDistributions.get(key).getAgeGroups() == null) {
				return false;
			}
		}

		final List<SimplePopulationDistribution> popDists = new ArrayList<>(populationDistributions.values());

		for (int i = 1; i < popDists.size(); i++) {
			// Each part is checked against the first. The check sorts group lists in place, so
			// this also reorders every part's groups.
			if (!SimplePopulationDistribution.checkIfAgeGroupsMatch(popDists.get(0), popDists.get(i))) {
				return false;
			}
		}

		return true;
	}

	protected void recalculateTotalPopulationDistribution() {
		if (!checkValidity()) {
			totalPopulationDistribution = null;
			return;
		}

		final List<SimplePopulationDistribution> popDists = new ArrayList<>(populationDistributions.values());
		// Starting from a deep copy keeps the stored parts' counts unchanged. Each join returns a
		// new distribution that replaces the running total: parts with 100 and 90 people in band
		// 0-4 give 190.
		totalPopulationDistribution = (SimplePopulationDistribution) popDists.get(0).deepCopy();

		for (int i = 1; i < popDists.size(); i++) {
			totalPopulationDistribution = SimplePopulationDistribution.joinPopulationDistributions(totalPopulationDistribution, popDists.get(i));
		}
	}

	protected Map<String, SimplePopulationDistribution> copyPopulationDistributions() {
		final Map<String, SimplePopulationDistribution> copy = new HashMap<>();

		for (final String key : populationDistributions.keySet()) {
			// Each part is deep-copied; a null part throws NullPointerException here.
			copy.put(key, (SimplePopulationDistribution)populationDistributions.get(key).deepCopy());
		}
		return copy;
	}
	
	public SimplePopulationDistribution getAggregatedPopulationDistribution() {
		// Recalculates first, so the result reflects the current parts, and it is null when they
		// are invalid.
		recalculateTotalPopulationDistribution();
		return this.totalPopulationDistribution;		
	}
}
