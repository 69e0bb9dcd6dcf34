package org.evlazo.airqplus.model.entities.pollutionDistribution;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

import org.evlazo.airqplus.model.helpers.MeasuredValue;
import org.evlazo.airqplus.model.impact.calculation.methods.CalculationConfiguration;

/**
 * Long-term distribution: the uploaded means or concentration classes are used as they are.
 */
@XmlRootElement
public class LongTermPollutionDistribution extends PollutionDistribution {

	@Override
	public boolean isCounterfactualAllowed() {
		return true;
	}

	@Override
	public List<MeasuredValue> getValuesForCalculation() {
		return measuredValues;
	}

	@Override
	public List<MeasuredValue> getValuesForCalculation(String subregion) {
		return getMeasuredValues(subregion);
	}

	/**
	 * One value: the mean of the subregion means weighted by the populations of the
	 * configuration's incidence values. With no population the uploaded values are used.
	 */
	@Override
	public List<MeasuredValue> getValuesForCalculation(CalculationConfiguration configuration) {
		if (configuration.getAllPopulation() == 0.0) {
			return getValuesForCalculation();
		}
		double value = 0.0;
		for (String area : getSubregions()) {
			if (configuration.getIncidenceValue(area) != null) {
				value += getMeanValue(area) * configuration.getIncidenceValue(area).getPopulation();
			}
		}
		List<MeasuredValue> ret = new ArrayList<>();
		ret.add(new MeasuredValue("", value / configuration.getAllPopulation(), getSumOfDays()));
		return ret;
	}
}
