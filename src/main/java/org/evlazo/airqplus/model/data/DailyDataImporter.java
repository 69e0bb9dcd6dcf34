/*
 * Reads a separated file of daily concentrations and turns it into counts of days per one-unit
 * concentration band, for a single area or for each subregion. The base class reads the rows and
 * calls parseValues, which stores the first value for each subregion and date in dailyData and
 * counts repeated dates. importData then calls buildResults, which replaces the base class's row
 * results with these bins.
 */
package org.evlazo.airqplus.model.data;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.evlazo.airqplus.i18n.MessageFormat;
import org.evlazo.airqplus.i18n.Messages;

public class DailyDataImporter extends DataImporter<Object> {

	/**
	 * Positions within columnIndices, which follow the order of columnsToRead: date then
	 * concentration for a single area, otherwise subregion, date, concentration.
	 */
	private final int subregionIndex;
	private final int dateIndex;
	private final int concentrationIndex;
	/**
	 * Maps subregion to date to concentration; a single area keeps everything under the key "".
	 */
	private HashMap<String, HashMap<String, Double>> dailyData = new HashMap<String, HashMap<String, Double>>();
	private int multipleLines = 0;
	private NumberFormat format;
	private boolean isSingleArea;
	
	public DailyDataImporter( File sourceFile, String[] columnsToRead, char decimalSeperator, boolean isSingleArea) {
		super(sourceFile, columnsToRead);
		this.isSingleArea = isSingleArea;
		subregionIndex = 0;
		dateIndex = isSingleArea ? 0 : 1;
		concentrationIndex = isSingleArea ? 1 : 2;
		// A comma selects German number parsing, so "12,5" reads as 12.5; any other character
		// parses with a point.
		if (decimalSeperator==',') {
			format = NumberFormat.getInstance(Locale.GERMAN);
		} else {
			format = NumberFormat.getInstance(Locale.ENGLISH);
		}
	}

	@Override
	public void importData() throws IOException {
		// parseValues fills both during super.importData, so they are reset first or a second
		// import would keep the previous file's days.
		multipleLines = 0;
		dailyData = new HashMap<String, HashMap<String, Double>>();
		super.importData();
		buildResults();
	}

	private void buildResults() {
		results = new ArrayList<Object[]>();
		// Without a valid row there is nothing to bin; getErrorMessage then reports the empty result.
		if (isSingleArea && dailyData.containsKey("")) {
			List<Double> values = new ArrayList<Double>(dailyData.get("").values());
			Collections.sort(values);
			Double min = values.get(0);
			Double max = values.get(values.size()-1);
			// Counts values in each band [i, i+1) from the truncated minimum to the truncated
			// maximum. For example, 2.3, 2.7 and 4.1 give rows (2,3,2) and (4,5,1), and the empty
			// band 3 is left out. Truncation equals flooring here because negative values never
			// reach the map.
			for (int i=min.intValue(); i<max.intValue() + 1; i++) {
				int sum = 0;
				for (Double value : values) {
					if (value < i) {
						continue;
					} else if (value >= i + 1) {
						break;
					} else {
						sum++;
					}
				}
				if (sum > 0) {
					results.add(new Object[]{(double) i, (double) (i+1), (double) sum});
				}
			}
		} else if (!isSingleArea) {
			List<String> subregions = new ArrayList<String>(dailyData.keySet());
			Collections.sort(subregions);
			for (String subregion: subregions) {
				List<Double> values = new ArrayList<Double>(dailyData.get(subregion).values());
				Collections.sort(values);
				Double min = values.get(0);
				Double max = values.get(values.size()-1);
				for (int i=min.intValue(); i<max.intValue() + 1; i++) {
					int sum = 0;
					for (Double value : values) {
						if (value < i) {
							continue;
						} else if (value >= i + 1) {
							break;
						} else {
							sum++;
						}
					}
					if (sum > 0) {
						results.add(new Object[]{subregion, (double) i, (double) (i+1), (double) sum});
					}
				}
			}
		}
	}

	@Override
	protected Double[] parseValues(String[] values) {
		Double concentration = -1.0;
		try {
			concentration = format.parse(values[columnIndices[concentrationIndex]]).doubleValue();
		} catch (ParseException e) {
			return null;
		}
		if (concentration < 0) {
			return null;
		}
		String subregion = isSingleArea ? "" : values[columnIndices[subregionIndex]];
		if (!dailyData.containsKey(subregion)) {
			dailyData.put(subregion, new HashMap<String, Double>());
		}
		// A repeated date keeps its first value and only raises multipleLines, yet the row is
		// still returned as accepted.
		if (!dailyData.get(subregion).containsKey(values[columnIndices[dateIndex]])) {
			dailyData.get(subregion).put(values[columnIndices[dateIndex]], concentration);
		} else {
			multipleLines++;			
		}
		// This array of nulls only marks the row as accepted, because buildResults overwrites
		// results afterwards.
		return new Double[columnIndices.length];
	}

	public HashMap<String, HashMap<String, Double>> getDailyData() {
		return dailyData;
	}

	@Override
	public String getErrorMessage() {
		// The base message comes first, then the repeated-date message after a CRLF; either may
		// stand alone.
		if (multipleLines > 0) {
			String errMsg = super.getErrorMessage();
			String multipleLineMsg;
			if (multipleLines > 1) {
				String pattern = Messages.getString("DailyDateImporter.ErrorMessageGreater1");
				multipleLineMsg = MessageFormat.format(pattern, multipleLines);
			} else {
				multipleLineMsg = Messages.getString("DailyDateImporter.ErrorMessageLess1");
			}
			if (errMsg == null) {
				return multipleLineMsg;
			} else {
				return errMsg + "\r\n" + multipleLineMsg;
			}
		} else {
			return super.getErrorMessage();
		}
	}
}
