// Stand-in for MIT App Inventor's component runtime, which no registry serves.
package com.google.appinventor.components.runtime.util;

public final class AsynchUtil {

  private AsynchUtil() {
  }

  public static void runAsynchronously(Runnable call) {
    new Thread(call).start();
  }
}
