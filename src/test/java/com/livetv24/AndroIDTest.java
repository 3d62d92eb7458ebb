/*
 * Checks the AndroID component under Robolectric by setting values on the shadow TelephonyManager
 * and reading them back through the component's getters. setUp creates a fresh RecordingScreen for
 * each test, builds the component on that screen and keeps the shadow of the same screen's
 * telephony service. Each test therefore programs the shadow first and then asserts what the
 * component returns. The tests cover the identifiers for each SIM slot, the SIM and operator
 * values, and the network and phone state.
 */
package com.livetv24;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.weltalio.AndroID.AndroID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * The Robolectric runner provides Android framework classes and their shadows on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroIDTest {
    private AndroID androID;
    private ShadowTelephonyManager telephony;

    @Before
    public void setUp() {
        RecordingScreen screen = RecordingScreen.start();
        androID = new AndroID(screen);
        // The shadow belongs to the TelephonyManager of the same screen the component was built
        // on, so values set on it are the ones the assertions expect to read.
        telephony = shadowOf((TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE));
    }

    @Test
    public void identityPerSimSlot() {
        // With two slots, the ...1 getters are expected to read slot 0 and the ...2 getters slot
        // 1. Each slot has its own value, so mixing up the index makes an assertion fail.
        telephony.setPhoneCount(2);
        telephony.setDeviceId(0, "dev-0");
        telephony.setDeviceId(1, "dev-1");
        telephony.setImei(0, "imei-0");
        telephony.setImei(1, "imei-1");
        telephony.setMeid(0, "meid-0");
        telephony.setMeid(1, "meid-1");
        assertEquals(2, androID.GetPhoneCount());
        assertEquals("dev-0", androID.GetDeviceID1());
        assertEquals("dev-1", androID.GetDeviceID2());
        assertEquals("imei-0", androID.GetIMEI1());
        assertEquals("imei-1", androID.GetIMEI2());
        assertEquals("meid-0", androID.GetMEID1());
        assertEquals("meid-1", androID.GetMEID2());
    }

    @Test
    public void simAndOperator() {
        telephony.setSimSerialNumber("89490200001");
        telephony.setSimCountryIso("de");
        telephony.setSimOperatorName("Telekom");
        telephony.setSimOperator("26201");
        telephony.setLine1Number("+4915112345678");
        // Each SIM and operator getter is expected to return exactly the string set on the shadow.
        assertEquals("89490200001", androID.GetSIMSerialNumber());
        assertEquals("de", androID.GetSIMCountryISO());
        assertEquals("Telekom", androID.GetSimOperatorName());
        assertEquals("26201", androID.GetSimOperatorCode());
        assertEquals("+4915112345678", androID.GetSimNumber());
    }

    @Test
    public void networkAndPhoneState() {
        telephony.setNetworkCountryIso("fr");
        telephony.setIsNetworkRoaming(true);
        telephony.setDataEnabled(true);
        telephony.setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        telephony.setDataActivity(TelephonyManager.DATA_ACTIVITY_INOUT);
        telephony.setDeviceSoftwareVersion("07");
        telephony.setVoiceMailNumber("+4915113");
        assertEquals("fr", androID.GetNetworkCountryISO());
        // Both flags are set to true, so passing these checks shows they are read from the shadow
        // rather than left at false.
        assertTrue(androID.isRoaming());
        assertTrue(androID.isDataEnabled());
        // Phone type and data activity are compared with the TelephonyManager constants
        // themselves, so the component is expected to pass the raw int through.
        assertEquals(TelephonyManager.PHONE_TYPE_CDMA, androID.GetPhoneType());
        assertEquals(TelephonyManager.DATA_ACTIVITY_INOUT, androID.GetDataActivity());
        assertEquals("07", androID.GetSoftwareVersion());
        assertEquals("+4915113", androID.GetVoiceMailNumber());
    }
}
