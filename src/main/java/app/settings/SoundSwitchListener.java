/*
 * Handles the sound switch on setView. When the package at position 3 is installed, the new state
 * is saved under the position-1 key in the position-0 preferences file. It is then sent, with int
 * extra 1, to the component named by positions 3 and 4. With getLevel at -1 and getState at 1,
 * getOwner and getSoundSwitch return real objects rather than null.
 */
package app.settings;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.Switch;

import app.codec.ApiWrappers;

import obfuse4.obfuse.ApiHelper;

/**
 * Listener for the sound toggle. If the package named by packageResId is present, it stores the
 * new state and sends it to that package's component. If not, it shows the missing-package dialog
 * and sets the sound switch back.
 */
class SoundSwitchListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * The setView that supplies the context, the preferences and soundSwitch.
     */
    final setView owner;

    static {
        indexOrZero();
        countOrZero();
        modeOrZero();
    }

    SoundSwitchListener(setView view) {
        this.owner = view;
        levelOrZero();
        modeOrZero();
        indexOrZero();
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The install check uses the same package token as the intent's component below, so the
        // check and the start name the same package.
        boolean present = DeviceUtils.isPackageInstalled(getOwner(this), AppHelper.getString(ApiWrappers.packageResId()));
        if (present) {
            levelOrZero();
            countOrZero();
            levelOrZero();
            // The preference is applied before the component is started, so the stored value stays
            // even if the start throws.
            SharedPreferences.Editor editor = ApiHelper.edit(DeviceUtils.openPrefs(getOwner(this), AppHelper.getString(AppHelper.prefsNameResId()), Context.MODE_PRIVATE));
            ApiHelper.putBoolean(editor, AppHelper.getString(AppHelper.keyResId()), isChecked);
            // apply writes asynchronously, but the in-memory value is visible to later reads at
            // once.
            ApiHelper.apply(editor);

            Intent intent = new Intent();
            // The int extra 1 marks this toggle; VibrateSwitchListener sends 2 under the same key.
            AppHelper.putIntExtra(intent, AppHelper.getString(ApiWrappers.extraKeyResId()), 1);
            // The boolean extra uses the stored preference's key (position 1), so the receiver and
            // the stored value share one name.
            AppHelper.putBooleanExtra(intent, AppHelper.getString(AppHelper.keyResId()), isChecked);
            ApiHelper.setComponent(intent, new ComponentName(AppHelper.getString(ApiWrappers.packageResId()), AppHelper.getString(ApiWrappers.classNameResId())));

            started:
            {
                try {
                    // Any exception here leaves the labeled block and skips the two calls after
                    // it.
                    ApiWrappers.startActivity(getOwner(this), intent);
                } catch (Exception e) {
                    // a failed start is ignored
                    break started;
                }
                indexOrZero();
                indexOrZero();
            }
        } else {
            indexOrZero();
            indexOrZero();
            ApiWrappers.handleMissingPackage(getOwner(this));
            // Sets the switch to the inverse of isChecked, undoing the change the user made.
            DeviceUtils.setChecked(getSoundSwitch(getOwner(this)), !isChecked);
        }

        levelOrZero();
        levelOrZero();
    }
    /**
     * Each xOrZero helper returns 0 unless its sign test passes. Every call site in this class
     * ignores the result.
     */
    public static int countOrZero(){
        int vIdx = 0;
        if(DeviceUtils.getState()>=0) vIdx += DeviceUtils.getState();
        return vIdx;
    }
    public static int modeOrZero(){
        int vIdx = 0;
        if(ApiHelper.getIndex()<0) vIdx += AppHelper.getMode();
        return vIdx;
    }
    /**
     * getMode is -1, so this returns getLevel, also -1. countOrZero above returns getState, 1.
     */
    public static int levelOrZero(){
        int vIdx = 0;
        if(AppHelper.getMode()<0) vIdx += ApiWrappers.getLevel();
        return vIdx;
    }
    public static Switch getSoundSwitch(Object host){
        // Returns soundSwitch only when getState() is positive, otherwise null. A host that is not
        // a setView throws ClassCastException.
        if(DeviceUtils.getState()>0) return ((setView) host).soundSwitch;
        return null;
    }
    /**
     * getLevel is -1, so the owner is always returned. The host must be a SoundSwitchListener.
     */
    public static setView getOwner(Object host){
        // Gives the owner only when getLevel() is negative, otherwise null.
        if(ApiWrappers.getLevel()<0) return ((SoundSwitchListener) host).owner;
        return null;
    }
    public static int indexOrZero(){
        int vIdx = 0;
        if(AppHelper.getMode()<=0) vIdx += ApiHelper.getIndex();
        return vIdx;
    }
}
