/*
 * Base class for view models that run coroutines in viewModelScope. An exception handler sends
 * uncaught failures to a callback, which shows an error message by default. RxJava subscriptions
 * added to compositeDisposable are disposed when the model is cleared.
 */
package com.liulishuo.kion.base.viewmodel

import android.content.Context
import androidx.annotation.CallSuper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.liulishuo.kion.util.dialog.DialogUtil
import com.liulishuo.kion.util.error.ErrorMessages
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

abstract class BaseViewModel : ViewModel() {
    val tagName: String = javaClass.simpleName
    val compositeDisposable = CompositeDisposable()

    @CallSuper
    override fun onCleared() {
        compositeDisposable.clear()
    }

    fun launch(
        onError: (Throwable) -> Unit = { ErrorMessages.showError(it) },
        block: suspend CoroutineScope.() -> Unit
    ) {
        // Passing the CoroutineExceptionHandler key makes the element act as the scope's exception
        // handler, so uncaught throws reach onError.
        viewModelScope.launch(OnErrorHandler(CoroutineExceptionHandler, onError), block = block)
    }

    fun launchWithLoading(
        context: Context,
        onError: (Throwable) -> Unit = { ErrorMessages.showError(it) },
        block: suspend CoroutineScope.() -> Unit
    ) {
        val dialog = DialogUtil.getLoadingDialog(context)
        viewModelScope.launch(
            DialogErrorHandler(CoroutineExceptionHandler, dialog, onError)
        ) {
            // If block throws, the dismiss below is skipped, and DialogErrorHandler dismisses the
            // dialog before calling onError.
            dialog.show()
            block()
            dialog.dismiss()
        }
    }
}
