/*
 * Abstract base for a pollutant concentration distribution, held as per-subregion measured rows
 * plus an optional list of daily series. When dailyMeasuredValues is non-null it takes precedence:
 * getMeasuredValues(subregion), and with it the mean, median, deviation, min and max, then work on
 * the daily entries. getSubregions still reads subregion names only from measuredValues. Means and
 * deviations are day-weighted: each row's center counts in proportion to its days. Subclasses
 * decide which values feed a calculation and whether a counterfactual is allowed. The static
 * helpers work on any list of values.
 */
package org.evlazo.airqplus.model.entities.pollutionDistribution;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSeeAlso;

import org.evlazo.airqplus.i18n.Messages;
import org.evlazo.airqplus.model.helpers.AirQNumberFormats;
import org.evlazo.airqplus.model.helpers.DailyMeasuredValue;
import org.evlazo.airqplus.model.helpers.MeasuredValue;
import org.evlazo.airqplus.model.impact.calculation.methods.CalculationConfiguration;
import org.evlazo.airqplus.model.report.Report;
import org.evlazo.airqplus.model.report.ReportEntry;
import org.evlazo.airqplus.model.report.items.NumberReportItem;
import org.evlazo.airqplus.model.report.items.TableReportItem;

/**
 * XmlSeeAlso names the subclasses so JAXB can bind them through this root type.
 */
@XmlRootElement
@XmlSeeAlso({Somo35PollutionDistribution.class, LongTermPollutionDistribution.class, ShortTermPollutionDistribution.class})
public abstract class PollutionDistribution {

    /**
     * True if input is a mean value, false if input is a distribution
     */
    protected boolean isMeanValueInput = false;
    // Starts empty. Rows without a subregion are grouped under "".
    protected List<MeasuredValue> measuredValues = new ArrayList<>();
    // Starts null and is also the daily-mode flag read by isDailyDataInput. addDailyMeasuredVales
    // needs a list set through setDailyMeasuredValues first.
    protected List<DailyMeasuredValue> dailyMeasuredValues;
    protected PollutionDistributionType pollutionDistributionType = PollutionDistributionType.ANNUAL_MEAN;

    // Adds a row with a single concentration that applies for the given number of days.
    public void addMeasuredValue(String subregion, double center, double days) {
        this.measuredValues.add(new MeasuredValue(subregion, center, days));
    }

    // Adds a row with a low-to-high concentration range over the given number of days.
    public void addMeasuredValue(String subregion, double low, double high, double days) {
        this.measuredValues.add(new MeasuredValue(subregion, low, high, days));
    }

    public void addDailyMeasuredVales(String subregion, List<Double> values) {
        this.dailyMeasuredValues.add(new DailyMeasuredValue(subregion, values));
    }

    public Set<String> getSubregions() {
        // subregions are taken from the measured values only
        if (measuredValues != null) {
            // Null subregions become "" so they line up with getMeasuredValues(""). The set drops
            // duplicates and has no defined order. Subregions that occur only in daily entries are
            // not listed.
            return measuredValues.stream()
                    .map(m -> m.getSubregion() != null ? m.getSubregion() : "")
                    .collect(Collectors.toSet());
        }

        return new HashSet<String>();
    }

    /**
     * get aggregated value for subRegion. Collects all values for this region
     * and aggregates them.
     *
     * @param subRegion name of the subregion for which the Value should be returned
     * @return MeasuredValue instance with mean of the values and sum of days.
     */
    public MeasuredValue getAggregatedValue(String subRegion) {
        // Local list shadows the field. In daily mode it holds the daily entries.
        List<MeasuredValue> measuredValues = getMeasuredValues(subRegion);
        // Example: centers 10 for 100 days and 20 for 300 days give 10·0.25 + 20·0.75 = 17.5 over
        // 400 days.
        return new MeasuredValue(subRegion, PollutionDistribution.getMeanValue(measuredValues), PollutionDistribution.getSumOfDays(measuredValues));
    }

    /**
     * returns average AirQualityvalue over all subregions.
     *
     * @return mean AirQualityValue
     */
    public double getMeanValue() {
        // Each subregion is reduced to its day-weighted mean and its summed days, then these are
        // averaged weighted by days. Example: A at 17.5 over 400 days and B at 30 over 100 days
        // give (7000 + 3000) / 500 = 20.
        List<MeasuredValue> aggregatedValues = new ArrayList<>();
        for (String subregion : getSubregions()) {
            aggregatedValues.add(getAggregatedValue(subregion));
        }
        return getMeanValue(aggregatedValues);
    }

    /**
     * Get average value of a subregion
     *
     * @param subRegion name of the subregion
     * @return average value of subregion
     */
    public double getMeanValue(String subRegion) {
        return getMeanValue(getMeasuredValues(subRegion));
    }

    /**
     * Mean of the values used for the calculation with the given configuration.
     *
     * @param calcConfig calculation configuration
     * @return mean value of the values for calculation
     */
    public double getMeanValuePopWeighted(CalculationConfiguration calcConfig) {

        // Which values are used depends on the subclass. The weighting is only by the days those
        // values carry.
        List<MeasuredValue> values = getValuesForCalculation(calcConfig);

        return getMeanValue(values);
    }

    public double getMedianValue() {

        // The daily flag is passed so the helper casts entries to DailyMeasuredValue exactly when
        // getMeasuredValues returns daily entries.
        return getMedianValue(getAllMeasuredValues(), isDailyDataInput());
    }

    public double getMedianValue(String subRegion) {
        return getMedianValue(getMeasuredValues(subRegion), isDailyDataInput());
    }

    public double getStdDeviationValue() {
        return getStdDeviationValue(getAllMeasuredValues(), isDailyDataInput());
    }

    public double getStdDeviationValue(String subRegion) {
        return getStdDeviationValue(getMeasuredValues(subRegion), isDailyDataInput());
    }

    /**
     * calculates the sum of all days.
     *
     * @return number of all days in pollution Distribution
     */
    public double getSumOfDays() {
        return getSumOfDays(getAllMeasuredValues());
    }

    /**
     * calculates the sum of all days.
     *
     * @return number of all days in measurements for the given subregion
     */
    public double getSumOfDays(String subregion) {
        return getSumOfDays(getMeasuredValues(subregion));
    }

    /**
     * @return the daily values for the given subregion if daily values were
     * set, otherwise the measured values for the given subregion. Values
     * without subregion belong to the subregion "".
     */
    public List<MeasuredValue> getMeasuredValues(String subregion) {
        // The daily list wins even when measured rows are also set.
        if (dailyMeasuredValues != null) {
            return dailyMeasuredValues.stream()
                    .filter(m -> (m.getSubregion() == null && subregion.equals("")) || (m.getSubregion() != null && m.getSubregion().equals(subregion)))   // null subregion matches ""
                    .collect(Collectors.toList());
        } else if (measuredValues == null) {
            // Reached only when there is no daily list and measuredValues was set to null.
            // getMaxValue and getMinValue check for this.
            return null;
        }else {
            return measuredValues.stream()
                    .filter(m -> (m.getSubregion() == null && subregion.equals("")) || (m.getSubregion() != null && m.getSubregion().equals(subregion)))   // null subregion matches ""
                    .collect(Collectors.toList());
        }
    }

    public void addAirQualityReportItem(Report report) {
        report.addItem(new NumberReportItem<Double>(ReportEntry.AIRQUALITY_MEAN, getMeanValue()));

        // The table is built from measuredValues alone, and only when there are at least two rows.
        // The mean above may come from daily data.
        if (measuredValues.size() > 1) {
            // One row per measured value, with four columns: subregion, low, high and days.
            String[][] airQualityData = new String[measuredValues.size()][4];

            for (int i = 0; i < measuredValues.size(); i++) {
                airQualityData[i][0] = measuredValues.get(i).getSubregion();
                airQualityData[i][1] = AirQNumberFormats.getInstance().getGlobalNumberFormatGrouped().format(measuredValues.get(i).getConcentrationLow());
                airQualityData[i][2] = AirQNumberFormats.getInstance().getGlobalNumberFormatGrouped().format(measuredValues.get(i).getConcentrationHigh());
                airQualityData[i][3] = AirQNumberFormats.getInstance().getGlobalNumberFormatGrouped().format(measuredValues.get(i).getDays());

            }

            TableReportItem<String> airQualityTable = new TableReportItem<String>(ReportEntry.AIRQUALITY_DATA,
                    new String[]{Messages.getString("PollutionDistribution.Subregion"), Messages.getString("PollutionDistribution.Min"), Messages.getString("PollutionDistribution.Max"), Messages.getString("PollutionDistribution.NumberOfDays")},
                    airQualityData);

            report.addItem(airQualityTable);
        }
    }

    public abstract boolean  isCounterfactualAllowed();

    public abstract List<MeasuredValue> getValuesForCalculation();

    public abstract List<MeasuredValue> getValuesForCalculation(String subregion);

    public abstract List<MeasuredValue> getValuesForCalculation(CalculationConfiguration config);

    // Concatenates per-subregion lists in the set's unspecified order. In daily mode, daily
    // entries whose subregion is missing from measuredValues are left out. When measuredValues is
    // null the subregion set is empty, so addAll never gets null.
    public List<MeasuredValue> getAllMeasuredValues() {
        List<MeasuredValue> res = new ArrayList<>();
        for (String subregion: getSubregions()) {
          res.addAll(getMeasuredValues(subregion));
        }
        return res;
    }

    @XmlElement
    public List<MeasuredValue> getMeasuredValues() {
        return measuredValues;
    }

    public void setMeasuredValues(List<MeasuredValue> measuredValues) {
        this.measuredValues = measuredValues;
    }

    @XmlAttribute
    public boolean isMeanValueInput() {
        return isMeanValueInput;
    }

    public void setMeanValueInput(boolean isMeanValueInput) {
        this.isMeanValueInput = isMeanValueInput;
    }

    @XmlElement
    public List<DailyMeasuredValue> getDailyMeasuredValues() {
        return dailyMeasuredValues;
    }

    public void setDailyMeasuredValues(List<DailyMeasuredValue> dailyValues) {
        this.dailyMeasuredValues = dailyValues;
    }

    @XmlAttribute
    public PollutionDistributionType getPollutionDistributionType() {
        return pollutionDistributionType;
    }

    public void setPollutionDistributionType(PollutionDistributionType distributionType) {
        this.pollutionDistributionType = distributionType;
    }

    // Returns 0 unless a subclass overrides it.
    public int getBaseline() {
        return 0;
    }

    public static double getMeanValue(List<MeasuredValue> values) {
        // case of empty list: return 0
        if (values == null || values.size() == 0) {
            return 0;
        } else {

            double sumDays = getSumOfDays(values);
            // Returns 0 when total days is zero, so the weights below never divide by zero.
            if (sumDays == 0) {
                return 0;
            }

            double mean = 0;
            for (int row = 0; row < values.size(); ++row) {
                // Example: centers 10 (1 day) and 30 (3 days) give 10·0.25 + 30·0.75 = 25.
                mean += (values.get(row).getCenter()
                        * (values.get(row).getDays() / getSumOfDays(values)));
            }
            return mean;
        }
    }

    public static double getMedianValue(List<MeasuredValue> values, boolean isDaily) {

        if (values == null || values.size() == 0) {
            return 0;
        } else {
            ArrayList<Double> details = new ArrayList<>();

            // Daily mode flattens every entry's daily values into one list.
            if (isDaily) {

                // When the summed days is exactly 1, the first entry's center is returned without
                // sorting.
                if (getSumOfDays(values) == 1) {
                    return values.get(0).getCenter();
                }

                // add all items in double array
                for (MeasuredValue item : values) {
                    DailyMeasuredValue dItem = (DailyMeasuredValue) item;
                    details.addAll(dItem.getValues());
                }

            } else {
                // A single row returns its center whatever its days.
                if (values.size() == 1)
                    return values.get(0).getCenter();

                for (int i = 0; i < values.size(); ++i) {
                    // Each center is repeated once per started day, because j runs while j < days:
                    // 2.5 days adds three copies and 0 days adds none.
                    for (int j = 0; j < values.get(i).getDays(); ++j)
                        details.add(values.get(i).getCenter());
                }
            }

            Collections.sort(details);
            // The list can be empty when every row has zero days.
            if (details.size() == 0)
                return 0;
            // Example: sorted [10, 10, 30, 30] gives (10 + 30) / 2 = 20, and [10, 20, 30] gives
            // 20.
            if (details.size() % 2 == 0) {
                return (details.get((details.size() / 2) - 1) + details.get(details.size() / 2)) / 2;
            } else {
                return details.get(details.size() / 2);
            }
        }
    }

    // Population standard deviation computed as sqrt(mean of squares − square of the day-weighted
    // mean).
    public static double getStdDeviationValue(List<MeasuredValue> values, boolean isDaily) {
        if (values == null || values.size() == 0) {
            return 0;
            // no values in input, so return 0
        } else {

            ArrayList<Double> details = new ArrayList<>();
            double sqrdmean = 0;  // mean of (x^2)

            if (isDaily) {

                // add all items in double array
                for (MeasuredValue item : values) {
                    DailyMeasuredValue dItem = (DailyMeasuredValue) item;
                    details.addAll(dItem.getValues());
                }


                // Daily mode sums the squares of all daily values. Below, that sum is divided by
                // the summed days of the entries.
                List<Double> pows = details.stream().map(x -> Math.pow(x, 2)).collect(Collectors.toList());


                for (Double pow : pows) {
                    sqrdmean += pow;
                }

            } else {

                for (MeasuredValue item : values) {
                    // Example: centers 10 and 30 with 1 day each give a mean square of (100 + 900)
                    // / 2 = 500 and a mean of 20, so the variance is 100 and the result is 10.
                    sqrdmean += Math.pow(item.getCenter(), 2) * item.getDays();
                }
            }
            sqrdmean = sqrdmean / getSumOfDays(values);
            // variance = mean(x2) - mean(x)2, std_deviation = sqrt(variance)
            return Math.sqrt(sqrdmean - Math.pow(getMeanValue(values), 2));

        }
    }

    // Returns 0 for a null or empty list. Days are summed as doubles, so fractional days are kept.
    public static double getSumOfDays(List<MeasuredValue> values) {
        if (values == null || values.size() == 0) {
            return 0;
        } else {
            double sumDays = 0;
            for (int row = 0; row < values.size(); ++row) {
                sumDays += values.get(row).getDays();
            }
            return sumDays;
        }
    }

    /**
     * function returns the highest max value of the measurements over all
     * subregions.
     *
     * @return max value of the air quality measurements
     */
    public double getMaxValue() {
        // Starts at 0, so with no subregions the result is 0.
        double maxValue = 0;

        for (String sub : getSubregions()) {
            maxValue = Math.max(maxValue, getMaxValue(sub));
        }
        return maxValue;
    }

    public double getMaxValue(String subRegion) {
        // Returns 0 for a subregion not in getSubregions or one with no values.
        if (!getSubregions().contains(subRegion)
                || getMeasuredValues(subRegion) == null
                || getMeasuredValues(subRegion).size() == 0) {
            return 0;
        }

        List<MeasuredValue> measuredValues = getMeasuredValues(subRegion);

        // Non-daily data uses the highest concentrationHigh among rows with positive days. If no
        // row has positive days, the result is 0.
        if (!isDailyDataInput()) {
            // find highest value with days > 0
            double maxValue = 0;

            for (int row = 0; row < measuredValues.size(); ++row) {
                if (measuredValues.get(row).getDays() > 0)
                    maxValue = maxValue >= measuredValues.get(row)
                    .getConcentrationHigh() ? maxValue : measuredValues
                    .get(row).getConcentrationHigh();
            }
            return maxValue;
        } else {
            // Daily data uses only the first entry's high value.
            DailyMeasuredValue dmv = (DailyMeasuredValue) measuredValues.get(0);
            return dmv.getConcentrationHigh();
        }
    }

    public double getMinValue() {
        // Infinity is the start value for the minimum. The empty check below makes the result 0
        // when there are no subregions.
        double minValue = Double.POSITIVE_INFINITY;

        if (getSubregions().size() == 0)
            return 0;

        for (String sub : getSubregions()) {
            minValue = Math.min(minValue, getMinValue(sub));
        }
        return minValue;
    }

    public double getMinValue(String subRegion) {
        if (!getSubregions().contains(subRegion)
                || getMeasuredValues(subRegion) == null
                || getMeasuredValues(subRegion).size() == 0) {
            return 0;
        }
        List<MeasuredValue> measuredValues = getMeasuredValues(subRegion);

        // Non-daily data uses the lowest concentrationLow among rows with positive days. A
        // subregion whose rows all have zero days yields positive infinity.
        if (!isDailyDataInput()) {

            double minValue = Double.POSITIVE_INFINITY;
            // find lowest value with days > 0
            for (int row = 0; row < measuredValues.size(); ++row) {
                if (measuredValues.get(row).getDays() > 0)
                    minValue = minValue <= measuredValues.get(row)
                    .getConcentrationLow() ? minValue : measuredValues
                    .get(row).getConcentrationLow();
            }
            return minValue;
        } else {
            // Daily data uses only the first entry's low value.
            DailyMeasuredValue dmv = (DailyMeasuredValue) measuredValues.get(0);
            return dmv.getConcentrationLow();
        }
    }

    public boolean isSingleAreaDistribution() {

        // Somo35 distributions count as single-area whatever their subregions. Otherwise exactly
        // one subregion is needed, with null and "" counted as the same one.
        if (this instanceof Somo35PollutionDistribution)
            return true;

        if (getSubregions().size() == 1)
            return true;

        return false;
    }

    public boolean isDailyDataInput() {

        // Daily mode depends only on the list being non-null. An empty list still counts as daily
        // input.
        if (dailyMeasuredValues != null)
            return true;

        return false;
    }

    protected List<Double> getAggregatedDailyValues() {
        List<Double> result = new ArrayList<>();
        // Flattens the daily series in list order. It needs a non-null dailyMeasuredValues.
        for (DailyMeasuredValue daily : dailyMeasuredValues)
            result.addAll(daily.getValues());
        return result;
    }

}
