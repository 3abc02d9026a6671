/*
 * Share entry point for Weibo. The constructor installs the SDK and registers this object with
 * ShareResultNotifier, and share() launches WeiboActionActivity to do the work. Results that come
 * back through the notifier are relayed to the listener from setListener. Each relay first checks
 * for a null listener, so after release() results are dropped.
 */
package com.liulishuo.share.weibo;

import android.content.Context;
import android.text.TextUtils;

import com.liulishuo.share.model.ShareContent;
import com.liulishuo.share.model.ShareService;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import share.sdk.core.ShareConfig;
import share.sdk.core.util.ShareListener;
import share.sdk.core.util.ShareResultNotifier;

public class SinaShareProvider implements ShareService, ShareListener {

    private final AuthInfo authInfo;
    private Context mContext;
    private ShareListener callback;

    /**
     * Static, so every instance writes the same field on construction, which is why the FindBugs
     * warning is suppressed.
     */
    private static String appKey;

    public static final int PLATFORM_SINA = 0;

    private static final String REDIRECT_URI = "http://www.sample-app.example";
    private static final String SCOPE =
            "email,direct_messages_read,direct_messages_write,friendships_groups_read,"
                    + "friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,"
                    + "invitation_write";

    @SuppressFBWarnings(value = "ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    public SinaShareProvider(Context context) {
        mContext = context;
        appKey = ShareConfig.getInstance().getSinaAppKey();
        // A null or empty key throws before the SDK is installed or the notifier registration
        // happens.
        if (TextUtils.isEmpty(appKey)) {
            throw new IllegalStateException("empty sina app key");
        }

        authInfo = new AuthInfo(context, appKey, REDIRECT_URI, SCOPE);
        WbSdk.install(context, authInfo);
        ShareResultNotifier.register(context, this);
    }

    @Override
    public void share(ShareContent shareContent, int requestCode) {
        // A result is awaited only when a listener is set; the activity is launched in either
        // case.
        if (callback != null) {
            ShareResultNotifier.awaitResult(mContext, this, 3);
        }

        WeiboActionActivity.launch(mContext, shareContent);
    }

    public void release() {
        // With the listener nulled, later notifier results become no-ops.
        mContext = null;
        callback = null;
    }

    @Override
    public void onShareSuccess(int platform) {
        if (callback != null) {
            callback.onShareSuccess(platform);
        }
    }


    @Override
    public void onShareCancel(int platform) {
        if (callback != null) {
            callback.onShareCancel(platform);
        }
    }

    @Override
    public void onShareError(int platform, Exception err) {
        if (callback != null) {
            callback.onShareError(platform, err);
        }
    }

    @Override
    public void setListener(ShareListener callback) {
        this.callback = callback;
    }

}
