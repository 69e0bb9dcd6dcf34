/*
 * The sexes a population can be split by, plus ALL_GENDERS for the combined population; each view
 * name is resolved once, when the enum is loaded.
 */
package org.evlazo.airqplus.model;

import org.evlazo.airqplus.i18n.Messages;

public enum Gender {
	MALE(Messages.getString("Gender.Male")),
	FEMALE(Messages.getString("Gender.Female")),
	ALL_GENDERS(Messages.getString("Gender.AllGenders"));

	private final String viewName;

	private Gender(String viewName) {
		this.viewName = viewName;
	}

	public String getViewName() {
		return viewName;
	}
}
