/*
 * Static pass-throughs for process exit, window flags, the action bar, preferences, resource
 * strings, formatting, and the text and state of views and dialogs. DeviceUtils routes its
 * preference, string, text and check-state calls here, so each of those framework calls has one
 * site.
 */
package app.settings;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.TextView;

/*
 * Window, dialog, view and preference wrappers for setView. The code hides its own strings:
 * soundKey() and floatKey() hold opaque tokens in their place, not the words.
 */
public class DWM {

    public static String soundKey() {
        return "h7b44";
    }

    public static String floatKey() {
        return "h8d29";
    }

    /**
     * System.exit stops the whole process, and code after the call does not run.
     */
    public static void exit(int status) {
        System.exit(status);
    }

    /**
     * Forwards to setView.setStatusBarColor rather than to the Window directly.
     */
    public static void applyStatusBarColor(setView view, int color) {
        view.setStatusBarColor(color);
    }

    public static void addFlags(Window window, int flags) {
        window.addFlags(flags);
    }

    public static ActionBar getActionBar(Activity activity) {
        return activity.getActionBar();
    }

    /**
     * The mode is passed on unchanged. The listeners pass MODE_PRIVATE, and EngineChoiceListener
     * also passes MODE_MULTI_PROCESS for its write.
     */
    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }

    /**
     * Throws Resources.NotFoundException when resId names no string resource.
     */
    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    /**
     * Uses the default locale. A format that does not match args throws IllegalFormatException.
     */
    public static String format(String format, Object... args) {
        return String.format(format, args);
    }

    public static void setText(TextView view, CharSequence text) {
        view.setText(text);
    }

    public static void setChecked(CompoundButton button, boolean checked) {
        button.setChecked(checked);
    }

    public static void setEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
    }

    public static void setTitle(AlertDialog.Builder builder, CharSequence title) {
        builder.setTitle(title);
    }

    public static void setMessage(AlertDialog.Builder builder, CharSequence message) {
        builder.setMessage(message);
    }

    public static void printStackTrace(Throwable e) {
        e.printStackTrace();
    }
}
