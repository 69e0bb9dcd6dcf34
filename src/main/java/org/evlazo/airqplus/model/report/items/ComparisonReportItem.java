package org.evlazo.airqplus.model.report.items;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.evlazo.airqplus.i18n.Messages;
import org.evlazo.airqplus.model.helpers.Tuple;
import org.evlazo.airqplus.model.report.ReportEntry;

/**
 *  Comparison Report Item stores the comparison of items between the Reports.
 *  Any item in the report can be compared
 * @param <T> the value type of the item
 */
public class ComparisonReportItem<T> implements ReportItem<T> {

	/**
	 * Holds one column per compared report. Each column maps a row identifier to its display
	 * value, and gaps are filled with the "not applicable" text.
	 */
	private ReportEntry reportEntry;
	/**
	 * The number of compared reports. After construction every index from 0 to nrOfEvals - 1 has a
	 * map in comparisonMap.
	 */
	private Integer nrOfEvals;

	/**
	 * stores the list of values for the particular Report Entry to be compared.
	 */
	private Map<Integer, Map<String, String>> comparisonMap;
	/**
	 * Row identifiers in order of first appearance across the reports. Matching uses plain string
	 * equality, so reports must produce identical keys for values to share a row.
	 */
	private List<String> identifiers;
	
	public ComparisonReportItem(ReportEntry reportEntry, List<ReportItem<?>> reportItems) {
		this.reportEntry = reportEntry;
		this.comparisonMap = new HashMap<>();
		this.identifiers = new ArrayList<>();
		nrOfEvals = reportItems.size();
		List<Integer> nullIndexes = new ArrayList<Integer>();
		for (int i = 0; i < nrOfEvals; i++) {
			Map<String,String> auxMap = new HashMap<>();
			ReportItem<?> reportItem = reportItems.get(i);
			if(reportItem != null){
				List<Tuple<String, String>> tuples = reportItem.getComparisonElements();
				for (Tuple<String, String> tuple : tuples) {
					// When a key first appears at column i, earlier columns get "not applicable"
					// for it. For example, if A has {x, y}, B is null and C has {y, z}, then A
					// gets z = n/a when C is read.
					if(!identifiers.contains(tuple.getKey())) {
						identifiers.add(tuple.getKey());
						for (int j =0; j < i; j++) {
							if(comparisonMap.get(j) == null) {
								comparisonMap.put(j, new HashMap<>());
							}
							comparisonMap.get(j).put(tuple.getKey(), Messages.getString("Helper.NotApplicable")); //$NON-NLS-1$
						}
					}
					auxMap.put(tuple.getKey(), tuple.getValue());
					
				}
				// Fills keys that earlier columns introduced but this column lacks. In the example
				// above, C gets x = n/a.
				if(!auxMap.keySet().containsAll(identifiers)) {
					for (String identifier : identifiers) {
						if(!auxMap.keySet().contains(identifier)) {
							auxMap.put(identifier, Messages.getString("Helper.NotApplicable")); //$NON-NLS-1$
						}
					}
				}
				comparisonMap.put(i, auxMap);
				
			} else {
				// report for entry is not available
				nullIndexes.add(i);
			}
		}
		// Null columns are filled last, when the identifier list is complete, so they cover every
		// row. In the example, B gets n/a for x, y and z.
		if(nullIndexes.size() > 0) {
			Map<String, String> auxMap = new HashMap<>();
			for (String identifier : identifiers) {
				auxMap.put(identifier, Messages.getString("Helper.NotApplicable")); //$NON-NLS-1$
			}
			for (Integer index : nullIndexes) {
				// All null columns share the same map instance, so it must not be modified for a
				// single column.
				this.comparisonMap.put(index, auxMap);
			}
		}
	}

	/**
	 * Always null. Values are read through the row accessors instead.
	 */
	@Override
	public T getValue() {
		// not in use for comparison Report Item
		return null;
	}

	@Override
	public ReportEntry getReportEntry() {
		return reportEntry;
	}

	/**
	 * @return the list of description identifiers
	 */
	public List<String> getIdentifierList() {
		return identifiers;
	}

	/**
	 * builds the csv row with the values of all compared evaluations for the given identifier
	 * @param rowIdentifier the actual identifier (category name)
	 * @return the csv row for the identifier
	 */
	private String getStringRepresentation(String rowIdentifier) {
		// Produces "id:;v0;v1;...;" with one field per compared report, in report order.
		String result = rowIdentifier + ":;"; //$NON-NLS-1$
		for(int i=0; i< nrOfEvals; i++){
			result += comparisonMap.get(i).get(rowIdentifier) + ";"; //$NON-NLS-1$
		}
		return result;
	}
	
	@Override
	public String getStringRepresentation() {
		String result = ""; //$NON-NLS-1$
		for (int i = 0; i < identifiers.size(); i++) {
			result += getStringRepresentation(identifiers.get(i)) + "\n"; //$NON-NLS-1$
		}
		return result;
	}

	/**
	 * generates the table rows for ComparissonTables
	 * @return <rowIdentifier, rowValues> the map of rowIdentifiers and the row
	 */
	public Map<String, List<String>> getRowsForComparisonTable() {
		// This is a HashMap, so row order is not identifier order. Callers needing order should
		// iterate getIdentifierList().
		Map<String, List<String>> result = new HashMap<>();
		for (String identifier : identifiers) {
			result.put(identifier, getIdentifierRow(identifier));
		}
		return result;
	}
	
	/**
	 * @param identifier the current identifier
	 * @return the list of values per Identifier
	 */
	private List<String> getIdentifierRow(String identifier){
		List<String> result = new ArrayList<>();
		for (int i = 0; i < nrOfEvals; i++) {
			result.add(comparisonMap.get(i).get(identifier));
		}
		return result;
	}


	/**
	 * Creates a list of Elements that can be compared with others.
	 * This element returns null for this elements.
	 */
	@Override
	public List<Tuple<String, String>> getComparisonElements() {
		// not implemented since this element is a comparison report element
		return null;
	}

	/**
	 * @return the numbers of evaluations compared in this object
	 */
	public Integer getNumberOfEvaluations(){
		return nrOfEvals;
	}
}
