/*
 * Sends web page shares to WeChat or QQ chat, and checks whether those apps are installed.
 * shareToThirdPartyApp takes a request model, turns its Base64 thumbnail into a local file path
 * through ShareThumbnailSaver, and hands a webpage payload to the matching platform share manager.
 * shareBuyBoosterSession builds a URL from a ShareWeChatEnum entry's base URL plus query
 * parameters, then shares it to WeChat with the entry's bundled icon. Both WeChat paths take their
 * share API from the same WechatSdk singleton that registerWeChat passes the app ids to.
 */
package com.liulishuo.kion.util.share

import android.content.Context
import android.net.Uri
import com.liulishuo.kion.data.server.booster.ShsebpUnlockScenarioEnum
import com.liulishuo.kion.data.server.shop.ShareSessionResp
import com.liulishuo.kion.util.AppFileHelper
import com.liulishuo.share.model.ShareContentWebpage
import com.liulishuo.share.qq.QQShareManager
import com.liulishuo.share.wechat.WechatShareManager
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.Tencent
import thirdparty.share.sdk.WechatSdk

object ShareManager {

    private const val weChatAppId = "YOUR_WECHAT_APP_ID"

    private const val qqAppId = "YOUR_QQ_APP_ID"

    /**
     * An Invalid app, any share type other than Link, or a null link falls into an empty branch,
     * so nothing is shared and no error is reported.
     */
    fun shareToThirdPartyApp(context: Context, param: ParamShareToThirdPartyAppModel) {
        when (param.thirdPartyApp) {
            EnumThirdPartyApp.WeChat -> {
                // A new share manager is built on every call, wrapping the share API fetched from
                // the WechatSdk singleton.
                val wechatShareManager = WechatShareManager(context, WechatSdk.getInstance().getShareApi(context))
                when (param.shareType) {
                    EnumShareType.Link -> {
                        val link = param.link
                        if (link != null) {
                            // 将Base64缩略图保存为本地文件后分享
                            val thumbnailPath =
                                ShareThumbnailSaver.saveThumbnail(context, link.thumbnailBase64EncodedString)
                            // thumbnailPath is an empty string when the thumbnail was missing or
                            // could not be decoded or written, and that empty path is still passed
                            // on.
                            wechatShareManager.share(
                                ShareContentWebpage(link.title, link.description, link.url, thumbnailPath),
                                0
                            )
                        }
                    }
                    else -> {
                    }
                }
            }
            EnumThirdPartyApp.QQ -> {
                val qqShareManager = QQShareManager(context)
                when (param.shareType) {
                    EnumShareType.Link -> {
                        val link = param.link
                        if (link != null) {
                            // Same flow as the WeChat branch, except that QQShareManager is built
                            // from the context alone.
                            val thumbnailPath =
                                ShareThumbnailSaver.saveThumbnail(context, link.thumbnailBase64EncodedString)
                            qqShareManager.share(
                                ShareContentWebpage(link.title, link.description, link.url, thumbnailPath),
                                0
                            )
                        }
                    }
                    else -> {
                    }
                }
            }
            else -> {
            }
        }
    }

    fun registerWeChat(context: Context) {
        // Passes both the WeChat and the QQ app id to the SDK wrapper, together with two empty
        // strings.
        WechatSdk.getInstance().registerApp(context, weChatAppId, "", qqAppId, "")
    }

    fun isWeChatInstalled(context: Context): Boolean {
        // A fresh API object is created on each check and is only used to query whether WeChat is
        // installed.
        val api = WXAPIFactory.createWXAPI(context, weChatAppId, true)
        return api.isWXAppInstalled
    }

    /**
     * 检查手机是否安装了QQ
     *
     * @param context the context
     * @return boolean
     */
    fun isQQInstalled(context: Context): Boolean {
        // A Tencent instance is created per call with the QQ app id.
        val mTencent = Tencent.createInstance(qqAppId, context)
        return mTencent.isQQInstalled(context)
    }

    /**
     * Unlike shareToThirdPartyApp, the thumbnail comes from the enum's drawable resource, which
     * AppFileHelper turns into a file, rather than from Base64 data.
     */
    private fun shareWeChatWebpage(
        context: Context,
        swce: ShareWeChatEnum,
        url: String
    ) {
        val shareApi = WechatSdk.getInstance().getShareApi(context)
        val wechatShareManager = WechatShareManager(context, shareApi)
        // 聊天界面分享
        wechatShareManager.share(
            ShareContentWebpage(
                swce.title, swce.description, url,
                AppFileHelper.getDrawableFile(context, swce.iconResId).path
            ),
            0
        )
    }

    fun shareBuyBoosterSession(context: Context, shareSessionResp: ShareSessionResp) {
        // For example, session id abc gives baseUrl?sessionId=abc&scenario=N, where N is
        // LEARNING_CENTER's ordinal. Reordering ShsebpUnlockScenarioEnum therefore changes the
        // value that gets sent.
        val swce = ShareWeChatEnum.BuyBooster
        val url = Uri.parse(swce.baseUrl).buildUpon()
            .appendQueryParameter("sessionId", shareSessionResp.sessionId)
            .appendQueryParameter( //场景值
                "scenario", ShsebpUnlockScenarioEnum.LEARNING_CENTER.ordinal.toString()
            )
            .build()
        shareWeChatWebpage(context, swce, url.toString())
    }
}
