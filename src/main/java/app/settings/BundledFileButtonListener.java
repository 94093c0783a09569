/*
 * Dialog click handler that writes a bundled asset into the app's external files directory and,
 * only if the write succeeded, asks the system to view it. The destination path is built twice
 * from the same directory and suffix, once for the copy and once for the open. The xOrZero helpers
 * are sign tests with no side effects, and their results are discarded. getOwner returns the
 * stored setView because getMode is -1.
 */
package app.settings;

import android.content.DialogInterface;

import java.io.File;

import app.codec.ApiWrappers;

import obfuse4.obfuse.ApiHelper;

/**
 * Dialog listener. It copies a bundled asset to the directory path plus a suffix, then opens that
 * file only if the copy succeeded.
 */
class BundledFileButtonListener implements DialogInterface.OnClickListener {
    /**
     * The setView that supplies the context for the asset read, the directory lookup and the
     * activity start.
     */
    final setView owner;

    static {
        modeOrZero();
        countOrZero();
    }

    BundledFileButtonListener(setView view) {
        this.owner = view;
        modeOrZero();
        indexOrZero();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AssetExtractor extractor = new AssetExtractor();
        // This is read once for the copy; later steps call getOwner again.
        setView view = getOwner(this);
        // The asset name comes from ApiHelper.fileNameResId looked up in AppHelper's table. A
        // position outside 0 to 9 would throw here.
        String fileName = AppHelper.getString(ApiHelper.fileNameResId());
        StringBuilder builder = new StringBuilder();
        // The destination is the directory string followed by the suffix string. The steps below
        // rebuild the same path to open it, so both must stay identical.
        ApiHelper.append(builder, AppHelper.toStr(DeviceUtils.getDirectory(getOwner(this))));
        // The suffix at position 9 starts with '/', so it separates the directory from the file
        // name in the joined path.
        ApiHelper.append(builder, AppHelper.getString(DeviceUtils.suffixResId()));
        boolean copied = ApiHelper.copyAssetFile(extractor, view, fileName, AppHelper.buildString(builder));
        indexOrZero();
        // If the copy failed, nothing is shown.
        if (copied) {
            levelOrZero();
            indexOrZero();
            StringBuilder pathBuilder = new StringBuilder();
            ApiHelper.append(pathBuilder, AppHelper.toStr(DeviceUtils.getDirectory(getOwner(this))));
            ApiHelper.append(pathBuilder, AppHelper.getString(DeviceUtils.suffixResId()));
            String path = AppHelper.buildString(pathBuilder);
            AppHelper.showFileWith(extractor, new File(path), getOwner(this));
        } else {
            countOrZero();
        }

        levelOrZero();
        modeOrZero();

    }
    public static int indexOrZero(){
        int vIdx = 0;
        if(ApiHelper.getIndex()<=0) vIdx += ApiHelper.getIndex();
        return vIdx;
    }
    public static int countOrZero(){
        int vIdx = 0;
        if(DeviceUtils.getState()>=0) vIdx += DeviceUtils.getState();
        return vIdx;
    }
    public static int levelOrZero(){
        int vIdx = 0;
        if(AppHelper.getMode()<0) vIdx += AppHelper.getMode();
        return vIdx;
    }
    /**
     * getMode is -1, so this returns getLevel, also -1. levelOrZero returns -1 as well, and
     * countOrZero returns getState, 1.
     */
    public static int modeOrZero(){
        int vIdx = 0;
        if(AppHelper.getMode()<=0) vIdx += ApiWrappers.getLevel();
        return vIdx;
    }
    /**
     * getMode is -1, so the owner is always returned. A host of any other type throws
     * ClassCastException.
     */
    public static setView getOwner(Object host){
        // Gives the owner only when getMode() is negative, otherwise null.
        if(AppHelper.getMode()<0) return ((BundledFileButtonListener) host).owner;
        return null;
    }
}
