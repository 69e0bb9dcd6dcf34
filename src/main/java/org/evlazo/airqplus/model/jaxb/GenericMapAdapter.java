package org.evlazo.airqplus.model.jaxb;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Used for Xml Serialisation and Deserialisation 
 *
 * @param <T1> key type
 * @param <T2> value type
 */
public class GenericMapAdapter<T1,T2> extends XmlAdapter<GenericMapElement<T1,T2>[], Map<T1, T2>> {

	/* Converts a java.util.Map into an array of Element objects. */
	@Override
	public GenericMapElement<T1,T2>[] marshal(Map<T1, T2> map) throws Exception {
		@SuppressWarnings("unchecked")
		GenericMapElement<T1,T2>[] mapElements = new GenericMapElement[map.size()];
		int i = 0;
		for (Map.Entry<T1, T2> entry : map.entrySet()) {
			mapElements[i++] = new GenericMapElement<T1,T2>(entry.getKey(), entry.getValue());
		}
		return mapElements;
	}

	/* Converts an array of Element objects into a java.util.Map. */
	@Override
	public Map<T1, T2> unmarshal(GenericMapElement<T1,T2>[] mapElements) throws Exception {
		// If the XML holds duplicate keys, a later element overwrites an earlier one. The original
		// element order is lost.
		Map<T1, T2> r = new HashMap<T1, T2>();
		for (GenericMapElement<T1, T2> mapelement : mapElements)
			r.put(mapelement.key, mapelement.value);
		return r;
	}
}
