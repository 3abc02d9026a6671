// Stand-in for the QQ open SDK's error value (com.tencent.tauth.UiError). ELc and FLc are the
// message and detail fields under the names the callers use.
package com.tencent.tauth;

public class UiError {
  public int errorCode;
  public String ELc;
  public String FLc;

  public UiError(int errorCode, String message, String detail) {
    this.errorCode = errorCode;
    this.ELc = message;
    this.FLc = detail;
  }
}
