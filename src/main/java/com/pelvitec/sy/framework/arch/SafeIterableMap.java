/*
 * Stores key-value pairs as a doubly linked chain from mStart to mEnd, so each lookup walks the
 * chain and takes time in proportion to its length. put appends at the tail. putIfAbsent runs get
 * before put, so it stores a key at most once. remove unlinks the entry and repairs both
 * neighbours and the two ends.
 */
package com.pelvitec.sy.framework.arch;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Map kept as a doubly linked list of entries in insertion order; FastSafeIterableMap indexes it.
 */
public class SafeIterableMap<K, V> {

    /**
     * Head and tail of the chain; both are null exactly when the map is empty.
     */
    private Entry<K, V> mStart;
    private Entry<K, V> mEnd;

    /**
     * Returns the first entry from the head whose key equals k, or null when the walk runs past
     * the tail.
     */
    protected Entry<K, V> get(K k) {
        Entry<K, V> current = mStart;
        while (current != null && !current.mKey.equals(k)) {
            current = current.mNext;
        }
        return current;
    }

    /**
     * Returns the value already stored under key, or null after storing v.
     */
    public V putIfAbsent(@NonNull K key, @NonNull V v) {
        Entry<K, V> entry = get(key);
        if (entry != null) {
            return entry.mValue;
        }
        put(key, v);
        return null;
    }

    /**
     * Appends without looking for the key, so a direct call with a key already present leaves two
     * entries, and get then finds the older one.
     */
    protected Entry<K, V> put(@NonNull K key, @NonNull V v) {
        Entry<K, V> newEntry = new Entry<>(key, v);
        // An empty map has a null tail, so the new entry becomes both head and tail.
        if (mEnd == null) {
            mStart = newEntry;
        } else {
            mEnd.mNext = newEntry;
            newEntry.mPrevious = mEnd;
        }
        mEnd = newEntry;
        return newEntry;
    }

    public V remove(@NonNull K key) {
        Entry<K, V> toRemove = get(key);
        if (toRemove == null) {
            return null;
        }
        // Removing the head moves mStart forward and removing the tail moves mEnd back, so
        // removing the only entry leaves both null.
        if (toRemove.mPrevious != null) {
            toRemove.mPrevious.mNext = toRemove.mNext;
        } else {
            mStart = toRemove.mNext;
        }
        if (toRemove.mNext != null) {
            toRemove.mNext.mPrevious = toRemove.mPrevious;
        } else {
            mEnd = toRemove.mPrevious;
        }
        // Clears the removed entry's links so it no longer points into the chain.
        toRemove.mNext = null;
        toRemove.mPrevious = null;
        return toRemove.mValue;
    }

    static class Entry<K, V> implements Map.Entry<K, V> {
        final K mKey;
        final V mValue;
        Entry<K, V> mNext;
        Entry<K, V> mPrevious;

        Entry(K key, V value) {
            mKey = key;
            mValue = value;
        }

        @Override
        public K getKey() {
            return mKey;
        }

        @Override
        public V getValue() {
            return mValue;
        }

        /**
         * Values are final, so a value is changed by remove followed by put, not in place.
         */
        @Override
        public V setValue(V value) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }
    }
}
