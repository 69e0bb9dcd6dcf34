/*
 * Turns a short-term pollution distribution's measurements into the list of MeasuredValue entries
 * that the impact calculation consumes. When daily measurements exist, they are sorted and counted
 * into bins one concentration unit wide, optionally paired with each subregion's population so
 * that every bin also carries a population-weighted center. Otherwise the uploaded measured values
 * inherited from PollutionDistribution are returned as they are or reduced to one
 * population-weighted mean. A private comparator and a population/concentration pair support the
 * weighted path.
 */
package org.evlazo.airqplus.model.entities.pollutionDistribution;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.xml.bind.annotation.XmlRootElement;

import org.evlazo.airqplus.model.helpers.MeasuredValue;
import org.evlazo.airqplus.model.impact.calculation.methods.CalculationConfiguration;

@XmlRootElement
public class ShortTermPollutionDistribution extends PollutionDistribution {
	
	@Override
	public boolean isCounterfactualAllowed() {
		return true;
	}
	
	@Override
	public List<MeasuredValue> getValuesForCalculation() {
		if (dailyMeasuredValues != null) {
			// The sort is required because the bin loop below stops scanning at the first value at
			// or above the bin's upper bound, which is only correct for ascending input. At least
			// one daily value is expected, since get(0) on an empty list throws.
			List<Double> aggregatedDailyValues = getAggregatedDailyValues();
			Collections.sort(aggregatedDailyValues);
			Double min = aggregatedDailyValues.get(0);
			Double max = aggregatedDailyValues.get(aggregatedDailyValues.size() - 1);
			
			List<MeasuredValue> result = new ArrayList<MeasuredValue>();
			
			// count the daily values falling into each unit-wide concentration bin
			for (int i = min.intValue(); i < max.intValue() + 1; i++) {
				int sum = 0;
				for (Double value : aggregatedDailyValues) {
					if (value < i) {
						continue;
					} else if (value >= i + 1) {
						break;
					} else {
						sum++;
					}
				}
				// Empty bins are dropped, so daily values 3.2, 3.7 and 5.1 give a bin from 3 to 4
				// with count 2 and a bin from 5 to 6 with count 1, and nothing for 4 to 5.
				if (sum > 0) {
					result.add(new MeasuredValue("", i, i + 1, sum));
				}
			}
			
			return result;
		} else {
			// if no daily values, return the uploaded values
			return measuredValues;
		}
	}
	
	@Override
	public List<MeasuredValue> getValuesForCalculation(String subregion) {
		// Only the uploaded values are filtered here, by exact subregion match; daily measurements
		// are not consulted.
		return measuredValues.stream().filter(v -> v.getSubregion().equals(subregion)).collect(Collectors.toList());
	}
	
	@Override
	public List<MeasuredValue> getValuesForCalculation(CalculationConfiguration configuration) {
		// Accumulates only in the branch without daily values further down.
		double value = 0.0;
		// A zero total population would make the weighted mean below divide by zero, so the
		// unweighted binning is returned instead.
		if (configuration.getAllPopulation() == 0.0) {
			return this.getValuesForCalculation();
		}
		
		if(dailyMeasuredValues != null) {
			List<PopAndConcentration> concentrationValues = new ArrayList<>();
			
			for(String area: this.getSubregions()){	
				// For each subregion only the first daily entry whose subregion matches is read,
				// and each of its daily values becomes one pair with that area's population; areas
				// with population zero or less contribute no pairs.
				for(Double dailyValue: this.getDailyMeasuredValues().stream().filter(measured->measured.getSubregion().equals(area)).collect(Collectors.toList()).get(0).getValues()){
					if(configuration.getIncidenceValue(area).getPopulation() > 0)
						concentrationValues.add(new PopAndConcentration(configuration.getIncidenceValue(area).getPopulation(),dailyValue));

				}
			}
			
			PCComparator comparator = new PCComparator();
			// Ascending concentration order is what makes the break in the bin loop valid.
			concentrationValues.sort(comparator);
			Double min = concentrationValues.get(0).getConcentration();
			Double max = concentrationValues.get(concentrationValues.size() - 1).getConcentration();
			
			List<MeasuredValue> result = new ArrayList<MeasuredValue>();
			
			// bin by concentration; the bin center is the population-weighted mean concentration
			for (int i = min.intValue(); i < max.intValue() + 1; i++) {
				int sum = 0;
				Double sumOfPop = 0D;
				Double centerConc = 0D;
				for (PopAndConcentration dailyValue : concentrationValues) {
					if (dailyValue.getConcentration() < i) {
						continue;
					} else if (dailyValue.getConcentration() >= i + 1) {
						break;
					} else {
						// Counts area-day pairs rather than days, so the same day measured in two
						// areas counts twice.
						sum++;
						sumOfPop += dailyValue.getPopulation();
						centerConc+=dailyValue.getPopTimesConc();
					}
				}
				if (sum > 0 && sumOfPop > 0 ) {
					MeasuredValue measuredValue = new MeasuredValue("", i, i + 1, sum);
					// The center is the bin's population-weighted mean concentration: area A with
					// 1000 people at 20.2 and area B with 3000 at 20.6 give (20200 + 61800) / 4000
					// = 20.5.
					measuredValue.setCenter(centerConc / sumOfPop);
					result.add(measuredValue);
				}
			}
			
			return result;

		}else{
			// Without daily data each area's mean is weighted by its population and divided by the
			// configuration's total population: means 10 and 20 with populations 1000 and 3000 and
			// a total of 4000 give 17.5.
			for (String area : this.getSubregions()) {
				value += this.getMeanValue(area) * configuration.getIncidenceValue(area).getPopulation();
			}
			
			List<MeasuredValue> ret = new ArrayList<>();
			ret.add(new MeasuredValue("", value / configuration.getAllPopulation(), this.getSumOfDays()));
			return ret;
		}
	}
	
	/**
	 * Orders pairs by concentration alone; Double.compare gives a total order in which NaN sorts
	 * last.
	 */
	private class PCComparator implements Comparator<PopAndConcentration>{
		@Override
		public int compare(PopAndConcentration first, PopAndConcentration second) {
			return Double.compare(first.getConcentration(), second.getConcentration());
		}

	}
	
	/**
	 * Holds one daily concentration together with the population of the area it was measured in.
	 */
	private class PopAndConcentration{
		private double population=0;
		private double concentration=0;
		
		public PopAndConcentration() {
			
		}
		public PopAndConcentration(double population, double concentration) {
			this.setPopulation(population);
			this.setConcentration(concentration);
		}
		
		public double getPopulation() {
			return population;
		}
		public void setPopulation(double population) {
			this.population = population;
		}
		public double getConcentration() {
			return concentration;
		}
		public void setConcentration(double concentration) {
			this.concentration = concentration;
		}	
		public double getPopTimesConc() {
			return getPopulation()*getConcentration();
		}
	}
}
