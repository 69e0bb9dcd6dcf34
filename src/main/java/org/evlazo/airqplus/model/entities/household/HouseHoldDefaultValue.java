/*
 * Bean for one household-pollution default: the pollutant, the health endpoint (kept as outcome),
 * a subject group, a relative risk value and a flag for using the central RR. The getters for
 * pollutant, endpoint, group and flag carry JAXB attribute annotations, with the endpoint written
 * as "healthendpoint" and the group as "subjects". The relative risk getter has no annotation.
 */
package org.evlazo.airqplus.model.entities.household;

import javax.xml.bind.annotation.XmlAttribute;

import org.evlazo.airqplus.i18n.Messages;
import org.evlazo.airqplus.model.helpers.RelativeRiskValue;

/**
 * Default value for household pollution
 */
public class HouseHoldDefaultValue {

    private String pollutant;
    private String outcome;
    private String group;
    /**
     * Starts as a fresh instance, so a bean built with the no-arg constructor holds no null risk
     * value until setRelativeRiskValue(null) is called.
     */
    private RelativeRiskValue relativeRiskValue = new RelativeRiskValue();
    private boolean useCentralRR = true;

    public HouseHoldDefaultValue() {
    }

    /**
     * The healthEndpoint argument is stored as outcome. None of the assignments depends on
     * another, so their order does not matter.
     */
    public HouseHoldDefaultValue(final String pollutant, final String healthEndpoint, final String group, final RelativeRiskValue relativeRiskValue, final boolean useCentralRR) {
        this.outcome = healthEndpoint;
        this.group = group;
        this.relativeRiskValue = relativeRiskValue;
        this.pollutant = pollutant;
        this.useCentralRR = useCentralRR;
    }

    @Override
    public String toString() {
        // Uses the raw group key, not the translated text that getGroup returns.
        return Messages.getString("HouseHoldDefaultValue.StdValueGroup")
                + group
                + Messages.getString("HouseHoldDefaultValue.relRiskVal")
                + relativeRiskValue
                + "]";
    }

    /**
     * @return the outcome
     */
    @XmlAttribute(name = "healthendpoint")
    public String getOutcome() {
        return outcome;
    }

    /**
     * @param outcome the outcome to set
     */
    public void setOutcome(final String outcome) {
        this.outcome = outcome;
    }

    /**
     * @return the group
     */
    @XmlAttribute(name = "subjects")
    public String getGroup() {
        // Returns the stored key passed through Messages.getString, so callers see localized text.
        // Group lookups such as HouseholdStandardCollection.getStandardsForGroup compare their
        // argument against this text.
        return Messages.getString(group);
    }

    /**
     * @param group the group to set
     */
    public void setGroup(final String group) {
        this.group = group;
    }

    public RelativeRiskValue getRelativeRiskValue() {
        return relativeRiskValue;
    }

    public void setRelativeRiskValue(final RelativeRiskValue relativeRiskValue) {
        this.relativeRiskValue = relativeRiskValue;
    }

    /**
     * @return the pollutant
     */
    @XmlAttribute
    public String getPollutant() {
        return pollutant;
    }

    /**
     * @param pollutant the pollutant to set
     */
    public void setPollutant(final String pollutant) {
        this.pollutant = pollutant;
    }

    @XmlAttribute
    public boolean isUseCentralRR() {
        return useCentralRR;
    }

    public void setUseCentralRR(boolean useCentralRR) {
        this.useCentralRR = useCentralRR;
    }

}
