/*
 * Resolves integer positions to tokens through a fixed array and wraps a few Intent, preference
 * and menu calls for the listeners. The pass-through methods return their input, so a key such as
 * selectionKey reaches SharedPreferences and Intent extras as the literal token. getMode is -1 and
 * guardValue is 0, and the listeners' sign tests read both.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.MenuItem;

import java.io.File;

/*
 * App helpers. The code hides its own strings: the key, name and resource accessors here hold
 * opaque tokens in their place, not the words. decrypt, decodeString, getString(int) and transform
 * decode nothing: they hand back the value that they hold or are given.
 */
public class AppHelper {

    // The tokens that the int ...ResId() accessors of the helper classes stand for, by index.
    private static final String[] TOKENS = {
            "h3a91",  // 0 prefsNameResId
            "h5c02",  // 1 keyResId
            "h6e17",  // 2 ApiWrappers.extraKey2ResId
            "h.a1c5", // 3 ApiWrappers.packageResId
            "hb7e3",  // 4 ApiWrappers.classNameResId
            "hc4d8",  // 5 ApiWrappers.extraKeyResId
            "h5a63",  // 6 ApiWrappers.failedMsgResId
            "h6c0f",  // 7 DeviceUtils.wallpaperResId
            "h7e52",  // 8 ApiHelper.fileNameResId, a file in src/main/assets
            "/h8a3d", // 9 DeviceUtils.suffixResId
    };

    /**
     * Valid positions are 0 to 9; any other value throws ArrayIndexOutOfBoundsException. A new
     * ...ResId() accessor needs its token added at the matching array position.
     */
    public static String getString(int resId) {
        return TOKENS[resId];
    }

    public static String decrypt(String value) {
        return value;
    }

    public static String decodeString(String value) {
        return decrypt(value);
    }

    public static String transform(String value, int key) {
        return value;
    }

    public static int prefsNameResId() {
        return 0;
    }

    public static String prefsName() {
        return getString(prefsNameResId());
    }

    public static int keyResId() {
        return 1;
    }

    public static String vibrateKey() {
        return getString(keyResId());
    }

    /**
     * EngineChoiceListener uses this token both as the int extra carrying the chosen index and as
     * the preference key that stores it. modeKey returns the same token.
     */
    public static String selectionKey() {
        return "h9f60";
    }

    public static String modeKey() {
        return selectionKey();
    }

    public static String settingsActivityClass() {
        return "h1c9e";
    }

    // Plain constants read by the handlers' guards.
    public static int getMode() {
        // Returns -1, so every `< 0` or `<= 0` test on it passes. The getOwner helpers of
        // BundledFileButtonListener and VibrateSwitchListener therefore return the owner.
        return -1;
    }

    public static int guardValue() {
        // Zero passes `<= 0` but fails `< 0`. EngineChoiceListener.asSetView returns the owner,
        // while EngineRowListener.apiHelperCode returns 0.
        return 0;
    }

    public static int opaqueValue() {
        return 13;
    }

    public static void finish(Activity activity) {
        activity.finish();
    }

    public static int getItemId(MenuItem item) {
        return item.getItemId();
    }

    public static boolean getBoolean(SharedPreferences prefs, String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public static void setClassName(Intent intent, String packageName, String className) {
        intent.setClassName(packageName, className);
    }

    public static ResolveInfo resolveActivity(PackageManager manager, Intent intent, int flags) {
        return manager.resolveActivity(intent, flags);
    }

    /**
     * putIntExtra below delegates here, so both store an int extra under the given name.
     */
    public static void putExtra(Intent intent, String name, int value) {
        intent.putExtra(name, value);
    }

    public static void putIntExtra(Intent intent, String name, int value) {
        putExtra(intent, name, value);
    }

    public static void putBooleanExtra(Intent intent, String name, boolean value) {
        intent.putExtra(name, value);
    }

    /**
     * String.valueOf turns null into the text "null" rather than throwing.
     */
    public static String toStr(Object value) {
        return String.valueOf(value);
    }

    public static String buildString(StringBuilder builder) {
        return builder.toString();
    }

    /**
     * Opens the file through the extractor's VIEW intent, using the given context to start the
     * activity.
     */
    public static void showFileWith(AssetExtractor extractor, File file, Context context) {
        extractor.openFile(file, context);
    }
}
