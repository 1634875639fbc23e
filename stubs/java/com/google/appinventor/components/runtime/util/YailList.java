// Stand-in for MIT App Inventor's component runtime, which no registry serves.
package com.google.appinventor.components.runtime.util;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;

// An App Inventor list: its first element is the header "*list*", which get(i) and iteration give too, and size() leaves out.
public class YailList extends ArrayList<Object> {

  private YailList(Collection<?> items) {
    add("*list*");
    addAll(items);
  }

  public static YailList makeList(Collection<?> items) {
    return new YailList(items);
  }

  @Override
  public int size() {
    return super.size() - 1;
  }

  // The item at that index, counted from 0 after the header, as a string.
  public String getString(int index) {
    return get(index + 1).toString();
  }

  // The items, without the header, as strings.
  public String[] toStringArray() {
    String[] items = new String[size()];
    for (int i = 0; i < items.length; i++) {
      items[i] = getString(i);
    }
    return items;
  }

  // The items, without the header, as a JSON array: a map element becomes an object.
  public String toJSONString() {
    return new JSONArray(subList(1, size() + 1)).toString();
  }
}
