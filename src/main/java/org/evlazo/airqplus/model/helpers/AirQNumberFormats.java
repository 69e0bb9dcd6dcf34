/*
 * Supplies the application's locale-aware number formats from one shared instance. setLocale
 * rebuilds four cached formats (integer, plain, grouped and percentage), so their getters return
 * null until it has been called, and each later call replaces them. The factory methods instead
 * build a fresh NumberFormat on every call from the current locale. Two of them wrap it to print
 * large numbers scaled to millions, billions or trillions with a localized suffix, optionally
 * followed by a currency abbreviation. The wrapping formats only format; parsing throws.
 */
package org.evlazo.airqplus.model.helpers;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

import org.evlazo.airqplus.i18n.Messages;

public class AirQNumberFormats {

	/**
	 * Created lazily on the first getInstance call and shared afterwards.
	 */
	private static AirQNumberFormats instance;

	private NumberFormat globalNumberFormatInteger;
	private NumberFormat globalNumberFormatPlain;
	private NumberFormat globalNumberFormatGrouped;
	private NumberFormat globalNumberFormatPercentage;

	/**
	 * Until setLocale runs, only the factory methods use this English default.
	 */
	private Locale locale = Locale.ENGLISH;

	private AirQNumberFormats() {

	}

	public static AirQNumberFormats getInstance() {
		if (instance == null) {
			instance = new AirQNumberFormats();
		}

		return instance;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;

		globalNumberFormatPlain = NumberFormat.getInstance(locale);
		globalNumberFormatPlain.setGroupingUsed(false);
		// Allows up to 99 fraction digits so plain and grouped output keeps decimals that the
		// default few-digit limit would round away.
		globalNumberFormatPlain.setMaximumFractionDigits(99);

		globalNumberFormatGrouped = NumberFormat.getInstance(locale);
		globalNumberFormatGrouped.setGroupingUsed(true);
		globalNumberFormatGrouped.setMaximumFractionDigits(99);

		globalNumberFormatPercentage = NumberFormat.getPercentInstance(locale);
		globalNumberFormatPercentage.setParseIntegerOnly(false);
		// Percent formatting multiplies by 100, so 0.125 prints as 12.5% in English, keeping at
		// most six decimals.
		globalNumberFormatPercentage.setMaximumFractionDigits(6);

		globalNumberFormatInteger = NumberFormat.getIntegerInstance(locale);

	}

	public NumberFormat getGlobalNumberFormat(int digits, boolean grouped) {
		NumberFormat ret = NumberFormat.getInstance(locale);
		ret.setMaximumFractionDigits(digits);
		// Equal minimum and maximum fix the number of decimals, so with digits 2 the value 1.5
		// prints 1.50 and 1.456 prints 1.46.
		ret.setMinimumFractionDigits(digits);
		ret.setGroupingUsed(grouped);

		return ret;
	}

	public NumberFormat getRoundedUpToMillionsGlobalNumberFormat(int digits, boolean grouped) {
		// The fixed-digit format is used in every branch, so the scaled value keeps the requested
		// decimals.
		NumberFormat aux = getGlobalNumberFormat(digits, grouped);
		return new NumberFormat() {

			@Override
			public StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition pos) {
				// The number is printed in the largest unit whose value exceeds 0.1, followed by
				// that unit's suffix, so 2,500,000 with 2 digits prints "2.50M". Values up to
				// 100,000 print in full without a suffix.
				double millions = number / 1000000.0;
				double billions = millions / 1000.0;
				double trillions = billions / 1000.0;
				// Checks run from the largest unit down with 0.1 as the threshold, so 150,000,000
				// prints as 0.15 with the billions suffix rather than 150 with the millions
				// suffix; negative numbers pass no check and print in full.
				if (trillions > 0.1) {
					aux.format(trillions, toAppendTo, pos);
					toAppendTo.append(Messages.getString("Helper.TrillionsChar"));
				} else if (billions > 0.1) {
					aux.format(billions, toAppendTo, pos);
					toAppendTo.append(Messages.getString("Helper.BillionsChar"));
				} else if (millions > 0.1) {
					aux.format(millions, toAppendTo, pos);
					toAppendTo.append(Messages.getString("Helper.MillionsChar"));
				} else {
					aux.format(number, toAppendTo, pos);
				}
				return toAppendTo;
			}

			@Override
			public StringBuffer format(long number, StringBuffer toAppendTo, FieldPosition pos) {
				// Long input is widened to double, so longs above 2^53 may lose precision.
				return this.format((double) number, toAppendTo, pos);
			}

			@Override
			public Number parse(String source, ParsePosition parsePosition) {
				// These formats are for output only.
				throw new UnsupportedOperationException("Not implemented...");
			}
		};

	}

	public NumberFormat getRoundedUpGlobalNumberFormatWithCurrency(int digits, boolean grouped, String currencyAbbreviation) {
		NumberFormat aux = getRoundedUpToMillionsGlobalNumberFormat(digits, grouped);

		return new NumberFormat() {

			@Override
			public StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition pos) {
				aux.format(number, toAppendTo, pos);
				// The abbreviation follows a space, after any scale suffix the inner format added.
				toAppendTo.append(" " + currencyAbbreviation);
				return toAppendTo;
			}

			@Override
			public StringBuffer format(long number, StringBuffer toAppendTo, FieldPosition pos) {
				return this.format((double) number, toAppendTo, pos);
			}

			@Override
			public Number parse(String source, ParsePosition parsePosition) {
				throw new UnsupportedOperationException("Not implemented...");
			}
		};
	}

	public NumberFormat getGlobalNumberFormatInteger() {
		return globalNumberFormatInteger;
	}

	public NumberFormat getGlobalNumberFormatPlain() {
		return globalNumberFormatPlain;
	}

	public NumberFormat getGlobalNumberFormatGrouped() {
		return globalNumberFormatGrouped;
	}

	public NumberFormat getGlobalNumberFormatPercentage() {
		return globalNumberFormatPercentage;
	}

	public NumberFormat getMillionRoundedNumberFormat() {
		// Preset with two decimals and grouping.
		return getRoundedUpToMillionsGlobalNumberFormat(2, true);
	}

}
