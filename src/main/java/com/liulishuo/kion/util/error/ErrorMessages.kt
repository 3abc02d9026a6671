package com.liulishuo.kion.util.error

import com.liulishuo.kion.R
import com.liulishuo.kion.base.BaseApplication
import com.liulishuo.kion.base.misc.ToastUtils
import com.liulishuo.kion.data.server.BaseRespCodeEnum
import com.liulishuo.russell.ProcessorException
import com.liulishuo.russell.findRootCause
import com.liulishuo.russell.network.RussellException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import retrofit2.HttpException

object ErrorMessages {

  /**
   * 把 [Throwable] 转成用户可读的文本消息。
   *
   * - [SocketTimeoutException] / [SSLException] → rest_error_socket_msg
   * - [UnknownHostException] / [ConnectException] → rest_error_net_msg
   * - [HttpException] → 解析 server 返回的 JSON errorMsg
   * - [ProcessorException] → 剥离到 root cause，
   *     - RussellException 走 [resolveRussellMessage]
   *     - 其他 cause 走 getErrorMessage 递归
   * - [RussellException] → 走 [resolveRussellMessage]
   * - [KionError.ApiError.NormalError] → 直接用 server msg
   * - 其他类型返回 null。
   *
   * 副作用：无。不会 Toast，不会 log。  单一职责。
   */
  fun getErrorMessage(error: Throwable): String? {
    // Branches are tested top to bottom, and the first type that matches decides the message, so
    // reordering them can change the result.
    return when (error) {
      is SocketTimeoutException,
      is SSLException -> BaseApplication.application.getString(R.string.rest_error_socket_msg)
      is UnknownHostException,
      is ConnectException -> BaseApplication.application.getString(R.string.rest_error_net_msg)
      is HttpException -> resolveHttpMessage(error)
      is ProcessorException -> resolveProcessorMessage(error)
      is RussellException -> resolveRussellMessage(error)
      is KionError.ApiError.NormalError -> error.message
      else -> null
    }
  }

  /**
   * 取 [getErrorMessage] 的文案，非空时 Toast 一下。
   *
   * - 调用点需要「展示给用户」语义时用这个。
   * - 调用点只要拿到 message 就直接用 [getErrorMessage]，
   *     不要因为想要 message 而被迫 Toast。
   */
  fun showError(error: Throwable) {
    getErrorMessage(error).let {
      // A null or empty message, such as an empty server errorMsg or an unresolved Russell code,
      // shows no Toast.
      if (!it.isNullOrEmpty()) {
        ToastUtils.showMessage(it)
      }
    }
  }

  // ── Private helpers ──

  /**
   * 解析 [HttpException] 的 error body。
   *
   * 能反序列化成 [HttpExceptionResponseVo] 时返回其中的 errorMsg，
   * 否则回落到默认文案。
   */
  private fun resolveHttpMessage(e: HttpException): String? {
    val response = e.response()
    // This is null when there is no response or no error body. OkHttp's string() reads and closes
    // the body, so a second read of the same exception gets nothing.
    val httpExceptionBody = response?.errorBody()?.string()

    // 反序列化
    val vo = HttpExceptionResponseVo.fromJson(httpExceptionBody)

    // Once the body parses, its errorMsg is returned even if it is null. The default text is used
    // only when parsing yields null.
    if (vo != null) {
      return vo.errorMsg
    }
    return BaseApplication.application.getString(R.string.rest_error_default_msg)
  }

  /**
   * RussellException 专属解析：
   *
   * code 经 [toIntOrNull] 解析结果不为 null 时用 server 返回的 msg，否则返回 null。
   */
  private fun resolveRussellMessage(e: RussellException): String? {
    // The server msg is used only when toIntOrNull resolves the code. Otherwise this returns null and
    // showError stays silent.
    return if (e.code.toIntOrNull() != null) e.msg else null
  }

  /**
   * ProcessorException 专属解析：
   *
   * 先 `findRootCause(processor)` 拿到根因，再分流：
   *
   * - root 是 [RussellException] → 经由 [resolveRussellMessage] 解析
   * - root 是任何别的 Throwable → 递归走 [getErrorMessage]
   */
  private fun resolveProcessorMessage(e: ProcessorException): String? {
    // Only the root cause is classified; any wrapping layers in between are ignored.
    val root = findRootCause(e)
    return when (root) {
      is RussellException -> resolveRussellMessage(root)
      else -> getErrorMessage(root)
    }
  }

  // ── Adapter: 把 HTTP body 反序列化成业务错误 ──

  /**
   * 把 [HttpException] 的 body 按 [BaseRespCodeEnum] 映射成强类型业务错误。
   *
   * - [BaseRespCodeEnum.EduyunUserHasBind] → [KionError.ApiError.EduyunUserHasBind]
   * - [BaseRespCodeEnum.EduyunTicketInvalid] → [KionError.ApiError.EduyunTicketInvalid]
   *
   * 没命中业务码时返回原 throwable，避免误包装。
   */
  @Throws(IOException::class)
  fun mapHttpError(error: Throwable): Throwable {
    if (error is HttpException) {
      val response = error.response()
      // This consumes the error body, which is why IOException is declared.
      val httpExceptionBody = response?.errorBody()?.string()
      val vo = HttpExceptionResponseVo.fromJson(httpExceptionBody)
      if (vo != null) {
        // Unknown codes fall through to else, and the original error is returned unwrapped.
        when (BaseRespCodeEnum.Companion.getBaseRespCodeEnum(vo.code)) {
          // A null server msg becomes an empty string.
          BaseRespCodeEnum.EduyunUserHasBind -> return KionError.ApiError.EduyunUserHasBind(vo.msg
              ?: "")

          BaseRespCodeEnum.EduyunTicketInvalid -> return KionError.ApiError.EduyunTicketInvalid(vo.msg
              ?: "")

          else -> {}
        }
      }
    }
    return error
  }
}
