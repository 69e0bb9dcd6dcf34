/*
 * Stand-in for the economic module plug-in, which is outside code and not part of this library.
 * It only lets ProjectManager load a plug-in manager from a jar and start it: it holds no economic
 * calculation.
 */
package economic.config;

import org.evlazo.airqplus.AbstractPluginManager;

public class EconomicModuleManager extends AbstractPluginManager {

	private boolean initialised;

	@Override
	public void initProjectData() {
		initialised = true;
		System.out.println("Economic module stand-in: project data initialised.");
	}

	public boolean isInitialised() {
		return initialised;
	}
}
