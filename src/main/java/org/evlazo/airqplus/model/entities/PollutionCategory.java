/*
 * Pollution categories; each display name is fetched from Messages once, when the enum
 * initializes, and kept in a final field.
 */
package org.evlazo.airqplus.model.entities;

import org.evlazo.airqplus.i18n.Messages;

public enum PollutionCategory {
	AMBIENT(Messages.getString("PollutionCategory.Ambient")),
	HOUSEHOLD(Messages.getString("PollutionCategory.Household")),
	CARCINOGENIC(Messages.getString("PollutionCategory.Carcinogenic"));

	private final String viewName;

	private PollutionCategory(String viewName) {
		this.viewName = viewName;
	}

	public String getViewName() {
		return viewName;
	}
}
