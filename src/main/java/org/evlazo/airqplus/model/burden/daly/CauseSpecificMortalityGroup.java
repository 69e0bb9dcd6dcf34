package org.evlazo.airqplus.model.burden.daly;

import org.evlazo.airqplus.model.burden.AgeGroup;

/**
 * An age band with the deaths from one cause; its mid-year population is not used.
 */
public class CauseSpecificMortalityGroup extends AgeGroup {

	private static final long serialVersionUID = 2793406519538071745L;

	public CauseSpecificMortalityGroup() {
	}

	public CauseSpecificMortalityGroup(int startAge, int endAge, double deaths) {
		super(startAge, endAge, 0, deaths);
	}

	public CauseSpecificMortalityGroup createCopy() {
		return new CauseSpecificMortalityGroup(getStartAge(), getEndAge(), getDeaths());
	}
}
