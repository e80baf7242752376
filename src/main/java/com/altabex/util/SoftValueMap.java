/*
 * Entries live only in softValues, not in the inherited HashMap storage. When the collector clears
 * a value, its reference is put on queue, and clearSR removes those keys before each get or
 * containsKey.
 */
package com.altabex.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Values are held through soft references in softValues, so the GC may drop them under memory pressure.
 * Only put, get, containsKey and clear use softValues.
 */
public class SoftValueMap<K, V> extends HashMap<K, V> {
	private HashMap<K, SoftValue<K, V>> softValues = new HashMap<K, SoftValue<K, V>>();
	private ReferenceQueue<V> queue = new ReferenceQueue<V>();

	@Override
	public V put(K key, V value) {
		SoftValue<K, V> sr = new SoftValue<K, V>(value, key, queue);
		softValues.put(key, sr);
		// Always returns null, not the value that was replaced.
		return null;
	}

	@Override
	public V get(Object key) {
		clearSR();
		SoftValue<K, V> sr = softValues.get(key);
		// null means either no entry or a value already collected but not yet purged.
		return sr != null ? sr.get() : null;
	}

	@Override
	public boolean containsKey(Object key) {
		clearSR();
		SoftValue<K, V> s = softValues.get(key);
		if (null == s || null == s.get())
			return false;
		return true;
	}

	private class SoftValue<K, V> extends SoftReference<V> {
		/**
		 * The key is kept so that clearSR can remove the mapping once the value has been
		 * collected.
		 */
		private Object key;

		public SoftValue(V r, Object key, ReferenceQueue<? super V> q) {
			super(r, q);
			this.key = key;

		}
	}

	private void clearSR() {
		// Drains every queued reference; the casts hold because only SoftValue objects are
		// registered with queue.
		SoftValue<K, V> sr = (SoftValue<K, V>) queue.poll();
		while (sr != null) {

			softValues.remove(sr.key);
			sr = (SoftValue<K, V>) queue.poll();
		}
	}

	@Override
	public void clear() {
		softValues.clear();
	}

}
