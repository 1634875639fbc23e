// Stand-in for MIT App Inventor's component runtime, which no registry serves.
package com.google.appinventor.components.runtime;

public interface Component {
  // The screen that receives this component's events.
  Form getDispatchDelegate();
}
