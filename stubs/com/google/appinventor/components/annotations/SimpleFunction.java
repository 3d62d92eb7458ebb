// Stand-in for App Inventor's runtime (not served by any registry here): only what the extensions call.
package com.google.appinventor.components.annotations;

public @interface SimpleFunction {
    String description() default "";
}
