/*
 * Reads the "emails" list from a licence file shipped as an extension asset. emails() resolves the
 * asset path, parseJsonFile() loads the text through loadJSONFromAssets(), reverses a
 * four-character substitution, Base64-decodes the result and parses the JSON. When the container's
 * form is a ReplForm, or when container or component is null, nothing is read and an empty list
 * comes back; IOException and JSONException are also swallowed and give an empty list.
 */
package yt.deephost.advancedexoplayer.libs.licence;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.ComponentContainer;
import com.google.appinventor.components.runtime.ReplForm;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yt.deephost.advancedexoplayer.libs.mg;
import yt.deephost.advancedexoplayer.libs.ml;
import yt.deephost.advancedexoplayer.libs.mn;
import yt.deephost.advancedexoplayer.libs.mr;

public final class LicenceReader {

    private ComponentContainer container;

    private Component component;

    private boolean isLive;

    public LicenceReader(ComponentContainer componentContainer, Component component) {
        this.container = componentContainer;
        this.component = component;
        // isLive is worked out once here; a null container counts as not live, and emails() then
        // falls back to its own null checks.
        isLive = container != null && container.$form() instanceof ReplForm;
    }

    /**
     * Opens the asset through the application context and wraps it in a BufferedReader with an
     * 8192-char buffer. The reader and a StringWriter go to mn.a, and the writer's text is
     * returned. mn.a is called with the reader on both paths: with the caught throwable, which is
     * then rethrown, or with null after success.
     */
    private final String loadJSONFromAssets(Context appContext, String fileName) throws IOException {
        InputStream inputStream = appContext.getApplicationContext().getAssets().open(fileName);
        ml.a(inputStream, "applicationContext.assets.open(fileName)");
        Charset charset = mr.a;
        Closeable closeable = new BufferedReader(new InputStreamReader(inputStream, charset), 8192);
        String content;
        try {
            Reader reader = (BufferedReader) closeable;
            StringWriter buffer = new StringWriter();
            mn.a(reader, (Writer) buffer);
            content = buffer.toString();
            ml.a(content, "buffer.toString()");
        } catch (Throwable e) {
            mn.a(closeable, e);
            throw e;
        }
        mn.a(closeable, null);
        return content;
    }

    /**
     * Needs a non-null container for $context(); emails() guarantees that before calling.
     */
    private final List parseJsonFile(String filePath) throws IOException, JSONException {
        List list = (List) new ArrayList();
        Activity activity = container.$context();
        ml.a(activity, "container!!.`$context`()");

        String file = loadJSONFromAssets((Context) activity, filePath);
        mg[] pairs = new mg[4];
        pairs[0] = mn.a(Character.valueOf('A'), Character.valueOf('^'));
        pairs[1] = mn.a(Character.valueOf('B'), Character.valueOf('|'));
        pairs[2] = mn.a(Character.valueOf('i'), Character.valueOf(':'));
        pairs[3] = mn.a(Character.valueOf('I'), Character.valueOf('!'));
        Iterable entries = (Iterable) mn.a(pairs).entrySet();
        // reversed substitution table: replacement character -> original character
        Map map = (Map) new LinkedHashMap(mn.a(mn.a(mn.a(entries)), 16));
        for (Map.Entry entry : (Iterable<Map.Entry>) entries) {
            mg pair = mn.a(entry.getValue(), entry.getKey());
            map.put(pair.a, pair.b);
        }

        // Each character found as a key in the reversed table is swapped for its value and every
        // other character is kept, so the output has the same length as the file text.
        CharSequence charSequence = file;
        Collection filtered = (Collection) new ArrayList(charSequence.length());
        for (int i = 0; i < charSequence.length(); i++) {
            char character = charSequence.charAt(i);
            Character original = (Character) map.get(character);
            if (original != null) {
                character = original;
            }
            filtered.add(character);
        }

        // The restored characters go through mn.a and the result is Base64-decoded. Invalid Base64
        // throws IllegalArgumentException, which is neither of the two exceptions emails()
        // catches.
        byte[] decode = Base64.decode(mn.a((Iterable) (List) filtered, (CharSequence) ""), Base64.DEFAULT);
        ml.a(decode, "decodeData");
        Charset charset = StandardCharsets.UTF_8;
        ml.a(charset, "UTF_8");

        String decodeData = new String(decode, charset);

        // Empty decoded text, or JSON without an "emails" key, returns the empty list without any
        // error.
        if (decodeData.length() > 0) {
            JSONObject jsonObject = new JSONObject(decodeData);
            if (jsonObject.has("emails")) {
                JSONArray jsonArray = jsonObject.getJSONArray("emails");
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    list.add(jsonArray.getString(i));
                }
            }
        }
        return list;
    }

    public final List emails(String fileName) {
        List list = (List) new ArrayList();
        // list is replaced only when parseJsonFile returns normally, so a failure partway through
        // still returns the empty list.
        if (!isLive && container != null && component != null) {
            try {
                String assetPathForExtension = container.$form().getAssetPathForExtension(component, fileName);
                ml.a(assetPathForExtension, "container!!.`$form`().ge…xtension(component, name)");
                // The form's asset path and the asset URL prefix go to mn.a, and the result is
                // used as the name to open with AssetManager.
                String filePath = mn.a(assetPathForExtension, "file:///android_asset/", "");
                list = parseJsonFile(filePath);
            } catch (IOException e) {
            } catch (JSONException e2) {
            }
        }
        return list;
    }
}
