package org.evlazo.airqplus.model.burden.calculation;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.evlazo.airqplus.model.AirQAnalysis;
import org.evlazo.airqplus.model.Gender;
import org.evlazo.airqplus.model.burden.AgeCohort;
import org.evlazo.airqplus.model.burden.GenderSplitPopulationDistribution;
import org.evlazo.airqplus.model.burden.LifeTable;
import org.evlazo.airqplus.model.burden.LifeTableEvaluation;
import org.evlazo.airqplus.model.burden.SimplePopulationDistribution;
import org.evlazo.airqplus.model.helpers.Confidence;
import org.evlazo.airqplus.model.helpers.ConfidenceObject;
import org.evlazo.airqplus.model.helpers.RelativeRiskValue;
import org.evlazo.airqplus.model.impact.calculation.ImpactCalculator;
import org.evlazo.airqplus.model.impact.calculation.methods.CalculationConfiguration;

/**
 * Simulates the life tables of a life-table evaluation. The table in presence of pollution uses
 * the observed hazard rates; the table without pollution divides the hazard rates of the ages from
 * applyRrFromAge to applyRrUntilAge by the relative risk of the analysis' mean concentration, per
 * confidence level. A used pollution-change scenario divides by the relative risk of the mean
 * over that of the lowered concentration instead; a used birth-rate scenario changes the births
 * of each simulated year.
 */
public class LifeTableCalculator {

	/**
	 * @return ALL_GENDERS for a simple population; MALE, FEMALE and ALL_GENDERS for a gender
	 *         split; null when the inputs give no result
	 */
	public static Map<Gender, LifeTableResult> calculateLifeTableResult(AirQAnalysis analysis, LifeTableEvaluation evaluation) {
		Map<Gender, LifeTableResult> results = new EnumMap<>(Gender.class);
		if (evaluation.getPopulationDistribution() instanceof GenderSplitPopulationDistribution) {
			GenderSplitPopulationDistribution split = (GenderSplitPopulationDistribution) evaluation.getPopulationDistribution();
			results.put(Gender.MALE, calculate(analysis, evaluation, split.getPopulationDistribution(Gender.MALE)));
			results.put(Gender.FEMALE, calculate(analysis, evaluation, split.getPopulationDistribution(Gender.FEMALE)));
		}
		results.put(Gender.ALL_GENDERS, calculateStandardLifeTableResult(analysis, evaluation));
		return results.containsValue(null) ? null : results;
	}

	/**
	 * @return the result for the whole (aggregated) population, or null when the inputs give none
	 */
	public static LifeTableResult calculateStandardLifeTableResult(AirQAnalysis analysis, LifeTableEvaluation evaluation) {
		return calculate(analysis, evaluation, evaluation.getAggregatedPopulationDistribution());
	}

	private static LifeTableResult calculate(AirQAnalysis analysis, LifeTableEvaluation evaluation, SimplePopulationDistribution population) {
		CalculationConfiguration calcConfig = evaluation.getCalcConfig();
		if (calcConfig == null || population == null || !population.isValid() || population.getPopulationCount() <= 0) {
			return null;
		}
		double concentration = analysis.getPollutionDistribution().getMeanValue();
		RelativeRiskValue relativeRisk = ImpactCalculator.calculateRelativeRisk(calcConfig, concentration);
		RelativeRiskValue remainingRisk = new RelativeRiskValue(1, 1, 1);
		if (evaluation.getPollutionScenario().isUsePollutionScenario()) {
			remainingRisk = ImpactCalculator.calculateRelativeRisk(calcConfig,
					concentration * (1 - evaluation.getPollutionScenario().getReductionPercent() / 100));
		}
		double birthFactor = evaluation.getBirthRateScenario().isUseBirthRateScenario()
				? 1 + evaluation.getBirthRateScenario().getYearlyChangePercent() / 100 : 1;
		int yearCount = Math.max(1, evaluation.getSimulationYearCount());
		List<AgeCohort> baseCohorts = LifeTable.createBaseCohorts(population.getAgeGroups());

		ConfidenceObject<LifeTable> inPresence = new ConfidenceObject<>();
		ConfidenceObject<LifeTable> without = new ConfidenceObject<>();
		LifeTable inPresenceTable = new LifeTable(evaluation.getStartYear(), baseCohorts, yearCount, birthFactor);
		for (Confidence confidence : Confidence.values()) {
			double factor = relativeRisk.getConfidenceValue(confidence) / remainingRisk.getConfidenceValue(confidence);
			List<AgeCohort> cohorts = new ArrayList<>();
			for (AgeCohort cohort : baseCohorts) {
				boolean affected = cohort.getAge() >= evaluation.getApplyRrFromAge() && cohort.getAge() <= evaluation.getApplyRrUntilAge();
				cohorts.add(new AgeCohort(cohort.getAge(), affected ? cohort.getHazardRate() / factor : cohort.getHazardRate(),
						cohort.getEntryPopulation()));
			}
			inPresence.setConfidanceItem(confidence, inPresenceTable);
			without.setConfidanceItem(confidence, new LifeTable(evaluation.getStartYear(), cohorts, yearCount, birthFactor));
		}
		return new LifeTableResult(inPresence, without);
	}
}
