package yt.deephost.advancedexoplayer.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.ComponentContainer;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the extension's own images. In a built app they are assets; in the companion they are
 * files at the path that the companion's Form gives.
 */
public class LiveTest {
    private static final String ASSET_PREFIX = "file:///android_asset/";

    private final ComponentContainer container;
    private final Component component;
    private final boolean isLive;

    public LiveTest(ComponentContainer container, Component component, boolean isLive) {
        this.container = container;
        this.component = component;
        this.isLive = isLive;
    }

    // The bitmap of the named asset, or null when it can't be read.
    public Bitmap extensionPath(String name) {
        String path = container.$form().getAssetPathForExtension(component, name);
        if (isLive || !path.startsWith(ASSET_PREFIX)) {
            return BitmapFactory.decodeFile(path.replace("file://", ""));
        }
        Context context = container.$context();
        try (InputStream stream = context.getAssets().open(path.substring(ASSET_PREFIX.length()))) {
            return BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            return null;
        }
    }
}
