// Stand-in for App Inventor's runtime (not served by any registry here): only what the extensions call.
package com.google.appinventor.components.runtime;

import android.view.View;
import android.webkit.WebView;

public class WebViewer extends AndroidViewComponent {
    private final WebView webView;

    public WebViewer(ComponentContainer container) {
        webView = new WebView(container.$context());
        container.$form().$add(this);
    }

    @Override
    public View getView() {
        return webView;
    }
}
