package org.evlazo.airqplus;

/**
 * Base of a plug-in's manager, which ProjectManager loads from the plug-in jar.
 */
public abstract class AbstractPluginManager {

	public abstract void initProjectData();
}
