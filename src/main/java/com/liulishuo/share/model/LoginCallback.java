/*
 * Receives the three outcomes of a login. Only success carries data; cancel and error carry none.
 */
package com.liulishuo.share.model;

import java.util.HashMap;

/**
 * Outcome of a third-party login. onSuccess gets nickname, sex, headimgurl, unionid and
 * access_token.
 */
public interface LoginCallback {
  void onSuccess(HashMap<String, Object> result);

  void onCancel();

  void onError();
}
