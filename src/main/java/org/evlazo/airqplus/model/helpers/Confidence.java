/*
 * Three confidence levels, low, mean and high, each with a display name fetched once from Messages
 * when the enum initializes.
 */
package org.evlazo.airqplus.model.helpers;

import org.evlazo.airqplus.i18n.Messages;

public enum Confidence {
	LOW(Messages.getString("Confidence.Low")),
	MEAN(Messages.getString("Confidence.Mean")),
	HIGH(Messages.getString("Confidence.High"));

	private final String viewName;

	private Confidence(String viewName) {
		this.viewName = viewName;
	}

	public String getViewName() {
		return viewName;
	}
}
