/*
 * Stores a value of any type for each of the central, low and high confidence levels. Callers can
 * read or write one level by its Confidence constant, or iterate over all three.
 */
package org.evlazo.airqplus.model.helpers;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Class used to store values with three confidences named low, mean, and high.
 * 
 * @param <T>
 */
public class ConfidenceObject<T> {
	private T value;
	private T confidenceLow;
	private T confidenceHigh;

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		this.value = value;
	}

	public T getConfidenceLow() {
		return confidenceLow;
	}

	public void setConfidenceLow(T confidenceLow) {
		this.confidenceLow = confidenceLow;
	}

	public T getConfidenceHigh() {
		return confidenceHigh;
	}

	public void setConfidenceHigh(T confidenceHigh) {
		this.confidenceHigh = confidenceHigh;
	}

	public T getConfidenceItem(Confidence confidence) {
		switch (confidence) {
		case LOW:
			return confidenceLow;
		case MEAN:
			return value;
		case HIGH:
			return confidenceHigh;
		default:
			// Any constant other than LOW, MEAN or HIGH yields null.
			return null;
		}
	}

	public void setConfidanceItem(Confidence confidence, T item) {
		// A null confidence throws NullPointerException from the switch, and any unlisted constant
		// leaves every field unchanged.
		switch (confidence) {
		case LOW:
			confidenceLow = item;
			break;
		case MEAN:
			value = item;
			break;
		case HIGH:
			confidenceHigh = item;
			break;
		}
	}

	public Iterable<T> getIterable() {
		List<T> values = new ArrayList<>();
		// The order is central, low, high rather than field order, and null entries are kept.
		values.add(value);
		values.add(confidenceLow);
		values.add(confidenceHigh);
		return values;
	}

}
