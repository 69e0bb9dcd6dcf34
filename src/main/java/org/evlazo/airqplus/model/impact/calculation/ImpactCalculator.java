package org.evlazo.airqplus.model.impact.calculation;

import java.util.ArrayList;
import java.util.List;

import org.evlazo.airqplus.model.entities.ier.IERDefaultValue;
import org.evlazo.airqplus.model.entities.pollutionDistribution.PollutionDistribution;
import org.evlazo.airqplus.model.helpers.BetaValue;
import org.evlazo.airqplus.model.helpers.Confidence;
import org.evlazo.airqplus.model.helpers.ConfidenceObject;
import org.evlazo.airqplus.model.helpers.MeasuredValue;
import org.evlazo.airqplus.model.helpers.RelativeRiskValue;
import org.evlazo.airqplus.model.impact.calculation.methods.CalculationConfiguration;
import org.evlazo.airqplus.model.impact.calculation.methods.CalculationConfigurationBetaBased;
import org.evlazo.airqplus.model.impact.calculation.methods.CalculationConfigurationGEMM;
import org.evlazo.airqplus.model.impact.calculation.methods.CalculationConfigurationHousehold;
import org.evlazo.airqplus.model.impact.calculation.methods.CalculationConfigurationIER;
import org.evlazo.airqplus.model.impact.calculation.methods.CalculationMethod;
import org.evlazo.airqplus.model.impact.calculation.methods.IncidenceValue;
import org.evlazo.airqplus.model.impact.result.DetailedImpactResult;
import org.evlazo.airqplus.model.impact.result.ImpactResult;
import org.evlazo.airqplus.model.impact.result.SimpleImpactResult;

public class ImpactCalculator {

	/**
	 * Calculate the impact values from the CalculationConfiguration and the
	 * PollutionDistribution
	 * 
	 * @param configuration
	 *            containing the incidence values for all subregions
	 * @param pollutionDistribution
	 *            containing all subregions
	 * 
	 * @return the impact result for all confidence levels
	 */
	public static ConfidenceObject<ImpactResult> calculateImpactResult(CalculationConfiguration configuration,
			PollutionDistribution pollutionDistribution) {
		return calculateImpactResult(configuration, null, pollutionDistribution);
	}

	/**
	 * @param configuration
	 * @param subregion
	 * @param pollutionDistribution
	 * @return Returns the ImpactResult for the subregion; if no incidence value is found,
	 *         zero incidence values are used
	 */
	public static ConfidenceObject<ImpactResult> calculateImpactResult(CalculationConfiguration configuration,
			String subregion, PollutionDistribution pollutionDistribution) {
		if (configuration == null) {
			throw new RuntimeException("Impact calculation failed: CalculationConfiguration NULL.");
		}
		ConfidenceObject<ImpactResult> result;
		// The household method uses neither the distribution nor the subregion, so a null
		// distribution is accepted only on this path.
		if (configuration.getCalculationMethod().equals(CalculationMethod.HOUSEHOLD)) {
			result = calculateSimpleImpactResult((CalculationConfigurationHousehold) configuration);
		} else {
			if (pollutionDistribution == null) {
				throw new RuntimeException("Impact calculation failed: PollutionDistribution NULL.");
			}
			List<MeasuredValue> measuredValues;					
			IncidenceValue incidenceValue;
			if (subregion == null) {
				if (pollutionDistribution.isSingleAreaDistribution()) {
					measuredValues = pollutionDistribution.getValuesForCalculation();
				} else {
					measuredValues = pollutionDistribution.getValuesForCalculation(configuration);
				}
								
				if (configuration.getIncidenceValues() == null || configuration.getIncidenceValues().size() == 0) {
					// no incidence values available
					System.out.println("No incidence data found.");
					// The subregion is null in this branch, so this zero value carries a null
					// subregion, unlike the empty string used for the aggregate below.
					incidenceValue = new IncidenceValue(subregion, 0.0, 0.0);
				} else {
					incidenceValue = new IncidenceValue();
					incidenceValue.setSubregion("");

					// normal sum of the populations
					double popSum = configuration.getIncidenceValues().stream().mapToDouble(value -> value.getPopulation()).sum();
					incidenceValue.setPopulation(popSum);
					
					// if the populations are all zero the baseline value will be set anyway
					if (popSum == 0d) {
						// All populations are zero here, so a weighted mean would divide by zero;
						// the plain mean of the baselines is used instead. For example, baselines
						// 10 and 20 give 15.
						incidenceValue.setBaseline(configuration.getIncidenceValues().stream().mapToDouble(value -> value.getBaseline()).sum() / configuration.getIncidenceValues().size());
					} else {
						// Population-weighted mean baseline. For example, baseline 10 with
						// population 100 and baseline 20 with population 300 give (1000 + 6000) /
						// 400 = 17.5.
						incidenceValue.setBaseline(configuration.getIncidenceValues().stream().mapToDouble(value -> value.getBaseline() * value.getPopulation()).sum() / popSum);	
					}					
				}								
			} else {
				incidenceValue = configuration.getIncidenceValue(subregion);
				measuredValues = pollutionDistribution.getValuesForCalculation(subregion);
				if (incidenceValue == null) {
					System.out.println("No incidence data found for subregion: " + subregion);
					// A subregion without incidence data gets zero baseline and population, so its
					// results come out as zero instead of failing.
					incidenceValue = new IncidenceValue(subregion, 0d, 0d);
				}
			}
			result = calculateDetailedImpactResult(configuration, incidenceValue, measuredValues);
		}
		return result;
	}	

	/**
	 * Calculate the impact result
	 * 
	 * @param configuration
	 * @param incidenceValue
	 * @param measuredValues
	 * @return the detailed impact result for all confidence levels
	 */
	private static ConfidenceObject<ImpactResult> calculateDetailedImpactResult(CalculationConfiguration configuration, IncidenceValue incidenceValue, List<MeasuredValue> measuredValues) {
		ConfidenceObject<ImpactResult> result = new ConfidenceObject<ImpactResult>();
			
		// get all relative risks
		List<RelativeRiskValue> relativeRisk = calculateRelativeRisk(configuration, measuredValues);
						
		// calculate fractions of concentrations				
		double sumOfDays = measuredValues.stream().mapToDouble(value -> value.getDays()).sum();
		for (Confidence confidence : Confidence.values()) {
			DetailedImpactResult resultValue = new DetailedImpactResult();
			resultValue.setIncidenceBaseline(incidenceValue.getBaseline());
			resultValue.setPopulation(incidenceValue.getPopulation());
			resultValue.setBaselineDivisor(configuration.getHealthEndPoint().getIncidenceUnit().getUnit());
			double rrMinusOneTimesPCum = 0d;
			double rrTimesPCum = 0d;
			
			// Row i of the relative risks belongs to measured value i; calculateRelativeRisk
			// builds one entry per measured value in list order.
			for (int row = 0; row < relativeRisk.size(); row++) {
				double rr = relativeRisk.get(row).getConfidenceValue(confidence); 
				// Share of days in this concentration class; days 100 and 265 give about 0.274 and
				// 0.726. A zero total yields zero shares instead of NaN.
				double persondays = sumOfDays == 0 ? 0 : measuredValues.get(row).getDays() / sumOfDays;
				double rrMinusOneTimesP = (rr - 1) * persondays;
				double rrTimesP = rr * persondays;
				
				resultValue.getPersonDays().add(persondays);
				resultValue.getRr().add(rr);
				resultValue.getRrMinusOneTimesP().add(rrMinusOneTimesP);
				resultValue.getRrTimesP().add(rrTimesP);
				
				rrMinusOneTimesPCum += rrMinusOneTimesP;
				rrTimesPCum += rrTimesP;
			}
			
			// Attributable proportion sum((RR-1)p) / sum(RR p). A single row with RR 1.2 and p 1
			// gives 0.2 / 1.2 ≈ 0.167. A zero denominator gives 0.
			double ap = rrTimesPCum != 0 ? rrMinusOneTimesPCum / rrTimesPCum : 0;
			resultValue.setAp(ap);
			// Baseline without exposure. With baseline 100 and ap 0.167 this is about 83.3.
			double BNE = incidenceValue.getBaseline() * (1 - ap);
			for (int row = 0; row < relativeRisk.size(); row++) {
				// Both per-row values scale the row's (RR-1)p by the exposure-free baseline. Bpc
				// uses the incidence unit as its factor and Npc uses the population.
				resultValue.getBpc().add((resultValue.getRrMinusOneTimesP().get(row) * BNE * configuration.getHealthEndPoint().getIncidenceUnit().getUnit()));
				resultValue.getNpc().add(resultValue.getRrMinusOneTimesP().get(row) * BNE * incidenceValue.getPopulation());
			}

			result.setConfidanceItem(confidence, resultValue);
		}
		
		return result;
	}

	/**
	 * Calculate the relative risk for all measured values
	 * 
	 * @param configuration
	 * @param concentrationValues
	 * @return the relative risk per measured value
	 */
	public static List<RelativeRiskValue> calculateRelativeRisk(CalculationConfiguration configuration, List<MeasuredValue> concentrationValues) {
		List<RelativeRiskValue> ret = new ArrayList<RelativeRiskValue>();
		for(MeasuredValue concentration : concentrationValues) {
			ret.add(calculateRelativeRisk(configuration, concentration.getCenter()));
		}
		return ret;
	}

	/**
	 * Calculated the relative risk for a single value
	 * 
	 * @param configuration
	 * @param concentration
	 * @return the relative risk, 1 for methods without a relative risk calculation
	 */
	public static RelativeRiskValue calculateRelativeRisk(CalculationConfiguration configuration, double concentration) {
		// Method groups not handled below keep RR 1 at every confidence level, which makes ap 0.
		RelativeRiskValue ret = new RelativeRiskValue(1,1,1);
		switch (configuration.getCalculationMethod().getGroup()) {
		case IER_LOOKUP:
			ret = rrLookupForIER((CalculationConfigurationIER)configuration , concentration);
			break;
		case BETA_BASED_CALCULATION:
			ret = rrCalculateByBeta((CalculationConfigurationBetaBased)configuration , concentration);
			break;
		case GEMM_CALCULATION:
			ret = rrCalculateByGEMM((CalculationConfigurationGEMM)configuration , concentration);
			break;
		default:
			break;
		}
		return ret;
	}

	/**
	 * Calculates the relative risk for the IER data and the given concentration
	 * 
	 * This is the implementation of RR-Lookup
	 * 
	 * @param configuration
	 * @param concentration
	 * @return the relative risk with three values for low, mean and high
	 */
	private static RelativeRiskValue rrLookupForIER(CalculationConfigurationIER configuration, double concentration) {
		IERDefaultValue standardCollection = (IERDefaultValue)configuration.getHealthEndPoint().getDefaultValueForMethod(configuration.getCalculationMethod());
		String ageGroup = configuration.getAgeGroup();
		// Concentrations above the table maximum are clamped to it; lower values are passed on
		// unchanged.
		if (standardCollection.getMaxConcentration(ageGroup) < concentration) {
			concentration = standardCollection.getMaxConcentration(ageGroup);
		}
		
		return standardCollection.interpolateRRValue(ageGroup, concentration);
	}

	/**
	 * Calculates the relative risk for the given concentration in the beta based calculation
	 * 
	 * @param configurationBetaBased
	 * @param concentration
	 * @return the relative risk with three values for low, mean and high
	 */
	private static RelativeRiskValue rrCalculateByBeta(CalculationConfigurationBetaBased configurationBetaBased, double concentration) {
		RelativeRiskValue rr = new RelativeRiskValue(1,1,1);
		double counterfactual = configurationBetaBased.getCounterfactual();
		// At or below the counterfactual, RR stays 1 for every confidence level.
		if (concentration >= counterfactual) {
			BetaValue betaValue = null;
			// Without a fixed beta, the beta is derived from the relative risk on every call.
			if (configurationBetaBased.getBeta() == null) {
				betaValue = configurationBetaBased.getRelativeRisk().calculateBetaValue(
						configurationBetaBased.getCalculationMethod(), 
						configurationBetaBased.getCounterfactual(), 
						configurationBetaBased.getStepSize());
			} else {
				betaValue = configurationBetaBased.getBeta();
			}
			
			for (Confidence confidence : Confidence.values()) {
				switch (configurationBetaBased.getCalculationMethod()) {
				case LOG_LINEAR:
					rr.setConfidenceValue(confidence, calculateLogLinear(betaValue.getConfidenceValue(confidence), concentration, counterfactual));
					break;
				case LINEAR_LOG:
					rr.setConfidenceValue(confidence, calculateLinearLog(betaValue.getConfidenceValue(confidence), concentration, counterfactual));
					break;
				// Other methods leave RR 1 for this confidence level.
				default:
					break;
				}
			}
		}
		return rr;
	}

	/**
	 * Calculates the relative risk for the given concentration in the GEMM based calculation
	 * 
	 * @param configurationGEMM
	 * @param concentration
	 * @return the relative risk with three values for low, mean and high
	 */
	private static RelativeRiskValue rrCalculateByGEMM(CalculationConfigurationGEMM configurationGEMM, double concentration) {
		RelativeRiskValue rr = new RelativeRiskValue(1,1,1);
		double counterfactual = configurationGEMM.getCounterfactual();
		if (concentration >= counterfactual) {
			// Inside this branch z is never negative.
			double z = Math.max(concentration - counterfactual, 0);
			double alpha = configurationGEMM.getAlpha();
			double mu = configurationGEMM.getMu();
			double pi = configurationGEMM.getPi();
			double theta = configurationGEMM.getTheta();
			double se = configurationGEMM.getSe();
			
			// At z = 0 the numerator is ln(1) = 0, so RR is exactly 1 at the counterfactual.
			double numerator = Math.log(1+(z / alpha));
			double denominator = 1 + Math.exp((mu - z) / pi);
			
			double gamma = numerator / denominator;
			
			// The low and high bounds shift theta by 1.96 standard errors. For example, theta 0.1,
			// se 0.02 and gamma 2 give exp(0.122), exp(0.2) and exp(0.278).
			rr.setConfidenceValue(Confidence.LOW, Math.exp((theta - 1.96 * se) * gamma));
			rr.setConfidenceValue(Confidence.MEAN, Math.exp(theta * gamma));
			rr.setConfidenceValue(Confidence.HIGH, Math.exp((theta + 1.96 * se) * gamma));
		}
		return rr;
	}

	/**
	 * Calculates the relative risk for the given concentration in the fixed beta log linear calculation
	 * 
	 * @param beta
	 * @param concentration
	 * @param counterfactual
	 * @return the relative risk
	 */
	private static double calculateLogLinear(double beta, double concentration, double counterfactual) {
		// Formula: RR = exp(β ⋅ (x – x0))
		double rr = Math.exp(beta * (concentration - counterfactual));
		// For example, beta 0.01 at 10 units above the counterfactual gives exp(0.1) ≈ 1.105.
		return rr;
	}

	/**
	 * Calculates the relative risk for the given concentration in the fixed beta linear log calculation
	 * 
	 * @param beta
	 * @param concentration
	 * @param counterfactual
	 * @return the relative risk
	 */
	private static double calculateLinearLog(double beta, double concentration, double counterfactual) {
		// Formula: RR = exp(β ⋅ (ln(x + 1) – ln(x0 + 1)))
		double rr = Math.exp(beta * (Math.log(concentration + 1) - Math.log(counterfactual + 1)));
		// The +1 keeps the logarithm defined at a concentration of 0.
		return rr;
	}

	private static ConfidenceObject<ImpactResult> calculateSimpleImpactResult(CalculationConfigurationHousehold configuration) {
		ConfidenceObject<ImpactResult> result = new ConfidenceObject<ImpactResult>();
		// Exactly one incidence value is required; null, empty or multiple values throw.
		if (configuration.getIncidenceValues() != null && configuration.getIncidenceValues().size() == 1) {
			IncidenceValue incidenceValue = configuration.getIncidenceValues().get(0);
			// get RR for all confidence values
			for (Confidence confidence : Confidence.values()) {
				// simple Implementation... in fact Ap <=> PAF is the result
				SimpleImpactResult resultValue = new SimpleImpactResult();
				double rr = configuration.getRealtiveRisks().getConfidenceValue(confidence);
				double ap = calculateSimplePAF(configuration.getPopulationFraction(), rr);
				resultValue.setAp(ap);
				resultValue.setRelativeRisk(rr);
				resultValue.setBaseline(incidenceValue.getBaseline());
				resultValue.setPopulation(incidenceValue.getPopulation());
				resultValue.setBaselineDivisor(configuration.getHealthEndPoint().getIncidenceUnit().getUnit());
				result.setConfidanceItem(confidence, resultValue);
			}
		} else {
			throw new RuntimeException("Subregions are not supportet for SimpleImpactResult.");
		}
		return result;
	}

	/**
	 * Calculate the population attributable fraction P*(RR-1)/(P*(RR-1)+1)
	 * 
	 * @param proportion
	 * @param relativeRisk
	 * @return the population attributable fraction
	 */
	private static double calculateSimplePAF(double proportion, double relativeRisk) {
		// For example, proportion 0.5 and RR 2 give 0.5 / 1.5 ≈ 0.333. RR 1 gives 0.
		return (proportion * ((relativeRisk - 1d)) / ((proportion * (relativeRisk - 1d)) + 1));
	}

}
