package org.evlazo.airqplus.classLoader;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * A system class loader that plug-in jars can be added to at run time. Start the JVM with
 * -Djava.system.class.loader=org.evlazo.airqplus.classLoader.CustomClassLoader to use it.
 */
public class CustomClassLoader extends URLClassLoader {

	static {
		ClassLoader.registerAsParallelCapable();
	}

	public CustomClassLoader(ClassLoader parent) {
		super(new URL[0], parent);
	}

	/**
	 * Adds a jar to the class path of this loader.
	 */
	public void appendToClassPathForInstrumentation(String jarPath) throws MalformedURLException {
		addURL(new File(jarPath).toURI().toURL());
	}
}
