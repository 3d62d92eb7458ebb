package yt.deephost.advancedexoplayer.libs;

import android.view.MotionEvent;
import android.view.View;

import yt.deephost.advancedexoplayer.libs.manager.PlayerManager;

/**
 * The player view's touch listener: hands the touches to the manager's gesture detector.
 */
public class PlayerTouchListener implements View.OnTouchListener {
    private final PlayerManager playerManager;

    public PlayerTouchListener(PlayerManager playerManager) {
        this.playerManager = playerManager;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return playerManager.gestureDetector.onTouchEvent(event);
    }
}
