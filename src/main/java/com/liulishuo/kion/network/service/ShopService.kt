/*
 * Every call asks RetrofitManagerV2 for the service anew, and no service object is kept here. The
 * unwrap step comes first so later steps see the payload. The global error step comes last so it
 * also sees failures raised by the steps before it. The suspend variant reads its data with
 * getData instead of the unwrap transformer.
 */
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
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Each call builds its service from RetrofitManagerV2.create and then runs the unwrap step before
 * the global error step.
 */
object ShopService : BaseResponseInterface {

    fun createShareSession(sku: String): Single<ShareSessionResp> {
        return RetrofitManagerV2.create(ShopApi::class.java)
            .createShareSession(ShareSessionReq(sku))
            .compose(ResponseTransformers.unwrapTransformer())
            .compose(ErrorProcessor.processGlobalError())
    }

    /**
     * The flatten map sits between the unwrap step and the global error step, so it sees the
     * unwrapped data.
     */
    fun getProductList(): Single<List<ShsebpSkuResp>> {
        // An exception thrown in ShsebpSkuFlattenFunction fails the Single, and the global error
        // step after it still shows it.
        return RetrofitManagerV2.create(ShopApi::class.java)
            .getProductList()
            .compose(ResponseTransformers.unwrapTransformer())
            .map(ShsebpSkuFlattenFunction)
            .compose(ErrorProcessor.processGlobalError())
    }

    /**
     * This is the only call here that subscribes on the io scheduler. The others leave threading
     * to the caller.
     */
    fun getCardInfo(): Single<CardInfoResp> {
        // UserSession.getUserId() is read when getCardInfo is called, not when the result is
        // subscribed.
        return RetrofitManagerV2.create(ShopApi::class.java)
                .getCardInfo(UserSession.getUserId())
                .compose(ResponseTransformers.unwrapTransformer())
                .compose(ErrorProcessor.processGlobalError())
                .subscribeOn(Schedulers.io())
    }

    /**
     * activeCode is the whole request body and is passed through unchanged.
     */
    fun bindCard(activeCode: BindCardReq): Single<BindCardResp> {
        return RetrofitManagerV2.create(ShopApi::class.java)
                .bindCard(activeCode)
                .compose(ResponseTransformers.unwrapTransformer())
                .compose(ErrorProcessor.processGlobalError())
    }

    /**
     * This suspend variant uses createPlain and returns the unwrapped data. It runs no global error
     * step.
     */
    suspend fun fetchProductList(): List<ShsebpSkuResp>? {
        // Exceptions from the call reach the calling coroutine; the result is null whenever
        // getData() gives null.
        return RetrofitManagerV2.createPlain(ShopApi::class.java).fetchProductList().getData()
    }
}
