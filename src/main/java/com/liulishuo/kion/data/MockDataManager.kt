/*
 * Supplies question, answer-submission and chunking responses by reading JSON files bundled as app
 * assets, with no server call. Each method gets a file's text as a Single from
 * AppFileHelper.readAssetTextAsync and maps it through a new Gson instance into the matching
 * response bean. Some methods pick the asset path with a when over a region or question-type enum.
 * Two of them also change the parsed bean before emitting it. The object has no fields, so calls
 * share no state and need no particular order.
 */
package com.liulishuo.kion.data

import com.google.gson.Gson
import com.liulishuo.kion.data.local.assignment.RegionEnum
import com.liulishuo.kion.data.server.assignment.question.AssignmentQuestionsBean
import com.liulishuo.kion.data.server.assignment.question.BoosterListeningFurtherLearnQuestionTypeEnum
import com.liulishuo.kion.data.server.assignment.question.BoosterQuestionTypeEnum
import com.liulishuo.kion.data.server.booster.assignment.BoosterBankListeningFurtherLearnQuestionsResp
import com.liulishuo.kion.data.server.booster.assignment.BoosterListeningFurtherLearnSubmitAnswerResp
import com.liulishuo.kion.data.server.booster.assignment.BoosterQuestionsResp
import com.liulishuo.kion.data.server.booster.assignment.BoosterSubmitAnswerResp
import com.liulishuo.kion.data.server.chunking.RAChunkingInfoResp
import com.liulishuo.kion.util.AppFileHelper
import com.liulishuo.kion.util.LogUtil
import io.reactivex.Single

object MockDataManager {

    /**
     * Every single-file method below has this read-then-parse shape. If the text cannot be parsed
     * into the bean, the exception Gson throws inside map is delivered as an error of the returned
     * Single instead of being thrown to the caller.
     */
    fun getExerciseQuestion(): Single<AssignmentQuestionsBean> = AppFileHelper.readAssetTextAsync("mock/exercise.json")
        .map {
            Gson().fromJson(it, AssignmentQuestionsBean::class.java)
        }

    fun getSimulationQuestion(regionEnum: RegionEnum): Single<AssignmentQuestionsBean> {
        // The when is used as an expression over the enum, so a new RegionEnum value will not
        // compile until it is given a path here. ShangHai, GuangZhou and JiNan all load the same
        // file.
        val fileName = when (regionEnum) {
            RegionEnum.ShangHai -> "mock/simulation/jinan.json"
            RegionEnum.JiangSu -> "mock/simulation/jiangsu.json"
            RegionEnum.GuangZhou -> "mock/simulation/jinan.json"
            RegionEnum.BeiJing -> "mock/simulation/beijing.json"
            RegionEnum.QingDao -> "mock/simulation/qingdao.json"
            RegionEnum.JiNan -> "mock/simulation/jinan.json"
            RegionEnum.LiaoCheng -> "mock/simulation/liaocheng.json"
        }
        return AppFileHelper.readAssetTextAsync(fileName)
            .map {
                Gson().fromJson(it, AssignmentQuestionsBean::class.java)
            }.map {
                // Number the parts across the whole assignment; the index within a question restarts for each question
                var index = 0
                // Parts in a question's own content are numbered before the parts of its
                // sub-questions. For example, question A has 2 content parts and one sub-question
                // with 1 part, and question B has 1 part. A's parts get indexInAssignment 0, 1, 2
                // and indexInQuestions 0, 1, 2. B's part gets indexInAssignment 3 and
                // indexInQuestions 0.
                it.assignmentContent.questions.forEach { questionResp ->
                    questionResp.submittedLocal = false
                    var subIndex = 0

                    // If content or parts is null, the safe calls skip that question, and no index
                    // is used up.
                    questionResp.content?.parts?.forEach { part ->
                        part.indexInAssignment = index++
                        part.indexInQuestions = subIndex++
                    }

                    questionResp.subQuestions?.forEach { subQuestion ->
                        subQuestion.content?.parts?.forEach { part ->
                            part.indexInQuestions = subIndex++
                            part.indexInAssignment = index++
                        }
                    }
                }
                // The bean that was changed in place is emitted as the result.
                it
            }
    }

    fun getBoosterMcqpQuestions(): Single<BoosterQuestionsResp> = AppFileHelper.readAssetTextAsync("mock/booster/mcqp.json")
        .map {
            Gson().fromJson(it, BoosterQuestionsResp::class.java)
        }

    fun getBoosterOqpQuestions(): Single<BoosterQuestionsResp> = AppFileHelper.readAssetTextAsync("mock/booster/oqp.json")
        .map {
            Gson().fromJson(it, BoosterQuestionsResp::class.java)
        }

    fun getBoosterLrQuestions(questionTypeEnum: BoosterQuestionTypeEnum): Single<BoosterQuestionsResp> {
        // Branches are listed for each enum value, so a new BoosterQuestionTypeEnum value needs a
        // branch here before this compiles. All the Beijing types read lr.json. Two Qingdao types
        // share qingdao_ra.json. Several Jiangsu and Qingdao types share tp.json.
        val source = when (questionTypeEnum) {
            BoosterQuestionTypeEnum.Invalid -> Single.just("")
            BoosterQuestionTypeEnum.BEIJING_SEBP_LISTEN_AND_MCPT -> AppFileHelper.readAssetTextAsync("mock/booster/lr.json")
            BoosterQuestionTypeEnum.BEIJING_SEBP_DIALOGUE_MCQP -> AppFileHelper.readAssetTextAsync("mock/booster/lr.json")
            BoosterQuestionTypeEnum.BEIJING_SEBP_DIALOGUE_OPEN_QUESTION_PARTS -> AppFileHelper.readAssetTextAsync("mock/booster/lr.json")
            BoosterQuestionTypeEnum.BEIJING_SEBP_LISTEN_READ_AND_FITB -> AppFileHelper.readAssetTextAsync("mock/booster/lr.json")
            BoosterQuestionTypeEnum.BEIJING_SEBP_LISTEN_AND_RETELL -> AppFileHelper.readAssetTextAsync("mock/booster/lr.json")
            BoosterQuestionTypeEnum.BEIJING_SEBP_RETELL_AFTER_LISTEN -> AppFileHelper.readAssetTextAsync("mock/booster/lr.json")
            BoosterQuestionTypeEnum.BEIJING_SEBP_READ_AFTER_2 -> AppFileHelper.readAssetTextAsync("mock/booster/lr.json")
            BoosterQuestionTypeEnum.JIANGSU_SEBP_SITUATIONAL_QA -> AppFileHelper.readAssetTextAsync("mock/booster/situation_qa_jiang_su.json")
            BoosterQuestionTypeEnum.JIANGSU_SEBP_TOPIC_PARAPHRASE -> AppFileHelper.readAssetTextAsync("mock/booster/tp.json")
            BoosterQuestionTypeEnum.JIANGSU_SEBP_READ_AFTER_2 -> AppFileHelper.readAssetTextAsync("mock/booster/jiangsu/jiangsu_ra.json")
            BoosterQuestionTypeEnum.QINGDAO_SEBP_READ_AFTER_2 -> AppFileHelper.readAssetTextAsync("mock/booster/qingdao/qingdao_ra.json")
            BoosterQuestionTypeEnum.QINGDAO_SEBP_OPEN_QUESTION_OPTIONS -> AppFileHelper.readAssetTextAsync("mock/booster/qingdao/qingdao_ra.json")
            BoosterQuestionTypeEnum.QINGDAO_SEBP_TOPIC_PARAPHRASE -> AppFileHelper.readAssetTextAsync("mock/booster/tp.json")
            BoosterQuestionTypeEnum.QINGDAO_SEBP_ORAL_READING_4 -> AppFileHelper.readAssetTextAsync("mock/booster/tp.json")
            BoosterQuestionTypeEnum.QINGDAO_SEBP_LISTEN_AND_RETELL -> AppFileHelper.readAssetTextAsync("mock/booster/tp.json")
        }
        return source
            .map {
                Gson().fromJson(it, BoosterQuestionsResp::class.java)
            }
    }

    fun getBoosterMcqp1Questions(): Single<BoosterQuestionsResp> = AppFileHelper.readAssetTextAsync("mock/booster/mcqp1.json")
        .map {
            Gson().fromJson(it, BoosterQuestionsResp::class.java)
        }

    fun getBoosterTingXieJuZiQuestions(): Single<BoosterQuestionsResp> = AppFileHelper.readAssetTextAsync("mock/booster/ting_xie_ju_zi.json")
        .map {
            Gson().fromJson(it, BoosterQuestionsResp::class.java)
        }

    fun getBoosterTpQuestions(): Single<BoosterQuestionsResp> = AppFileHelper.readAssetTextAsync("mock/booster/tp.json")
        .map {
            Gson().fromJson(it, BoosterQuestionsResp::class.java)
        }

    /**
     * This method and the next read the same asset but parse it into different bean types. Editing
     * that file therefore changes the result of both methods.
     */
    fun getBoosterSubmitQuestionAnswer(): Single<BoosterSubmitAnswerResp> = AppFileHelper.readAssetTextAsync("mock/booster/submit/booster_submit_answer_resp.json")
        .map {
            Gson().fromJson(it, BoosterSubmitAnswerResp::class.java)
        }

    fun getBoosterListeningFurtherLearnSubmitQuestionAnswer(): Single<BoosterListeningFurtherLearnSubmitAnswerResp> =
        AppFileHelper.readAssetTextAsync("mock/booster/submit/booster_submit_answer_resp.json")
            .map {
                Gson().fromJson(it, BoosterListeningFurtherLearnSubmitAnswerResp::class.java)
            }

    fun getBoosterQuestions(): Single<BoosterQuestionsResp> = AppFileHelper.readAssetTextAsync("mock/booster/booster_questions.json")
        .map {
            Gson().fromJson(it, BoosterQuestionsResp::class.java)
        }

    fun getBoosterListeningFuttherLearnQuestions(
        questionTypeEnum: BoosterListeningFurtherLearnQuestionTypeEnum
    ): Single<BoosterBankListeningFurtherLearnQuestionsResp> {
        // Like the booster method above, this chooses an asset by question type and then parses it
        // into a further-learn questions bean. Each non-Invalid type has its own file.
        val source = when (questionTypeEnum) {
            BoosterListeningFurtherLearnQuestionTypeEnum.Invalid -> Single.just("")
            BoosterListeningFurtherLearnQuestionTypeEnum.LEARNING_MCP3 -> AppFileHelper.readAssetTextAsync("mock/booster/furtherlearn/learning_mcp3.json")
            BoosterListeningFurtherLearnQuestionTypeEnum.LEARNING_ORAL_READING_4 -> AppFileHelper.readAssetTextAsync("mock/booster/furtherlearn/learning_oral_reading_4.json")
            BoosterListeningFurtherLearnQuestionTypeEnum.LEARNING_LISTEN_READ_AND_FITB -> AppFileHelper.readAssetTextAsync("mock/booster/furtherlearn/learning_listen_read_and_fitb.json")
        }
        return source
            .map {
                Gson().fromJson(it, BoosterBankListeningFurtherLearnQuestionsResp::class.java)
            }
    }


    fun getChunkingInfo(): Single<RAChunkingInfoResp> = AppFileHelper.readAssetTextAsync("mock/chunking_step/ra_chunking.json")
        .map {
            Gson().fromJson(it, RAChunkingInfoResp::class.java)
        }.map {
            // Only sentences with needChunking set to true are kept, and the filtered list
            // replaces the bean's list, so subscribers never see the others. For example, three
            // sentences flagged true, false, true leave two.
            it.sentences = it.sentences.filter {
                it.needChunking
            }
            // This loop writes each kept sentence's chunking audio URL to the error log. It does
            // not alter the bean that is returned next.
            for(info in it.sentences) {
                LogUtil.error("lll ChunkingInfoBean = ${info.chunking.audioUrl} ")
            }
            it
        }
}
