// Stand-in for App Inventor's runtime (not served by any registry here): only what the extensions call.
package com.google.appinventor.components.runtime;

public abstract class AndroidNonvisibleComponent implements Component {
    // The Form that EventDispatcher hands this component's events to.
    protected final Form form;

    protected AndroidNonvisibleComponent(Form form) {
        this.form = form;
    }
}
