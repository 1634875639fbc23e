// Stand-in for MIT App Inventor's component runtime, which no registry serves.
package com.google.appinventor.components.runtime;

import android.app.Activity;

// The screen: an Activity that holds its components and handles their events.
public class Form extends Activity implements ComponentContainer {

  public Form $form() {
    return this;
  }

  public Activity $context() {
    return this;
  }

  // A screen overrides this to handle the events of its components; true when one was handled.
  public boolean dispatchEvent(Component component, String eventName, Object[] args) {
    return false;
  }
}
