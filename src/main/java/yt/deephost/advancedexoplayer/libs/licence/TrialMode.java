/*
 * Limits use to a short window that starts at the first check. The start time is stored in
 * SharedPreferences named after the extension. check() stores an encoded timestamp on the first
 * call and returns true, and later calls return true only while the time since then is below a
 * random limit. encode() Base64-encodes UTF-8 text and swaps four characters for substitutes;
 * decode() reverses that, so both the stored key and the stored value are kept in this encoded
 * form.
 */
package yt.deephost.advancedexoplayer.libs.licence;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import yt.deephost.advancedexoplayer.libs.mg;
import yt.deephost.advancedexoplayer.libs.ml;
import yt.deephost.advancedexoplayer.libs.mn;

public final class TrialMode {

    private final Map charMap;

    private final int min;

    private final int max;

    private final int time;

    private SharedPreferences sharedPreferences;

    public TrialMode(Context context, String extension) {
        ml.b(context, "context");
        ml.b(extension, "extension");
        // The substitutes '^', '|', ':' and '!' are outside the standard Base64 alphabet, so
        // decode can restore them without touching real Base64 characters.
        charMap = mn.a(mn.a(Character.valueOf('A'), Character.valueOf('^')),
                mn.a(Character.valueOf('B'), Character.valueOf('|')),
                mn.a(Character.valueOf('i'), Character.valueOf(':')),
                mn.a(Character.valueOf('I'), Character.valueOf('!')));
        min = 300000;
        max = 600000;
        // nextInt(300001) + 300000 gives a limit from 300000 to 600000 ms inclusive (5 to 10
        // minutes), drawn again for each new TrialMode.
        time = new Random().nextInt(max - min + 1) + min;
        SharedPreferences sharedPreferences = context.getSharedPreferences(extension, Context.MODE_PRIVATE);
        ml.a(sharedPreferences, "context.getSharedPrefere…on, Context.MODE_PRIVATE)");
        this.sharedPreferences = sharedPreferences;
    }

    private final String decode(String data) {
        Iterable entrySet = (Iterable) charMap.entrySet();
        // reversed substitution table: replacement character -> original character
        Map map = (Map) new LinkedHashMap(mn.a(mn.a(mn.a(entrySet)), 16));
        for (Map.Entry entry : (Iterable<Map.Entry>) entrySet) {
            mg pair = mn.a(entry.getValue(), entry.getKey());
            map.put(pair.a, pair.b);
        }
        CharSequence charSequence = data;
        Collection restored = (Collection) new ArrayList(charSequence.length());
        for (int i = 0; i < charSequence.length(); i++) {
            char c = charSequence.charAt(i);
            Character original = (Character) map.get(c);
            if (original != null) {
                c = original;
            }
            restored.add(c);
        }
        byte[] decode = Base64.decode(mn.a((Iterable) (List) restored, (CharSequence) ""), Base64.DEFAULT);
        ml.a(decode, "decodeData");
        Charset charset = StandardCharsets.UTF_8;
        ml.a(charset, "UTF_8");
        return new String(decode, charset);

    }

    private final String encode(String data) {
        Charset charset = StandardCharsets.UTF_8;
        ml.a(charset, "UTF_8");
        byte[] bytes = data.getBytes(charset);
        ml.a(bytes, "this as java.lang.String).getBytes(charset)");
        String str = Base64.encodeToString(bytes, Base64.DEFAULT);
        ml.a(str, "base64");
        CharSequence charSequence = str;
        // swaps selected Base64 characters for their substitutes
        Collection substituted = (Collection) new ArrayList(charSequence.length());
        for (int i = 0; i < charSequence.length(); i++) {
            char c = charSequence.charAt(i);
            Character replacement = (Character) charMap.get(c);
            if (replacement != null) {
                c = replacement;
            }
            substituted.add(c);
        }
        return mn.a((Iterable) (List) substituted, (CharSequence) "");
    }

    public final boolean check() {
        long millis = System.currentTimeMillis();
        Charset charset = StandardCharsets.UTF_8;
        ml.a(charset, "UTF_8");
        // The timestamp is layered three times: encode(millis), then a plain Base64 of those
        // bytes, then encode again at storage. Reading undoes these layers in reverse order:
        // decode, Base64 decode, decode.
        byte[] bytes = encode(String.valueOf(millis)).getBytes(charset);
        ml.a(bytes, "this as java.lang.String).getBytes(charset)");
        String base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
        String str = "";
        List keyParts = Arrays.asList(new String[]{"d", "H", "J", "p", "Y", "W", "w", "="});
        ml.a(keyParts, "asList(this)");
        String encode = encode(mn.a((Iterable) keyParts, (CharSequence) ""));
        String string = sharedPreferences.getString(encode, "");
        if (string == null) {
            string = str;
        }
        // No stored value means this is the first run: the start time is saved asynchronously with
        // apply() and the trial counts as active.
        if (string.length() == 0) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            ml.a(base64, "base64");
            edit.putString(encode, encode(base64)).apply();
            return true;
        } else {
            try {
                String decode = decode(string);
                Charset forName = Charset.forName("UTF-8");
                ml.a(forName, "forName(\"UTF-8\")");
                byte[] bytes2 = decode.getBytes(forName);
                ml.a(bytes2, "this as java.lang.String).getBytes(charset)");
                byte[] decode2 = Base64.decode(bytes2, Base64.DEFAULT);
                ml.a(decode2, "base64Decode");
                Charset forName2 = Charset.forName("UTF-8");
                ml.a(forName2, "forName(\"UTF-8\")");
                String str2 = decode(new String(decode2, forName2));
                if (str2.length() == 0) {
                    return false;
                } else if (millis - ((long) Long.parseLong(str2)) < ((long) time)) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }
}
