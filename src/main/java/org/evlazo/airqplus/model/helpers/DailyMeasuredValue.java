package org.evlazo.airqplus.model.helpers;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

/**
 * The daily concentrations of a subregion. Low, high, center and days are the minimum, maximum,
 * mean and count of the values.
 */
public class DailyMeasuredValue extends MeasuredValue {

	private List<Double> values = new ArrayList<>();

	public DailyMeasuredValue() {
	}

	public DailyMeasuredValue(String subregion, List<Double> values) {
		setSubregion(subregion);
		setValues(values);
	}

	@XmlElement(name = "value")
	public List<Double> getValues() {
		return values;
	}

	public void setValues(List<Double> values) {
		this.values = values;
		setConcentrationLow(values.stream().mapToDouble(Double::doubleValue).min().orElse(0));
		setConcentrationHigh(values.stream().mapToDouble(Double::doubleValue).max().orElse(0));
		setCenter(values.stream().mapToDouble(Double::doubleValue).average().orElse(0));
		setDays(values.size());
	}
}
