/*
 * Load modes that ZhiyueModel.load interprets: cache only, server, or server with cache fallback.
 */
package com.dormevio.zhiyue.android.api.provider;

public class ContentProviderTemplateMethod {

    public enum ExcuteType { LOCAL, REMOTE, REMOTE_FIRST }
}
