/*
 * Exposes Android telephony details to App Inventor blocks as a nonvisible extension component.
 * The constructor keeps the container's context. Each block function uses that context to look up
 * the TelephonyManager system service on every call and returns one value from it unchanged. No
 * state is shared between calls beyond the stored context and container. The annotation declares
 * READ_PHONE_STATE so that the built app requests it, and any exception a TelephonyManager call
 * throws reaches the caller because none is caught here.
 */
package com.weltalio.AndroID;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.UsesPermissions;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.ComponentContainer;

@DesignerComponent(version = 1,
    category = ComponentCategory.EXTENSION,
    description = "AndroID Extension is developed by ExampleDeveloper",
    nonVisible = true,
    iconName = "")

@SimpleObject(external = true)
@UsesPermissions(permissionNames = "android.permission.READ_PHONE_STATE")
public class AndroID extends AndroidNonvisibleComponent implements Component {

    public static final int VERSION = 1;
    private static final String LOG_TAG = "AndroID";
    private ComponentContainer container;
    /**
     * This context is what every function below uses to reach the telephony service.
     */
    private Context context;

    public AndroID(ComponentContainer container) {
        // The superclass needs the form, which the container supplies, and Java requires this call
        // before the fields are assigned.
        super(container.$form());
        this.container = container;
        this.context = container.$context();
        Log.d(LOG_TAG, "AndroID Created");
    }

    @SimpleFunction(description = "Get the First DeviceID of Phone")
    public String GetDeviceID1() {
        // The service is fetched again on each call rather than cached.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(
            Context.TELEPHONY_SERVICE);

        // Argument 0 is the first SIM slot index, which exists even on a single-slot device.
        return tm.getDeviceId(0);
    }

    @SimpleFunction(description = "Get the Second DeviceID of Phone")
    public String GetDeviceID2() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Slot index 1 is the second SIM slot, so it is only meaningful when GetPhoneCount reports
        // 2 or more.
        return tm.getDeviceId(1);

    }

    @SimpleFunction(description = "Get the SIM Serial Number of Phone")
    public String GetSIMSerialNumber() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(
            Context.TELEPHONY_SERVICE);

        // No slot is chosen, so on a multi-SIM device this reflects the default subscription's
        // SIM.
        return tm.getSimSerialNumber();
    }

    @SimpleFunction(description = "Get the Network Country ISO of Phone")
    public String GetNetworkCountryISO() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(
            Context.TELEPHONY_SERVICE);

        // The result is a lowercase ISO 3166-1 two-letter code for the registered network, e.g. a
        // network in France gives "fr".
        return tm.getNetworkCountryIso();
    }

    @SimpleFunction(description = "Get the SIM Country ISO of Phone")
    public String GetSIMCountryISO() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(
            Context.TELEPHONY_SERVICE);

        // The format matches GetNetworkCountryISO but comes from the SIM's provider, so the two
        // differ when the device is registered abroad.
        return tm.getSimCountryIso();
    }

    @SimpleFunction(description = "Get the Software Version of Phone")
    public String GetSoftwareVersion() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(
            Context.TELEPHONY_SERVICE);

        return tm.getDeviceSoftwareVersion();
    }

    @SimpleFunction(description = "Get the Voice Mail Number of Phone")
    public String GetVoiceMailNumber() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(
            Context.TELEPHONY_SERVICE);

        return tm.getVoiceMailNumber();
    }

    @SimpleFunction(description = "Get the Sim Operator Type of Phone")
    public int GetPhoneType() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(
            Context.TELEPHONY_SERVICE);

        // Blocks receive the raw PHONE_TYPE constant: 0 none, 1 GSM, 2 CDMA, 3 SIP.
        return tm.getPhoneType();
    }

    @SimpleFunction(description = "Check IF SIM iS Roaming")
    public boolean isRoaming() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(
            Context.TELEPHONY_SERVICE);

        // This reflects the network the device is registered on at the moment, so it can change
        // between calls.
        return tm.isNetworkRoaming();
    }

     @SimpleFunction(description = "Get SIM Operator Name")
     public String GetSimOperatorName() {
         TelephonyManager tm = (TelephonyManager) context.getSystemService(
             Context.TELEPHONY_SERVICE);

         return tm.getSimOperatorName();
     }

                @SimpleFunction(description = "Get the operator code of the active SIM (MCC + MNC)")
                public String GetSimOperatorCode() {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // MCC and MNC are concatenated into one string of five or six digits, e.g. MCC
                    // 001 with MNC 01 gives "00101".
                    return tm.getSimOperator();
                }

                @SimpleFunction(description = "Returns the First IMEI (International Mobile Equipment Identity).")
                public String GetIMEI1() {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // getImei takes a slot index just as GetDeviceID1 does, so 0 here and 1 in
                    // GetIMEI2 address the same two slots.
                    return tm.getImei(0);
                }

                @SimpleFunction(description = "Returns the Second IMEI (International Mobile Equipment Identity).")
                public String GetIMEI2() {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    return tm.getImei(1);
                }

                @SimpleFunction(description = "Returns a constant indicating the type of activity on a data connection (cellular).")
                public int GetDataActivity() {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // The raw DATA_ACTIVITY constant is returned: 0 none, 1 incoming, 2 outgoing,
                    // 3 both, 4 dormant.
                    return tm.getDataActivity();
                }

                @SimpleFunction(description = "Returns the First MEID (Mobile Equipment Identifier).")
                public String GetMEID1() {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // MEID identifies CDMA-capable slots, with slot 0 here and slot 1 in GetMEID2.
                    return tm.getMeid(0);
                }

                @SimpleFunction(description = "Returns the Second MEID (Mobile Equipment Identifier).")
                public String GetMEID2() {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    return tm.getMeid(1);
                }

                @SimpleFunction(description = "Returns whether mobile data is enabled or not per user setting.")
                public boolean isDataEnabled() {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // This reports the user's setting, not whether a data connection is currently
                    // up.
                    return tm.isDataEnabled();
                }

                @SimpleFunction(description = "Returns The SIM Number of Phone. It will not work if your phone type is GSM.")
                public String GetSimNumber() {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // The line-1 number is read from the default subscription, and it can be empty
                    // or null when the SIM does not store it.
                    return tm.getLine1Number();
                }

                @SimpleFunction(description = "Returns the number of phones available.")
                public int GetPhoneCount() {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // The count is one more than the highest valid slot index for the slot-based
                    // functions above, e.g. 2 means indices 0 and 1 are valid.
                    return tm.getPhoneCount();
                }

}
