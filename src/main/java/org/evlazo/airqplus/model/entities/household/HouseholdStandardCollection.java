package org.evlazo.airqplus.model.entities.household;

import java.util.ArrayList;
import java.util.List;

import org.evlazo.airqplus.model.defaultValues.DefaultValue;
import org.evlazo.airqplus.model.helpers.RelativeRiskValue;

/**
 * Standard collection for household pollution
 */
public class HouseholdStandardCollection implements DefaultValue {

    /**
     * List of all standards in this table
     */
    private List<HouseHoldDefaultValue> standards = new ArrayList<HouseHoldDefaultValue>();
    private String outcome;

    /**
     * Get all group names of the table.
     *
     * @return a list of all groups
     */
    public List<String> getGroups() {
        List<String> ret = new ArrayList<String>();
        for (HouseHoldDefaultValue e : standards) {
            if (!ret.contains(e.getGroup())) {
                ret.add(e.getGroup());
            }
        }
        return ret;
    }

    /**
     * RR-lookup in standard table
     *
     * @param ageGroup
     *            age group
     * @return risk value for the RR
     */
    public RelativeRiskValue lookupRr(final String ageGroup) {

        for (HouseHoldDefaultValue e : standards) {
            if (e.getGroup().equals(ageGroup)) {
                return e.getRelativeRiskValue().getNewCopy();
            }
        }
        // no entry found!
        return null;
    }

    /**
     * Lookup in standard table.
     *
     * @param ageGroup
     *            age group
     * @return default value for given group
     */
    public HouseHoldDefaultValue getStandardsForGroup(final String ageGroup) {

        for (HouseHoldDefaultValue e : standards) {
            if (e.getGroup().equals(ageGroup)) {
                return e;
            }
        }
        // no entry found!
        return null;
    }

    /**
     * @return the standards
     */
    public List<HouseHoldDefaultValue> getStandards() {
        // Returns the live list, not a copy.
        return standards;
    }

    /**
     * @param value
     *            the standards to set
     */
    public void setStandards(final List<HouseHoldDefaultValue> value) {
        this.standards = value;
    }

    /**
     * @return the outcome
     */
    public String getOutcome() {
        return outcome;
    }

    /**
     * @param outcome
     *            the outcome to set
     */
    public void setOutcome(final String outcome) {
        this.outcome = outcome;
    }

}
