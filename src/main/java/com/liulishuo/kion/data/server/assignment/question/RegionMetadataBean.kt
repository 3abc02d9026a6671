/*
 * Region of an assignment: a province code and a title, both optional.
 */
package com.liulishuo.kion.data.server.assignment.question

import java.io.Serializable

data class RegionMetadataBean(val provinceCode: String?, val title: String?) : Serializable
