/*
 * The single concentration unit, whose full name is fetched from Messages when the enum
 * initializes.
 */
package org.evlazo.airqplus.model.entities;

import org.evlazo.airqplus.i18n.Messages;

public enum UnitOfMeasure {
	MGPM3(Messages.getString("UnitOfMeasure.MGPM3"));

	private final String fullname;

	private UnitOfMeasure(String fullname) {
		this.fullname = fullname;
	}

	public String getFullname() {
		return fullname;
	}
}
