/*
 * One-line delegations for the listeners. Preference files, resource strings, text and check state
 * go through DWM, and install checks go through setView. Wallpaper, the external directory, class
 * lookup and string comparison go straight to the platform. wallpaperResId and suffixResId are
 * positions 7 and 9 in AppHelper's token table, and getState is 1 for the listeners' sign tests.
 */
package app.settings;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.io.File;

/*
 * Device, package and preference helpers. The code hides its own strings: the ...ResId()
 * accessors here name opaque tokens (read through AppHelper.getString), not the words.
 */
public class DeviceUtils {

    public static int wallpaperResId() {
        return 7;
    }

    public static int suffixResId() {
        return 9;
    }

    // Plain constants read by the handlers' guards.
    public static int getState() {
        // Positive, so both `> 0` and `>= 0` tests pass. SoundSwitchListener.getSoundSwitch relies
        // on this to return the switch instead of null.
        return 1;
    }

    public static int guardValue() {
        // EngineChoiceListener.deviceCode and EngineRowListener.deviceCode would return this 5
        // only if ApiWrappers.guardValue were not positive; with 7 they return 0.
        return 5;
    }

    public static int opaqueValue() {
        return 17;
    }

    public static boolean isPackageInstalled(setView view, String packageName) {
        return view.isPackageInstalled(packageName);
    }

    /**
     * Identical to openPrefs below; the two names reach the same DWM call.
     */
    public static SharedPreferences getPreferences(Context context, String name, int mode) {
        return DWM.getSharedPreferences(context, name, mode);
    }

    public static SharedPreferences openPrefs(Context context, String name, int mode) {
        return DWM.getSharedPreferences(context, name, mode);
    }

    /**
     * commit writes synchronously and returns whether it succeeded, and that result is dropped
     * here. EngineChoiceListener's choice is therefore written before its title is updated.
     */
    public static void commit(SharedPreferences.Editor editor) {
        editor.commit();
    }

    public static String getString(Context context, int resId) {
        return DWM.getString(context, resId);
    }

    public static void setText(TextView view, CharSequence text) {
        DWM.setText(view, text);
    }

    public static void setChecked(CompoundButton button, boolean checked) {
        DWM.setChecked(button, checked);
    }

    public static void setItems(AlertDialog.Builder builder, CharSequence[] items,
                                DialogInterface.OnClickListener listener) {
        builder.setItems(items, listener);
    }

    public static WallpaperManager getWallpaperManager(Context context) {
        return WallpaperManager.getInstance(context);
    }

    /**
     * getExternalFilesDir(null) gives the app-specific external directory, or null when external
     * storage is unavailable.
     */
    public static File getDirectory(Context context) {
        return context.getExternalFilesDir(null);
    }

    public static ApplicationInfo getApplicationInfo(Context context) {
        return context.getApplicationInfo();
    }

    /**
     * Returns null instead of throwing when the class is not found.
     */
    public static Class<?> forName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Lexicographic compareTo: negative, zero or positive. A null first argument throws
     * NullPointerException.
     */
    public static int compare(String first, String second) {
        return first.compareTo(second);
    }
}
