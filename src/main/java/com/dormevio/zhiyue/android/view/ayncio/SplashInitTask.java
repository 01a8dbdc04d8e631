/*
 * Runs the remote clip load on a worker thread and reports through a Callback: the three
 * doInBackground hooks run on that thread around the load, then handle gets SUCCESS or FAILED on
 * the main thread. setCallback must come before execute, since every step calls the callback.
 */
package com.dormevio.zhiyue.android.view.ayncio;

import android.app.Activity;
import android.os.AsyncTask;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.ExcuteType;

public class SplashInitTask extends AsyncTask<Void, Void, SplashInitTask.Result> {

    public enum Result { SUCCESS, FAILED }

    public interface Callback {
        void handle(Result result);
        void doInBackgroundOnStartupFailed();
        void doInBackgroundOnStartupSuccess();
        void doInBackgroundBeforeAppStartup();
    }

    private final ZhiyueApplication application;
    private Callback callback;

    public SplashInitTask(Activity activity, ZhiyueApplication application) {
        this.application = application;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    // Not queued behind the splash's timeout task.
    public void execute() {
        executeOnExecutor(THREAD_POOL_EXECUTOR);
    }

    @Override
    protected Result doInBackground(Void... params) {
        callback.doInBackgroundBeforeAppStartup();
        try {
            // REMOTE mode makes any IOException throw here, so this task has no cache fallback;
            // the navigation flags also need loaded build parameters.
            application.getZhiyueModel().queryAppClips(ExcuteType.REMOTE, application.isNav(), application.isFixNav());
        } catch (Exception e) {
            callback.doInBackgroundOnStartupFailed();
            return Result.FAILED;
        }
        callback.doInBackgroundOnStartupSuccess();
        return Result.SUCCESS;
    }

    @Override
    protected void onPostExecute(Result result) {
        callback.handle(result);
    }
}
