/*
 * ShareResultNotifier calls these once per awaited result, passing the platform that was waited
 * on.
 */
package share.sdk.core.util;

/**
 * Share outcome. The int names the platform: 1 WeChat, 2 QQ, 3 Weibo.
 */
public interface ShareListener {
  void onShareSuccess(int platform);

  void onShareCancel(int platform);

  void onShareError(int platform, Exception exception);
}
