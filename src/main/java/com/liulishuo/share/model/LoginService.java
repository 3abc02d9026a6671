/*
 * Starts a login whose outcome is reported through the given callback.
 */
package com.liulishuo.share.model;

public interface LoginService {
  void login(LoginCallback loginCallback);
}
