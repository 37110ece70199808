/*
 * Maps keys to lists and merges each put into the list already stored, keeping first-seen order
 * and skipping elements that are equal to ones present.
 */
package com.selnolix.cloudsearch.publisher.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeduplicateCache<K, V extends List> implements ICache<K, V> {
    private Map<K, V> mCache;

    public DeduplicateCache(int capacity) {
        // Rejects zero or negative capacity.
        if (capacity <= 0) {
            throw new IllegalArgumentException("capacity need more then zero");
        }
        mCache = new HashMap<>();
    }

    @Override
    public V get(K key) {
        return mCache.get(key);
    }

    @Override
    public V put(K key, V value) {
        return mCache.put(key, processValueBeforePut(key, value));
    }

    @SuppressWarnings("unchecked")
    private V processValueBeforePut(K key, V value) {
        List newValue;
        // A null put keeps the current list, or stores null if the key is absent, so it never
        // wipes an entry.
        if (value == null) {
            newValue = get(key);
        } else {
            newValue = new ArrayList();

            // Removes duplicates within the incoming list: [a, b, a] becomes [a, b].
            for (Object info : value) {
                if (!newValue.contains(info)) {
                    newValue.add(info);
                }
            }

            // Appends to the stored list in place: stored [a, b] plus incoming [b, c] gives [a, b,
            // c], and put returns that same list object.
            if (containsKey(key)) {
                V oldValue = get(key);
                for (Object info : newValue) {
                    if (!oldValue.contains(info)) {
                        oldValue.add(info);
                    }
                }
                newValue = oldValue;
            }
        }
        return (V) newValue;
    }

    @Override
    public boolean containsKey(K key) {
        return mCache.containsKey(key);
    }

    @Override
    public boolean containsValue(V key) {
        return mCache.containsValue(key);
    }
}
