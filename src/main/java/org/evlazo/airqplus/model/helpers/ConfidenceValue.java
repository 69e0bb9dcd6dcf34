/*
 * Base for the confidence-interval value types, holding a central value with lower and upper
 * bounds as doubles. JAXB writes the three as attributes named central, lower and upper, and
 * @XmlSeeAlso registers the two subclasses so that they can be bound through this type. Values can
 * be read or written by Confidence constant. Equality and hashing compare the exact bit patterns
 * of all three numbers.
 */
package org.evlazo.airqplus.model.helpers;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;

import org.evlazo.airqplus.i18n.Messages;

/**
 * A superclass for RelativeRiskValue and BetaValue. It contains the confidence()-handling for those subclasses. 
 * 
 */
@XmlSeeAlso({RelativeRiskValue.class, BetaValue.class})
public class ConfidenceValue {

	protected double value;

	protected double confidenceLow;

	protected double confidenceHigh;

	public ConfidenceValue() {
	}

	public ConfidenceValue(double value, double confidenceLow, double confidenceHigh) {
		this.value = value;
		this.confidenceLow = confidenceLow;
		this.confidenceHigh = confidenceHigh;
	}

	@XmlAttribute(name = "central")
	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	@XmlAttribute(name = "lower")
	public double getConfidenceLow() {
		return confidenceLow;
	}

	public void setConfidenceLow(double confidenceLow) {
		this.confidenceLow = confidenceLow;
	}

	@XmlAttribute(name = "upper")
	public double getConfidenceHigh() {
		return confidenceHigh;
	}

	public void setConfidenceHigh(double confidenceHigh) {
		this.confidenceHigh = confidenceHigh;
	}

	public double getConfidenceValue(Confidence confidence) {
		switch (confidence) {
			case LOW:
				return confidenceLow;
			case MEAN:
				return value;
			case HIGH:
				return confidenceHigh;
			default:
				// Any constant other than LOW, MEAN or HIGH gives -1, which callers cannot tell
				// apart from a stored -1.
				return -1d;
		}
	}

	/**
	 * Sets the value of the given confidence with the given value
	 * 
	 * @param confidence
	 * @param value
	 */
	public void setConfidenceValue(Confidence confidence, double value) {
		// A null confidence throws NullPointerException, and any unlisted constant changes
		// nothing.
		switch (confidence) {
			case LOW:
				this.confidenceLow = value;
				break;
			case MEAN:
				this.value = value;
				break;
			case HIGH:
				this.confidenceHigh = value;
				break;
		}

	}
	
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        long temp;
        // Folds each double's 64 bits into 32 by XORing the halves, as Double.hashCode does, and
        // combines them with the usual 31 multiplier over the same fields equals compares.
        temp = Double.doubleToLongBits(confidenceHigh);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(confidenceLow);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(value);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match, so a RelativeRiskValue and a BetaValue with the same
        // numbers are never equal.
        if (getClass() != obj.getClass())
            return false;
        ConfidenceValue other = (ConfidenceValue) obj;
        // Comparing bits makes NaN equal to NaN but 0.0 unequal to -0.0, unlike ==.
        if (Double.doubleToLongBits(confidenceHigh) != Double.doubleToLongBits(other.confidenceHigh))
            return false;
        if (Double.doubleToLongBits(confidenceLow) != Double.doubleToLongBits(other.confidenceLow))
            return false;
        if (Double.doubleToLongBits(value) != Double.doubleToLongBits(other.value))
            return false;
        return true;
    }

    @Override
	public String toString() {
		// The labels come from the localized message bundle; only the closing bracket is fixed
		// text.
		return Messages.getString("ConfidenceValue.RelRiskVal") + value + Messages.getString("ConfidenceValue.ConfidenceLow") + confidenceLow + Messages.getString("ConfidenceValue.ConfidenceHigh") + confidenceHigh + "]";
    }
}
