/*
 * Lets an App Inventor WebViewer show HTML5 video in fullscreen and reports entering and leaving
 * fullscreen as blocks events. WebView_FullScreen replaces the viewer's WebChromeClient with the
 * inner chromeClientFullScreen. When the page asks for fullscreen, that client adds the supplied
 * view over the whole window decor view, forces landscape and hides the system bars. When
 * fullscreen ends, it removes the view, restores the saved system UI flags and the orientation
 * recorded when the client was created, notifies the WebView and fires onExitFullScreen.
 * mCustomView marks whether fullscreen is active, and a hide depends on an earlier show having
 * stored the callback.
 */
package yt.DeepHost.WebView_FullScreen;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.SimpleEvent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.UsesPermissions;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.ComponentContainer;
import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.WebViewer;
import com.livetv24.R;

@DesignerComponent(
    version = 1,
    category = ComponentCategory.EXTENSION,
    description = "<p>WebView FullScreen Extension" +
    "<br><br> <a href = \"https://videos.example/c/ExampleChannel\" target = \"_blank\">Youtube Channel Link</a> </a>" +
    "<br> PDF Viewer File Open Form Download Folder Only</p>",
    nonVisible = true,
    iconName = "aiwebres/icon.png"
)
@SimpleObject(external = true)
@UsesPermissions(permissionNames = "android.permission.INTERNET," +
    "android.permission.ACCESS_NETWORK_STATE," +
    "android.permission.ACCESS_WIFI_STATE," +
    "android.permission.ACCESS_COARSE_LOCATION," +
    "android.permission.ACCESS_FINE_LOCATION," +
    "android.permission.RECEIVE_BOOT_COMPLETED," +
    "android.permission.BLUETOOTH")
public final class WebView_FullScreen extends AndroidNonvisibleComponent
    implements Component {

    private ComponentContainer container;
    private Context context;

    /**
     * This stays null until the WebView_FullScreen block runs.
     */
    public WebView webView;
    private final Activity activity;

    public WebView_FullScreen(ComponentContainer container) {
        super(container.$form());
        Log.d("StarApp", "StarApp Created");
        this.container = container;
        this.context = container.$context();
        // $context is also held as an Activity because the inner client reads its requested
        // orientation, so context and activity are the same object.
        this.activity = container.$context();

    }

    // WebView.xxxFullScreen Events goes here...

    @SimpleEvent()
    public void onExitFullScreen(
    ) {
        // The event name string must match the method name for the blocks runtime to route it.
        EventDispatcher.dispatchEvent(this, "onExitFullScreen");
    }

    @SimpleEvent()
    public void onFullScreen(
    ) {
        EventDispatcher.dispatchEvent(this, "onFullScreen");
    }

    // WebView.xxxFullScreen Functions goes here...

    @SimpleFunction(
    )
    public void WebView_FullScreen(WebViewer viewer) {
        // getView returns the viewer's underlying Android view, which is cast to WebView so the
        // client can be installed.
        webView = (WebView) viewer.getView();
        // Each call installs a fresh client, replacing any earlier one along with its saved
        // orientation and state, and as an inner class the client keeps this component for firing
        // events.
        webView.setWebChromeClient(new chromeClientFullScreen(context));
    }

    public class chromeClientFullScreen extends WebChromeClient {

        // Orientation to restore when leaving fullscreen
        int orientation = activity.getRequestedOrientation();
        /**
         * The casts to Activity below rely on this being the form's activity passed from the
         * component.
         */
        private final Context context;

        /**
         * This is non-null exactly while the fullscreen view is attached.
         */
        private View mCustomView;
        private int mOriginalSystemUiVisibility;
        private WebChromeClient.CustomViewCallback mCustomViewCallback;

        chromeClientFullScreen(Context context) {
            this.context = context;
        }

        @Override
        public android.graphics.Bitmap getDefaultVideoPoster() {
            // A poster bitmap is returned only while fullscreen is active, and null otherwise lets
            // WebView fall back to its own default.
            if (mCustomView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(context.getResources(), R.drawable.abc_tab_indicator_material);
        }

        @Override
        public void onHideCustomView() {
            ((FrameLayout) ((Activity) context).getWindow().getDecorView()).removeView(this.mCustomView);
            // Clearing this marks fullscreen as ended, so the next onShowCustomView attaches a new
            // view instead of hiding.
            mCustomView = null;
            ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(mOriginalSystemUiVisibility);
            ((Activity) context).setRequestedOrientation(orientation);
            // This tells WebView the custom view is gone so it can return to inline playback, and
            // it needs the callback stored by the preceding onShowCustomView.
            mCustomViewCallback.onCustomViewHidden();
            mCustomViewCallback = null;
            // The event fires after the window has been restored, so handlers see the normal
            // layout.
            onExitFullScreen();
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A show request that arrives while a view is already up ends fullscreen instead of
            // swapping views, and the new view and callback go unused.
            if (mCustomView != null) {
                onHideCustomView();
                return;
            }
            mCustomView = view;
            // The flags are saved before the ones set below overwrite them, so onHideCustomView
            // can restore the exact previous bars.
            mOriginalSystemUiVisibility = ((Activity) context).getWindow().getDecorView().getSystemUiVisibility();
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // The callback is kept for onHideCustomView. The view then fills the decor view.
            mCustomViewCallback = callback;
            ((FrameLayout) ((Activity) context).getWindow().getDecorView()).addView(mCustomView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Immersive fullscreen: hide navigation and status bars
            ((Activity) context).getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
            // The event fires only after the view is attached and the immersive flags are set.
            onFullScreen();
        }

    }

}
