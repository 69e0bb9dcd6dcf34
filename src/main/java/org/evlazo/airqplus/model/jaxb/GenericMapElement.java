package org.evlazo.airqplus.model.jaxb;

/**
 * One map entry in the XML form written by GenericMapAdapter.
 *
 * @param <K> key type
 * @param <V> value type
 */
public class GenericMapElement<K, V> {
	public K key;
	public V value;

	public GenericMapElement() {
	}

	public GenericMapElement(K key, V value) {
		this.key = key;
		this.value = value;
	}
}
