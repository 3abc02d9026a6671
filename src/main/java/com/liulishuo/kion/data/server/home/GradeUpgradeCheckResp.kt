/*
 * needConfirm is nullable, so callers must handle null separately from true and false.
 */
package com.liulishuo.kion.data.server.home

data class GradeUpgradeCheckResp(val needConfirm: Boolean?)
