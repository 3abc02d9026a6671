package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.open_question_options.model

import android.net.Uri
import com.liulishuo.kion.data.server.assignment.question.AlgorithmScoreMetadataBean
import com.liulishuo.kion.data.server.assignment.question.AudioTextPictureQuestionContentBean
import com.liulishuo.kion.data.server.assignment.question.QuestionPartBean
import com.liulishuo.kion.module.question.base.check.IQuestionVo

/**
 * 开放问题
 *
 * @property audioTextPictureQuestionContent 音频/文字/图片题目内容
 * @property questionPart 题目部分
 * @property scoreMeta 打分参数
 * @property refAudioUri 参考音频的 Uri
 */
class OpenQuestionAudioVo(val audioTextPictureQuestionContent: AudioTextPictureQuestionContentBean,
                          val questionPart: QuestionPartBean,
                          val scoreMeta: AlgorithmScoreMetadataBean.ScoreMeta,
                          val refAudioUri: Uri) : IQuestionVo
