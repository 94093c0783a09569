/*
 * Handles the vibrate switch with the same install check, preferences file, target component and
 * revert as SoundSwitchListener. It differs in its key, position 2 from ApiWrappers, which names
 * both the stored boolean and the boolean extra, and in its int extra value, 2. getOwner and
 * getVibrateSwitch return real objects because getMode and getLevel are -1.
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
 * Listener for the vibrate toggle, with the same flow as SoundSwitchListener. It uses extraKey2 as
 * the preference key and sends the int extra 2.
 */
class VibrateSwitchListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * The setView that supplies the context, the preferences and vibrateSwitch.
     */
    final setView owner;

    VibrateSwitchListener(setView view) {
        this.owner = view;
        levelOrZero();
        countOrZero();
        modeOrZero();
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The same package token names the component on the intent below, so the check and the
        // start name the same package.
        boolean present = DeviceUtils.isPackageInstalled(getOwner(this), AppHelper.getString(ApiWrappers.packageResId()));
        levelOrZero();
        if (present) {
            countOrZero();
            indexOrZero();
            indexOrZero();
            // Position 0 also names the file that SoundSwitchListener and EngineChoiceListener
            // use, so all three settings live in one preferences file.
            SharedPreferences.Editor editor = ApiHelper.edit(DeviceUtils.openPrefs(getOwner(this), AppHelper.getString(AppHelper.prefsNameResId()), Context.MODE_PRIVATE));
            // The same key names both the stored preference and the boolean extra, so the receiver
            // and the stored value use one name.
            ApiHelper.putBoolean(editor, AppHelper.getString(ApiWrappers.extraKey2ResId()), isChecked);
            // apply writes asynchronously; the value is stored before the start below is
            // attempted.
            ApiHelper.apply(editor);
            Intent intent = new Intent();
            // The value 2 marks this toggle; SoundSwitchListener sends 1 under this key.
            AppHelper.putIntExtra(intent, AppHelper.getString(ApiWrappers.extraKeyResId()), 2);
            AppHelper.putBooleanExtra(intent, AppHelper.getString(ApiWrappers.extraKey2ResId()), isChecked);
            // The component is built from positions 3 and 4, the same pair as in
            // SoundSwitchListener, so both toggles reach one receiver, told apart by the int
            // extra.
            ApiHelper.setComponent(intent, new ComponentName(AppHelper.getString(ApiWrappers.packageResId()), AppHelper.getString(ApiWrappers.classNameResId())));

            started:
            {
                try {
                    // If this throws, control leaves the block and skips the call after it. The
                    // preference has already been applied.
                    ApiWrappers.startActivity(getOwner(this), intent);
                } catch (Exception e) {
                    // a failed start is ignored
                    break started;
                }
                modeOrZero();
            }
        } else {
            countOrZero();
            // The handler forwards to setView.showConfirmDialog before the switch is set back.
            ApiWrappers.handleMissingPackage(getOwner(this));
            // Sets the vibrate switch to the inverse of isChecked.
            DeviceUtils.setChecked(getVibrateSwitch(getOwner(this)), !isChecked);
        }

        modeOrZero();
        levelOrZero();
    }
    public static int indexOrZero(){
        int vIdx = 0;
        if(ApiHelper.getIndex()<=0) vIdx += AppHelper.getMode();
        return vIdx;
    }
    /**
     * getState is 1, so this returns getLevel, -1. countOrZero below returns getState, 1, because
     * getLevel is negative.
     */
    public static int levelOrZero(){
        int vIdx = 0;
        if(DeviceUtils.getState()>=0) vIdx += ApiWrappers.getLevel();
        return vIdx;
    }
    public static int modeOrZero(){
        int vIdx = 0;
        if(ApiWrappers.getLevel()<0) vIdx += ApiHelper.getIndex();
        return vIdx;
    }
    public static int countOrZero(){
        int vIdx = 0;
        if(ApiWrappers.getLevel()<0) vIdx += DeviceUtils.getState();
        return vIdx;
    }
    /**
     * getLevel is -1, so the switch is always returned. A host of another type throws
     * ClassCastException.
     */
    public static Switch getVibrateSwitch(Object host){
        // Returns vibrateSwitch only when getLevel() is zero or negative, otherwise null. The host
        // must be a setView.
        if(ApiWrappers.getLevel()<=0) return ((setView) host).vibrateSwitch;
        return null;
    }
    /**
     * getMode is -1, so the owner is always returned. The host must be a VibrateSwitchListener.
     */
    public static setView getOwner(Object host){
        // Gives the owner only when getMode() is negative, otherwise null.
        if(AppHelper.getMode()<0) return ((VibrateSwitchListener) host).owner;
        return null;
    }
}
