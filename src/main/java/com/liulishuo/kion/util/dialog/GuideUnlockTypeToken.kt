package com.liulishuo.kion.util.dialog

import com.google.gson.reflect.TypeToken

/**
 * Gson TypeToken for解析从SP中获取的解锁提示状态
 */
internal class GuideUnlockTypeToken : TypeToken<Map<String, Map<String, Boolean>>>()
