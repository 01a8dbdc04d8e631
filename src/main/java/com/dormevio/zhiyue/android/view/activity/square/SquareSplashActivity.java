/*
 * Runs the splash screen for an app opened from the square. It switches the application to the app
 * id carried by the intent, then either enters at once from locally cached data or loads build
 * parameters and clips through a SplashInitTask. init calls tryEnter, which starts the task and
 * the timeout watcher only once. The task's callbacks load remote build parameters and fall back
 * to local clips on failure. On completion they either finish with an error notice or continue to
 * watermark and VIP handling, reading the build parameters and clips held in the shared
 * application model.
 */
package com.dormevio.zhiyue.android.view.activity.square;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.dormevio.zhiyue.android.AppParams.AppType;
import com.dormevio.zhiyue.android.AppParams.NavType;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.net.ZhiyueUrl;
import com.dormevio.zhiyue.android.api.model.meta.BuildParam;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.ExcuteType;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.utils.Log;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.trace.ZhiyueEventTrace;
import com.dormevio.zhiyue.android.view.activity.SplashActivityBase;
import com.dormevio.zhiyue.android.view.activity.factory.SquareSplashActivityFactory;
import com.dormevio.zhiyue.android.view.ayncio.LocalAppClipLoader;
import com.dormevio.zhiyue.android.view.ayncio.SplashInitTask;
import com.dormevio.zhiyue.android.view.ayncio.SplashInitTask.Callback;
import com.dormevio.zhiyue.android.view.ayncio.SplashInitTask.Result;

public class SquareSplashActivity extends SplashActivityBase {

    private static final String TAG = "SquareSplashActivity";

    /**
     * Stays null until tryEnter first starts the task. Once non-null it blocks a second task and
     * is the condition for the local-data shortcut, so that shortcut cannot fire on the first
     * tryEnter call.
     */
    SplashInitTask splashInitTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        String appId = SquareSplashActivityFactory.getAppId(getIntent());
        // Without an app id there is nothing to switch to, so the activity finishes;
        // super.onCreate is still called because Android requires it even when finishing.
        if (StringUtils.isBlank(appId)) {
            finish();
            super.onCreate(savedInstanceState);
        } else {
            application = (ZhiyueApplication) getApplication();
            // The switch happens before super.onCreate so the base class setup runs after the
            // application points at the requested app.
            application.reset2App(appId, application.getDefaultAppId());
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    public boolean onKeyDownImpl(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the down event of the back key is consumed; every other key returns false so the
        // caller can handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            handled = true;
        }
        return handled;
    }

    @Override
    protected void setDelayFinishSplash() {
        // The local clip query runs off the main thread, and onPostExecute then reads the model on
        // the main thread to decide on the timeout.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    BuildParam localBuildParam = application.getZhiyueModel().getLocalBuildParam();
                    if(localBuildParam != null) {
                        application.getZhiyueModel().queryAppClips(ExcuteType.LOCAL, application.isNav(), application.isFixNav());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                ClipMetaList clips = application.getZhiyueModel().getAppClips();
                BuildParam buildParam = application.getZhiyueModel().getBuildParam();
                // The 3-second timeout is armed only when clips and build parameters are both
                // present; if either is null no timer is posted and the splash depends on the init
                // task alone.
                if (clips != null && buildParam != null) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ZhiyueEventTrace.startException(getActivity(), "splash time out");
                            finish(FINISH_MASK_APPSTARTUP_TIMEOUT);
                        }
                    }, 3000);
                }
            }
        }.execute();
    }

    @Override
    protected void init() {
        super.init();
        tryEnter();
    }

    @Override
    protected void tryEnter() {
        Log.d(TAG, "tryEnter");
        // The splash is reduced to a loading indicator while entry is decided.
        findViewById(R.id.hint).setVisibility(View.GONE);
        findViewById(R.id.watermark).setVisibility(View.GONE);
        loginButton.setVisibility(View.GONE);
        showLoading();

        // Any exception while reading local data is ignored and treated as no local data, so
        // control falls through to the init task.
        try {
            BuildParam localBuildParam = application.getZhiyueModel().getLocalBuildParam();
            if(localBuildParam != null) {
                ClipMetaList clips = application.getZhiyueModel().queryAppClips(ExcuteType.LOCAL, application.isNav(), application.isFixNav());
                boolean hasLocal = clips != null;

                // Media and VIP apps also need fixed clips (for fixed navigation) and a logged-in user
                if (hasLocal) {
                    // Precedence groups this as (not MEDIA and not VIP) or ((not FIX nav or a
                    // non-empty fix clip list) and a logged-in user). Example: a VIP app with FIX
                    // navigation and an empty fix clip list gets false even with a user.
                    hasLocal = !application.getAppType().equals(AppType.MEDIA) && !application.getAppType().equals(AppType.VIP) ||
                            (!application.getNavType().equals(NavType.FIX) || (clips.getFixClip() != null && clips.getFixClip().size() != 0)) &&
                                    application.getZhiyueModel().getUser() != null;
                }

                // The first call always reaches here with a null task, so this shortcut only
                // finishes on a later tryEnter call.
                if (hasLocal && splashInitTask != null) {
                    Log.d(TAG, "tryEnter has local finish");
                    finish(FINISH_MASK_APPSTARTUP_FINISHED);
                    return;
                }
            }
        } catch (Exception e) {
        }

        if (splashInitTask == null) {
            Log.d(TAG, "start SplashInitTask");
            splashInitTask = new SplashInitTask(getActivity(), application);
            splashInitTask.setCallback(new Callback() {
                @Override
                public void handle(Result result) {
                    Log.d(TAG, "SplashInitTask handler");
                    BuildParam buildParam = application.getZhiyueModel().getBuildParam();
                    ClipMetaList clips = application.getZhiyueModel().getAppClips();
                    // Either value missing after the task means startup produced no usable data,
                    // so the user is told and the activity closes.
                    if (buildParam == null || clips == null) {
                        hideLoading();
                        notice("加载数据失败");
                        finish();
                        Log.d(TAG, "SplashInitTask handler failed");
                        return;
                    }

                    initWatermark();
                    checkVipLogic();
                }

                @Override
                public void doInBackgroundOnStartupFailed() {
                    try {
                        Log.d(TAG, "SplashInitTask failed");
                        // Fallback when startup fails: clips are loaded synchronously through
                        // LocalAppClipLoader and the local build parameters are read, so handle
                        // can still find data in the model.
                        new LocalAppClipLoader(application).syncLoad();
                        application.getZhiyueModel().getLocalBuildParam();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void doInBackgroundOnStartupSuccess() {
                }

                @Override
                public void doInBackgroundBeforeAppStartup() {
                    try {
                        Log.d(TAG, "SplashInitTask loadBuildParam");
                        // Build parameters are fetched remote-first before app startup; a failure
                        // is only printed, leaving handle to detect the missing data.
                        application.getZhiyueModel().loadBuildParam(ExcuteType.REMOTE_FIRST);
                        Log.d(TAG, "SplashInitTask loadBuildParam finish");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            splashInitTask.execute();
            // The timeout watcher is started right after the task and only inside this guard, so
            // it is set up once per activity.
            setDelayFinishSplash();
        }
    }

    @Override
    protected boolean isSubMain() {
        return true;
    }

    /**
     * Prefers the splash image and falls back to cover5 when no splash is set; buildParam must not
     * be null.
     */
    private static String getBackgroundImageUrl(BuildParam buildParam) {
        return  ZhiyueUrl.genImageUrl0(buildParam.getSplash() == null ? buildParam.getCover5()
                : buildParam.getSplash());
    }
}
