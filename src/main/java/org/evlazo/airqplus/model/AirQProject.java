package org.evlazo.airqplus.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.DataBindingException;
import javax.xml.bind.JAXB;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Represents an AirQ+ project file
 * 
 */
@XmlRootElement
public class AirQProject {

	private List<AirQAnalysis> analysisList = new ArrayList<AirQAnalysis>();

	/**
	 * Get analysis list
	 * 
	 * @return analysis list
	 */
	@XmlElement
	public List<AirQAnalysis> getAnalysisList() {
		return analysisList;
	}

	/**
	 * Set analysis list
	 * 
	 * @param analysisList
	 */
	public void setAnalysisList(List<AirQAnalysis> analysisList) {
		this.analysisList = analysisList;
	}
	
	/**
	 * Saves this project to a project file
	 * 
	 * @param file
	 */
	public void save( File file ) throws JAXBException {
		// Missing parent directories are created so marshalling can create the file; a bare file
		// name has no parent and is written to the working directory.
		if(file.getParentFile() != null && !file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		
		Marshaller m = newJAXBContext().createMarshaller();
		m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		m.marshal(this, file);
	}

	/**
	 * Loads a project from a project file
	 *
	 * @param f
	 * @return loaded project
	 */
	public static AirQProject load(File f) {
		AirQProject result = null;
		// The file is opened before the checks below, so a missing or unreadable file surfaces as
		// the RuntimeException rather than a null result.
		try (FileInputStream input = new FileInputStream(f)) {
			if(f != null && f.exists() && f.canRead() && !f.isDirectory()) {
				// parse without DOCTYPE declarations to keep external entities out
				SAXParserFactory spf = SAXParserFactory.newInstance();
				spf.setNamespaceAware(true);
				// A document that declares a DOCTYPE fails with a SAXException, rethrown as
				// DataBindingException.
				spf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				XMLReader reader = spf.newSAXParser().getXMLReader();
				result = JAXB.unmarshal(new SAXSource(reader, new InputSource(input)), AirQProject.class);
			}
		} catch (ParserConfigurationException | SAXException e) {
			throw new DataBindingException(e);
		} catch (IOException e) {
			throw new RuntimeException("Could not read Projectfile.", e);
		}
		// Null only when the checks above reject the file.
		return result;
	}
	
	/**
	 * Returns current JAXBContext to use for saving
	 * configured for classes which should be known
	 * 
	 * @return JAXBContext
	 * @throws JAXBException 
	 */
	private static JAXBContext newJAXBContext( ) throws JAXBException {
		// Only the root class is registered; JAXB reaches the other classes through the property
		// types.
		List<Class<?>> classes = new ArrayList<Class<?>>();
		
		// project
		classes.add(AirQProject.class);

		return JAXBContext.newInstance(
				classes.toArray(new Class[0]));
	}
	
	/**
	 * Creates empty project
	 * 
	 * @return empty default Project
	 */
	public static AirQProject createDefaultProject() {
		return new AirQProject();
	}
}
