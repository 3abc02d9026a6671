/*
 * Gson-mapped image preview request; all fields are nullable, so JSON keys that are absent come
 * through as null.
 */
package com.liulishuo.kion.module.web.jsmodel

import com.google.gson.annotations.SerializedName

data class ImagePreviewModel(

  @SerializedName("preload")
  val preload: Boolean?,

  @SerializedName("index")
  val index: Int?,

  @SerializedName("url")
  val url: List<String>?
)
