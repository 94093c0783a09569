/*
 * Click handler for the engine row on setView. It first checks that the target package is
 * installed, then shows a cancelable list of engine names whose picks go to EngineChoiceListener.
 * The list has three entries, plus a fourth when ApiWrappers.isMiuiRom reports true. The static
 * code helpers at the end are sign tests over the helper classes' constants and have no side
 * effects.
 */
package app.settings;

import android.app.AlertDialog;
import android.view.View;

import app.codec.ApiWrappers;

import obfuse4.obfuse.ApiHelper;

class EngineRowListener implements View.OnClickListener {
    /**
     * EngineChoiceListener reaches this owner through engineRow.owner for its context, preferences
     * and titleText.
     */
    final setView owner;

    EngineRowListener(setView view) {
        this.owner = view;
    }

    @Override
    public void onClick(View view) {
        // Without the target package no list is shown, and the missing-package handler runs
        // instead.
        if (!DeviceUtils.isPackageInstalled(owner, AppHelper.decodeString(ApiWrappers.targetPackage()))) {
            ApiWrappers.handleMissingPackage(owner);
            return;
        }
        boolean isMiuiRom = ApiWrappers.isMiuiRom(owner);
        // Array order fixes the index the listener receives. The fourth entry, index 3, exists
        // only on MIUI and is the choice that clears the wallpaper.
        String[] textList;
        if (isMiuiRom) {
            textList = new String[]{DeviceUtils.getString(owner, R.string.v1_2), DeviceUtils.getString(owner, R.string.v2_2), DeviceUtils.getString(owner, R.string.v3_2), DeviceUtils.getString(owner, ApiHelper.decodeResId(1556447765))};
        } else {
            textList = new String[]{DeviceUtils.getString(owner, R.string.v1_2), DeviceUtils.getString(owner, R.string.v2_2), DeviceUtils.getString(owner, R.string.v3_2)};
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(owner);
        // Cancelling closes the list without calling the listener, so nothing is stored.
        ApiHelper.setCancelable(alertDialog, true);
        // Each click makes a new EngineChoiceListener holding this row, so picks always reach this
        // row's owner.
        DeviceUtils.setItems(alertDialog, textList, new EngineChoiceListener(this));
        ApiHelper.showDialog(alertDialog);
    }

    static {
        apiHelperCode();
        apiHelperCode();
    }

    // Guard helpers built from the opaque values of the helper classes
    public static int apiHelperCode() {
        // AppHelper.guardValue is 0, which fails `< 0`, so this returns 0.
        return AppHelper.guardValue() < 0 ? ApiHelper.guardValue() : 0;
    }

    public static int wrapperCode() {
        return ApiWrappers.guardValue() < 0 ? ApiWrappers.guardValue() : 0;
    }

    public static int appHelperCode() {
        // Returns AppHelper.guardValue, 0, when it passes and 0 otherwise, so the result is 0
        // either way.
        return AppHelper.guardValue() <= 0 ? AppHelper.guardValue() : 0;
    }

    public static int deviceCode() {
        // ApiWrappers.guardValue is 7, so this returns 0, as does wrapperCode above.
        return ApiWrappers.guardValue() <= 0 ? DeviceUtils.guardValue() : 0;
    }
}
