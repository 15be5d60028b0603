/*
 * Base for the app's activities. In onCreate it opens the SharedUtils store and then calls the
 * subclass's setListeners, once per creation. It also keeps one lazily built wait dialog that
 * showWaitDialog and hideWaitDialog share.
 */
package com.pelmelix.zy.wccyr.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.pelmelix.zy.wccyr.utils.SharedUtils;

/**
 * 页面基类：等待框，以及创建时设置一次监听
 */
public abstract class BaseActivity extends Activity {

    private ProgressDialog mWaitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The store is opened before setListeners, so that listener code, and anything later
        // reading SharedUtils, finds it ready.
        SharedUtils.init(this);
        setListeners();
    }

    protected abstract void setListeners();

    public void showWaitDialog() {
        if (mWaitDialog == null) {
            mWaitDialog = new ProgressDialog(this);
            mWaitDialog.setMessage("加载中...");
            mWaitDialog.setCanceledOnTouchOutside(false);
        }
        // The finishing check avoids showing a dialog on a window that is closing. A second call
        // while the dialog is visible does nothing.
        if (!mWaitDialog.isShowing() && !isFinishing()) {
            mWaitDialog.show();
        }
    }

    public void hideWaitDialog() {
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
    }
}
