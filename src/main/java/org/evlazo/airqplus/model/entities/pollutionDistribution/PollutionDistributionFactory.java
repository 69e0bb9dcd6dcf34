package org.evlazo.airqplus.model.entities.pollutionDistribution;

import java.util.ArrayList;
import java.util.List;

import org.evlazo.airqplus.model.entities.Pollutant;
import org.evlazo.airqplus.model.entities.TimePerspective;
import org.evlazo.airqplus.model.helpers.DailyMeasuredValue;
import org.evlazo.airqplus.model.helpers.MeasuredValue;

/**
 * Creates the pollution distribution of an analysis and converts one to another pollutant.
 */
public class PollutionDistributionFactory {

	/**
	 * SOMO35 gives a {@link Somo35PollutionDistribution}; otherwise the time perspective picks the
	 * short-term or long-term distribution. The pollutant does not change the choice.
	 */
	public static PollutionDistribution createPollutionDistribution(Pollutant pollutant, TimePerspective timePerspective,
			PollutionDistributionType type) {
		PollutionDistribution distribution;
		if (type == PollutionDistributionType.SOMO35) {
			distribution = new Somo35PollutionDistribution();
		} else if (timePerspective == TimePerspective.SHORTTERM) {
			distribution = new ShortTermPollutionDistribution();
		} else {
			distribution = new LongTermPollutionDistribution();
		}
		distribution.setPollutionDistributionType(type);
		return distribution;
	}

	/**
	 * Returns a new distribution of the same kind with every concentration times the factor; days
	 * and subregions stay. A factor of 1 gives an independent copy.
	 */
	public static PollutionDistribution convert(PollutionDistribution source, double factor) {
		PollutionDistribution ret;
		try {
			ret = source.getClass().getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create a " + source.getClass().getName(), e);
		}
		ret.setPollutionDistributionType(source.getPollutionDistributionType());
		ret.setMeanValueInput(source.isMeanValueInput());
		List<MeasuredValue> measuredValues = new ArrayList<>();
		for (MeasuredValue value : source.getMeasuredValues()) {
			MeasuredValue converted = new MeasuredValue(value.getSubregion(), value.getConcentrationLow() * factor,
					value.getConcentrationHigh() * factor, value.getDays());
			converted.setCenter(value.getCenter() * factor);
			measuredValues.add(converted);
		}
		ret.setMeasuredValues(measuredValues);
		if (source.getDailyMeasuredValues() != null) {
			List<DailyMeasuredValue> dailyValues = new ArrayList<>();
			for (DailyMeasuredValue daily : source.getDailyMeasuredValues()) {
				List<Double> values = new ArrayList<>();
				daily.getValues().forEach(v -> values.add(v * factor));
				dailyValues.add(new DailyMeasuredValue(daily.getSubregion(), values));
			}
			ret.setDailyMeasuredValues(dailyValues);
		}
		return ret;
	}
}
