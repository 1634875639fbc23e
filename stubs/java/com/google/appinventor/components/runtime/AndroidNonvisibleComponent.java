// Stand-in for MIT App Inventor's component runtime, which no registry serves.
package com.google.appinventor.components.runtime;

public abstract class AndroidNonvisibleComponent implements Component {

  protected final Form form;

  protected AndroidNonvisibleComponent(Form form) {
    this.form = form;
  }

  public Form getDispatchDelegate() {
    return form;
  }
}
