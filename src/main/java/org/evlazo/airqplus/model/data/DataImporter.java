/*
 * Reads a UTF-8 text file of separated values for a subclass. It skips a set number of lines,
 * takes the next line as the header, maps the wanted column names to positions, and passes each
 * row of the header's width to parseValues. Accepted rows are stored and counted. Rows of the
 * wrong width and rows the subclass rejects with null are counted as bad, and getErrorMessage
 * turns these counts into a message.
 */
package org.evlazo.airqplus.model.data;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.evlazo.airqplus.i18n.MessageFormat;
import org.evlazo.airqplus.i18n.Messages;

public abstract class DataImporter<T> {

	private File sourceFile;
	private String[] columnsToRead;
	/**
	 * Set from the header only on the first import; a reused importer keeps these positions for
	 * later files.
	 */
	protected int[] columnIndices;
	private int skipLines = 0;
	/**
	 * String.split treats this as a regular expression, so a separator such as "|" or "." needs
	 * escaping.
	 */
	private String seperator = ";";
	protected List<T[]> results;
	private int rowCount = 0;
	protected int badDataCount = 0;

	public DataImporter(File sourceFile, String[] columnsToRead) {
		this.sourceFile = sourceFile;
		this.columnsToRead = columnsToRead;
	}

	public void importData() throws IOException {
		results = new ArrayList<T[]>();

		rowCount = 0;
		badDataCount = 0;

		try (BufferedReader reader = new BufferedReader(
				new InputStreamReader(new BufferedInputStream(new FileInputStream(sourceFile)), StandardCharsets.UTF_8))) {

			int lineLength;
			if (skipLines > 0) {
				int linesSkipped = 0;
				// Ends early at end of file, which leaves the header null.
				while (linesSkipped < skipLines && reader.readLine() != null) {
					linesSkipped++;
				}
			}

			// A file without a header line holds no rows; getErrorMessage then reports that.
			// The limit -1 keeps trailing empty fields, so "a;b;" has 3 fields.
			String headerLine = reader.readLine();
			if (headerLine == null) {
				return;
			}
			String[] header = headerLine.split(seperator, -1);
			// resolve the column indices from the header when not yet known
			if (columnIndices == null) {
				findColumns(header);
			}

			lineLength = header.length;

			String line;
			while ((line = reader.readLine()) != null) {
				String[] values = line.split(seperator, -1);
				// With the -1 limit, one extra trailing separator adds a field and makes the row
				// bad.
				if (lineLength != values.length) {
					badDataCount++;
				} else {
					T[] parsedValues = parseValues(values);
					if (parsedValues == null) {
						badDataCount++;
					} else {
						results.add(parsedValues);
						rowCount++;
					}
				}
			}
		}
	}

	/**
	 * Returns the parsed row, or null to have it counted as bad data.
	 */
	protected abstract T[] parseValues(String[] values);

	private void findColumns(String[] headers) {
		if (columnsToRead != null && headers != null) {
			columnIndices = new int[columnsToRead.length];
			for (int i = 0; i < columnsToRead.length; i++) {
				columnIndices[i] = findColumnIndex(headers, columnsToRead[i]);
			}
		}
	}

	private static int findColumnIndex(String[] headers, String columnName) {
		for (int j = 0; j < headers.length; j++) {
			// Names match ignoring case, and the first match wins; a missing column aborts the
			// import with an unchecked exception.
			if (columnName.equalsIgnoreCase(headers[j])) {
				return j;
			}
		}
		throw new RuntimeException("Column " + columnName + " not found");
	}

	public int getSkipLines() {
		return skipLines;
	}

	public void setSkipLines(int skipLines) {
		this.skipLines = skipLines;
	}

	public String getSeperator() {
		return seperator;
	}

	public void setSeperator(String seperator) {
		this.seperator = seperator;
	}

	public List<T[]> getResults() {
		return results;
	}

	public int getRowCount() {
		return rowCount;
	}

	public int getBadDataCount() {
		return badDataCount;
	}

	public String getErrorMessage() {
		// With no accepted row, the general error is returned even if bad rows were counted; null
		// means every row was accepted.
		if (rowCount == 0)
			return Messages.getString("DataImporter.ret.ErrorMsg");
		if (badDataCount > 0)
			if (badDataCount > 1)
				return MessageFormat.format(Messages.getString("DataImporter.ErrMsgBadData.multipleLines"), badDataCount);
			else
				return Messages.getString("DataImporter.ErrMsgBadData.oneLine");
		return null;
	}

	public static String[] buildColumnsNames(String[] columnIDs, HashMap<String, String> columnNameMap) {
		if (columnIDs == null || columnNameMap == null) {
			return null;
		}
		String[] ret = new String[columnIDs.length];
		for (int i = 0; i < columnIDs.length; i++) {
			// An ID that is not in the map gives a null entry.
			ret[i] = columnNameMap.get(columnIDs[i]);
		}
		return ret;
	}

}
