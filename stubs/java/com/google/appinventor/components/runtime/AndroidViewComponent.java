// Stand-in for MIT App Inventor's component runtime, which no registry serves.
package com.google.appinventor.components.runtime;

import android.view.View;

// A visible component, such as an arrangement, shown by its view.
public abstract class AndroidViewComponent implements Component {

  protected final ComponentContainer container;

  protected AndroidViewComponent(ComponentContainer container) {
    this.container = container;
  }

  public abstract View getView();

  public Form getDispatchDelegate() {
    return container.$form();
  }
}
