/*
 * Turns a click on the top bar's back button into OnVideoClose through the Config's player
 * listener, which must be set before the first click.
 */
package yt.deephost.advancedexoplayer.libs;

import android.view.View;

import yt.deephost.advancedexoplayer.libs.data.Config;

/**
 * The top bar's back button: raises OnVideoClose.
 */
public class BackButtonListener implements View.OnClickListener {
    private final Config config;

    public BackButtonListener(Config config) {
        this.config = config;
    }

    @Override
    public void onClick(View view) {
        config.getPlayerListener().onVideoClose();
    }
}
