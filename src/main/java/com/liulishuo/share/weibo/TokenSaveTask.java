/*
 * Runs on the UI thread after authorization succeeds: stores the token so a later share with a
 * still-valid token skips authorization, then starts the share.
 */
package com.liulishuo.share.weibo;

import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

class TokenSaveTask implements Runnable {

    final WeiboActionActivity activity;
    final Oauth2AccessToken token;

    TokenSaveTask(WeiboActionActivity activity, Oauth2AccessToken token) {
        this.activity = activity;
        this.token = token;
    }

    @Override
    public void run() {
        // 保存授权书
        AccessTokenKeeper.writeAccessToken(activity, token);
        activity.startShareWeibo();
    }
}
