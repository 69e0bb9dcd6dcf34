package org.evlazo.airqplus.model.burden.scenarios;

import javax.xml.bind.annotation.XmlAttribute;

import org.evlazo.airqplus.i18n.MessageFormat;
import org.evlazo.airqplus.i18n.Messages;

/**
 * When used, the births of each simulated year change by a percentage of the year before's;
 * otherwise they stay those of the base year.
 */
public class BirthRateScenario {

	private boolean useBirthRateScenario;
	private double yearlyChangePercent;

	@XmlAttribute
	public boolean isUseBirthRateScenario() {
		return useBirthRateScenario;
	}

	public void setUseBirthRateScenario(boolean useBirthRateScenario) {
		this.useBirthRateScenario = useBirthRateScenario;
	}

	/**
	 * @return the yearly change of births in percent, negative for fewer births
	 */
	@XmlAttribute
	public double getYearlyChangePercent() {
		return yearlyChangePercent;
	}

	public void setYearlyChangePercent(double yearlyChangePercent) {
		this.yearlyChangePercent = yearlyChangePercent;
	}

	public BirthRateScenario createCopy() {
		BirthRateScenario copy = new BirthRateScenario();
		copy.setUseBirthRateScenario(useBirthRateScenario);
		copy.setYearlyChangePercent(yearlyChangePercent);
		return copy;
	}

	@Override
	public String toString() {
		return MessageFormat.format(Messages.getString("BirthRateScenario.toString"), yearlyChangePercent);
	}
}
