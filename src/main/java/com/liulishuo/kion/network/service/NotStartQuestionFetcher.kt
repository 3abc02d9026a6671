/*
 * A flatMap step that fetches the package's not-started questions and reorders them so the
 * question with the stored id comes first. If that id is among the fetched questions, it is moved
 * to the front. Otherwise, the first question of the incoming response is put in front, and that
 * response's audio and picture assets are merged into the fetched response's asset maps.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.data.server.booster.assignment.BoosterQuestionsResp
import com.liulishuo.kion.data.server.booster.assignment.BoosterQuestionsStatusEnum
import com.liulishuo.kion.network.ApiClient
import io.reactivex.Single
import io.reactivex.functions.Function

class NotStartQuestionFetcher(
    private val pkgId: String,
    private val studentId: String,
    private val questionId: String) : Function<BoosterQuestionsResp, Single<BoosterQuestionsResp>> {
    override fun apply(singleQuestion: BoosterQuestionsResp): Single<BoosterQuestionsResp> {
        // 获取未完成的试卷

        return ApiClient.createSecondaryService(BoosterApiService::class.java)
            .getShsebpPkgQuestions(pkgId, studentId , BoosterQuestionsStatusEnum.NotStart.ordinal)
            .map { // 合并试题，填充音频和图片
                // Matching is by id only; if ids repeat, only the first match is moved.
                val current = it.assignmentContent.questions.firstOrNull { question ->
                    question.id == questionId
                }
                val index = singleQuestion.assignmentContent.questions.getOrNull(0)
                if (current == null) {
                    // If the incoming response has no questions, the fetched list is returned
                    // unchanged.
                    if (index != null) {
                        it.assignmentContent.questions.add(0, index)
                        // Assets are merged only when both responses have the map, and putAll lets
                        // incoming entries replace fetched ones that share a key.
                        singleQuestion.assignmentContent.assets?.audioAssets?.let { sourceAudioAssets ->
                            it.assignmentContent.assets?.audioAssets?.also {
                                it.putAll(sourceAudioAssets)
                            }
                        }
                        singleQuestion.assignmentContent.assets?.pictureAssets?.let { sourcePictureAssets ->
                            it.assignmentContent.assets?.pictureAssets?.also {
                                it.putAll(sourcePictureAssets)
                            }
                        }
                    }
                } else {
                    // Example: fetched [A, B, C] with questionId equal to C's id becomes [C, A,
                    // B].
                    val currentIndex = it.assignmentContent.questions.indexOf(current)
                    it.assignmentContent.questions.removeAt(currentIndex)
                    it.assignmentContent.questions.add(0, current)
                }
                it
            }
    }
}
