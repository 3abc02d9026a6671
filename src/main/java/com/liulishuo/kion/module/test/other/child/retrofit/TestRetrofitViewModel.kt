/*
 * Runs ten concurrent product-list fetches from a view model, logs the thread name before and
 * after each one, and passes every non-null result to the caller's callback. Failures go to the
 * error handler, which logs them, shows them through ErrorMessages and forwards them to the
 * caller.
 */
package com.liulishuo.kion.module.test.other.child.retrofit

import com.liulishuo.kion.base.viewmodel.BaseViewModel
import com.liulishuo.kion.data.server.booster.ShsebpSkuResp
import com.liulishuo.kion.network.service.ShopService
import com.liulishuo.kion.util.LogUtil
import com.liulishuo.kion.util.error.ErrorMessages
import kotlinx.coroutines.launch

class TestRetrofitViewModel : BaseViewModel() {

    fun getProductList(block: (List<ShsebpSkuResp>) -> Unit, onError: (Throwable) -> Unit) {

        launch(block = {
            // Starts ten concurrent requests and logs the thread before and after each one
            repeat(10) {
                // Each child launch runs on its own, so the ten fetches can finish in any order.
                launch {
                    LogUtil.log(
                        tagName,
                        "lll withContext suspend before ===> $it, ${Thread.currentThread().name}"
                    )
                    val list = ShopService.fetchProductList()
                    LogUtil.log(
                        tagName,
                        "lll withContext suspend after ===> $it, ${Thread.currentThread().name}"
                    )
                    // A null list skips the callback, so block runs at most ten times, once per
                    // non-null response.
                    list?.let(block)
                }
            }
        }, onError = { throwable ->

            LogUtil.log(
                tagName,
                "lll CoroutineExceptionHandler ===> $throwable, ${Thread.currentThread().name}"
            )
            ErrorMessages.showError(throwable)
            onError(throwable)

        })
    }


}
