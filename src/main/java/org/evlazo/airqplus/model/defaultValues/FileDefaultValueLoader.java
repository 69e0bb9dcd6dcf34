package org.evlazo.airqplus.model.defaultValues;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.evlazo.airqplus.model.entities.Pollutant;
import org.evlazo.airqplus.model.entities.PollutionCategory;
import org.evlazo.airqplus.model.entities.household.HouseHoldDefaultValue;
import org.evlazo.airqplus.model.entities.household.HouseholdStandardCollection;
import org.evlazo.airqplus.model.entities.ier.IERDefaultValue;
import org.evlazo.airqplus.model.impact.calculation.methods.CalculationMethod.CalculationMethodGroup;

/**
 * Default values read from an XML file (resources/defaults.xml): the pollutants, and per health
 * endpoint and method a relative risk ("beta" elements), a household standard table ("household"
 * elements, one per pollutant and outcome) or an IER table ("ier" elements). The household and
 * IER elements carry the endpoint's attributes that their tables lack.
 */
@XmlRootElement(name = "defaults")
@XmlAccessorType(XmlAccessType.FIELD)
public class FileDefaultValueLoader implements DefaultValueLoader {

	@XmlElement(name = "pollutant")
	private List<Pollutant> pollutants = new ArrayList<>();
	@XmlElement(name = "beta")
	private List<BetaDefaultValue> betaDefaultValues = new ArrayList<>();
	@XmlElement(name = "household")
	private List<HouseholdDefaults> householdDefaults = new ArrayList<>();
	@XmlElement(name = "ier")
	private List<IERDefaults> ierDefaults = new ArrayList<>();

	/**
	 * Household standards of one pollutant and outcome, with the endpoint's attributes.
	 */
	public static class HouseholdDefaults extends BetaDefaultValue {
		@XmlElement(name = "standard")
		public List<HouseHoldDefaultValue> standards = new ArrayList<>();
	}

	/**
	 * An IER table with the endpoint's attributes.
	 */
	public static class IERDefaults extends BetaDefaultValue {
		public IERDefaultValue table;
	}

	public static DefaultValueLoader load(File file) throws JAXBException {
		return (FileDefaultValueLoader) JAXBContext.newInstance(FileDefaultValueLoader.class).createUnmarshaller().unmarshal(file);
	}

	/**
	 * Adds every default value to the health endpoints of its pollutant and returns the
	 * pollutants. The category follows from the method: household methods give HOUSEHOLD,
	 * carcinogenic ones CARCINOGENIC and all others AMBIENT.
	 */
	@Override
	public List<Pollutant> loadPollutants() {
		for (BetaDefaultValue entry : betaDefaultValues) {
			addDefaultValue(entry, entry.getRelativeRiskValue());
		}
		for (HouseholdDefaults entry : householdDefaults) {
			HouseholdStandardCollection collection = new HouseholdStandardCollection();
			collection.setOutcome(entry.getHealthendpoint());
			collection.setStandards(entry.standards);
			addDefaultValue(entry, collection);
		}
		for (IERDefaults entry : ierDefaults) {
			addDefaultValue(entry, entry.table);
		}
		return pollutants;
	}

	private void addDefaultValue(BetaDefaultValue entry, DefaultValue value) {
		Pollutant pollutant = pollutants.stream().filter(p -> p.getName().equals(entry.getPollutant())).findFirst().orElse(null);
		if (pollutant == null) {
			Logger.getLogger(FileDefaultValueLoader.class.getName()).warning("Default value for unknown pollutant " + entry.getPollutant());
			return;
		}
		CalculationMethodGroup group = entry.getMethod().getGroup();
		PollutionCategory category = group == CalculationMethodGroup.POPULATION_BASED_FIXED_RR ? PollutionCategory.HOUSEHOLD
				: group == CalculationMethodGroup.CARCINOGENIC ? PollutionCategory.CARCINOGENIC : PollutionCategory.AMBIENT;
		pollutant.addHealthEndPoint(entry.getHealthendpoint(), entry.getTimePerspective(), category, entry.getMethod(), value,
				entry.isValidForImpact(), entry.isValidForLifetable(), entry.isValidForDaly(), entry.isTotalMortality(),
				entry.getAnalysisType(), entry.getIncidenceUnit());
	}
}
