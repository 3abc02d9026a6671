/*
 * Immutable bundle of an activity, a Geetest bind helper and a value.
 */
package com.liulishuo.russell

import android.app.Activity

import com.geetest.sdk.Bind.GT3GeetestUtilsBind

data class WithGeetest<T>(
  val activity: Activity,
  val gt3Bind: GT3GeetestUtilsBind,
  val value: T
)
