/*
 * Checks at construction whether the host app is licensed for the named extension and shows a
 * LicenceAlert dialog when it is not. It matches the local part of each licence email against the
 * app's package name; when v is true it checks the trial window instead and ignores the match
 * result. Nothing is checked or shown when the form is a ReplForm.
 */
package yt.deephost.advancedexoplayer.libs.licence;

import android.app.Activity;

import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.ComponentContainer;
import com.google.appinventor.components.runtime.ReplForm;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class Registered {

    boolean status;
    String packageName;
    LicenceAlert licenceAlert;

    public Registered(String string, ComponentContainer componentContainer, Component component,boolean v) {

        Activity activity = componentContainer.$context();
        boolean isLive = componentContainer.$form() instanceof ReplForm;
        List emails = new LicenceReader(componentContainer, component).emails("licence.iso");
        // Objects.requireNonNull throws NullPointerException when the activity class has no
        // Package.
        packageName = Objects.requireNonNull(activity.getClass().getPackage()).getName();
        licenceAlert = new LicenceAlert(activity, string);
        if (!isLive) {
            Iterator it = emails.iterator();
            while (it.hasNext()) {
                // Example: "a.b@host" gives the username "a_b", which matches the package
                // "com.a_b.player". The loop does not stop at a match, and status only ever
                // changes to true.
                String lowerCase = ((String) it.next()).toLowerCase();
                String[] split = lowerCase.split("@");
                if (split.length > 0) {
                    String username = split[0].replace(".", "_");
                    if (packageName.contains(username)) {
                        status = true;
                    }
                }
            }
            // In trial mode the email match is ignored; the trial dialog appears only when
            // TrialMode.check() returns false.
            if (v==true){
                boolean trial= new TrialMode(activity,string).check();
                if(!trial){
                    licenceAlert.showTrial();
                }
            } else {
                if(!status){
                    licenceAlert.showAlert(packageName);
                }
            }
        }
    }
}
