// Stand-in for App Inventor's runtime (not served by any registry here): only what the extensions call.
package com.google.appinventor.components.runtime.util;

import java.util.ArrayList;
import java.util.Collection;

// A list as the blocks hand it to a component.
public class YailList extends ArrayList<Object> {

    public YailList(Collection<?> items) {
        super(items);
    }

    public String[] toStringArray() {
        String[] strings = new String[size()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = String.valueOf(get(i));
        }
        return strings;
    }
}
