/*
 * Holds string-keyed values passed with notifications and read by observers. The getters convert
 * loosely, so a missing key, a null value or an unrecognized type falls back to "", or to false
 * for booleans.
 */
package com.base.view.webview;

import com.base.utils.NumberUtils;

import java.util.HashMap;
import java.util.Map;

public class Params {

  private final Map<String, Object> _params = new HashMap<>();

  public Params() {}

  public void setParam(String key, Object value) {
    _params.put(key, value);
  }

  /**
   * A missing key and a null value both give "".
   */
  public String getString(String key) {
    String ret = "";
    if (_params.containsKey(key)) {
      Object value = _params.get(key);
      ret = (value == null) ? "" : value.toString();
    }
    return ret;
  }

  public int getInt(String key) {
    String value = getString(key);

    return NumberUtils.parseInt(value);
  }

  public double getDouble(String key) {
    String value = getString(key);

    return NumberUtils.parseDouble(value);
  }

  /**
   * Only Boolean, Integer, Double and String are recognized. Integer 2 gives true and 0 gives
   * false, the String "1" gives true while "true" gives false, and a Long gives false.
   */
  public boolean getBoolean(String key) {
    if (_params.containsKey(key)) {
      Object value = _params.get(key);
      if (value instanceof Boolean) {
        return (boolean)value;
      }
      if (value instanceof Integer) {
        return ((int)value > 0);
      }
      if (value instanceof Double) {
        return ((double)value > 0);
      }
      if (value instanceof String) {
        return ((String)value).equals("1");
      }
    }
    return false;
  }

  public Object getParam(String key) {
    return _params.get(key);
  }

  public void remove(String key) {
    _params.remove(key);
  }

}
