/*
 * Minimal key-to-value cache contract.
 */
package com.selnolix.cloudsearch.publisher.cache;

public interface ICache<K, V> {
    V get(K key);

    V put(K key, V value);

    boolean containsKey(K key);

    boolean containsValue(V value);
}
