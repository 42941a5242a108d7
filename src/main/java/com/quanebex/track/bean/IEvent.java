/*
 * Carries an int type plus an untyped Map payload. Typed getters cast the value stored under a
 * key, or return a default of null, an empty string, 0 or false when the key is absent. Each
 * getter reads the map directly, so the map must be non-null before any getter is called.
 */
package com.quanebex.track.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class IEvent implements Serializable {
  private int type;
  private Map map;

  public IEvent(int type, Map map) {
    this.type = type;
    this.map = map;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public Map getMap() {
    return map;
  }

  public void setMap(Map map) {
    this.map = map;
  }

  /**
   * The cast is unchecked, so a list holding other element types fails only when an element is
   * read; clazz serves only to fix T.
   */
  public <T> List<T> getList(String key, Class<T> clazz) {
    if (map.containsKey(key)) {
      return (List<T>) map.get(key);
    }
    return null;
  }

  public String getString(String key) {
    if (map.containsKey(key)) {
      return (String) map.get(key);
    }
    return "";
  }

  /**
   * A present key mapped to null throws NullPointerException on unboxing, and a value of another
   * boxed type throws ClassCastException.
   */
  public int getInt(String key) {
    if (map.containsKey(key)) {
      return (int) map.get(key);
    }
    return 0;
  }

  public boolean getBoolean(String key) {
    if (map.containsKey(key)) {
      return (boolean) map.get(key);
    }
    return false;
  }

  /**
   * The cast needs a Long. An Integer such as 5 stored under the key throws ClassCastException
   * rather than widening to 5L.
   */
  public long getLong(String key) {
    if (map.containsKey(key)) {
      return (long) map.get(key);
    }
    return 0;
  }

  public float getFloat(String key) {
    if (map.containsKey(key)) {
      return (float) map.get(key);
    }
    return 0f;
  }
  public <T> T getObject(String key, Class<T> clazz) {
    if (map.containsKey(key)) {
      return (T) map.get(key);
    }
    return null;
  }


}
