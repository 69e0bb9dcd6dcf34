/*
 * Long-term or short-term exposure, each display name fetched from Messages once when the enum
 * initializes and never refreshed.
 */
package org.evlazo.airqplus.model.entities;

import org.evlazo.airqplus.i18n.Messages;

public enum TimePerspective {
	LONGTERM(Messages.getString("TimePerspective.LongTerm")),
	SHORTTERM(Messages.getString("TimePerspective.ShortTerm"));

	private final String viewName;

	private TimePerspective(String viewName) {
		this.viewName = viewName;
	}

	public String getViewName() {
		return viewName;
	}
}
