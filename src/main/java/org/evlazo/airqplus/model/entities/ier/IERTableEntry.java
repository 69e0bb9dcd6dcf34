package org.evlazo.airqplus.model.entities.ier;

import org.evlazo.airqplus.i18n.Messages;
import org.evlazo.airqplus.model.helpers.RelativeRiskValue;

/**
 * Representation of a single entry of the IER data table.
 *
 */
public class IERTableEntry {

    /**
     * Name of the health endpoint (disease) of this entry.
     */
    public String healthEndpointName;

    /**
     * Age group of this entry.
     */
    public String ageGroup;

    /**
     * The pollutant concentration at which the relative risk value has been
     * determined.
     */
    public int concentration;

    /**
     * Low / center / high Risk value of the entry.
     */
    public RelativeRiskValue value = new RelativeRiskValue();

    /**
     * The description is built from localized labels and the public fields. IERDefaultValue reads
     * these fields directly, without getters, and relies on the concentration being a whole
     * number.
     */
    @Override
    public String toString() {
        return Messages.getString("IERTableEntry.healthEndPointName")
            + healthEndpointName
            + Messages.getString("IERTableEntry.ageGroup")
            + ageGroup
            + Messages.getString("IERTableEntry.concentration")
            + concentration
            + Messages.getString("IERTableEntry.value")
            + value
            + "]";
    }

}
