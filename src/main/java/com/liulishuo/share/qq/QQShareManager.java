/*
 * Builds a QQ share request as a Bundle from ShareContent and an int share type, then sends it
 * through ShareApi with a QQShareListener. share picks the builder by type, and every builder ends
 * in doShare. doShare stores the Bundle in shareParams and either shares at once or, when QQ is
 * installed, registers this manager under a random shareId and opens TencentResultActivity. That
 * activity calls startShare and later hands the result to getUiListener(). The context is held
 * weakly and must be an Activity.
 */
package com.liulishuo.share.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.liulishuo.share.model.ShareContent;
import com.liulishuo.share.model.ShareService;

import share.sdk.core.ShareConfig;
import share.sdk.core.util.ShareListener;

import thirdparty.qq.connect.share.ShareApi;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.UUID;

public class QQShareManager implements ShareService {
  public static final int SHARE_TYPE_DEFAULT = 0;
  public static final int SHARE_TYPE_WEB_QZONE = 1;
  public static final int SHARE_TYPE_IMAGE_TEXT = 2;
  public static final int SHARE_TYPE_IMAGE_LOCAL = 3;
  public static final int SHARE_TYPE_IMAGE_LOCAL_QZONE = 4;
  public static final int SHARE_TYPE_WEB_CFLAG_QZONE = 5;
  public static final int SHARE_TYPE_WEB_CFLAG_FRIEND = 6;

  /**
   * Keyed by shareId. It is filled by doShare and emptied by TencentResultActivity when a result
   * comes back.
   */
  private static HashMap<String, QQShareManager> shareManagers = new HashMap<>();
  private String mAppId;
  /**
   * Weak, so the manager does not keep the Activity alive; share does nothing once it is gone.
   */
  private WeakReference<Context> mContext;
  private String shareId;
  private Tencent tencent;
  private final IUiListener uiListener;
  private Bundle shareParams;
  private ShareApi shareApi;
  ShareListener listener;

  static HashMap<String, QQShareManager> getShareManagers() {
    return shareManagers;
  }

  @SuppressFBWarnings({"ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD"})
  public QQShareManager(Context context) {
    shareId = UUID.randomUUID().toString();
    uiListener = new QQShareListener(this);
    ShareConfig config = ShareConfig.getInstance();
    mAppId = config.getQQAppId();
    mContext = new WeakReference<>(context);
    // With an empty app id, tencent and shareApi both stay null.
    if (!TextUtils.isEmpty(mAppId)) {
      tencent = Tencent.createInstance(mAppId, context);
      shareApi = new ShareApi(context, tencent.getQQToken());
    }
  }

  private void doShare(Activity activity, Bundle params) {
    shareParams = params;

    // A null tencent also means a null shareApi, so in that case this branch returns from
    // startShare without sharing.
    if (tencent == null || !tencent.isQQInstalled(activity)) {
      startShare(activity);
    } else {
      getShareManagers().put(shareId, this);

      Intent it = new Intent(activity, TencentResultActivity.class);
      it.putExtra(TencentResultActivity.SHARE_ID_KEY, shareId);
      activity.startActivity(it);
    }

  }

  final Context getContext() {
    return mContext.get();
  }

  void startShare(Activity activity) {
    if (shareApi != null) {
      shareApi.shareToQQ(activity, shareParams, uiListener);
    }
  }

  IUiListener getUiListener() {
    return uiListener;
  }

  private void shareWeb(Activity activity, ShareContent shareContent) {
    Bundle params = new Bundle();
    params.putString("title", shareContent.getTitle());
    params.putString("targetUrl", shareContent.getURL());
    params.putString("summary", shareContent.getContent());
    // req_type 2 here versus 1 in shareWebWithType; this is the only builder that adds audio_url.
    params.putInt("req_type", 2);
    if (!TextUtils.isEmpty(shareContent.getImageUrl())) {
      if (shareContent.getImageUrl().startsWith("http")) {
        params.putString("imageUrl", shareContent.getImageUrl());
      } else {
        params.putString("imageLocalUrl", shareContent.getImageUrl());
      }
    }
    params.putString("audio_url", shareContent.getMusicUrl());
    doShare(activity, params);
  }

  private void shareWebWithType(Activity activity, ShareContent shareContent, int shareType) {
    Bundle params = new Bundle();
    params.putString("title", shareContent.getTitle());
    params.putString("targetUrl", shareContent.getURL());
    params.putString("summary", shareContent.getContent());
    params.putInt("req_type", 1);
    if (!TextUtils.isEmpty(shareContent.getImageUrl())) {
      if (shareContent.getImageUrl().startsWith("http")) {
        params.putString("imageUrl", shareContent.getImageUrl());
      } else {
        params.putString("imageLocalUrl", shareContent.getImageUrl());
      }
    }
    // Types 5 and 6 set cflag 1 and 2. Any other value, such as the default's -1, sends no cflag.
    if (shareType == SHARE_TYPE_WEB_CFLAG_QZONE) {
      params.putInt("cflag", 1);
    } else if (shareType == SHARE_TYPE_WEB_CFLAG_FRIEND) {
      params.putInt("cflag", 2);
    }

    doShare(activity, params);
  }

  private void shareImage(Activity activity, ShareContent shareContent, int shareType) {
    Bundle params = new Bundle();
    // The image URL is always sent as a local path, with no http check. Type 3 then sets cflag 2,
    // type 4 sets cflag 1, and type 2 sends none.
    params.putString("imageLocalUrl", shareContent.getImageUrl());

    if (shareType == SHARE_TYPE_IMAGE_LOCAL) {
      params.putInt("cflag", 2);
    } else if (shareType == SHARE_TYPE_IMAGE_LOCAL_QZONE) {
      params.putInt("cflag", 1);
    }
    params.putInt("req_type", 5);
    doShare(activity, params);
  }

  private void shareDefault(Activity activity, ShareContent shareContent) {
    // Routes the default type to req_type 1 with no cflag.
    shareWebWithType(activity, shareContent, -1);
  }

  @Override
  public void share(ShareContent shareContent, int type) {
    // The weak reference may be cleared; then the share is dropped with no listener call.
    if (getContext() == null) {
      return;
    }
    // Type 1 goes to shareWeb, types 2 to 4 go to shareImage, and 0, 5 and 6 go to
    // shareWebWithType; any other value is ignored.
    switch (type) {
      case SHARE_TYPE_DEFAULT:
        shareDefault((Activity) getContext(), shareContent);
        break;
      case SHARE_TYPE_WEB_QZONE:
        shareWeb((Activity) getContext(), shareContent);
        break;
      case SHARE_TYPE_IMAGE_TEXT:
      case SHARE_TYPE_IMAGE_LOCAL:
      case SHARE_TYPE_IMAGE_LOCAL_QZONE:
        shareImage((Activity) getContext(), shareContent, type);
        break;
      case SHARE_TYPE_WEB_CFLAG_QZONE:
        shareWebWithType((Activity) getContext(), shareContent, SHARE_TYPE_WEB_CFLAG_QZONE);
        break;
      case SHARE_TYPE_WEB_CFLAG_FRIEND:
        shareWebWithType((Activity) getContext(), shareContent, SHARE_TYPE_WEB_CFLAG_FRIEND);
        break;
      default:
        break;
    }

  }

  @Override
  public void setListener(ShareListener listener) {
    this.listener = listener;
  }
}
