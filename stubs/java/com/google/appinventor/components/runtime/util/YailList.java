// Stand-in for MIT App Inventor's component runtime, which no registry serves.
package com.google.appinventor.components.runtime.util;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;

// An App Inventor list.
public class YailList extends ArrayList<Object> {

  private YailList(Collection<?> items) {
    super(items);
  }

  public static YailList makeList(Collection<?> items) {
    return new YailList(items);
  }

  // The list as a JSON array: a map element becomes an object, a nested list an array.
  public String toJSONString() {
    return new JSONArray(this).toString();
  }
}
