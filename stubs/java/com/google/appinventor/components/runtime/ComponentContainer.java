// Stand-in for MIT App Inventor's component runtime, which no registry serves.
package com.google.appinventor.components.runtime;

import android.app.Activity;

public interface ComponentContainer {
  Form $form();
  Activity $context();
}
