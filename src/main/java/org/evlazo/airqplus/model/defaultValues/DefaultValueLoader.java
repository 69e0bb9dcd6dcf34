package org.evlazo.airqplus.model.defaultValues;

import java.util.List;

import org.evlazo.airqplus.model.entities.Pollutant;

/**
 * Source of the pollutants with their health endpoints and default values.
 */
public interface DefaultValueLoader {
	List<Pollutant> loadPollutants();
}
