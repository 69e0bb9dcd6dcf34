package org.evlazo.airqplus.model.entities.ier;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.evlazo.airqplus.model.defaultValues.DefaultValue;
import org.evlazo.airqplus.model.helpers.Confidence;
import org.evlazo.airqplus.model.helpers.RelativeRiskValue;

/**
 * {@link DefaultValue} for IER calculation.
 */
public class IERDefaultValue implements DefaultValue {

    /**
     * List of all standards of the default value.
     */
    private List<IERTableEntry> standards;

    private double cutOff;

    /**
     * Get a list of all age groups of the table.
     *
     * @return a list of all age groups
     */
    public List<String> getAgeGroups() {
        List<String> ret = new ArrayList<String>();
        for (IERTableEntry e : standards) {
            if (!ret.contains(e.ageGroup)) {
                ret.add(e.ageGroup);
            }
        }
        return ret;
    }

    /**
     * Returns the maximum concentration in table for a given age group.
     *
     * @param ageGroup
     *            given age group
     * @return maximum concentration in the table for the age group
     */
    public double getMaxConcentration(String ageGroup) {
        // Starts at 0 and keeps an int, so an age group with no entries yields 0.
        int ret = 0;
        for (IERTableEntry e : standards) {
            if (e.ageGroup.equals(ageGroup)) {
                ret = (e.concentration > ret) ? e.concentration : ret;
            }
        }
        return ret;
    }

    /**
     * Lookup for the lowest difference between given concentration and the
     * concentration in the table.
     *
     * @param ageGroup
     *            given age group
     * @param concentration
     *            given concentration
     * @return exact match for the age group, otherwise the entry with the
     *         lowest concentration difference
     */
    public IERTableEntry lookupNearestNeighbour(String ageGroup, int concentration) {
        // Only entries of the age group count, so a table without it gives null. Distances are
        // compared with a strict greater-than, so on a tie the earlier entry stays.
        IERTableEntry nearest = null;
        for (IERTableEntry e : standards) {
            if (!e.ageGroup.equals(ageGroup)) {
                continue;
            }
            if (e.concentration == concentration) {
                return e;
            }
            if (nearest == null || Math.abs(nearest.concentration - concentration) > Math.abs(e.concentration - concentration)) {
                nearest = e;
            }
        }
        return nearest;
    }

    /**
     * Interpolates the value from the neighbors of the given value.
     *
     * @param ageGroup
     *            given age group
     * @param concentration
     *            concentration
     * @return interpolated value from neighbors or an empty RR (1.0|1.0|1.0)
     *         when no neighbors were found.
     */
    public RelativeRiskValue interpolateRRValue(String ageGroup, double concentration) {
        // Floor and ceiling give the two whole-number table points around the concentration. For a
        // whole number both are the same entry and factor is 0.
        final IERTableEntry lower = lookupNearestNeighbour(ageGroup, (int) Math.floor(concentration));
        final IERTableEntry upper = lookupNearestNeighbour(ageGroup, (int) Math.ceil(concentration));

        // The lookups return null only when the table has no entry for the age group.
        if (lower == null || upper == null) {
            Logger.getLogger("IERDefaultValue").warning("No Entry found for " + ageGroup + " - " + concentration);
            return new RelativeRiskValue(1.0, 1.0, 1.0);
        }

        final RelativeRiskValue ret = new RelativeRiskValue();
        for (Confidence c : Confidence.values()) {
            // Linear interpolation for each confidence level. Example: 12.4 uses the entries at 12
            // and 13 with factor 0.4; values 1.10 and 1.20 give 1.10 + 0.4 × 0.10 = 1.14.
            final double factor = concentration - (int) concentration;
            final double diff = upper.value.getConfidenceValue(c) - lower.value.getConfidenceValue(c);

            final double val = lower.value.getConfidenceValue(c) + (factor * diff);
            ret.setConfidenceValue(c, val);
        }

        return ret;
    }

    /**
     * Get all standards of the table.
     *
     * @return the table entries
     */
    public List<IERTableEntry> getStandards() {
        return standards;
    }

    /**
     * Set the standards of the table.
     *
     * @param value
     *            new standards to set
     */
    public void setStandards(final List<IERTableEntry> value) {
        this.standards = value;
    }

    public double getCutOff() {
        return cutOff;
    }

    public void setCutOff(double cutOff) {
        this.cutOff = cutOff;
    }

}
