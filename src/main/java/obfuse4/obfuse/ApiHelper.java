/*
 * Static pass-through helpers over Android framework calls for windows, action bars, package info,
 * shared preferences, intents, alert dialogs, toasts and reflection, plus a package-name check and
 * a few fixed return values. Every method forwards its arguments unchanged and keeps no state, so
 * only the wrapped APIs impose an order, such as edit, then putBoolean, then apply on one editor.
 * Preferences and error logging go through DWM, and asset copying through the given
 * AssetExtractor.
 */
package obfuse4.obfuse;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Window;
import android.widget.Toast;

import java.lang.reflect.Constructor;

import app.settings.AssetExtractor;
import app.settings.DWM;

/*
 * Android wrappers and the start-up check. The code hides its own strings: statusFormatArg1() holds
 * an opaque token and fileNameResId() names one (read through AppHelper.getString), not the words.
 */
public class ApiHelper {

    /**
     * Matched by exact equality, so a package such as app.settings.copy fails the check.
     */
    private static final String APP_PACKAGE = "app.settings";

    /** True only for a context of the app's own package; a renamed build is refused. */
    public static boolean isVerified(Context context) {
        // Calling equals on the constant means a null package name gives false rather than a
        // NullPointerException.
        return APP_PACKAGE.equals(context.getPackageName());
    }

    /** Puts the app's package id, 0x7f, in place of the package byte of a resource id. */
    public static int decodeId(int id) {
        // The low 24 bits, type and entry, are kept: 0x01020304 becomes 0x7F020304, and an id that
        // already starts with 0x7F comes back unchanged.
        return (id & 0x00FFFFFF) | 0x7F000000;
    }

    public static int decodeResId(int id) {
        return decodeId(id);
    }

    public static String statusFormatArg1() {
        return "h2e4d";
    }

    /**
     * An index for AppHelper.getString, not an R id; the string it yields names a bundled asset.
     */
    public static int fileNameResId() {
        return 8;
    }

    // Plain constants read by the handlers' guards.
    public static int getIndex() {
        return 3;
    }

    public static int guardValue() {
        return -1;
    }

    public static int opaqueValue() {
        return 19;
    }

    public static int sdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static void setStatusBarColor(Window window, int color) {
        // Window.setStatusBarColor exists only from API level 21, so on older releases this throws
        // NoSuchMethodError unless the caller checks sdkInt() first.
        window.setStatusBarColor(color);
    }

    public static void setBackgroundDrawable(ActionBar actionBar, Drawable drawable) {
        actionBar.setBackgroundDrawable(drawable);
    }

    public static PackageInfo getPackageInfo(PackageManager manager, String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        // Throws NameNotFoundException when no package of that name is installed; the caller has
        // to handle it.
        return manager.getPackageInfo(packageName, flags);
    }

    public static SharedPreferences getPrefs(Context context, String name, int mode) {
        return DWM.getSharedPreferences(context, name, mode);
    }

    public static SharedPreferences.Editor edit(SharedPreferences prefs) {
        return prefs.edit();
    }

    public static void putBoolean(SharedPreferences.Editor editor, String key, boolean value) {
        // Only stages the value; nothing reaches storage until apply is called on the same editor.
        editor.putBoolean(key, value);
    }

    public static void apply(SharedPreferences.Editor editor) {
        // apply returns before the write finishes and reports no failure.
        editor.apply();
    }

    public static void setComponent(Intent intent, ComponentName component) {
        intent.setComponent(component);
    }

    public static void setCancelable(AlertDialog.Builder builder, boolean cancelable) {
        builder.setCancelable(cancelable);
    }

    public static void setPositiveButton(AlertDialog.Builder builder, CharSequence text,
                                         DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
    }

    public static void show(AlertDialog.Builder builder) {
        builder.show();
    }

    public static void showDialog(AlertDialog.Builder builder) {
        show(builder);
    }

    public static Toast makeToast(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static void append(StringBuilder builder, String text) {
        builder.append(text);
    }

    public static boolean copyAssetFile(AssetExtractor extractor, Context context, String assetName, String path) {
        // The boolean is the extractor's own result, passed back unchanged.
        return extractor.copyAsset(context, assetName, path);
    }

    public static void logError(Throwable e) {
        DWM.printStackTrace(e);
    }

    public static Constructor<?> getConstructor(Class<?> clazz, Class<?>[] parameterTypes) {
        try {
            // Class.getConstructor finds only public constructors with exactly these parameter
            // types; StringBuilder(String) is found, while a Thread parameter matches none and
            // gives null here instead of an exception, so callers must check for null.
            return clazz.getConstructor(parameterTypes);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
