/*
 * Keeps one ratio per health endpoint in a map and renders all of them as an HTML fragment, one
 * percentage-formatted line per endpoint.
 */
package org.evlazo.airqplus.model.entities.daly;

import java.util.HashMap;

import org.evlazo.airqplus.model.helpers.AirQNumberFormats;

public class YllToYldRatioDefaultValue {

    private HashMap<String, Double> ratioValues;

    public YllToYldRatioDefaultValue() {
        ratioValues = new HashMap<String, Double>();
    }

    public void add(String hep, double ratio) {
        // A second add for the same endpoint replaces the earlier ratio.
        ratioValues.put(hep, ratio);
    }

    /**
     * Returns null, not zero, for an endpoint that was never added.
     */
    public Double getRatioForHEP(String healthEndpoint) {
        return ratioValues.get(healthEndpoint);
    }

    public String getStringRepresentation() {

        String ret = "<html>";
        // Lines follow HashMap iteration order, not the order in which add was called.
        for (String key : ratioValues.keySet()) {

            ret += key
                    + ": "
                    + AirQNumberFormats.getInstance()
                    .getGlobalNumberFormatPercentage()
                    .format(ratioValues.get(key)) + " <br> ";
        }

        // The last " <br>" is cut off; without ratios there is none to cut.
        return (ratioValues.isEmpty() ? ret : ret.substring(0, ret.length() - 5)) + "</html>";
    }
}
