package com.liulishuo.russell.qq

import com.liulishuo.russell.LoginCancelled

/**
 * Thrown when the user cancels the QQ login process.
 */
class QQLoginCancelledException :
  Exception("QQ login is cancelled."),
  LoginCancelled
