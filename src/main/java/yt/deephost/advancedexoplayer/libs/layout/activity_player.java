package yt.deephost.advancedexoplayer.libs.layout;

import android.graphics.Color;
import android.widget.FrameLayout;

import yt.deephost.advancedexoplayer.libs.data.Config;
import yt.deephost.advancedexoplayer.libs.exoplayer2.ui.StyledPlayerView;

/**
 * The player's screen, built in code: a black frame that holds the StyledPlayerView tagged
 * "exoPlayerView".
 */
public class activity_player extends FrameLayout {

    public activity_player(Config config) {
        super(config.getContext());
        setTag("activity_player");
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.BLACK);
        addView(new StyledPlayerView(config));
    }
}
