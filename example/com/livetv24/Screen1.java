package com.livetv24;

import android.os.Bundle;

import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.VerticalArrangement;
import com.google.appinventor.components.runtime.WebViewer;
import com.weltalio.AndroID.AndroID;

import java.io.File;

import yt.DeepHost.WebView_FullScreen.WebView_FullScreen;
import yt.deephost.advancedexoplayer.AdvancedExoplayer;

/**
 * The example Screen: does App Inventor's part for the three extensions. It creates them with
 * itself as their container, calls their blocks and prints what they give; the Form prints every
 * event that it receives. The video is -Durl=..., by default the short WAV beside this example.
 */
public class Screen1 extends Form {
    AdvancedExoplayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroID androID = new AndroID(this);
        System.out.println("AndroID GetPhoneCount = " + androID.GetPhoneCount());
        System.out.println("AndroID GetPhoneType = " + androID.GetPhoneType());
        System.out.println("AndroID GetDeviceID1 = " + androID.GetDeviceID1());
        System.out.println("AndroID GetSimOperatorName = " + androID.GetSimOperatorName());
        System.out.println("AndroID GetNetworkCountryISO = " + androID.GetNetworkCountryISO());
        System.out.println("AndroID isDataEnabled = " + androID.isDataEnabled());

        WebViewer webViewer = new WebViewer(this);
        new WebView_FullScreen(this).WebView_FullScreen(webViewer);

        VerticalArrangement arrangement = new VerticalArrangement(this);
        player = new AdvancedExoplayer(this);
        player.checkLicence();
        player.InitializePlayer(arrangement);
        String url = System.getProperty("url", new File("example/tone.wav").getAbsolutePath());
        System.out.println("AdvancedExoplayer NormalMediaPlayer(" + url + ")");
        player.NormalMediaPlayer(url);
    }
}
