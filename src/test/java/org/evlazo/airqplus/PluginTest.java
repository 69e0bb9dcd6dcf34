/*
 * Checks how ProjectManager finds, loads and enables the economic module from jar files in
 * resources/plugins/economic. theModuleLoadsFromItsJar compiles the source in stubs/ with the
 * system Java compiler against target/classes and packs it into economic.jar through writeJar. It
 * then expects the shared manager to return an instance that was loaded through CustomClassLoader.
 * The other two tests use fresh managers: with no jar the module stays uninstalled, and with an
 * empty jar, enabling throws and clears the installed flag.
 */
package org.evlazo.airqplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.evlazo.airqplus.classLoader.CustomClassLoader;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs with CustomClassLoader as the system class loader (see the surefire settings in pom.xml).
 * That loader keeps a class once it has loaded it, so the failed load runs first, by name.
 */
@TestMethodOrder(MethodOrderer.MethodName.class)
class PluginTest {

	/**
	 * Because this folder lies under TestProjects.RESOURCES, each resetResources call also deletes
	 * the jars an earlier test wrote.
	 */
	static final File PLUGIN_FOLDER = new File(TestProjects.RESOURCES, "plugins/economic");

	/**
	 * Writes a jar holding the compiled stand-in of stubs/, or nothing when classes is null.
	 */
	static void writeJar(Path classes, String name) throws Exception {
		// resetResources recreates only resources/ and its three data files, so the plugins
		// subfolder has to be made here.
		PLUGIN_FOLDER.mkdirs();
		// The stream is closed even when no entry is written, which leaves a valid jar with no
		// classes in it.
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(PLUGIN_FOLDER, name)))) {
			if (classes != null) {
				// The entry path must match the package of economic.config.EconomicModuleManager,
				// or the jar's loader cannot find the class.
				jar.putNextEntry(new JarEntry("economic/config/EconomicModuleManager.class"));
				jar.write(Files.readAllBytes(classes.resolve("economic/config/EconomicModuleManager.class")));
			}
		}
	}

	@Test
	void theModuleLoadsFromItsJar(@TempDir Path classes) throws Exception {
		TestProjects.resetResources();
		// When basedir is unset, new File(null, child) resolves against the working directory.
		String basedir = System.getProperty("basedir");
		// A return value of 0 means the compile succeeded; target/classes is on the class path so
		// the source can use the program's own types.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.toString(), "-cp",
				new File(basedir, "target/classes").getPath(), new File(basedir, "stubs/economic/config/EconomicModuleManager.java").getPath()));
		writeJar(classes, "economic.jar");

		ProjectManager manager = ProjectManager.getInstance();
		// The module counts as installed as soon as a jar is present, before anything is loaded.
		assertTrue(manager.isEconomicModuleInstalled());
		manager.setEconomicModuleEnabled(true);

		assertTrue(manager.isEconomicModuleEnabled());
		AbstractPluginManager plugin = ProjectManager.getEconomicProjectManagerInstance();
		assertEquals("economic.config.EconomicModuleManager", plugin.getClass().getName());
		// This proves the class came from the jar through the system loader and not from the test
		// class path.
		assertInstanceOf(CustomClassLoader.class, plugin.getClass().getClassLoader());
		// The method is called by reflection because the class is only known at run time.
		assertEquals(true, plugin.getClass().getMethod("isInitialised").invoke(plugin));
	}

	@Test
	void withoutAJarTheModuleStaysDisabled() throws Exception {
		TestProjects.resetResources();
		ProjectManager manager = new ProjectManager();

		// Enabling with nothing installed is expected to be ignored without an exception.
		manager.setEconomicModuleEnabled(true);

		assertFalse(manager.isEconomicModuleInstalled());
		assertFalse(manager.isEconomicModuleEnabled());
	}

	@Test
	void aFailedLoadClearsTheInstalledFlag() throws Exception {
		TestProjects.resetResources();
		// A null class folder writes a jar with no entries, so the jar exists but the class cannot
		// be found.
		writeJar(null, "broken.jar");
		ProjectManager manager = new ProjectManager();
		assertTrue(manager.isEconomicModuleInstalled());

		assertThrows(ClassNotFoundException.class, () -> manager.setEconomicModuleEnabled(true));

		// After the failed load, the flag no longer reports the module as installed, even though
		// broken.jar is still on disk.
		assertFalse(manager.isEconomicModuleInstalled());
		assertFalse(manager.isEconomicModuleEnabled());
	}
}
