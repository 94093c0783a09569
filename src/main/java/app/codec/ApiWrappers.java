/*
 * Static pass-throughs over Android framework calls, plus fixed accessors for the keys, component
 * names and resource indexes that the settings listeners use. Each int ...ResId() method returns a
 * position in AppHelper's token table, and lightKey resolves position 2 through
 * AppHelper.getString. The String accessors return their token literally. The listeners read
 * getLevel and guardValue in sign tests, so changing either constant changes which branches they
 * take.
 */
package app.codec;

import android.app.ActionBar;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import app.settings.AppHelper;
import app.settings.setView;

/*
 * Android wrappers. The code hides its own strings: the key, package and class accessors here hold
 * opaque tokens in their place, and the ...ResId() accessors name opaque tokens read through
 * AppHelper.getString; none holds the words.
 */
public class ApiWrappers {

    /**
     * Position 2 in AppHelper's table. VibrateSwitchListener uses the resolved token both as the
     * stored preference key and as the name of the boolean extra it sends.
     */
    public static int extraKey2ResId() {
        return 2;
    }

    public static String lightKey() {
        return AppHelper.getString(extraKey2ResId());
    }

    /**
     * Positions 3 and 4 (with classNameResId below) resolve to the package that both switch
     * listeners check is installed and to the component they start.
     */
    public static int packageResId() {
        return 3;
    }

    public static int classNameResId() {
        return 4;
    }

    /**
     * Position 5 names the int extra that tells the receiver which toggle sent the intent: 1 from
     * SoundSwitchListener, 2 from VibrateSwitchListener.
     */
    public static int extraKeyResId() {
        return 5;
    }

    /**
     * Position 6 names the preferences file that ClearWallpaperListener flags when clearing
     * throws.
     */
    public static int failedMsgResId() {
        return 6;
    }

    /**
     * EngineRowListener uses this for its install check and EngineChoiceListener uses it as the
     * component package. Both pass it through AppHelper.decodeString, which returns it unchanged.
     */
    public static String targetPackage() {
        return "h.d2f6";
    }

    public static String targetClass() {
        return "he815";
    }

    public static String typeExtraKey() {
        return "hf3a0";
    }

    public static String settingsActivityPackage() {
        return "h.a0b7";
    }

    public static String statusFormatArg2() {
        return "h4f18";
    }

    // Plain constants read by the handlers' guards.
    public static int getLevel() {
        // Returns -1, so every `< 0` or `<= 0` test on it passes. For example,
        // SoundSwitchListener.getOwner and ClearWallpaperListener.getOwner always return the
        // owner, not null.
        return -1;
    }

    public static int guardValue() {
        // Returns 7, which is positive, so wrapperCode and deviceCode in EngineChoiceListener and
        // EngineRowListener all take their zero branch.
        return 7;
    }

    public static int opaqueValue() {
        return 11;
    }

    public static void setContentView(Activity activity, int layoutResId) {
        activity.setContentView(layoutResId);
    }

    public static View findViewById(Activity activity, int id) {
        return activity.findViewById(id);
    }

    public static Window getWindow(Activity activity) {
        return activity.getWindow();
    }

    public static void setDisplayHomeAsUpEnabled(ActionBar actionBar, boolean enabled) {
        actionBar.setDisplayHomeAsUpEnabled(enabled);
    }

    public static void setTextColor(TextView view, int color) {
        view.setTextColor(color);
    }

    public static void setOnCheckedChangeListener(CompoundButton button,
                                                  CompoundButton.OnCheckedChangeListener listener) {
        button.setOnCheckedChangeListener(listener);
    }

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public static int getInt(SharedPreferences prefs, String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public static void putInt(SharedPreferences.Editor editor, String key, int value) {
        editor.putInt(key, value);
    }

    /**
     * Writes the boolean "flag" as true and applies it asynchronously. This method never writes
     * false, so repeated calls leave the same value.
     */
    public static void setFlag(SharedPreferences prefs) {
        prefs.edit().putBoolean("flag", true).apply();
    }

    public static PackageManager getPackageManager(Context context) {
        return context.getPackageManager();
    }

    /**
     * True when the package manager reports the camera-flash system feature.
     */
    public static boolean isLightSupported(Context context) {
        return getPackageManager(context).hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /**
     * Compares Build.MANUFACTURER exactly and case-sensitively, and never reads the context. When
     * this is true, EngineRowListener adds a fourth list entry.
     */
    public static boolean isMiuiRom(Context context) {
        return "Xiaomi".equals(Build.MANUFACTURER);
    }

    public static void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    /**
     * Delegates to startActivity, so any exception from the framework reaches the caller;
     * EngineChoiceListener catches and drops it.
     */
    public static void launch(Context context, Intent intent) {
        startActivity(context, intent);
    }

    public static void handleMissingPackage(setView view) {
        view.showConfirmDialog();
    }

    /**
     * WallpaperManager.clear can throw IOException. It is passed on so each caller decides what a
     * failure means.
     */
    public static void clearWallpaper(WallpaperManager manager) throws IOException {
        manager.clear();
    }

    public static void showToast(Toast toast) {
        toast.show();
    }

    /**
     * TextUtils.equals treats two nulls as equal and a single null as unequal.
     */
    public static boolean stringsEqual(String first, String second) {
        return TextUtils.equals(first, second);
    }
}
