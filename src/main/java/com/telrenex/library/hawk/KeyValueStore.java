/*
 * Generic key-value storage contract: typed get and put, delete, and contains.
 */
package com.telrenex.library.hawk;

public interface KeyValueStore {

  <T>T get(String key);

  <T>boolean put(String key, T value);

  boolean delete(String key);

  boolean contains(String key);

}
