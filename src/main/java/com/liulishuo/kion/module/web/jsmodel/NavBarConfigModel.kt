package com.liulishuo.kion.module.web.jsmodel

import java.io.Serializable

/**
 * The page's configNavbar request: the toolbar title, whether back closes the page, and whether
 * the share button shows. Gson leaves keys the page leaves out as null.
 */
data class NavBarConfigModel(
    var title: String?,
    var closeOnBack: Boolean?,
    var hasShareBtn: Boolean?
) : Serializable
