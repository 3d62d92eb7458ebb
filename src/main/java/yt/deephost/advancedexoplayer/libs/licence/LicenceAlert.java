/*
 * Shows modal licence dialogs over the host activity, with text built by decode() around the
 * extension name and, for the licence alert, the app's package name. Neither dialog can be
 * cancelled, and each has one button whose handler finishes the activity, so dismissing the dialog
 * also closes the screen.
 */
package yt.deephost.advancedexoplayer.libs.licence;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Base64;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import yt.deephost.advancedexoplayer.libs.ml;
import yt.deephost.advancedexoplayer.libs.mr;

public final class LicenceAlert {

    private final Activity activity;

    private final String extensionName;

    public LicenceAlert(Activity activity, String extensionName) {
        ml.b(activity, "activity");
        ml.b(extensionName, "extensionName");
        this.activity = activity;
        this.extensionName = extensionName;
    }

    /**
     * Gets the argument's bytes in charset mr.a, Base64-decodes them and reads the bytes as UTF-8;
     * malformed Base64 makes Base64.decode throw IllegalArgumentException.
     */
    private final String decode(String data) {
        byte[] bytes = data.getBytes(mr.a);
        ml.a(bytes, "this as java.lang.String).getBytes(charset)");
        byte[] decodeData = Base64.decode(bytes, Base64.DEFAULT);
        ml.a(decodeData, "decode(data.toByteArray(), Base64.DEFAULT)");
        Charset charset = StandardCharsets.UTF_8;
        ml.a(charset, "UTF_8");
        return new String(decodeData, charset);
    }

    public final void showAlert(String packageName) {
        ml.b(packageName, "packageName");
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle(decode(""));
        // The message is assembled in a fixed order: decoded text, the extension name, decoded
        // text, a blank line, decoded text, the package name, a blank line, and closing decoded
        // text.
        alertDialog.setMessage((decode("") + extensionName + decode("")+"\n\n" + decode("") + packageName +"\n\n"+ decode("")));
        // With cancel turned off, the back key and outside touches do nothing, so the negative
        // button, which finishes the activity, is the only way out.
        alertDialog.setCancelable(false);
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, decode(""), (dialogInterface, i) -> {
            ml.b(this, "");
            activity.finish();
        });
        alertDialog.show();
    }

    /**
     * Follows the same pattern as showAlert but uses a positive button and a message that contains
     * only the extension name.
     */
    public final void showTrial() {
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        if (alertDialog != null) {
            alertDialog.setTitle(decode(""));
        }
        if (alertDialog != null) {
            alertDialog.setMessage((decode("") + extensionName + decode("")));
        }
        if (alertDialog != null) {
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, decode(""), (dialogInterface, i) -> {
                ml.b(this, "");
                activity.finish();
            });
        }
        if (alertDialog != null) {
            alertDialog.setCancelable(false);
        }
        if (alertDialog != null) {
            alertDialog.show();
        }
    }
}
