/*
 * Fixed app identity strings; APP_ID is sent as the appid header.
 */
package com.liulishuo.kion.network

object AppConstants {
  const val APP_ID = "KION_STUDENT"
  const val PLATFORM = "ANDROID_STUDENT"
  const val OS_TYPE = "android"
  const val APP_NAME_SLUG = "kion-student"
}
