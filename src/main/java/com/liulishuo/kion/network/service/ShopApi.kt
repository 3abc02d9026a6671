/*
 * Declares the shop endpoints for Retrofit, offering RxJava Single forms plus one suspend form for
 * the product list.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.data.server.BaseResp
import com.liulishuo.kion.data.server.booster.ShsebpSkuResp
import com.liulishuo.kion.data.server.shop.BindCardReq
import com.liulishuo.kion.data.server.shop.BindCardResp
import com.liulishuo.kion.data.server.shop.CardInfoResp
import com.liulishuo.kion.data.server.shop.ShareSessionReq
import com.liulishuo.kion.data.server.shop.ShareSessionResp
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Products, activation cards and share sessions, called through ShopService; every answer is
 * wrapped in a BaseResp.
 */
interface ShopApi {

    @POST("/api/v1/s/shop/share_session")
    fun createShareSession(@Body request: ShareSessionReq): Single<BaseResp<ShareSessionResp>>

    @GET("/api/v1/s/shop/products")
    fun getProductList(): Single<BaseResp<List<ShsebpSkuResp>>>

    /**
     * Hits the same GET as getProductList, but as a suspend function. It returns the BaseResp
     * directly and throws on failure instead of emitting an error.
     */
    @GET("/api/v1/s/shop/products")
    suspend fun fetchProductList(): BaseResp<List<ShsebpSkuResp>>

    /**
     * userId is sent as a query parameter, not in a body.
     */
    @GET("/api/v1/s/shop/card")
    fun getCardInfo(@Query("userId") userId: String): Single<BaseResp<CardInfoResp>>

    /**
     * The request object is serialized as the POST body by the Retrofit converter.
     */
    @POST("/api/v1/s/shop/card/bind")
    fun bindCard(@Body request: BindCardReq): Single<BaseResp<BindCardResp>>
}
