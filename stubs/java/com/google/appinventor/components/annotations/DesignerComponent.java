// Stand-in for MIT App Inventor's component runtime, which no registry serves.
package com.google.appinventor.components.annotations;

import com.google.appinventor.components.common.ComponentCategory;

public @interface DesignerComponent {
  ComponentCategory category();
  String description() default "";
  String iconName() default "";
  boolean nonVisible() default false;
  int version() default 1;
}
