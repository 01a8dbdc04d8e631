/*
 * Base splash screen: onCreate sets up the layout and login button unless the activity is already
 * finishing, and subclasses supply entry, delayed finishing, sub-main detection and key handling.
 * A splash ends through finish(mask), which returns the mask as the activity result only when
 * isSubMain is true. The remaining helpers toggle the loading and watermark views and show short
 * toasts.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;

public abstract class SplashActivityBase extends Activity {

    public static final int FINISH_MASK_APPSTARTUP_FINISHED = 1;
    public static final int FINISH_MASK_APPSTARTUP_TIMEOUT = 2;

    protected ZhiyueApplication application;
    protected View loginButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isFinishing()) {
            init();
        }
    }

    protected void init() {
        setContentView(R.layout.splash);
        loginButton = findViewById(R.id.login);
    }

    protected abstract void tryEnter();

    protected abstract void setDelayFinishSplash();

    protected abstract boolean isSubMain();

    public abstract boolean onKeyDownImpl(int keyCode, KeyEvent event);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The framework's key handling runs only when onKeyDownImpl returns false, so a subclass
        // that returns true fully consumes the key.
        return onKeyDownImpl(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    public void finish(int mask) {
        if (isSubMain()) {
            setResult(mask);
        }
        finish();
    }

    public Activity getActivity() {
        return this;
    }

    protected void showLoading() {
        findViewById(R.id.loading).setVisibility(View.VISIBLE);
    }

    protected void hideLoading() {
        findViewById(R.id.loading).setVisibility(View.GONE);
    }

    protected void notice(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    protected void initWatermark() {
        findViewById(R.id.watermark).setVisibility(View.VISIBLE);
    }

    protected void checkVipLogic() {
        // At this level it only calls tryEnter and adds no check of its own.
        tryEnter();
    }
}
