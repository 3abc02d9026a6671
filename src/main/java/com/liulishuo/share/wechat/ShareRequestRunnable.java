/*
 * Background work for one WeChat share, started on a new thread by
 * WechatShareManager.startShareThread. It fills the message thumbnail from the image path,
 * choosing the method by the request's transaction prefix, and sends the request through the
 * manager's IWXAPI. On success it registers the manager with ShareResultNotifier for the result
 * that WechatHandlerActivity relays later. Failures go to the manager's listener on the main
 * thread.
 */
package com.liulishuo.share.wechat;

import android.graphics.Bitmap;
import android.util.Log;

import com.liulishuo.share.exception.WakeupWeChatException;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import share.sdk.core.util.BitmapUtils;
import share.sdk.core.util.ShareResultNotifier;
import share.sdk.core.util.ShareUtils;

class ShareRequestRunnable implements Runnable {

  final WechatShareManager manager;
  final SendMessageToWX.Req shareRequest;
  final String imagePath;

  ShareRequestRunnable(WechatShareManager manager, SendMessageToWX.Req shareRequest, String imagePath) {
    this.manager = manager;
    this.shareRequest = shareRequest;
    this.imagePath = imagePath;
  }

  @Override
  public void run() {
    try {
      // The prefix comes from ShareUtils.buildTransaction in WechatShareManager, so renaming a
      // share type there changes which thumbnail branch runs here.
      if (shareRequest.transaction.startsWith("imgshareappdata")) {
        shareRequest.message.thumbData =
            BitmapUtils.compressImage(imagePath, 32768, 90, 90);
      } else {
        Bitmap thumbBitmap = BitmapUtils.decodeBitmap(imagePath);
        if (shareRequest.transaction.startsWith("miniprogram")) {
          // A null context means release was called meanwhile; the share is abandoned without any
          // callback.
          if (manager.mContext == null) {
            return;
          }
          shareRequest.message.thumbData =
              BitmapUtils.compressImage(imagePath,
                  131072,
                  ShareUtils.dp2px(manager.mContext
                      , 300.0F),
                  ShareUtils.dp2px(manager.mContext
                      , 240.0F));
        } else {
          shareRequest.message.thumbData = ShareUtils.bitmapToBytes(
              BitmapUtils.scaleBitmap(thumbBitmap, 90, 90));
        }
      }

      // A missing API object and a false return from sendReq both count as failure to open WeChat.
      boolean arouseWeChatSuccess = manager.wxApi != null && manager.wxApi.sendReq(shareRequest);

      if (arouseWeChatSuccess) {
        if (manager.mContext == null) {
          return;
        }
        Log.d("WechatShareManager",
            "[shareReqSuccess]mShareListener is null:" + (manager.listener == null));
        // Hands the manager to ShareResultNotifier so the later outcome reaches its onShare
        // methods under share type 1.
        ShareResultNotifier.awaitResult(manager.mContext, manager, 1);
      } else if (manager.listener != null) {
        Exception exception = new WakeupWeChatException(
            "arouse wechat failed with isWXAppInstalled: " + (manager.wxApi != null
                && manager.wxApi.isWXAppInstalled()) + ", transaction: "
                + shareRequest.transaction + ", mediaObject.checkArgs: "
                + shareRequest.message.mediaObject.checkArgs() + ", title: "
                + shareRequest.message.title + ", description: "
                + shareRequest.message.description + ", thumbDataLength: "
                + (shareRequest.message.thumbData == null ? 0
                : shareRequest.message.thumbData.length) + ",  "
                + manager.describeMediaObject(shareRequest.message.mediaObject));
        manager.postErrorToListener(exception, manager.listener);
      }
    } catch (Throwable throwable) {
      if (manager.listener != null) {
        manager
            .postErrorToListener(new WakeupWeChatException(throwable), manager.listener);
      } else {
        Log.d("WechatShareManager", "[shareErrorCatch]mShareListener is null");
      }
    }
  }
}
