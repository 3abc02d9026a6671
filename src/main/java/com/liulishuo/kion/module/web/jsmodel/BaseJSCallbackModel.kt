/*
 * Holds a callback's JS method name, which must be set before any read.
 */
package com.liulishuo.kion.module.web.jsmodel

abstract class BaseJSCallbackModel {
  lateinit var methodName: String
}
