// Stand-in for MIT App Inventor's component runtime, which no registry serves.
package com.google.appinventor.components.annotations;

public @interface SimpleEvent {
  String description() default "";
}
