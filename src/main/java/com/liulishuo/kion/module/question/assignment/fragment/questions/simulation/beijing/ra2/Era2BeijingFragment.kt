/*
 * Reuses ReadAfter2QingDaoFragment for the Beijing read-after type. The flow, the vos and the
 * recording all come from that parent, and the one override, umsInitPage, returns
 * PAGE_READ_AFTER2.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.ra2

import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.qingdao.ra2.ReadAfter2QingDaoFragment

/**
 * QuestionType: BEIJING_READ_AFTER_2
 * 北京拟真题 跟读 2.0: the same read-after flow as Qingdao's (intro, preparation, recording), on the
 * question's ReadAfter2 vo; only the page it is reported under differs.
 */
class Era2BeijingFragment : ReadAfter2QingDaoFragment() {

    override fun umsInitPage(): UmsPage? = UmsPage.PAGE_READ_AFTER2
}
