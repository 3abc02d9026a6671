/*
 * Builds the request parameters and processors for an SMS verification flow, including one in
 * which the server may first demand a Geetest challenge. smsStep1WithGeetest requests a code. If
 * the reply is a challenge, it runs InitGeetest, sends the solution through createGeetestParams
 * and RespondGeetest, and repeats for as long as further challenges arrive. It calls back with
 * either the SMS code response or an error. Each public create function delegates to a private
 * build function, and they all combine createAuthParams (pool, platform, device id, signup flag)
 * with a target from timestampAndJoin. mainThreadRunner is a replaceable hook: it runs a block at
 * once when already on the main looper and posts it otherwise.
 */
package com.liulishuo.russell

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.liulishuo.russell.internal.empty
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Disposable
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

object VerificationParamsFactory {

  /**
   * Created on first use, so the main looper is only looked up when something has to be posted.
   */
  val mainLooperHandler: Handler by lazy {
    Handler(Looper.getMainLooper())
  }
  /**
   * Callback on Main thread
   */
  var mainThreadRunner: (() -> Unit) -> Unit = {
    if (Looper.getMainLooper() == Looper.myLooper()) it() else
      mainLooperHandler.post(it)
  }

  /**
   * Extends InitiateSmsProcessor. Its result is destructured into the WithGeetest operator and the
   * server response, and the response type decides the branch.
   */
  private val smsStep1WithGeetest: Processor<WithGeetest<out RequestVerificationCode>,
      Pair<RequestVerificationCode, RequestVerificationCode.Response.SmsCode>> =
    toProcessor(InitiateSmsProcessor(RequestVerificationCode.Companion)).rflatMap { cWithGt, context, android, callback ->
      val (operator, result) = cWithGt.result
      // param is the original request. It is kept so that every successful Pair carries the
      // request that started the flow, even after several challenge rounds.
      val (activity, ge, param) = operator
      when (result) {
        is RequestVerificationCode.Response.SmsCode -> {
          // Answered without a challenge. withResult replaces the result with the pair and keeps
          // the wrapper's other data.
          callback(Right(cWithGt.withResult(param to result)))
          empty()
        }
        is RequestVerificationCode.Response.VerifyCode -> {
          // This processor only yields SMS codes, so a VerifyCode response is reported as an
          // error.
          callback(Left(IllegalStateException("got verify code when requesting sms code")))
          empty()
        }
        is RequestVerificationCode.Response.Geetest -> {
          // Solves the geetest challenge and answers it; a further challenge in the answer starts another round
          fun geetest(resp: RequestVerificationCode.Response.Geetest): Disposable {
            // Holds the pending work of one challenge round and is returned as its disposable.
            // Every nested callback checks isDisposed first, so nothing is called back once the
            // group is disposed.
            val suspendGroup = CompositeDisposable()
            suspendGroup.addOrDispose(
              context.process(InitGeetest(ge, activity, resp.challengeParams.challenge,
                resp.challengeParams.gt),
                cWithGt.descriptors,
                android) { result ->
                if (!suspendGroup.isDisposed) {
                  // An InitGeetest failure is forwarded unchanged as a Left.
                  when (result) {
                    is Right -> {
                      // The solved challenge plus the descriptors that the follow-up request must
                      // use in place of cWithGt.descriptors.
                      val geetestResult = result.value
                      // Sends the answer. The session comes from the challenge response, while
                      // target and isSignup come from the original request.
                      context.process(
                        createGeetestParams(context, RespondGeetest(resp.session, param.target,
                          geetestResult.result, param.isSignup),
                          android),
                        geetestResult.descriptors,
                        android) { result2 ->
                        if (!suspendGroup.isDisposed) {
                          when (result2) {
                            is Right -> {
                              val resendResult = result2.value
                              // Only an SMS code or another challenge is handled here. Any other
                              // response calls back an error.
                              when (val response = resendResult.result) {
                                is RequestVerificationCode.Response.SmsCode -> {
                                  // Pairs the original param, not anything from resendResult, with
                                  // the new SMS code response.
                                  callback(
                                    Right(
                                      resendResult.withResult(
                                        param to response
                                      )
                                    )
                                  )
                                }
                                is RequestVerificationCode.Response.Geetest -> {
                                  // replace the pending disposables with the next geetest round
                                  if (suspendGroup.state != CompositeDisposable.Disposed) {
                                    // The state is read a second time under the lock, so it is
                                    // only replaced if it was not Disposed at that read.
                                    synchronized(suspendGroup) {
                                      val currentState = suspendGroup.state
                                      if (currentState != CompositeDisposable.Disposed) {
                                        @Suppress("UNCHECKED_CAST")
                                        currentState as List<Disposable>
                                        // The state becomes a one-element list holding the next
                                        // round's group in place of the current entries. Each
                                        // further challenge nests one more group in this way.
                                        suspendGroup.state = listOf(geetest(response))
                                      }
                                    }
                                  }
                                }
                                else -> callback(Left(IllegalStateException("got verify code when requesting sms code")))
                              }
                            }
                            is Left -> {
                              callback(Left(result2.value))
                            }
                          }
                        }
                      }
                    }
                    is Left -> {
                      callback(Left(result.value))
                    }
                  }
                }
              }
            )
            return suspendGroup
          }
          // Starts the first round with the initial challenge. Its group is what this branch
          // returns.
          geetest(result)
        }
      }
    }

  /**
   * Variant for requests with no challenge handling.
   */
  private val smsStep1: Processor<RequestVerificationCode, Pair<RequestVerificationCode,
      RequestVerificationCode.Response.SmsCode>> =
    SmsStep1Processor(toProcessor(RequestVerificationCode.Companion))

  private val smsWithGeetestStep2 =
    TaggedFactory<WithGeetest<InitiateSms>, RespondSMSWithoutCode>("SmsWithGeetest")

  private val smsStep2 =
    ProcessorWrapper2<InitiateSms, RespondSMSWithoutCode>("Sms")



  fun getSmsStep2(): ProcessorBuilder<InitiateSms, RespondSMSWithoutCode> {
    return smsStep2
  }

  /**
   * Property form of smsStep1. It returns the same instance on every read.
   */
  val smsStep1_: Processor<RequestVerificationCode, Pair<RequestVerificationCode,RequestVerificationCode.Response.SmsCode>>
    get() = smsStep1

  fun getSmsStep1WithGeetest(): Processor<WithGeetest<out RequestVerificationCode>, Pair<RequestVerificationCode,RequestVerificationCode.Response.SmsCode>>{
    return smsStep1WithGeetest
  }

  fun getSmsWithGeetestStep2(): ProcessorBuilder<WithGeetest<InitiateSms>, RespondSMSWithoutCode> {
    return smsWithGeetestStep2
  }

  /**
   * The target is built from code.target, while mobile is passed through as its own field.
   */
  fun createBindMobileParams(params: AuthContext,
    code: RequestVerificationCode, mobile: String,
    context: Context
  ): RequestVerificationCode.BindMobileParams {
    return buildBindMobileParams(params, code, mobile, context)
  }

  fun createEmailParams(params: AuthContext,
    code: RequestVerificationCode, email: String,
    context: Context
  ): RequestVerificationCode.EmailParams {
    return buildEmailParams(params, code, email, context)
  }

  private fun buildBindMobileParams(
    params: AuthContext, code: RequestVerificationCode, mobile: String,
    context: Context
  ): RequestVerificationCode.BindMobileParams {
    return RequestVerificationCode.BindMobileParams(
      buildSmsTarget(params, code.target),
      code.verificationType().rawType, mobile,
      createAuthParams(params, code.isSignup, context)
    )
  }

  private fun buildEmailParams(
    params: AuthContext, code: RequestVerificationCode, email: String,
    context: Context
  ): RequestVerificationCode.EmailParams {
    return RequestVerificationCode.EmailParams(
      buildEmailTarget(params, code.target),
      code.verificationType().rawType, email,
      createAuthParams(params, code.isSignup, context)
    )
  }



  /**
   * Chooses the parameters by flow type. RequestNone gives SMS parameters, RequestToken gives
   * bind-mobile parameters with the token as the mobile, and RequestCode gives email parameters
   * with the token as the address.
   */
  private fun buildInitiateAuthFunction(params: AuthContext): (RequestVerificationCode.AuthFlowType,
    RequestVerificationCode, Context) -> InitiateAuthParams {
    return { request, code, context ->
      when (request) {
        RequestVerificationCode.AuthFlowType.RequestNone ->
          createSmsRequestParams(params, code, context)
        is RequestVerificationCode.AuthFlowType.RequestToken ->
          createBindMobileParams(params, code, request.token, context)
        is RequestVerificationCode.AuthFlowType.RequestCode -> {
          createEmailParams(params, code, request.token, context)
        }
      }
    }
  }

  /**
   * Unchecked cast. Generics are erased, so a processor with other input or output types is not
   * rejected here and only fails once it runs.
   */
  fun asRespondProcessor(processor: Processor<*, *>): Processor<*, *> {
    return wrapAsRespondProcessor(
      processor as Processor<RequestVerificationCode,
        Pair<RequestVerificationCode, RequestVerificationCode.Response.SmsCode>>)
  }

  fun getInitiateAuthFunction(params: AuthContext): (RequestVerificationCode.AuthFlowType,
    RequestVerificationCode, Context) -> InitiateAuthParams {
    return buildInitiateAuthFunction(params)
  }

  private fun <A> wrapAsRespondProcessor(processor: Processor<in A,
    out Pair<out RequestVerificationCode, RequestVerificationCode.Response.SmsCode>>)
      : Processor<A, RespondSMSWithoutCode> {
    // Maps the pair to a RespondSMSWithoutCode. Target and isSignup come from the request and the
    // session comes from the SMS response.
    return processor rmap { (code, sms) -> RespondSMSWithoutCode(code.target, code.isSignup, sms.session) }

  }

  fun createGeetestParams(params: AuthContext, geetest: RespondGeetest,
    context: Context
  ): RespondGeetest.Params {
    return buildGeetestParams(params, geetest, context)
  }

  private fun buildSmsParams(params: AuthContext, sms: RespondSms, context: Context)
      : RespondSms.Params {
    // The entered code and the mobile are nested in Code, next to the session from the earlier SMS
    // response.
    return RespondSms.Params(
      sms.session, RespondSms.Params.Code(sms.code, sms.mobile), createAuthParams(
        params, sms.isSignup, context))
  }

  fun createSmsParams(params: AuthContext, sms: RespondSms, context: Context)
      : RespondSms.Params {
    return buildSmsParams(params, sms, context)
  }

  private fun buildGeetestParams(params: AuthContext, geetest: RespondGeetest,
    context: Context
  ): RespondGeetest.Params {
    // Copies challenge, validate and seccode from the Geetest answer, plus the mobile and the
    // session.
    return RespondGeetest.Params(
      geetest.session, createAuthParams(params, geetest.isSignup, context),
      RespondGeetest.Params.Resp(geetest.mobile, geetest.resp.challenge,
        geetest.resp.validate, geetest.resp.seccode))
  }

  private fun buildSmsRequestParams(params: AuthContext, code: RequestVerificationCode,
    context: Context
  ): RequestVerificationCode.SmsParams {
    // Unlike the bind-mobile and email parameters, this one has no extra contact field; the target
    // already carries the mobile.
    return RequestVerificationCode.SmsParams(
      buildSmsTarget(params, code.target),
      code.verificationType().rawType, createAuthParams(params, code.isSignup, context))
  }

  fun createSmsRequestParams(params: AuthContext, code: RequestVerificationCode,
    context: Context
  ): RequestVerificationCode.SmsParams {
    return buildSmsRequestParams(params, code, context)
  }

  /**
   * The device id is read through the Context on each call.
   */
  fun createAuthParams(params: AuthContext, signup: Boolean, context: Context) =
    InitiateAuthParams.Impl(params.poolId, params.clientPlatform, params.getDeviceId(context),
      signup)

  fun describeVerificationType(type: RequestVerificationCode.Response): String {
    // The when has no else, so it compiles only because these three cases cover every Response
    // subtype.
    return when (type) {
      is RequestVerificationCode.Response.SmsCode -> "SMS_CODE"
      is RequestVerificationCode.Response.Geetest -> "GEETEST"
      is RequestVerificationCode.Response.VerifyCode -> "VERIFY_CODE"
    }
  }

  private fun buildEmailTarget(params: AuthContext, email: String
  ): RequestVerificationCode.EmailParams.Target {
    // The email and the pool id give a timestamp and a joined value, built the same way as the SMS
    // target below.
    val (timestamp, joined) = timestampAndJoin(email, params.poolId)
    return RequestVerificationCode.EmailParams.Target(email, timestamp, joined)
  }

  private fun buildSmsTarget(params: AuthContext, mobile: String
  ): RequestVerificationCode.SmsParams.SMSCodeParams {
    val (timestamp, join) = timestampAndJoin(mobile, params.poolId)
    return RequestVerificationCode.SmsParams.SMSCodeParams(mobile,
      timestamp, join)
  }
}
