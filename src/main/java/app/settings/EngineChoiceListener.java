/*
 * Reacts to a pick in the engine list built by EngineRowListener. The chosen index travels three
 * ways: as an int extra in an intent to the target component, as the stored selection in the
 * preferences file, and as the title text on the owning setView. A pick of 3, or a stored 3, also
 * clears the wallpaper and shows a long toast. The accessors and code helpers at the end are sign
 * tests over the helper classes' constants.
 */
package app.settings;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import app.codec.ApiWrappers;

import obfuse4.obfuse.ApiHelper;

/**
 * Handles a pick from the engine list: the item index is sent to the target component, stored, and
 * shown as the title.
 */
class EngineChoiceListener implements DialogInterface.OnClickListener {
    /**
     * The row that opened the dialog. Its owner gives the context, the preferences and titleText.
     */
    final EngineRowListener engineRow;

    EngineChoiceListener(EngineRowListener engineRow) {
        this.engineRow = engineRow;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        // The typeExtraKey extra is 4 on every pick, while the selection extra carries which, 0 to
        // 3.
        AppHelper.putExtra(intent, AppHelper.decodeString(ApiWrappers.typeExtraKey()), 4);
        AppHelper.putExtra(intent, AppHelper.decodeString(AppHelper.selectionKey()), which);
        ApiHelper.setComponent(intent, new ComponentName(AppHelper.decodeString(ApiWrappers.targetPackage()), AppHelper.decodeString(ApiWrappers.targetClass())));
        // A failed launch is ignored, so the choice is still stored and the title still updated.
        try {
            ApiWrappers.launch(engineRow.owner, intent);
        } catch (Exception e) {
        }
        // The wallpaper is cleared when option 3 is chosen now or was the stored choice
        if (which == 3 || ApiWrappers.getInt(DeviceUtils.getPreferences(engineRow.owner, AppHelper.decodeString(AppHelper.prefsName()), Context.MODE_PRIVATE), AppHelper.decodeString(AppHelper.selectionKey()), 0) == 3) {
            WallpaperManager manager = DeviceUtils.getWallpaperManager(engineRow.owner);
            try {
                // A failed clear is dropped, so the toast appears whether or not clear succeeded.
                ApiWrappers.clearWallpaper(manager);
            } catch (IOException e) {
            }
            ApiWrappers.showToast(ApiHelper.makeToast(engineRow.owner, DeviceUtils.getString(engineRow.owner, ApiHelper.decodeResId(1556447779)), Toast.LENGTH_LONG));
        }
        // This is written only after the check above, so the check still sees the previous choice
        // and switching away from option 3 still clears the wallpaper.
        SharedPreferences.Editor prefsEdit = ApiHelper.edit(DeviceUtils.getPreferences(engineRow.owner, AppHelper.decodeString(AppHelper.prefsName()), Context.MODE_MULTI_PROCESS));
        ApiWrappers.putInt(prefsEdit, AppHelper.decodeString(AppHelper.selectionKey()), which);
        DeviceUtils.commit(prefsEdit);
        // Positions 0 to 2 map to the three common labels. Any other value, which can only be 3
        // from the fourth entry, takes the else branch.
        if (which == 0) {
            DeviceUtils.setText(engineRow.owner.titleText, DeviceUtils.getString(engineRow.owner, ApiHelper.decodeResId(1556447780)));
        } else if (which == 1) {
            DeviceUtils.setText(engineRow.owner.titleText, DeviceUtils.getString(engineRow.owner, R.string.v2_2));
        } else if (which == 2) {
            DeviceUtils.setText(engineRow.owner.titleText, DeviceUtils.getString(engineRow.owner, R.string.v3_2));
        } else {
            DeviceUtils.setText(engineRow.owner.titleText, DeviceUtils.getString(engineRow.owner, R.string.miui_engine));
        }
    }

    /**
     * Each accessor returns null unless its guard value passes the sign test; titleTextOf needs a
     * negative ApiHelper value.
     */
    public static EngineRowListener parentOf(Object object) {
        // The object must be an EngineChoiceListener, or the cast throws ClassCastException.
        return ApiHelper.guardValue() < 0 ? ((EngineChoiceListener) object).engineRow : null;
    }

    public static setView asSetView(Object object) {
        // AppHelper.guardValue is 0, which passes `<= 0`, so the owner is returned. The object
        // must be an EngineRowListener.
        return AppHelper.guardValue() <= 0 ? ((EngineRowListener) object).owner : null;
    }

    public static TextView titleTextOf(Object object) {
        return ApiHelper.guardValue() >= 0 ? null : ((setView) object).titleText;
    }

    // Guard helpers built from the opaque values of the helper classes
    public static int apiCode() {
        // Returns ApiHelper.guardValue when it is zero or negative, otherwise 0, so the result is
        // never positive.
        return ApiHelper.guardValue() <= 0 ? ApiHelper.guardValue() : 0;
    }

    public static int helperCode() {
        return ApiHelper.guardValue() <= 0 ? AppHelper.guardValue() : 0;
    }

    public static int deviceCode() {
        return ApiWrappers.guardValue() <= 0 ? DeviceUtils.guardValue() : 0;
    }

    public static int wrapperCode() {
        // ApiWrappers.guardValue is 7, so this returns 0. The static block below calls it three
        // times and ignores the result.
        return ApiWrappers.guardValue() >= 0 ? 0 : ApiWrappers.guardValue();
    }

    static {
        wrapperCode();
        wrapperCode();
        wrapperCode();
    }
}
