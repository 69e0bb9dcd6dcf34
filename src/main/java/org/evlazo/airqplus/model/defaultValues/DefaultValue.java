package org.evlazo.airqplus.model.defaultValues;

/**
 * Marker for the default values a health endpoint keeps per calculation method.
 */
public interface DefaultValue {
}
