/*
 * Builds WeChat share requests from ShareContent and relays outcomes to one listener. share picks
 * a builder by the content's share way, and each builder fills a SendMessageToWX request tagged
 * with a transaction prefix. startShareThread then hands the request to ShareRequestRunnable on a
 * new thread. Results arrive through ShareResultNotifier, which this instance registers with, and
 * errors are posted to the main thread through ShareErrorRunnable.
 */
package com.liulishuo.share.wechat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.liulishuo.share.model.ShareContent;
import com.liulishuo.share.model.ShareService;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.Locale;

import share.sdk.core.util.ShareListener;
import share.sdk.core.util.ShareResultNotifier;
import share.sdk.core.util.ShareUtils;

public class WechatShareManager implements ShareService, ShareListener {

  /**
   * Scene values passed through as request.scene by every share type except the mini program.
   */
  public static final int SCENE_SESSION = 0;
  public static final int SCENE_TIMELINE = 1;

  private static final int THUMB_SIZE = 90;
  private static final int MINI_PROGRAM_THUMB_WIDTH = 300;
  private static final int MINI_PROGRAM_THUMB_HEIGHT = 240;

  /**
   * Read by ShareRequestRunnable for pixel conversion and result registration; null after release,
   * which makes running shares stop quietly.
   */
  @Nullable Context mContext;
  IWXAPI wxApi;

  /**
   * volatile because share threads read it while setListener and release write it from the
   * caller's thread.
   */
  volatile ShareListener listener;

  public WechatShareManager(@Nullable Context context, IWXAPI wxApi) {
    mContext = context;
    this.wxApi = wxApi;
    // Registration lets results delivered through ShareResultNotifier reach the onShare methods
    // below.
    ShareResultNotifier.register(context, this);
  }

  private void shareVideo(int scene, ShareContent content) {
    WXVideoObject wxVideoObject = new WXVideoObject();
    wxVideoObject.videoUrl = content.getURL();
    WXMediaMessage wxMsg = new WXMediaMessage(wxVideoObject);
    wxMsg.title = content.getTitle();
    wxMsg.description = content.getContent();
    SendMessageToWX.Req request = new SendMessageToWX.Req();
    // The prefix selects the thumbnail branch in ShareRequestRunnable; video, webpage and music
    // all take the scaled 90 by 90 bitmap path.
    request.transaction = ShareUtils.buildTransaction("video");
    request.message = wxMsg;
    request.scene = scene;
    startShareThread(content.getImageUrl(), request);
  }

  private void shareWebpage(int scene, ShareContent content) {
    WXWebpageObject webpage = new WXWebpageObject();
    webpage.webpageUrl = content.getURL();
    WXMediaMessage wxMsg = new WXMediaMessage(webpage);
    wxMsg.title = content.getTitle();
    wxMsg.description = content.getContent();
    SendMessageToWX.Req request = new SendMessageToWX.Req();
    request.transaction = ShareUtils.buildTransaction("webpage");
    request.message = wxMsg;
    request.scene = scene;
    startShareThread(content.getImageUrl(), request);
  }

  /**
   * Cancel and success are forwarded only when a listener is set; otherwise they are dropped.
   */
  @Override
  public void onShareCancel(int count) {
    if (listener != null) {
      listener.onShareCancel(count);
    }
  }

  @Override
  public void onShareSuccess(int shareType) {
    if (listener != null) {
      listener.onShareSuccess(shareType);
    }
  }

  /**
   * Does not stop running share threads; they check for a null context or listener before
   * reporting.
   */
  public void release() {
    mContext = null;
    listener = null;
  }

  private void shareImage(int scene, ShareContent content) {
    WXImageObject imgObj = new WXImageObject();
    // The same path feeds both the full image and the compressed thumbnail.
    imgObj.imagePath = content.getImageUrl();
    WXMediaMessage msg = new WXMediaMessage();
    msg.mediaObject = imgObj;
    SendMessageToWX.Req request = new SendMessageToWX.Req();
    request.transaction = ShareUtils.buildTransaction("imgshareappdata");
    request.message = msg;
    request.scene = scene;
    startShareThread(content.getImageUrl(), request);
  }

  private void shareText(int scene, ShareContent content) {
    String text = content.getContent();
    // 初始化一个WXTextObject对象
    WXTextObject textObj = new WXTextObject();
    textObj.text = text;
    // 用WXTextObject对象初始化一个WXMediaMessage对象
    WXMediaMessage msg = new WXMediaMessage();
    msg.mediaObject = textObj;
    msg.description = text;
    // 构造一个Req
    SendMessageToWX.Req request = new SendMessageToWX.Req();
    request.transaction = ShareUtils.buildTransaction("textshare");
    request.message = msg;
    request.scene = scene;
    startShareThread(null, request);
  }

  private void shareMusic(int scene, ShareContent content) {
    WXMusicObject music = new WXMusicObject();
    music.musicUrl = content.getURL();
    music.musicDataUrl = content.getMusicUrl();
    WXMediaMessage msg = new WXMediaMessage(music);
    msg.title = content.getTitle();
    msg.description = content.getContent();
    SendMessageToWX.Req request = new SendMessageToWX.Req();
    request.transaction = ShareUtils.buildTransaction("music");
    request.message = msg;
    request.scene = scene;
    startShareThread(content.getImageUrl(), request);
  }

  private void shareMiniProgram(ShareContent content) {
    WXMiniProgramObject miniProgram = new WXMiniProgramObject();
    miniProgram.webpageUrl = content.getURL();
    miniProgram.miniprogramType = content.getMiniProgramType();
    miniProgram.userName = content.getMiniProgramId();
    miniProgram.path = content.getMiniProgramPath();
    WXMediaMessage msg = new WXMediaMessage(miniProgram);
    msg.title = content.getTitle();
    msg.description = content.getContent();
    SendMessageToWX.Req request = new SendMessageToWX.Req();
    request.transaction = ShareUtils.buildTransaction("miniprogram");
    request.message = msg;
    // Mini programs always go to the chat scene; the scene argument is not used here.
    request.scene = SendMessageToWX.Req.WXSceneSession;
    startShareThread(content.getImageUrl(), request);
  }

  @Override
  public void share(ShareContent shareFile, int scene) {
    int shareWay = shareFile.getShareWay();
    // Ways 1 to 6 map to text, image, webpage, music, video and mini program; any other value does
    // nothing, and no listener callback fires.
    switch (shareWay) {
      case 1:
        shareText(scene, shareFile);
        break;
      case 2:
        shareImage(scene, shareFile);
        break;
      case 3:
        shareWebpage(scene, shareFile);
        break;
      case 4:
        shareMusic(scene, shareFile);
        break;
      case 5:
        shareVideo(scene, shareFile);
        break;
      case 6:
        shareMiniProgram(shareFile);
        break;
      default:
        break;
    }
  }

  @Override
  public void setListener(ShareListener listener) {
    this.listener = listener;
  }

  private void startShareThread(String imagePath, SendMessageToWX.Req request) {
    // One short-lived thread per share, so thumbnail work and sendReq run off the calling thread.
    new Thread(new ShareRequestRunnable(this, request, imagePath)).start();
  }

  /**
   * The listener is passed in rather than read later, so the error goes to whichever listener was
   * set when the failure happened.
   */
  void postErrorToListener(Exception exception, ShareListener listener) {
    new Handler(Looper.getMainLooper())
        .post(new ShareErrorRunnable(this, listener, exception));
  }

  String describeMediaObject(WXMediaMessage.IMediaObject mediaObject) {
    String describe = "";

    // A later matching check overrides an earlier one; types not listed, such as the mini-program
    // object, leave the empty string.
    describe = mediaObject instanceof WXImageObject ? String
        .format(Locale.ENGLISH, "imageDataLength: %d, imagePath: %s",
            ((WXImageObject) mediaObject).imageData == null ? 0
                : ((WXImageObject) mediaObject).imageData.length,
            ((WXImageObject) mediaObject).imagePath) : describe;
    describe = mediaObject instanceof WXWebpageObject
        ? String.format(Locale.ENGLISH, "url: %s", ((WXWebpageObject) mediaObject).webpageUrl)
        : describe;
    describe = mediaObject instanceof WXMusicObject
        ? String.format(Locale.ENGLISH, "url: %s", ((WXMusicObject) mediaObject).musicUrl)
        : describe;
    describe = mediaObject instanceof WXVideoObject
        ? String.format(Locale.ENGLISH, "url: %s", ((WXVideoObject) mediaObject).videoUrl)
        : describe;
    describe = mediaObject instanceof WXTextObject
        ? String.format(Locale.ENGLISH, "text: %s", ((WXTextObject) mediaObject).text) : describe;

    return describe;
  }

  @Override
  public void onShareError(int shareType, Exception exception) {
    if (listener != null) {
      listener.onShareError(shareType, exception);
    }
  }
}
