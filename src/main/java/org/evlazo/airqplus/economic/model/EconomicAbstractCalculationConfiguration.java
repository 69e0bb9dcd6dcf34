package org.evlazo.airqplus.economic.model;

/**
 * Base of the economic calculation configuration that the economic module plug-in attaches to an
 * impact evaluation.
 */
public abstract class EconomicAbstractCalculationConfiguration {
}
