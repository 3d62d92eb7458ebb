// Stand-in for App Inventor's runtime (not served by any registry here): only what the extensions call.
package com.google.appinventor.components.annotations;

import com.google.appinventor.components.common.ComponentCategory;

public @interface DesignerComponent {
    int version();

    ComponentCategory category();

    String description() default "";

    boolean nonVisible() default false;

    String iconName() default "";
}
