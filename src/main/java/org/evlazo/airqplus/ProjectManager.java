/*
 * Holds the application's single project state: the first access loads the configuration and start
 * locale and scans for an economic plug-in jar. initProjectData then reads or creates the project
 * XML, loads pollutant defaults and YLL/YLD ratios, and rebinds every analysis to the default
 * pollutant and health-endpoint objects. This order is required because initAnalysis needs both
 * the loaded project and the pollutant list. The remaining methods filter analyses and pollutants,
 * look up conversions from the configuration, resolve file paths, and load the optional economic
 * plug-in through the system class loader.
 */
package org.evlazo.airqplus;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Logger;

import javax.xml.bind.JAXBException;

import org.evlazo.airqplus.classLoader.CustomClassLoader;
import org.evlazo.airqplus.model.AirQAnalysis;
import org.evlazo.airqplus.model.AirQProject;
import org.evlazo.airqplus.model.AnalysisType;
import org.evlazo.airqplus.model.Evaluation;
import org.evlazo.airqplus.model.burden.LifeTableEvaluation;
import org.evlazo.airqplus.model.burden.daly.DalyEvaluation;
import org.evlazo.airqplus.model.burden.daly.MortalityCauseConfig;
import org.evlazo.airqplus.model.defaultValues.DefaultValueLoader;
import org.evlazo.airqplus.model.defaultValues.FileDefaultValueLoader;
import org.evlazo.airqplus.model.defaultValues.repos.YllToYldRatioRepository;
import org.evlazo.airqplus.model.entities.HealthEndPoint;
import org.evlazo.airqplus.model.entities.Pollutant;
import org.evlazo.airqplus.model.entities.PollutionCategory;
import org.evlazo.airqplus.model.entities.TimePerspective;
import org.evlazo.airqplus.model.helpers.AirQNumberFormats;
import org.evlazo.airqplus.model.impact.ImpactEvaluation;
import org.evlazo.airqplus.model.impact.calculation.methods.CalculationConfiguration;
import org.evlazo.airqplus.model.impact.calculation.methods.CalculationConfigurationBetaBased;
import org.evlazo.airqplus.model.impact.calculation.methods.CalculationConfigurationIER;
import org.evlazo.airqplus.model.impact.calculation.methods.CalculationMethod;

/**
 * Singleton whose constructor is protected, so callers obtain it through getInstance.
 */
public class ProjectManager {
	// Projectmanager instance
	private static ProjectManager instance = null;

	// Project data
	private AirQPlusConfig								airQPlusConfig;
	/**
	 * Set once from the configuration in the constructor; no shown method changes it afterwards.
	 */
	private Locale										currentLocale;
	private AirQProject									project;
	private File										projectFile;
	private DefaultValueLoader							defaultValueLoader;
	private YllToYldRatioRepository						ratioRepo;
	/**
	 * Replaced by loadPollutants and emptied by resetProjectManager, so it holds the defaults only
	 * after initProjectData has finished.
	 */
	private List<Pollutant>								pollutants	= new ArrayList<Pollutant>();
	private boolean										economicModuleInstalled  = false;
	private boolean										economicModuleEnabled    = false;
	/**
	 * Static, unlike the other fields; only setEconomicModuleEnabled assigns it and
	 * eraseEconomicModule clears it.
	 */
	private static AbstractPluginManager economicModuleManager     = null;
	/**
	 * Absolute path of the first readable jar found by lookForEconomicModuleJAR; stays null when
	 * none is found.
	 */
	private String										economicJarLocation;
	

	// Constructor
	protected ProjectManager() {
		// Load configuration
		airQPlusConfig = AirQPlusConfig.load();

		// Load locale
		//  - get start locale from configuration
		currentLocale = airQPlusConfig.getStartLocale();
		// Number formatting follows the start locale from the first access onward.
		AirQNumberFormats.getInstance().setLocale(currentLocale);

		// Look for economics module
		economicModuleInstalled = lookForEconomicModuleJAR();

	}

	// Singleton access
	public static ProjectManager getInstance() {
		// The first call runs the constructor, which loads the config and scans for the plug-in;
		// later calls return that same object.
		if (instance == null) {
			instance = new ProjectManager();
		}

		return instance;
	}
	
	public static AbstractPluginManager getEconomicProjectManagerInstance(){
		// Even when the jar is installed this returns null until setEconomicModuleEnabled(true)
		// has succeeded.
		if(getInstance().isEconomicModuleInstalled()){
			return economicModuleManager;
		}
		return null;
	}

	/**
	 * Load order matters: the project and the pollutant list must both exist before initAnalysis
	 * can match them.
	 */
	public void initProjectData() {
		// Load project
		loadOrCreateProjectFile();

		// Load pollutant default values
		loadOrCreatePollutantDefaults();
		loadPollutants();
		loadDalyRatios();

		// Init AirQAnalyses (set default values to imported Objects)
		initAnalysis();

	}

	private void loadOrCreateProjectFile() {
		projectFile = new File(airQPlusConfig.getProjectFilePath());

		// An existing file that cannot be read, or is a directory, also leads to a new default
		// project.
		if (!projectFile.exists() || !projectFile.canRead() || projectFile.isDirectory())
			createDefaultProjectFile();

		// The path may have been repointed by createDefaultProjectFile, which also reassigns
		// projectFile.
		loadProjectFile(projectFile);
	}

	private void createDefaultProjectFile() {
		// create project file
		try {
			AirQProject project = AirQProject.createDefaultProject();
			// The relative paths resolve against the working directory; the config is rewritten so
			// the next start finds the new file.
			project.save(new File("resources/project.xml"));
			airQPlusConfig.setProjectFilePath("resources/project.xml");
			airQPlusConfig.save(new File("resources/config.xml"));
			projectFile = new File(airQPlusConfig.getProjectFilePath());
		} catch (JAXBException e) {
			e.printStackTrace();
			// A failed write aborts start-up instead of continuing without a project.
			throw new RuntimeException("The Projectfile could not be created.", e);
		}

		Logger.getLogger(ProjectManager.class.getName()).warning("AirQPlus-Projectfile does not exist. New file was created.");
	}

	public void loadProjectFile(File f) {
		// try to read the project file
		resetProjectManager();
		projectFile = f;
		// The check is repeated here because callers may pass any file.
		if (projectFile.exists() && projectFile.canRead() && !projectFile.isDirectory()) {
			try {
				project = AirQProject.load(projectFile);
			} catch (Exception e) {
				e.printStackTrace();
				// Both the successful and the failed rename end in an exception. For example,
				// project.xml moves to project.xml.corrupted, or to project.xml(1).corrupted if
				// that name is taken.
				try {
					// rename the corrupted file
					File corruptedFile = findNextFreeFileName(f.getParentFile(), f.getName(), ".corrupted");
					if (f.renameTo(corruptedFile)) {
						throw new RuntimeException("Your AirQ+ Project file seems to be corrupted. Please restart AirQ+ to use an empty Project. The old File was moved to: " + corruptedFile.getAbsolutePath());
					} else {
						throw new RuntimeException("Could not load the AirQ+ Projectfile.");
					}
				} catch (SecurityException ioEx) {
					// renameTo throws SecurityException when a security manager denies the write.
					throw new RuntimeException("Could not load the AirQ+ Projectfile.");
				}
			}
		} else {
			throw new RuntimeException("ProjectFile not found.");
		}

	}

	private void loadOrCreatePollutantDefaults() {
		// default file
		File defaultsFile = new File("resources/defaults.xml");

		try {
			// Any load failure is reported as a missing file, with the cause attached.
			defaultValueLoader = FileDefaultValueLoader.load(defaultsFile);
		} catch (Exception e) {
			throw new RuntimeException("The Default values file was not found.", e);
		}
	}

	/**
	 * Matches each stored pollutant name against either the default's name or its view name.
	 */
	private void initAnalysis() {
		// compares the loaded project with the pollutants and replaces the pollutants of the
		// AirQAnalyses with the objects in the pollutant list loaded from defaults
		for (AirQAnalysis analysis : project.getAnalysisList()) {
			boolean found = false;
			for (Pollutant pol : pollutants) {
				// check if there is a matching pollutant
				if ((pol.getName().equals(analysis.getPollutant().getName()) || pol.getViewName().equals(analysis.getPollutant().getName()))) {
					// set default values etc.
					if (pol.isFixedCutOff()) {
						// user can't edit cutoffs --> take default cutoffs
						analysis.setPollutant(pol);

					} else {
						// take user defined cutoffs: each analysis gets its own pollutant with the
						// default health endpoints, so the analyses do not overwrite each other's cutoffs
						Pollutant ownPol = new Pollutant(pol.getName());
						// The new pollutant shares the default health-endpoint objects; only the
						// cutoffs, unit and step size come from the stored analysis.
						ownPol.getHealthEndPoints().addAll(pol.getHealthEndPoints());
						ownPol.setCutOffLT(analysis.getPollutant().getCutOffLT());
						ownPol.setCutOffST(analysis.getPollutant().getCutOffST());
						ownPol.setUnit(analysis.getPollutant().getUnit());
						ownPol.setStepSize(analysis.getPollutant().getStepSize());
						analysis.setPollutant(ownPol);
					}
					// The default pollutant is used for the endpoint lookup; the copy holds the
					// same endpoints, so the result is the same.
					updateEvaluationHEPs(analysis, pol);
					found = true;
					// The first matching default wins.
					break;
				}
			}

			// An unmatched analysis keeps the pollutant it was loaded with, and its evaluations
			// are not rebound.
			if (!found) {
				Logger.getLogger(ProjectManager.class.getName()).warning("Pollutant " + analysis.getPollutantName() + " not found!");
			}
		} 
	}

	private void updateEvaluationHEPs(AirQAnalysis analysis, Pollutant pol) {
		// Only life-table, impact and DALY evaluations are rebound; other evaluation types are
		// left as loaded.
		for (Evaluation eval : analysis.getEvaluations()) {
			if (eval instanceof LifeTableEvaluation){
				updateCalcConfig(pol,((LifeTableEvaluation) eval).getCalcConfig());
			} else if (eval instanceof ImpactEvaluation) {
				updateCalcConfig(pol,((ImpactEvaluation) eval).getCalcConfig());
			} else if (eval instanceof DalyEvaluation) {
				for (MortalityCauseConfig causeConfig : ((DalyEvaluation) eval).getMortalityCauseConfigList())
					updateCauseConfig(pol, causeConfig);
			}
		}
	}

	private void updateCalcConfig(Pollutant pol, CalculationConfiguration calcConfig) {
		if (calcConfig != null) {
			// Swaps in the default endpoint instance so that evaluations share the objects from
			// the defaults; when none matches, the loaded one stays and only an info line is
			// logged.
			HealthEndPoint hep = findMatchingHep(pol, calcConfig.getHealthEndPoint());
			if (hep != null)
				calcConfig.setHealthEndPoint(hep);
			else
				Logger.getLogger(ProjectManager.class.getName()).info("HEP " + calcConfig.getHealthEndPoint().getName() + " not found!");
			// Beta-based configs take the step size from the default pollutant, not from the
			// stored analysis.
			if (calcConfig instanceof CalculationConfigurationBetaBased)
				((CalculationConfigurationBetaBased) calcConfig).setStepSize(pol.getStepSize());
			// Stored IER configs without a method fall back to GBD2010.
			if (calcConfig instanceof CalculationConfigurationIER && calcConfig.getCalculationMethod() == null) // IER hep needs a calculation method
				calcConfig.setCalculationMethod(CalculationMethod.GBD2010);
		}
	}

	private void updateCauseConfig(Pollutant pol, MortalityCauseConfig causeConfig) {
		if (causeConfig != null) {
			// A cause config holds both a nested calc config and its own endpoint, and both are
			// rebound; a missing cause endpoint is not logged.
			updateCalcConfig(pol, causeConfig.getCalcConfig());
			HealthEndPoint hep = findMatchingHep(pol, causeConfig.getHealthEndPoint());
			if (hep != null)
				causeConfig.setHealthEndPoint(hep);
		}
	}

	private HealthEndPoint findMatchingHep(Pollutant pol, HealthEndPoint hep) {
		for (HealthEndPoint possibleHep : pol.getHealthEndPoints()) {
			// A match requires both equality and the same analysis type.
			if (possibleHep.equals(hep) && hep.getAnalysisType().equals(possibleHep.getAnalysisType()))
				return possibleHep;
		}
		return null;
	}

	private void loadPollutants() {
		pollutants = defaultValueLoader.loadPollutants();
	}

	private void loadDalyRatios(){
		// default ratio file
		File defaultsFile = new File("resources/DALYsRatios2012.csv");

		// A missing file only triggers a warning; the repository is still built with that path.
		if (!defaultsFile.exists() || !defaultsFile.canRead() || defaultsFile.isDirectory()) {
			Logger.getLogger(ProjectManager.class.getName()).warning("YllToYld Ratiofile does not exist. Empty defaults will be used.");
		}
		
		ratioRepo = new YllToYldRatioRepository(defaultsFile);
	}
	
	
	private void resetProjectManager() {
		pollutants = new ArrayList<Pollutant>();
		project = null;
		projectFile = null;
	}

	/**
	 * Writes back to whichever file was last loaded or created.
	 */
	public void saveProjectFile() {
		try {
			project.save(projectFile);
		} catch (JAXBException e) {
			// A failed save reaches the caller, so the unsaved changes are not taken as saved.
			e.printStackTrace();
			throw new RuntimeException("The Projectfile could not be saved.", e);
		}
	}


	/**
	 * Returns the project's own list, which addAirQAnalysis and removeAirQAnalysis also modify.
	 */
	public List<AirQAnalysis> getAirQAnalysisList() {
		return project.getAnalysisList();
	}

	public List<AirQAnalysis> getAirQAnalysisList(TimePerspective perspective,PollutionCategory category) {
		List<AirQAnalysis> ret = new ArrayList<AirQAnalysis>();
		for(AirQAnalysis analysis : getAirQAnalysisList()){
			// An analysis must match both the perspective and the category to be included.
			if(analysis.getTimePerspective().equals(perspective) && analysis.getPollutionCategory().equals(category)){
				ret.add(analysis);
			}
		}
		return ret;
	}

	public void addAirQAnalysis(AirQAnalysis analysis) {
		project.getAnalysisList().add(analysis);
	}

	public void removeAirQAnalysis(AirQAnalysis analysis) {
		project.getAnalysisList().remove(analysis);
	}

	public List<Pollutant> getPollutants() {
		return pollutants;
	}

	/**
	 * Matches on the name only, unlike initAnalysis, which also accepts the view name; returns
	 * null when nothing matches.
	 */
	public Pollutant getPollutant(String pollutantName) {
		for (Pollutant pol : pollutants) {
			if (pol.getName().equals(pollutantName))
				return pol;
		}
		return null;
	}
	
	/**
	 * Keeps only targets present in the pollutant list; a target listed twice in the config
	 * appears twice in the result.
	 */
	public List<Pollutant> getConvertOptions(Pollutant pol){
		List<Pollutant> ret = new ArrayList<Pollutant>();
		for(Conversion conv : airQPlusConfig.getConversionList()){
			if(conv.getPollutantFrom().equals(pol.getName())){
				if(getPollutant(conv.getPollutantTo())!=null) {
					ret.add(getPollutant(conv.getPollutantTo()));
				}
			}
		}
		return ret;
	}
	
	public double getDefaultConversionFactor(Pollutant from,Pollutant to){
		for(Conversion conv : airQPlusConfig.getConversionList()){
			if(conv.getPollutantFrom().equals(from.getName()) && conv.getPollutantTo().equals(to.getName())){
				return conv.getConversionFactor();
			}
		}
		// With no configured pair, the identity factor 1 is returned, so a conversion leaves
		// values unchanged.
		return 1;
	}

	public AirQPlusConfig getAirQPlusConfig() {
		return airQPlusConfig;
	}

	/**
	 * The local list shadows the pollutants field; null is passed as the third validity argument.
	 */
	public List<Pollutant> getPollutantsBy(PollutionCategory category, TimePerspective timePerspective, AnalysisType analysisType) {
		List<Pollutant> pollutants = new ArrayList<Pollutant>();
		for (Pollutant pollutant : this.getPollutants()) {
			if (pollutant.isValidForAnalysisType(category, timePerspective, null, analysisType)) {
				pollutants.add(pollutant);
			}
		}
		
		return pollutants;
	}
	
	public YllToYldRatioRepository getYllToYldRatioRepo(){
		return ratioRepo;
	}
	// retrieves the folder two levels above the project file, or its parent folder as fallback
	public File getRootFolder() {
		// Example: /data/airq/resources/project.xml yields /data/airq, or /data/airq/resources if
		// /data/airq is not a directory.
		File absoluteFile = projectFile.getAbsoluteFile();
		if ((absoluteFile != null) && (absoluteFile.getParentFile() != null)) {
			if (absoluteFile.getParentFile().exists() && absoluteFile.getParentFile().isDirectory()) {
				if (absoluteFile.getParentFile().getParentFile() != null) {
					if (absoluteFile.getParentFile().getParentFile().exists() && absoluteFile.getParentFile().getParentFile().isDirectory())
						return absoluteFile.getParentFile().getParentFile();
					else
						return absoluteFile.getParentFile();
				} else {
					return absoluteFile.getParentFile();
				}
			}
		}

		// An empty path is returned when the parent folder is missing.
		return new File("");
	}

	public static File findNextFreeFileName(File folder, String fileName, String fileEnding) {
		File ret = new File(folder, fileName + fileEnding);

		// Example: for project.xml with .corrupted, the numbered names project.xml(1).corrupted,
		// project.xml(2).corrupted and so on are tried in turn.
		if (ret.exists()) {
			// search next free number
			for (int i = 1; i < Integer.MAX_VALUE; i++) {
				ret = new File(folder, fileName + "(" + i + ")" + fileEnding);
				if (!ret.exists())
					return ret;
			}
		} else {
			return ret;
		}

		// Reached only if every numbered name is taken; it returns the last name tried.
		return ret;
	}
	
	public Locale getCurrentLocale(){
		return currentLocale;
	}

	public List<TimePerspective> getTimePerspectiveforPollutionCategory(AnalysisType analysisType, PollutionCategory category) {
		List<TimePerspective> ret = new ArrayList<TimePerspective>();
		for(TimePerspective timePerspective : TimePerspective.values()){
			// A perspective is listed if at least one pollutant is valid for it, the category and
			// the analysis type.
			if(getPollutantsBy(category,timePerspective, analysisType).size()>0){
				ret.add(timePerspective);
			}
		}
		return ret;
	}

	public List<PollutionCategory> getPollutionCategoryForAnalysisType(AnalysisType analysisType) {
		List<PollutionCategory> ret = new ArrayList<PollutionCategory>();
		for(PollutionCategory category : PollutionCategory.values()){
			// A null perspective is passed, so the category filter ignores the time perspective.
			if(getPollutantsBy(category,null, analysisType).size()>0){
				ret.add(category);
			}
		}
		return ret;
	}
	
	
	
	private boolean lookForEconomicModuleJAR() {
		File economicFolder = new File("resources/plugins/economic");
		if (economicFolder!= null && economicFolder.canRead() && economicFolder.isDirectory()) {
			File[] directoryListing = economicFolder.listFiles();
			if (directoryListing != null) {
				for (final File child : directoryListing) {
					// The first readable jar in listing order is chosen; listFiles returns files
					// in no guaranteed order.
					if(child.getName().endsWith(".jar") && child.canRead()) {
						economicJarLocation = child.getAbsolutePath();
						return true;
					}
				}
			}
		}
		return false;
	}
	
	public boolean isEconomicModuleInstalled() {
		return economicModuleInstalled;
	}

	private void eraseEconomicModule(){
		// Clearing installed as well makes later enable attempts return early.
		economicModuleInstalled = false;
		economicModuleEnabled = false;
		economicModuleManager = null;
	}
	
	public boolean isEconomicModuleEnabled() {
		return economicModuleEnabled;
	}

	@SuppressWarnings("rawtypes")
	public void setEconomicModuleEnabled(boolean economicModuleEnabled) throws Exception{
		
		// Without an installed jar the module can only be disabled; disabling loads nothing.
		if(economicModuleInstalled != true || !economicModuleEnabled) {
			this.economicModuleEnabled = false;
			return;
		}
		
		try {
			((CustomClassLoader) ClassLoader.getSystemClassLoader()).appendToClassPathForInstrumentation(economicJarLocation);
			// Loads the class without initialising it; initialisation runs when the constructor is
			// called.
			Class classToLoad = Class.forName ("economic.config.EconomicModuleManager",false,(CustomClassLoader) ClassLoader.getSystemClassLoader());
			Constructor constructor = classToLoad.getConstructor();
			// Requires a public no-argument constructor on the plug-in class.
			economicModuleManager =	(AbstractPluginManager) constructor.newInstance();
			economicModuleManager.initProjectData();
			this.economicModuleEnabled = economicModuleEnabled;
		}catch(Exception e) {
			// On any failure the module is marked uninstalled and disabled, and the exception is
			// passed on to the caller.
			eraseEconomicModule();
			throw e;
		}
	}
	
}
