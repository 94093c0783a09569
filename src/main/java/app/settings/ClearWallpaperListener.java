/*
 * Click handler that clears the system wallpaper and records the outcome by setting a boolean flag
 * in one of two preference files, chosen by whether clear threw. Position 6 of AppHelper's table
 * names the failure file and position 7 the success file; both get the same "flag" key. getOwner
 * yields the setView because getLevel is -1.
 */
package app.settings;

import android.app.WallpaperManager;
import android.content.Context;
import android.view.View;

import java.io.IOException;

import app.codec.ApiWrappers;

import obfuse4.obfuse.ApiHelper;

/**
 * Clears the wallpaper on click. It sets a flag through setFlag: one string on failure, another on
 * success.
 */
class ClearWallpaperListener implements View.OnClickListener {
    final setView owner;

    static {
        levelOrZero();
    }

    ClearWallpaperListener(setView view) {
        this.owner = view;
        indexOrZero();
        modeOrZero();
    }

    @Override
    public void onClick(View view) {
        // The owner is the context that WallpaperManager.getInstance needs.
        WallpaperManager manager = DeviceUtils.getWallpaperManager(getOwner(this));
        // Becomes true only after clearWallpaper returns. An IOException leaves it false, so only
        // the failure flag is set.
        boolean cleared = false;

        try {
            ApiWrappers.clearWallpaper(manager);
            cleared = true;
        } catch (IOException e) {
            ApiHelper.logError(e);
            // This is the only place the failed-message preference is flagged.
            ApiWrappers.setFlag(ApiHelper.getPrefs(getOwner(this), AppHelper.getString(ApiWrappers.failedMsgResId()), Context.MODE_PRIVATE));
        }

        if (cleared) {
            modeOrZero();
            indexOrZero();
            countOrZero();
            countOrZero();
            levelOrZero();
            // This runs only when clearing did not throw.
            ApiWrappers.setFlag(ApiHelper.getPrefs(getOwner(this), AppHelper.getString(DeviceUtils.wallpaperResId()), Context.MODE_PRIVATE));
        } else {
            indexOrZero();
        }

        modeOrZero();
        modeOrZero();
        countOrZero();
    }
    /**
     * getState is 1, so this returns getMode, -1. indexOrZero below likewise returns getState, 1,
     * and modeOrZero returns -1.
     */
    public static int countOrZero(){
        int vIdx = 0;
        if(DeviceUtils.getState()>=0) vIdx += AppHelper.getMode();
        return vIdx;
    }
    public static int modeOrZero(){
        int vIdx = 0;
        if(ApiWrappers.getLevel()<=0) vIdx += ApiWrappers.getLevel();
        return vIdx;
    }
    public static int levelOrZero(){
        int vIdx = 0;
        if(DeviceUtils.getState()>0) vIdx += ApiHelper.getIndex();
        return vIdx;
    }
    public static int indexOrZero(){
        int vIdx = 0;
        if(AppHelper.getMode()<=0) vIdx += DeviceUtils.getState();
        return vIdx;
    }
    /**
     * getLevel is -1, so the owner is always returned. The host must be a ClearWallpaperListener.
     */
    public static setView getOwner(Object host){
        // Gives the owner only when getLevel() is zero or negative, otherwise null.
        if(ApiWrappers.getLevel()<=0) return ((ClearWallpaperListener) host).owner;
        return null;
    }
}
