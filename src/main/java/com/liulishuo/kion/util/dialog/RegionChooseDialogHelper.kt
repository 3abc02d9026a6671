/*
 * Shows a bottom-anchored province and city picker and can save the chosen exam city to the
 * profile. showRegionChooseDialog launches a main-dispatcher coroutine that takes the city list
 * from getFromDefaultSP or, when that is null, suspends in fetchExamCities, which bridges the
 * RxJava request into the coroutine. Two IntRef holders are seeded from the arguments or the
 * user's saved city code and are shared with CityPickerListener, which the picker calls on
 * selection changes. The done button reads them back, may call updateCityCode, runs doneBlock and
 * dismisses.
 */
package com.liulishuo.kion.util.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatButton
import com.liulishuo.kion.R
import com.liulishuo.kion.data.server.booster.BoosterExamCitiesResp
import com.liulishuo.kion.network.service.BoosterService
import com.liulishuo.kion.network.service.LoginRepository
import com.liulishuo.kion.util.session.UserSession
import com.liulishuo.thanos.user.behavior.ViewClickReporter
import com.zyyoona7.picker.OptionsPickerView
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object RegionChooseDialogHelper {
  /**
   * The subscription is not kept, so the request runs to completion and its result goes to
   * ProfileExamCityConsumer on the main thread.
   */
  @SuppressLint("CheckResult")
  internal fun updateCityCode(profileExamCityCode: String) {
    LoginRepository
        .updateExamCityCode(profileExamCityCode)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(ProfileExamCityConsumer)
  }

  /**
   * Success goes to BoosterExamCitiesConsumer, which is handed the continuation; any error resumes
   * with null, so the caller treats a failed request like an absent stored list.
   */
  suspend fun fetchExamCities(): BoosterExamCitiesResp? = suspendCoroutine { cont ->
    BoosterService.getExamCities()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(BoosterExamCitiesConsumer(cont), { cont.resume(null) })
  }

  /**
   * Returns the launched Job; everything inside, including dialog setup, runs on the main
   * dispatcher.
   */
  @SuppressLint("CheckResult")
  fun showRegionChooseDialog(context: Context,
                             isCanceledOnTouchOutside: Boolean = true,
                             updateProfile: Boolean = false,
                             selectedOpt1: Int = -1,
                             selectedOpt2: Int = -1,
                             doneBlock: (opt1: Int, opt2: Int, item: BoosterExamCitiesResp.DataResp.CityResp) -> Unit
  ): Job = CoroutineScope(Dispatchers.Main).launch {
    // The request in fetchExamCities is made only when this returns null.
    var resp = BoosterExamCitiesResp.getFromDefaultSP()

    if (resp == null) {
      resp = fetchExamCities()
    }

    // Both lists are null when resp is still null; otherwise options2Items[i] lists the cities of
    // province i, e.g. data [{A, [x, y]}] gives [A] and [[x, y]].
    val options1Items = resp?.data?.map { it.province }
    val options2Items = resp?.data?.map { provinceResp ->
      provinceResp.cities.map { it.city }
    }

    val commitDialog = Dialog(context, R.style.DialogStyleCommon)
    commitDialog.apply {
      requestWindowFeature(Window.FEATURE_NO_TITLE)
      setContentView(R.layout.dialog_region_choose)
      setCanceledOnTouchOutside(isCanceledOnTouchOutside)
      // Cancelable follows the same flag, so passing false also stops Back from dismissing the
      // dialog.
      setCancelable(isCanceledOnTouchOutside)

      val dialogWindow = this.window
      dialogWindow?.apply {
        // 设置弹出位置
        setGravity(Gravity.BOTTOM)

        // Copying the current attributes keeps the bottom gravity set above while width spans the
        // screen and height wraps the picker.
        val lp: WindowManager.LayoutParams = WindowManager.LayoutParams()
        lp.copyFrom(dialogWindow.attributes)
        lp.width = (WindowManager.LayoutParams.MATCH_PARENT)
        lp.height = (WindowManager.LayoutParams.WRAP_CONTENT)
        dialogWindow.attributes = lp

        // 设置弹出动画
        setWindowAnimations(R.style.DialogAnimationBottomEnter)
      }
    }

    // Shared with the picker listener, which updates them, and the done button, which reads them
    val proIdx = Ref.IntRef()
    val cityIdx = Ref.IntRef()

    // Explicit positions are used only when both are given; otherwise the saved city code is
    // searched, and with no match both indices stay at IntRef's default 0.
    if (selectedOpt1 != -1 && selectedOpt2 != -1) {
      proIdx.element = selectedOpt1
      cityIdx.element = selectedOpt2
    } else {
      var user = UserSession.getUser()
      user?.examCityCode?.let { profileExamCityCode ->
        val fromDefaultSP = BoosterExamCitiesResp.getFromDefaultSP()
        fromDefaultSP?.data?.let {
          // 初始化地区参数
          it.forEachIndexed { i, provinceResp ->
            provinceResp.cities.forEachIndexed { j, cityResp ->
              if (profileExamCityCode == cityResp.cityCode) {
                proIdx.element = i
                cityIdx.element = j
                // Ends the whole search at the first matching city code, e.g. a match in province
                // 2, city 3 leaves proIdx 2 and cityIdx 3.
                return@let
              }
            }
          }
        }
      }
    }

    val pickerView = commitDialog.findViewById<OptionsPickerView<String>>(R.id.regionPickerView)
    val btnDone = commitDialog.findViewById<AppCompatButton>(R.id.btnDone)
    pickerView.e(options1Items, options2Items)
    pickerView.apply {
      setVisibleItems(7)
      setResetSelectedPosition(true)
      setDrawSelectedRect(true)
      setNormalItemTextColorRes(R.color.colorTextBlackPress)
      setSelectedRectColorRes(R.color.colorRegionSelectedBg)
      setSelectedItemTextColorRes(R.color.colorTextBlack)
      e(16f, true)
      c(42f, true)
      setOpt1SelectedPosition(proIdx.element)
      setOpt2SelectedPosition(cityIdx.element)
      // The listener gets the same IntRef objects, so its updates are what the done button reads.
      setOnOptionsSelectedListener(
          CityPickerListener(
              options1Items,
              options2Items,
              proIdx,
              cityIdx
          )
      )
    }

    // getOrNull means out-of-range indices or a null resp skip the callback, but the dialog is
    // still dismissed; e.g. proIdx 1, cityIdx 0 picks the second province's first city.
    btnDone.setOnClickListener { view ->
      val cityResp = resp?.data?.getOrNull(proIdx.element)?.cities?.getOrNull(cityIdx.element)
      if (cityResp != null) {
        // The profile update is started before doneBlock and is not awaited; a null cityCode skips
        // it.
        if (updateProfile) {
          cityResp.cityCode?.let { updateCityCode(it) }
        }
        doneBlock(proIdx.element, cityIdx.element, cityResp)
      }
      commitDialog.dismiss()
      ViewClickReporter.reportClick(view)
    }

    // The dialog appears only after the list was loaded or the fetch finished.
    commitDialog.show()
  }
}
