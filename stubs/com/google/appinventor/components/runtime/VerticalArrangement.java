// Stand-in for App Inventor's runtime (not served by any registry here): only what the extensions call.
package com.google.appinventor.components.runtime;

import android.view.View;
import android.widget.LinearLayout;

// An arrangement: a ViewGroup on the screen that other views are put in.
public class VerticalArrangement extends AndroidViewComponent {
    private final LinearLayout layout;

    public VerticalArrangement(ComponentContainer container) {
        layout = new LinearLayout(container.$context());
        layout.setOrientation(LinearLayout.VERTICAL);
        container.$form().$add(this);
    }

    @Override
    public View getView() {
        return layout;
    }
}
