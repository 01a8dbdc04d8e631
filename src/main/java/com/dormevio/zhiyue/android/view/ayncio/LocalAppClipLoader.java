/*
 * Loads the clip list from the model's cache only, on the calling thread, using the navigation
 * flags of the loaded build parameters.
 */
package com.dormevio.zhiyue.android.view.ayncio;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.ExcuteType;

public class LocalAppClipLoader {

    private final ZhiyueApplication application;

    public LocalAppClipLoader(ZhiyueApplication application) {
        this.application = application;
    }

    public void syncLoad() throws Exception {
        // Build parameters must already be loaded, since isNav reads them.
        application.getZhiyueModel().queryAppClips(ExcuteType.LOCAL, application.isNav(), application.isFixNav());
    }
}
