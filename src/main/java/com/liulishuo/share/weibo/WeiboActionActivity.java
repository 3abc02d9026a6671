/*
 * Carries out one Weibo share and reports the outcome. onCreate reads the ShareContent from the
 * intent or saved state. With a valid stored token it shares at once; otherwise it runs SSO
 * authorization first, and on success that saves the token and starts the share on the UI thread.
 * The share way picks text only or a background image download that posts back before
 * sendMultiMessage. Client results arrive through onNewIntent, become ShareResultNotifier codes
 * and finish the activity, and onDestroy posts a further code and detaches the auth proxy.
 */
package com.liulishuo.share.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.liulishuo.share.model.ShareContent;
import com.liulishuo.thanossdk.LifecycleDispatcher;
import com.liulishuo.thanossdk.utils.TimeUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.util.UUID;

import share.core.base.R;
import share.sdk.core.util.ShareResultNotifier;

public class WeiboActionActivity extends Activity
        implements WbShareCallback, WbAuthListener {
    public static final String TAG = "WeiboActionActivity";
    /**
     * Same key for the launch intent extra and for saved instance state.
     */
    private static final String EXTRA_SHARE_CONTENT = "param_share_content";
    private static final int SHARE_WAY_IMAGE = 2;
    private WbShareHandler shareHandler;
    private ShareContent shareContent;
    /**
     * Proxy handed to the SDK in place of this activity, so onDestroy can cut the link by clearing
     * its delegate.
     */
    private AuthListenerProxy authListener;
    private SsoHandler ssoHandler;
    /**
     * Page id built in onCreate from class name, hash code and a random UUID, and passed with
     * every lifecycle dispatch of this instance.
     */
    public String thanos_random_page_id_activity_sakurajiang;

    /**
     * The result returns through onActivityResult and then, via the proxy, to this activity's
     * onSuccess, cancel or onFailure.
     */
    private void authorizeWeibo() {
        Log.i(TAG, "getWeiboAuth: ");
        ssoHandler = new SsoHandler(this);
        authListener = new AuthListenerProxy();
        authListener.setListener(this);
        ssoHandler.authorize(authListener);

    }


    private void shareTextOnly(ShareContent shareContent) {
        sendMultiMessage(shareContent.getContent(), null);
    }

    private void shareMusicUnsupported(ShareContent shareContent) {
        // Share way 4 always ends here with an IllegalStateException.
        throw new IllegalStateException("微博暂不支持分享音乐");
    }

    /**
     * Each call creates a main-looper handler and a new thread; the download runs off the UI
     * thread and its result is posted back.
     */
    private void shareWithRemoteImage(ShareContent shareContent) {
        Handler handler = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(new RemoteImageShareTask(this, shareContent, handler));
        thread.start();
    }

    private void shareWithRemoteImageAlt(ShareContent shareContent) {
        Handler handler = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(new RemoteImageShareAltTask(this, shareContent, handler));
        thread.start();
    }

    /**
     * Called from onCreate or from TokenSaveTask after authorization. Without content the activity
     * just finishes; otherwise the handler is registered before a branch is chosen.
     */
    final void startShareWeibo() {
        Log.i(TAG, "startShareWeibo: ");
        if (shareContent == null) {
            finish();
            return;
        }

        shareHandler.registerApp();
        // 1 sends text only, 2 and 3 download the remote image on a worker thread, 4 throws, and
        // any other value throws IllegalArgumentException.
        switch (shareContent.getShareWay()) {
            case 1:
                shareTextOnly(shareContent);
                break;
            case SHARE_WAY_IMAGE:
                shareWithRemoteImage(shareContent);
                break;
            case 4:
                shareMusicUnsupported(shareContent);
                break;
            case 3:
                shareWithRemoteImageAlt(shareContent);
                break;
            default:
                throw new IllegalArgumentException("unknown share way: " + shareContent.getShareWay());
        }
    }

    /**
     * Builds one message from text and image parts; empty text or a null bitmap simply leaves that
     * part out, so with neither an empty message is sent.
     */
    final void sendMultiMessage(String text, Bitmap bitmap) {
        Log.i(TAG, "allInOneShare: ");
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        if (!TextUtils.isEmpty(text)) {
            TextObject textObject = new TextObject();
            textObject.text = text;
            weiboMessage.textObject = textObject;
        }
        if (bitmap != null) {
            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(bitmap);
            weiboMessage.imageObject = imageObject;
        }
        shareHandler.shareMessage(weiboMessage, false);
    }

    /**
     * Authorization cancel: finishes without a share result of its own, so only the -3 from
     * onDestroy is posted.
     */
    @Override
    public void cancel() {
        Log.i(TAG, "cancel: ");
        finish();
    }

    @Override
    public void onWbShareCancel() {
        Log.i(TAG, "onWbShareCancel: ");
        Toast.makeText(this, getString(R.string.share_cancel), Toast.LENGTH_SHORT).show();
        // -2: share cancelled
        ShareResultNotifier.notifyResult(WeiboActionActivity.this, -2);
        finish();
    }

    @Override
    public void onWbShareFail() {
        Log.i(TAG, "onWbShareFail: ");
        Toast.makeText(this, getString(R.string.share_failed), Toast.LENGTH_SHORT).show();
        // -1: share failed
        ShareResultNotifier.notifyResult(this, -1);
        finish();
    }

    @Override
    public void onWbShareSuccess() {
        Log.i(TAG, "onWbShareSuccess: ");
        Toast.makeText(this, getString(R.string.share_success), Toast.LENGTH_SHORT).show();
        // 0: share succeeded
        ShareResultNotifier.notifyResult(this, 0);
        finish();
    }

    /**
     * Zero animations make every finish path close without a transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Lets SsoHandler receive the authorization result; the handler is null until authorizeWeibo
     * runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The page id must exist before the create dispatch, which runs ahead of super.onCreate.
        thanos_random_page_id_activity_sakurajiang = getLocalClassName() + "#"
                + hashCode() + "#" + UUID.randomUUID().toString();
        LifecycleDispatcher.INSTANCE.dispatchCreate(this, TimeUtils.INSTANCE.getMicroSecondTime(),
                thanos_random_page_id_activity_sakurajiang);
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate: ");
        shareHandler = new WbShareHandler(this);
        shareContent = (ShareContent) getIntent().getSerializableExtra(EXTRA_SHARE_CONTENT);
        // Saved state, when present, overrides the intent extra, so a recreated activity keeps its
        // content.
        if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_SHARE_CONTENT)) {
            shareContent = (ShareContent) savedInstanceState.getSerializable(EXTRA_SHARE_CONTENT);
        }

        // A stored, still-valid token skips authorization entirely.
        Oauth2AccessToken token = AccessTokenKeeper.readAccessToken(this);
        if (token != null && token.isSessionValid()) {
            startShareWeibo();
        } else {
            authorizeWeibo();
        }
    }

    @Override
    protected void onDestroy() {
        // -3: share result not sent
        ShareResultNotifier.notifyResult(this, -3);
        // Detaching the delegate stops late authorization callbacks from reaching this destroyed
        // activity.
        if (authListener != null) {
            authListener.setListener(null);
        }
        super.onDestroy();
        LifecycleDispatcher.INSTANCE.dispatchDestroy(this, TimeUtils.INSTANCE.getMicroSecondTime(),
                thanos_random_page_id_activity_sakurajiang);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
        // 来接收微博客户端返回的数据
        shareHandler.doResultIntent(intent, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Stores the content under the key onCreate restores from; nothing is saved when content
        // is null.
        if (shareContent != null) {
            outState.putSerializable(EXTRA_SHARE_CONTENT, shareContent);
        }
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Starts the activity with the content as a Serializable extra, using the given context and no
     * intent flags.
     */
    public static void launch(Context context, ShareContent shareContent) {
        Intent intent = new Intent(context, WeiboActionActivity.class);
        intent.putExtra(EXTRA_SHARE_CONTENT, shareContent);
        context.startActivity(intent);
    }

    @Override
    public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
        Log.i(TAG, "onSuccess: ");
        // Posts to the UI thread, where the token is stored and the share started.
        runOnUiThread(new TokenSaveTask(this, oauth2AccessToken));
    }

    @Override
    public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
        Log.i(TAG, "onFailure: ");
        // Shows the SDK's error text, sets result code 2 and finishes without a share result of
        // its own.
        Toast.makeText(this, wbConnectErrorMessage.getErrorMessage(), Toast.LENGTH_LONG).show();
        setResult(2);
        finish();
    }

    /**
     * Back presses are swallowed, so the activity closes only through a finish call.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        LifecycleDispatcher.INSTANCE.dispatchPause(this, TimeUtils.INSTANCE.getMicroSecondTime(),
                thanos_random_page_id_activity_sakurajiang);
    }

    @Override
    protected void onRestart() {
        // Start is dispatched before super.onRestart, while the other hooks dispatch after their
        // super call.
        LifecycleDispatcher.INSTANCE.dispatchStart(this, TimeUtils.INSTANCE.getMicroSecondTime(),
                thanos_random_page_id_activity_sakurajiang);

        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LifecycleDispatcher.INSTANCE.dispatchResume(this, TimeUtils.INSTANCE.getMicroSecondTime(),
                thanos_random_page_id_activity_sakurajiang);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LifecycleDispatcher.INSTANCE.dispatchStop(this, TimeUtils.INSTANCE.getMicroSecondTime(),
                thanos_random_page_id_activity_sakurajiang);
    }
}
