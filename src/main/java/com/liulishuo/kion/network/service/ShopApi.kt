package com.liulishuo.kion.network.service

import com.liulishuo.kion.data.server.booster.ShsebpSkuResp
import com.liulishuo.kion.data.server.shop.BindCardReq
import com.liulishuo.kion.data.server.shop.BindCardResp
import com.liulishuo.kion.data.server.shop.CardInfoResp
import com.liulishuo.kion.data.server.shop.ShareSessionReq
import com.liulishuo.kion.data.server.shop.ShareSessionResp
import com.liulishuo.kion.network.RetrofitManagerV2
import com.liulishuo.kion.network.error.ErrorProcessor
import com.liulishuo.kion.network.mapper.ResponseTransformers
import com.liulishuo.kion.util.session.UserSession
import io.reactivex.J
import io.reactivex.schedulers.Schedulers

/**
 * Each call builds its service from RetrofitManagerV2.create and then runs the unwrap step before
 * the global error step.
 */
object ShopApi : BaseResponseInterface {

    fun createShareSession(sku: String): J<ShareSessionResp> {
        return RetrofitManagerV2.create(ShopService::class.java)
            .createShareSession(ShareSessionReq(sku))
            .a(ResponseTransformers.unwrapTransformer())
            .a(ErrorProcessor.processGlobalError())
    }

    /**
     * The flatten map sits between the unwrap step and the global error step, so it sees the
     * unwrapped data.
     */
    fun loadProductList(): J<List<ShsebpSkuResp>> {
        return RetrofitManagerV2.create(ShopService::class.java)
            .getProductList()
            .a(ResponseTransformers.unwrapTransformer())
            .map(ShsebpSkuFlattenFunction)
            .a(ErrorProcessor.processGlobalError())
    }

    /**
     * This is the only call here that subscribes on the io scheduler. The others leave threading
     * to the caller.
     */
    fun getCardInfo(): J<CardInfoResp> {
        // UserSession.userId is read when getCardInfo is called, not when the result is
        // subscribed.
        return RetrofitManagerV2.create(ShopService::class.java)
                .getCardInfo(UserSession.userId)
                .a(ResponseTransformers.unwrapTransformer())
                .a(ErrorProcessor.processGlobalError())
                .subscribeOn(Schedulers.io())
    }

    fun bindCard(activeCode: BindCardReq): J<BindCardResp> {
        return RetrofitManagerV2.create(ShopService::class.java)
                .bindCard(activeCode)
                .a(ResponseTransformers.unwrapTransformer())
                .a(ErrorProcessor.processGlobalError())
    }

    /**
     * This suspend variant uses createPlain and returns the data field directly, which may be
     * null. It runs no unwrap or global error step.
     */
    suspend fun getProductList(): List<ShsebpSkuResp>? {
        return RetrofitManagerV2.createPlain(ShopService::class.java).fetchProductList().data
    }
}
