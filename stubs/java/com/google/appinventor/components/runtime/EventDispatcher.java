// Stand-in for MIT App Inventor's component runtime, which no registry serves.
package com.google.appinventor.components.runtime;

public final class EventDispatcher {

  private EventDispatcher() {
  }

  // Hands the event to the screen of the component that raised it.
  public static boolean dispatchEvent(Component component, String eventName, Object... args) {
    return component.getDispatchDelegate().dispatchEvent(component, eventName, args);
  }
}
