package com.liulishuo.kion.module.question.booster.ui.fragment.sebp.speaking.bank.jiangsu

import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.ra_chunking.AbstractChunkingReadAfterFragment

/**
 * 江苏题库的短文朗读题。
 */
class ViewCacheFragment : AbstractChunkingReadAfterFragment()
