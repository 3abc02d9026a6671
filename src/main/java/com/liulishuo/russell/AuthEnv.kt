/*
 * Describes an environment's auth settings (pool id, device id, platform, base URL, network) and
 * lets it preprocess each AuthContext through prelude.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.network.AuthNetwork

/**
 * 不同环境的相关信息.
 */
interface AuthEnv {

  /**
   * pool id
   */
  val poolId: String

  /**
   * 设备 ID
   */
  fun getDeviceId(context: Context): String

  /**
   * 客户端平台类型
   */
  val clientPlatform: String get() = "ANDROID"

  /**
   * 不同环境的 baseURL
   */
  val baseURL: String

  /**
   * 组件的网络类实现
   */
  val network: AuthNetwork

  /**
   * AuthContext 的前置处理
   */
  fun prelude(flow: AuthContext): AuthContext =
    if (flow.baseURL == AuthFlow.baseUrlFor(false)) {
      // Only a context whose baseURL matches baseUrlFor(false) gets wrapped; any other context is
      // returned unchanged.
      DelegatingAuthContext(flow)
    } else flow
}
