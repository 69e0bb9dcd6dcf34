/*
 * Configures a life-table evaluation. Its settings are a population distribution, a start year and
 * simulation length, age windows for applying relative risks and for counting years of life lost,
 * pollution and birth-rate scenarios, and an optional calculation configuration. The getters carry
 * XML element annotations for serialization. addEvalutationReportItems writes the settings into a
 * report, and createCopyOfEvaluation builds a duplicate. The population accessors delegate to the
 * distribution and can flatten a gender-split one into a single simple distribution.
 */
package org.evlazo.airqplus.model.burden;

import java.util.Calendar;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.evlazo.airqplus.i18n.Messages;
import org.evlazo.airqplus.model.Evaluation;
import org.evlazo.airqplus.model.EvaluationType;
import org.evlazo.airqplus.model.PopulationDistributionType;
import org.evlazo.airqplus.model.burden.scenarios.BirthRateScenario;
import org.evlazo.airqplus.model.burden.scenarios.PollutionChangeScenario;
import org.evlazo.airqplus.model.impact.calculation.methods.CalculationConfiguration;
import org.evlazo.airqplus.model.report.Report;
import org.evlazo.airqplus.model.report.ReportEntry;
import org.evlazo.airqplus.model.report.items.MultiElementReportItem;
import org.evlazo.airqplus.model.report.items.NumberReportItem;
import org.evlazo.airqplus.model.report.items.StringReportItem;
import org.evlazo.airqplus.model.report.items.TableReportItem;

@XmlRootElement
public class LifeTableEvaluation extends Evaluation {
	/**
	 * Starts as an empty simple distribution, so a new evaluation has no age groups and a
	 * population count of zero until one is set.
	 */
	private PopulationDistribution populationDistribution = new SimplePopulationDistribution();
	/**
	 * Defaults to the calendar year current when the object is built; setStartYear replaces it.
	 */
	private int startYear = Calendar.getInstance().get(Calendar.YEAR);
	private int simulationYearCount;

	/**
	 * May be null; both the report code and the copy code check for that.
	 */
	private CalculationConfiguration calcConfig;

	/**
	 * Default windows: relative risks apply from age 30 to 120, and years of life lost are counted
	 * from 30 to 64.
	 */
	private int applyRrFromAge = 30;
	private int applyRrUntilAge = 120;
	private int YoLLFromAge = 30;
	private int YoLLUntilAge = 64;

	private PollutionChangeScenario pollutionScenario = new PollutionChangeScenario();
	private BirthRateScenario birthRateScenario = new BirthRateScenario();

	public LifeTableEvaluation() {
		super(EvaluationType.LIFETABLE);
	}

	public LifeTableEvaluation(final String name) {
		super(name, EvaluationType.LIFETABLE);
	}

	@XmlElement
	public int getStartYear() {
		return startYear;
	}

	public void setStartYear(int startYear) {
		this.startYear = startYear;
	}

	public void setApplyRrFromAge(int applyRrFromAge) {
		this.applyRrFromAge = applyRrFromAge;
	}

	@XmlElement
	public int getApplyRrUntilAge() {
		return applyRrUntilAge;
	}

	public void setApplyRrUntilAge(int applyRrUntilAge) {
		this.applyRrUntilAge = applyRrUntilAge;
	}

	@XmlElement
	public int getSimulationYearCount() {
		return simulationYearCount;
	}

	@XmlElement
	public CalculationConfiguration getCalcConfig() {
		return calcConfig;
	}

	public void setCalcConfig(CalculationConfiguration calcConfig) {
		this.calcConfig = calcConfig;
	}

	public void setSimulationYearCount(int simulationYearCount) {
		this.simulationYearCount = simulationYearCount;
	}

	@XmlElement
	public int getApplyRrFromAge() {
		return applyRrFromAge;
	}

	@XmlElement
	public int getYoLLFromAge() {
		return YoLLFromAge;
	}

	public void setYoLLFromAge(int yoLLFromAge) {
		YoLLFromAge = yoLLFromAge;
	}

	@XmlElement
	public int getYoLLUntilAge() {
		return YoLLUntilAge;
	}

	public void setYoLLUntilAge(int yoLLUntilAge) {
		YoLLUntilAge = yoLLUntilAge;
	}

	@XmlElement
	public PollutionChangeScenario getPollutionScenario() {
		return pollutionScenario;
	}

	public void setPollutionScenario(PollutionChangeScenario pollutionScenario) {
		this.pollutionScenario = pollutionScenario;
	}

	@XmlElement
	public BirthRateScenario getBirthRateScenario() {
		return birthRateScenario;
	}

	public void setBirthRateScenario(BirthRateScenario birthRateScenario) {
		this.birthRateScenario = birthRateScenario;
	}

	@XmlElement
	public PopulationDistribution getPopulationDistribution() {
		return populationDistribution;
	}

	public void setPopulationDistribution(PopulationDistribution populationDistribution) {
		this.populationDistribution = populationDistribution;
	}

	@Override
	public void addEvalutationReportItems(final Report report) {
		// Base-class items come first, then the calculation parameters when a configuration is
		// set. The order of entries in the report follows the order of these calls.
		super.addEvalutationReportItems(report);

		if (calcConfig != null) {
			calcConfig.addCalculationCofigParamsToReport(report);
		}

		report.addItem(new NumberReportItem<>(ReportEntry.EVALUATION_STARTYEAR, getStartYear()));
		report.addItem(new NumberReportItem<>(ReportEntry.EVALUATION_YEARCOUNT, getSimulationYearCount()));

		report.addItem(new NumberReportItem<>(ReportEntry.EVALUATION_RR_FROMAGE, getApplyRrFromAge()));
		report.addItem(new NumberReportItem<>(ReportEntry.EVALUATION_RR_TOAGE, getApplyRrUntilAge()));

		// This item is added even when neither scenario is in use; it then holds no entries.
		MultiElementReportItem scenarioReportItem = new MultiElementReportItem(ReportEntry.EVALUATION_LT_SCENARIOS);

		if (pollutionScenario.isUsePollutionScenario()) {
			scenarioReportItem.addItem(new StringReportItem(ReportEntry.EVALUATION_LT_SCENARIOS, pollutionScenario.toString()));
		}

		if (birthRateScenario.isUseBirthRateScenario()) {
			scenarioReportItem.addItem(new StringReportItem(ReportEntry.EVALUATION_LT_SCENARIOS, birthRateScenario.toString()));
		}

		report.addItem(scenarioReportItem);

		// The population table comes last, with header and rows supplied by the current
		// distribution.
		report.addItem(new TableReportItem<>(ReportEntry.EVALUATION_POPULATIONDATA, populationDistribution.getReportHeader(), populationDistribution.getReportTable()));
	}

	@Override
	public LifeTableEvaluation createCopyOfEvaluation() {
		// The copy's name is this name followed by a localized marker in square brackets.
		LifeTableEvaluation copy = new LifeTableEvaluation(getName() + " [" + Messages.getString("AirQAnalysis.copied") + "]");
		copy.setComment(getComment());
		copy.setType(getType());

		copy.setApplyRrFromAge(applyRrFromAge);
		copy.setApplyRrUntilAge(applyRrUntilAge);
		copy.setYoLLFromAge(YoLLFromAge);
		copy.setYoLLUntilAge(YoLLUntilAge);

		// The scenarios and the configuration go through their createCopy methods and the
		// distribution through deepCopy, instead of handing over the same references.
		copy.setBirthRateScenario(birthRateScenario.createCopy());
		copy.setPollutionScenario(pollutionScenario.createCopy());

		copy.setSimulationYearCount(simulationYearCount);
		copy.setStartYear(startYear);
		copy.setCalcConfig(calcConfig != null ? calcConfig.createCopy() : null);
		copy.setPopulationDistribution(getPopulationDistribution().deepCopy());

		return copy;
	}

	public PopulationDistributionType getPopulationDistributionType() {
		// This accessor fails with a RuntimeException when no distribution is set.
		if (populationDistribution == null) {
			throw new RuntimeException("Life table evaluation needs to have a defined population distribution.");
		}
		return getPopulationDistribution().getPopulationDistributionType();
	}

	public SimplePopulationDistribution getAggregatedPopulationDistribution() {
		// A null distribution makes this switch throw NullPointerException. A simple distribution
		// is returned as the same instance, not a copy. A gender-specific type is cast to
		// SplitPopulationDistribution and flattened, and any other type yields null.
		switch (populationDistribution.getPopulationDistributionType()) {
			case SimplePopulationDistribution:
				return (SimplePopulationDistribution)populationDistribution;
			case GenderSpecificPopulationDistribution:
				return ((SplitPopulationDistribution)populationDistribution).getAggregatedPopulationDistribution();
			default:
				break;
		}
		return null;
	}

	public double getPopulationCount() {
		// For a split distribution, this and getNumberOfDeath read its last computed total rather
		// than recalculating it.
		return getPopulationDistribution().getPopulationCount();
	}

	public double getNumberOfDeath() {
		return getPopulationDistribution().getNumberOfDeath();
	}

}
