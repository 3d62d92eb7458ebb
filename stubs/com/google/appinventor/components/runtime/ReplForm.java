// Stand-in for App Inventor's runtime (not served by any registry here): only what the extensions call.
package com.google.appinventor.components.runtime;

// The companion's Form: the app as it runs inside the live-testing companion.
public class ReplForm extends Form {
}
