// Stand-in for the event-tracing service: it only logs the event.
package com.dormevio.zhiyue.android.utils.trace;

import android.content.Context;

public class ZhiyueEventTrace {

    /**
     * Writes the event text to the Android debug log under the fixed tag ZhiyueEventTrace.
     */
    public static void startException(Context context, String event) {
        android.util.Log.d("ZhiyueEventTrace", event);
    }
}
