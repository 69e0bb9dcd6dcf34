package org.evlazo.airqplus.model.burden.scenarios;

import javax.xml.bind.annotation.XmlAttribute;

import org.evlazo.airqplus.i18n.MessageFormat;
import org.evlazo.airqplus.i18n.Messages;

/**
 * When used, the life table without pollution is replaced by one with the concentration lowered
 * by a percentage instead of removed.
 */
public class PollutionChangeScenario {

	private boolean usePollutionScenario;
	private double reductionPercent;

	@XmlAttribute
	public boolean isUsePollutionScenario() {
		return usePollutionScenario;
	}

	public void setUsePollutionScenario(boolean usePollutionScenario) {
		this.usePollutionScenario = usePollutionScenario;
	}

	/**
	 * @return how much lower the concentration is, in percent
	 */
	@XmlAttribute
	public double getReductionPercent() {
		return reductionPercent;
	}

	public void setReductionPercent(double reductionPercent) {
		this.reductionPercent = reductionPercent;
	}

	public PollutionChangeScenario createCopy() {
		PollutionChangeScenario copy = new PollutionChangeScenario();
		copy.setUsePollutionScenario(usePollutionScenario);
		copy.setReductionPercent(reductionPercent);
		return copy;
	}

	@Override
	public String toString() {
		return MessageFormat.format(Messages.getString("PollutionChangeScenario.toString"), reductionPercent);
	}
}
