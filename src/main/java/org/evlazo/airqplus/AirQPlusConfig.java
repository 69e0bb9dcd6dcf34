/*
 * Holds the application settings, bound by JAXB through field access. The locale and project path
 * are XML attributes, and each conversion rule is a repeated conversion element. load reads the
 * fixed config file or falls back to the field defaults, and save writes indented XML to any file
 * it is given.
 */
package org.evlazo.airqplus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The settings in resources/config.xml: the start locale, the project file and the pollutant
 * conversions.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class AirQPlusConfig {

	/**
	 * Relative path, so it is resolved against the working directory of the JVM.
	 */
	private static final File CONFIG_FILE = new File("resources/config.xml");

	@XmlAttribute
	private String startLocale = "en";
	@XmlAttribute
	private String projectFilePath = "resources/project.xml";
	@XmlElement(name = "conversion")
	private List<Conversion> conversionList = new ArrayList<>();

	/**
	 * Reads resources/config.xml. A missing file gives the default config: project file
	 * resources/project.xml, locale en and no conversions.
	 */
	public static AirQPlusConfig load() {
		// An existing file that lacks an attribute also keeps that field's initialiser value,
		// because JAXB sets only the values present.
		if (!CONFIG_FILE.exists()) {
			return new AirQPlusConfig();
		}
		try {
			return (AirQPlusConfig) JAXBContext.newInstance(AirQPlusConfig.class).createUnmarshaller().unmarshal(CONFIG_FILE);
		} catch (JAXBException e) {
			// Wrapping the checked exception lets callers of load go without a throws clause.
			throw new RuntimeException("The configuration file could not be read.", e);
		}
	}

	public void save(File file) throws JAXBException {
		Marshaller m = JAXBContext.newInstance(AirQPlusConfig.class).createMarshaller();
		m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		m.marshal(this, file);
	}

	public Locale getStartLocale() {
		return Locale.forLanguageTag(startLocale);
	}

	public String getProjectFilePath() {
		return projectFilePath;
	}

	public void setProjectFilePath(String projectFilePath) {
		this.projectFilePath = projectFilePath;
	}

	public List<Conversion> getConversionList() {
		return conversionList;
	}
}
