// Stand-in for App Inventor's runtime (not served by any registry here): only what the extensions call.
package com.google.appinventor.components.runtime;

public final class EventDispatcher {
    private EventDispatcher() {
    }

    // Hands the event with its arguments to the Form of the component that raised it.
    public static void dispatchEvent(Component component, String eventName, Object... args) {
        ((AndroidNonvisibleComponent) component).form.dispatchEvent(component, eventName, args);
    }
}
