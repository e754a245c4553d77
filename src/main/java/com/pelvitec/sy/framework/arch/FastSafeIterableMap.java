/*
 * Adds a HashMap index over the entries that SafeIterableMap creates, so get and contains become
 * hash lookups. putIfAbsent and remove update the parent and the index together to keep them in
 * step. putIfAbsent never replaces a value: it returns the existing value, or null after storing a
 * new one.
 */
package com.pelvitec.sy.framework.arch;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class FastSafeIterableMap<K, V> extends SafeIterableMap<K, V> {

    private HashMap<K, Entry<K, V>> mHashMap = new HashMap<>();

    @Override
    protected Entry<K, V> get(K k) {
        return mHashMap.get(k);
    }

    @Override
    public V putIfAbsent(@NonNull K key, @NonNull V v) {
        Entry<K, V> current = get(key);
        if (current != null) {
            return current.mValue;
        }
        mHashMap.put(key, put(key, v));
        return null;
    }

    @Override
    public V remove(@NonNull K key) {
        V removed = super.remove(key);
        mHashMap.remove(key);
        return removed;
    }

    public boolean contains(K key) {
        return mHashMap.containsKey(key);
    }

    /**
     * Returns the mPrevious link of the key's entry, or null when the key is absent.
     */
    public Map.Entry<K, V> ceil(K key) {
        if (contains(key)) {
            return mHashMap.get(key).mPrevious;
        }
        return null;
    }

}
