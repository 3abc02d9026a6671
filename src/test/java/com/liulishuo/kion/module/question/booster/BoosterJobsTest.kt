/*
 * Runs the exam booster flows end to end under Robolectric against AppTest.server. Each test signs
 * a user in, starts a flow's first screen from the shared host activity or the home tab, then
 * follows each launched intent into the next real activity and asserts both what the screens show
 * and what the server's user JSON records. Screens hand on through the shadow application's
 * started-activity queue, so each test reads that queue in step with the taps that fill it. Waits
 * poll blocks whose takeIf makes them yield null until ready, usually while idling the main looper
 * in fixed slices so timed steps advance.
 */
package com.liulishuo.kion.module.question.booster

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.liulishuo.kion.AppTest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import androidx.fragment.app.Fragment
import com.liulishuo.kion.module.chunking.ui.activity.sr.AssignmentSRChunkingActivity
import com.liulishuo.kion.module.chunking.ui.activity.report.AssignmentSRChunkingResultActivity
import android.widget.TextView
import com.liulishuo.kion.module.chunking.ui.activity.sr.BoosterSRChunkingActivity
import com.liulishuo.kion.module.question.booster.ui.activity.bank.listening.BoosterBankListeningCategoryActivity
import com.liulishuo.kion.module.question.booster.ui.activity.bank.listening.BoosterBankListeningCategoryLevelActivity
import com.liulishuo.kion.module.question.booster.ui.activity.bank.listening.BoosterBankListeningQuestionListActivity
import com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.BoosterBankSpeakCategoryActivity
import com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.haslevel.BoosterBankSpeakingCategoryHasLevelActivity
import com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.haslevel.BoosterBankSpeakingCategoryHasLevelDetailActivity
import com.liulishuo.kion.module.question.booster.ui.activity.question.bank.listening.BoosterBankListeningExerciseQuestionActivity
import com.liulishuo.kion.module.question.booster.ui.activity.question.bank.listening.BoosterBankListeningFurtherLearnQuestionActivity
import com.liulishuo.kion.module.question.booster.ui.activity.router.BoosterListeningFurtherLearnRouterActivity
import com.liulishuo.kion.module.question.booster.ui.activity.router.BoosterListeningFurtherLearnFinishActivity
import com.liulishuo.kion.module.question.booster.ui.activity.question.bank.speaking.BoosterBankSpeakingQuestionActivity
import com.liulishuo.kion.module.web.KionJSHandler
import com.liulishuo.kion.module.web.WebViewActivity
import com.liulishuo.kion.module.web.jsmodel.navigate.NavigateParamModel
import com.liulishuo.kion.R
import com.liulishuo.kion.network.service.LoginRepository
import com.liulishuo.kion.module.question.booster.ui.activity.questionanalysis.BoosterQuestionAnalysisActivity
import com.liulishuo.kion.util.session.UserSession
import androidx.lifecycle.ViewModelProvider
import com.liulishuo.kion.module.chunking.viewmodel.ChunkingViewModel
import com.liulishuo.kion.customview.VoiceTestStatusView
import com.liulishuo.kion.module.question.booster.ui.activity.question.paper.BoosterPaperQuestionActivity
import com.liulishuo.kion.module.question.booster.ui.activity.question.paper.BoosterPaperRedoSingleQuestionActivity
import com.liulishuo.kion.module.question.booster.ui.activity.question.paper.BoosterPaperPreTestQuestionActivity
import com.liulishuo.kion.module.question.booster.ui.activity.chooseregion.BoosterChooseRegionActivity
import com.liulishuo.kion.module.question.booster.ui.activity.paper.paperlist.BoosterPaperListActivity
import com.liulishuo.kion.module.question.booster.ui.activity.question.paper.voicetest.BoosterPaperQuestionVoiceTestActivity
import com.liulishuo.kion.module.question.booster.ui.activity.question.paper.voicetest.PreTestBoosterPaperQuestionVoiceTestActivity
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.listening.exercise.sebplistensrmc.SebpListenSrMcBoosterExerciseQuestionFragmentV2
import com.liulishuo.kion.util.AppFileHelper
import java.io.File
import android.view.ViewGroup
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper
import com.liulishuo.engzo.lingorecorder.LingoRecorder
import com.liulishuo.kion.module.home.activity.HomeActivity
import com.liulishuo.kion.module.home.fragment.second.HomeSecondTabFragment
import com.liulishuo.kion.module.home.fragment.second.learn.BoosterNoPurchaseNoTestFragment
import com.liulishuo.kion.module.home.fragment.second.learn.BoosterNoPurchaseWithTestFragment
import com.liulishuo.kion.module.home.fragment.second.learn.BoosterLearningSetSailFragment
import com.liulishuo.kion.module.home.fragment.second.learn.BoosterPreTestFragment
import com.liulishuo.kion.module.question.base.booster.listening.furtherlearn.ErrorFurtherLearnFragment
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.listening.furtherlearn.mcp3.LearningMcp3Fragment
import com.liulishuo.kion.module.question.booster.ui.fragment.question.paper.jiangsu.GuidedRecordFragment
import com.liulishuo.kion.module.question.booster.ui.activity.question.paper.submit.PreTestBoosterPaperSubmittingActivity
import org.robolectric.shadows.ShadowMediaPlayer
import com.liulishuo.kion.module.home.activity.ShareBoosterAITeacherActivity
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import org.robolectric.shadows.ShadowToast
import android.net.Uri
import com.liulishuo.kion.module.web.WebUrl
import com.liulishuo.kion.data.server.booster.ShsebpSkuResp
import com.liulishuo.kion.module.question.booster.ui.activity.FreeTrainActivity
import com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.haslevel.BoosterSwitchLevelActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lmcpt.LmcptChoiceFragment
import com.liulishuo.kion.module.question.booster.ui.fragment.pagegroup.RaChunkingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import com.liulishuo.kion.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.liulishuo.kion.module.question.booster.ui.activity.question.paper.submit.BoosterPaperSubmittingActivity

/** The exam booster jobs, each from the screen the app opens for it, against the servers' stand-in. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp") // a phone's screen, on which the pages are checked readable
class BoosterJobsTest {

    /**
     * Runs before every test; tests that need a user sign in themselves or go through
     * AppTest.home.
     */
    @Before
    fun signedOut() = AppTest.reset()

    /**
     * A getter, so each read returns the current Robolectric application rather than one captured
     * when the test object was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The screen the booster tab's page sits on: what starts each job's first screen. */
    private val host by lazy { Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get() }


    /** Taps row [pos] of the screen's list once the list holds it. */
    private fun tapRow(a: Activity, pos: Int, listId: Int = R.id.recyclerView) {
        // Every caller here relies on the default list id; a screen whose list has another id
        // needs listId passed.
        row(a.findViewById(listId), pos).performClick()
    }


    @Test
    fun choosingTheExamCityStoresItOnTheProfile() {
        AppTest.signIn("13800001201", "kion1234")
        BoosterChooseRegionActivity.start(host, BoosterChooseRegionActivity.ToNextPageEnum.PreTest)
        // The start call launches from host; next() yields the intent it queued and open builds
        // the real screen from it, the pattern the other tests repeat.
        val a = open(BoosterChooseRegionActivity::class.java, next())
        val confirm = a.findViewById<TextView>(R.id.stvConform)
        assertEquals(View.GONE, confirm.visibility) // no city yet: nothing to confirm
        a.findViewById<View>(R.id.tvRegion).performClick()
        // The takeIf keeps the block yielding null until a dialog is actually showing, so a
        // dismissed earlier dialog is never returned.
        val dialog = await("region dialog") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        // Tapping done without moving the picker still sets a city: the confirm button appears and
        // the stored code checked below is 310000.
        dialog.findViewById<View>(R.id.btnDone).performClick()
        assertEquals(View.VISIBLE to "选好了，开始测试", confirm.visibility to confirm.text.toString())
        confirm.performClick()
        val voice = next()
        assertEquals(PreTestBoosterPaperQuestionVoiceTestActivity::class.java.name, voice.component?.className)
        // The city is checked both on the local session user and on the server's copy of the
        // profile, so the choice must reach both.
        assertEquals("310000", UserSession.getUser()?.examCityCode)
        assertEquals("310000", AppTest.server.users["13800001201"]!!.getAsJsonObject("kion").get("examCityCode").asString)
        // the voice test leads on to the pretest paper, whose pages are built once it has loaded
        open(PreTestBoosterPaperQuestionVoiceTestActivity::class.java, voice).findViewById<VoiceTestStatusView>(R.id.view_voice_test).eventCallBack!!.jumpToAssignmentActivity()
        // The voice test is skipped by calling its callback's jump directly; the !! throws if the
        // view has no callback set.
        val paper = follow(BoosterPaperPreTestQuestionActivity::class.java)
        // The assignment id is only read once the pager holds one page, since the pages are built
        // after the paper loads.
        assertEquals("u1201_p1", await("pretest pages") { paper.studentAssignmentId.takeIf { paper.viewPager.adapter?.count == 1 } })
        // Shanghai's common pretest: its read-aloud page, with the passage to read
        val page = await("the read-aloud page") { ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
            paper.supportFragmentManager.fragments.filterIsInstance<GuidedRecordFragment>().firstOrNull()?.view }
        // trim drops whitespace around the rendered passage so only its words are compared.
        assertEquals("I go to school by bus every day.", page.findViewById<TextView>(R.id.mdTextView).text.toString().trim())
    }

    @Test
    fun aMockPaperOpensFromTheListAndLoadsItsQuestions() {
        AppTest.signIn("13800001202", "kion1234")
        BoosterPaperListActivity.start(host, "1202")
        val list = open(BoosterPaperListActivity::class.java, next())
        val pager = list.findViewById<ViewPager2>(R.id.viewPager2)
        // Exactly two papers are expected; the takeIf keeps waiting while the adapter is empty or
        // still partly filled.
        await("papers") { pager.adapter?.itemCount?.takeIf { it == 2 } }
        // A ViewPager2's first child is its internal RecyclerView; measuring and laying it out by
        // hand gives it bounds so it binds view holders for its positions.
        val rv = pager.getChildAt(0) as androidx.recyclerview.widget.RecyclerView
        rv.measure(0, 0); rv.layout(0, 0, 1000, 1000)
        pastFastClick()
        await("first cover") { rv.findViewHolderForAdapterPosition(0) }.itemView.performClick()
        val voice = next()
        assertEquals(BoosterPaperQuestionVoiceTestActivity::class.java.name, voice.component?.className)
        // The tapped cover's assignment id travels on the intent under key_student_assignment_id:
        // u1202_m1 for the first of the two papers.
        assertEquals("u1202_m1", voice.getStringExtra("key_student_assignment_id"))
        val voiceTest = open(BoosterPaperQuestionVoiceTestActivity::class.java, voice)
        voiceTest.findViewById<VoiceTestStatusView>(R.id.view_voice_test).eventCallBack!!.jumpToAssignmentActivity()
        val paper = follow(BoosterPaperQuestionActivity::class.java)
        // The value await returns is the loaded question bean; this paper holds the single
        // question q7.
        val questions = await("paper questions") { paper.boosterQuestionPaperViewModel.getQuestionBean() }
        assertEquals(listOf("q7"), questions.assignmentContent.questions.map { it.id })
        // The result is unused: the wait itself is the check that the first question's read-aloud
        // page gets built.
        await("the read-aloud page") { ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); paper.supportFragmentManager.fragments.filterIsInstance<GuidedRecordFragment>().firstOrNull() }
    }

    /** Lets the open paper screen [paper] run its read-alouds (each recorded from [AppTest.speech]) until it hands on to submitting, whose screen then sends the paper and closes, having opened the report unless it came from there. */
    private fun answerPaper(paper: BoosterPaperQuestionActivity, fromReport: Boolean = false) {
        val submitting = nextAfterSteps(1000, paper) // two minutes and more a question
        assertEquals(BoosterPaperSubmittingActivity::class.java.name, submitting.component?.className)
        // Handing on to submitting closes the paper screen.
        assertTrue(paper.isFinishing)
        val done = open(BoosterPaperSubmittingActivity::class.java, submitting)
        // The block yields true only once the submitting screen is finishing, after it has sent
        // the paper.
        await("the paper sent") { ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); done.isFinishing.takeIf { it } }
        // The queue is read once: the report web page opens after a normal submission, and nothing
        // opens when the paper was started from the report.
        assertEquals(if (fromReport) null else WebViewActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    @Test
    fun aMockPaperIsAnsweredThroughToSubmitAndOneQuestionRedone() {
        AppTest.signIn("13800001221", "kion1234")
        // Recording needs the audio permission; LingoRecorder takes the generated speech clip as
        // its input, and every media item reports a 200 ms duration with no preparation delay, so
        // recording and playback finish without a device.
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        LingoRecorder.setInputFile(AppTest.speech(1500))
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200, 0) }
        startThirdPaper(host, "1221", "u1221_m21") // the Beijing paper
        withTimedSteps { answerPaper(follow(BoosterPaperQuestionActivity::class.java)) }
        val u = AppTest.server.users["13800001221"]!!
        // Digs the first part's audio URL out of the stored answer for question q; the answers and
        // assignment levels must exist, while from the question level down a missing entry yields
        // null through the safe calls.
        fun recording(q: String) = synchronized(AppTest.server) { u.getAsJsonObject("answers").getAsJsonObject("u1221_m21").getAsJsonObject(q)?.getAsJsonArray("answers")
            ?.get(0)?.asJsonObject?.getAsJsonArray("partAnswers")?.get(0)?.asJsonObject?.getAsJsonObject("singleAudioAnswer")?.get("audioUrl")?.asString }
        // The first recording's URL is kept to compare after the redo.
        val first = recording("q212")!!
        // q213 answered and the assignment id in submitted show that the whole paper went through.
        assertTrue(recording("q213") != null && synchronized(AppTest.server) { u.getAsJsonObject("submitted").has("u1221_m21") })

        // the report's redo of the first question, as the web bridge's navigate call reaches it
        val model = Gson().fromJson<NavigateParamModel<Any>>("""{"url":"kion-student://redoBoosterPaperQuestion",
            "params":{"studentAssignmentId":"u1221_m21","questionId":"q212"}}""", object : TypeToken<NavigateParamModel<Any>>() {}.type)
        // The JSON is what the report page would send through the web bridge; the TypeToken keeps
        // the generic params type when Gson parses it, and the handler needs only the host, a bare
        // Fragment and null to launch the redo screen.
        KionJSHandler(host, Fragment(), null).navigate(model)
        // fromReport = true makes answerPaper expect no report page after this submit.
        withTimedSteps { answerPaper(follow(BoosterPaperRedoSingleQuestionActivity::class.java), fromReport = true) }
        // A changed URL shows that the redo uploaded a new recording for q212 rather than keeping
        // the first one.
        assertTrue(recording("q212") != first)
        assertTrue(synchronized(AppTest.server) { u.getAsJsonObject("submitted").has("u1221_m21") })
    }

    @Test
    fun theSpeakingBankOpensAnUnlockedPkg() {
        AppTest.signIn("13800001203", "kion1234")
        // Paid for shsebp, so the speaking bank's package opens instead of staying locked.
        AppTest.server.setPaid("13800001203", "shsebp")
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        BoosterBankSpeakCategoryActivity.start(host)
        val categories = open(BoosterBankSpeakCategoryActivity::class.java, next())
        // Finds the SPEAKING category's row; the takeIf rejects the -1 that indexOfFirst gives
        // while the data is empty or lacks that kind.
        val speaking = await("categories") { categories.categoryAdapter.data.indexOfFirst { it.kind == "SPEAKING" }.takeIf { it >= 0 } }
        tapRow(categories, speaking)
        tapRow(follow(BoosterBankSpeakingCategoryHasLevelActivity::class.java), 0)
        val pkg = next()
        assertEquals(BoosterBankSpeakingCategoryHasLevelDetailActivity::class.java.name, pkg.component?.className)
        // The pkg id is searched among all extras' values, so this check does not depend on the
        // key the category screen uses.
        assertTrue(pkg.extras!!.keySet().any { pkg.extras!!.get(it) == "pkg2" })
        tapRow(open(BoosterBankSpeakingCategoryHasLevelDetailActivity::class.java, pkg), 0)
        val question = next()
        assertEquals(BoosterBankSpeakingQuestionActivity::class.java.name, question.component?.className)
        // Here the key is known: the question screen reads the pkg id from EXTRA_PKG_ID.
        assertEquals("pkg2", question.getStringExtra(BoosterBankSpeakingQuestionActivity.EXTRA_PKG_ID))
        // b3's page: the guide with its passage's title, then the passage to read
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200, 0) }
        withTimedSteps {
            val screen = open(BoosterBankSpeakingQuestionActivity::class.java, question)
            // Each poll idles the looper 200 ms; the fragment's view is null until created, and
            // the title and passage fill in later still, so each gets its own wait.
            val page = await("question page") { ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); screen.supportFragmentManager.fragments.filterIsInstance<RaChunkingFragment>().firstOrNull()?.view }
            await("the title") { ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); page.findViewById<TextView>(R.id.tvEssayTitle).takeIf { it.text.toString() == "《Reading》" } }
            await("the passage", 300) { ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
                page.findViewById<TextView>(R.id.tvEssayContent).takeIf { it.text.toString().trim() == "Reading opens the door to the world." } }
            // Checks the settled page on the phone-sized screen the class is configured with.
            AppTest.readable(screen)
        }
    }

    /** Opens b1 from the listening bank's category, level and list for [mobile], and taps [option] once the question takes an answer. */
    private fun answerListeningQuestion(mobile: String, option: Int): SebpListenSrMcBoosterExerciseQuestionFragmentV2 {
        AppTest.signIn(mobile, "kion1234")
        BoosterBankListeningCategoryActivity.start(host)
        val categories = open(BoosterBankListeningCategoryActivity::class.java, next())
        // Waits until the category list holds at least one row, since tapping row 0 needs it.
        await("categories") { categories.categoryAdapter.data.takeIf { it.isNotEmpty() } }
        // The first row is tapped at each level in turn, category, level, then question list;
        // follow returns each next screen of the given class before its row is tapped.
        tapRow(categories, 0)
        tapRow(follow(BoosterBankListeningCategoryLevelActivity::class.java), 0)
        tapRow(follow(BoosterBankListeningQuestionListActivity::class.java), 0)
        val question = next()
        assertEquals(BoosterBankListeningExerciseQuestionActivity::class.java.name, question.component?.className)
        // The question id b1 is searched among all extras' values, so the check does not depend on
        // the extra's key.
        assertTrue(question.extras!!.keySet().any { question.extras!!.get(it) == "b1" })
        val exercise = open(BoosterBankListeningExerciseQuestionActivity::class.java, question)
        val page = await("question page") { ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); exercise.supportFragmentManager.fragments.filterIsInstance<SebpListenSrMcBoosterExerciseQuestionFragmentV2>().firstOrNull() }
        assertTrue(File(AppFileHelper.getUserFilesDir(), "b1a.wav").length() > 0) // the question's audio, fetched by the download path
        // the steps run on (guide, preparing, the audio) until the options take a tap
        val answering = exercise.getString(R.string.status_answer_question)
        await("options") { ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
            // getChildAt returns null for an index not yet laid out, so the wait also covers the
            // options being built; the tap happens only once the status text matches answering.
            page.view?.findViewById<ViewGroup>(R.id.llChoiceText)?.getChildAt(option)?.takeIf { page.timeMachine.currentStatus()?.timeVo?.statusMsg == answering } }.performClick()
        AppTest.readable(exercise)
        page.answerMultiStatusLayout.statusCountDownV2IvNext.performClick() // done answering
        // the answer and the report go over the network while the device's clock moves as the wall clock does
        val scoring = exercise.getString(R.string.status_score)
        // Polls in 50 ms slices until the status reads scoring; the page is returned for the
        // callers' score and routing checks.
        await("the report") { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); page.timeMachine.currentStatus()?.timeVo?.statusMsg?.takeIf { it == scoring } }
        return page
    }



    @Test
    fun theListeningBankOpensAQuestionAndTakesItsAnswer() = withTimedSteps {
        val page = answerListeningQuestion("13800001206", 0)
        // Idles a second per poll until the adapter's showFeedBack flag turns true.
        await("report") { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); page.adapter.showFeedBack.takeIf { it } }
        assertEquals(100, page.score) // the report the stand-in gives of the answer it holds
        // The server stores option index 0, the one tapped, in b1's first part answer.
        assertEquals(0, AppTest.server.users["13800001206"]!!.getAsJsonObject("booster").getAsJsonObject("answers").getAsJsonObject("b1")
            .getAsJsonArray("answers")[0].asJsonObject.getAsJsonArray("partAnswers")[0].asJsonObject.getAsJsonObject("optionAnswer").get("index").asInt)
    }

    @Test
    fun aWrongListeningAnswerLeadsToFurtherLearning() = withTimedSteps {
        // Option 1 is the wrong answer here, and the low score it earns is what routes on to
        // further learning.
        answerListeningQuestion("13800001212", 1)
        // the score and its animations play out, then the low score opens b1's further learning
        val router = await("router") { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); shadowOf(app).nextStartedActivity }
        assertEquals(BoosterListeningFurtherLearnRouterActivity::class.java.name, router.component?.className)
        // The router screen, once built, launches the further-learning question screen itself.
        open(BoosterListeningFurtherLearnRouterActivity::class.java, router)
        val learn = await("further learning") { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); shadowOf(app).nextStartedActivity }
        val screen = open(BoosterBankListeningFurtherLearnQuestionActivity::class.java, learn)
        // b2's page: its text, then its options once its audio has begun
        val page = await("question page") { ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
            // b2 may be hosted by either the learning fragment or the error further-learn
            // fragment, so either's view ends the wait.
            screen.supportFragmentManager.fragments.firstOrNull { it is LearningMcp3Fragment || it is ErrorFurtherLearnFragment }?.view }
        // The prompt comes from tvContent, or from tvQuestionErrorTips when the page has no
        // tvContent, matching the two fragment kinds.
        assertEquals("How does the girl go to school?", (page.findViewById<TextView>(R.id.tvContent) ?: page.findViewById(R.id.tvQuestionErrorTips)).text.toString())
        val options = page.findViewById<ViewGroup>(R.id.mcp3TextChoiceLayout)
        // Waits until exactly two options are rendered before their labels are read.
        await("options") { ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); options.takeIf { it.childCount == 2 } }
        assertEquals(listOf("Bus", "Bike"), (0 until 2).map { options.getChildAt(it).findViewById<TextView>(R.id.tvOption).text.toString() })
        AppTest.readable(screen) // the page as it settles
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS) // the options' fade-in
        // After the fade-in the readable text must include the question and both option labels.
        assertTrue(AppTest.readable(screen).containsAll(listOf("How does the girl go to school?", "Bus", "Bike")))
        // Bike, confirmed; once the answer is marked, b2 being the last, the button completes the practice
        options.getChildAt(1).performClick()
        assertNotEquals(AppTest.shade(options.getChildAt(0)), AppTest.shade(options.getChildAt(1))) // the pick shows before 确定
        assertTrue(AppTest.readable(screen).contains("确定"))
        // One button both confirms the answer and, once the answer is marked, completes the
        // practice.
        val button = page.findViewById<TextView>(R.id.stvOneButton)
        button.performClick()
        await("complete") { ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
            // The wait needs the button enabled and showing the complete-all text; b2 being the
            // last question is what brings that text.
            button.takeIf { it.isEnabled && it.text == screen.getString(R.string.complete_all_question) } }
        assertTrue(AppTest.readable(screen).contains(screen.getString(R.string.complete_all_question)))
        // The second tap finishes the practice: the finish screen opens and this screen closes.
        button.performClick()
        val finish = next()
        assertEquals(BoosterListeningFurtherLearnFinishActivity::class.java.name, finish.component?.className)
        assertTrue(screen.isFinishing)
        val booster = AppTest.server.users["13800001212"]!!.getAsJsonObject("booster")
        assertTrue(booster.getAsJsonObject("answers").has("b2"))
        // furtherLearnt is awaited because it can land after the finish screen opens; its b1 entry
        // must read further_learning.
        assertEquals("further_learning", await("further learning recorded") { booster.getAsJsonObject("furtherLearnt")?.get("b1") }.asString)
    }

    @Test
    fun skippingThePretestPaidLeavesThePretestPageOnTheTab() {
        AppTest.server.setPaid("13800001248", "shsebp")
        val home = AppTest.home("13800001248")
        home.findViewById<View>(R.id.tabLearning).performClick()
        // The pretest page must be showing before its skip button is tapped.
        boosterPage(home, BoosterPreTestFragment::class.java).requireView().findViewById<View>(R.id.stvSkipPreTest).performClick()
        // the tab reloads on its own: paid and past the pretest, the learning page
        boosterPage(home, BoosterLearningSetSailFragment::class.java)
        // The server records the skip as pretestSkipped on the user's booster data.
        assertTrue(AppTest.server.users["13800001248"]!!.getAsJsonObject("booster").has("pretestSkipped"))
    }

    @Test
    fun theWebBridgeStartsAssignmentChunking() {
        AppTest.signIn("13800001204", "kion1234")
        val model = Gson().fromJson<NavigateParamModel<Any>>("""{"url":"kion-student://startDoAssignmentChunking",
            "params":{"studentAssignmentId":"u1204_a1","assignmentType":"EXERCISE","questionId":"q3"}}""",
            object : TypeToken<NavigateParamModel<Any>>() {}.type)
        // navigate launches the assignment chunking screen from the parsed
        // startDoAssignmentChunking URL and its params.
        KionJSHandler(host, Fragment(), null).navigate(model)
        // Granted after navigate queues the intent but before follow builds the screen that
        // records.
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        val chunking = follow(AssignmentSRChunkingActivity::class.java)
        // ViewModelProvider on the activity returns the same ChunkingViewModel the screen uses, so
        // its current sentence can be read.
        val vm = ViewModelProvider(chunking).get(ChunkingViewModel::class.java)
        assertEquals("Good morning, how are you today?", await("first sentence") { vm.currentSentence }.chunking.text)
    }

    @Test
    fun assignmentChunkingIsRecordedAndScoredThroughToItsResult() {
        AppTest.signIn("13800001223", "kion1234")
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        LingoRecorder.setInputFile(AppTest.speech(3000))
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200, 0) }
        val model = Gson().fromJson<NavigateParamModel<Any>>("""{"url":"kion-student://startDoAssignmentChunking",
            "params":{"studentAssignmentId":"u1223_a21","assignmentType":"SIMULATION_TEST","questionId":"q211"}}""",
            object : TypeToken<NavigateParamModel<Any>>() {}.type)
        // Permission, speech input and media durations are all set before navigate, so the whole
        // recording run can go through unattended.
        KionJSHandler(host, Fragment(), null).navigate(model)
        // each sentence is shown, read (recorded and scored), played back with the original, then the next follows
        val result = withTimedSteps { val sr = follow(AssignmentSRChunkingActivity::class.java); nextAfterSteps(100, sr) }
        assertEquals(AssignmentSRChunkingResultActivity::class.java.name, result.component?.className)
        val trained = AppTest.server.users["13800001223"]!!.getAsJsonObject("chunking").getAsJsonObject("q211").getAsJsonArray("chunkingResults")
        // The server holds one result per chunk, in order, for question q211.
        assertEquals(listOf("c211", "c212"), trained.map { it.asJsonObject["chunkingId"].asString })
        // the same 3 s reading falls short of the first sentence's 9 words (3.6 s) and covers the second's 5 (2 s): the page shows the gain
        val page = open(AssignmentSRChunkingResultActivity::class.java, result)
        // The good-result stub leaving the view hierarchy, as a ViewStub does once inflated, marks
        // the result being shown.
        await("the report") { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); (page.findViewById<View>(R.id.viewStubChunkResultGood) == null).takeIf { it } }
        assertEquals("成绩提升：9.09%", page.findViewById<TextView>(R.id.tvTrainScoreImprovePercentage).text.toString())
    }

    @Test
    fun theWebBridgeStartsBoosterChunking() {
        AppTest.signIn("13800001204", "kion1234")
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        // Unlike the assignment case, the booster flow is keyed by studentShsebpId with hasNext
        // and answerSelectionRule params, and permission is granted before navigate.
        val model = Gson().fromJson<NavigateParamModel<Any>>("""{"url":"kion-student://startDoShsebpChunking",
            "params":{"studentShsebpId":"1204","questionId":"q3","hasNext":false,"answerSelectionRule":0}}""",
            object : TypeToken<NavigateParamModel<Any>>() {}.type)
        KionJSHandler(host, Fragment(), null).navigate(model)
        val chunking = follow(BoosterSRChunkingActivity::class.java)
        val vm = ViewModelProvider(chunking).get(ChunkingViewModel::class.java)
        assertEquals("Good morning, how are you today?", await("first sentence") { vm.currentSentence }.chunking.text)
    }

    @Test
    fun theQuestionAnalysisShowsAPagePerExamPoint() {
        AppTest.signIn("13800001205", "kion1234")
        LoginRepository.getProfile().blockingGet() // the profile the app caches after sign-in holds the exam city
        BoosterQuestionAnalysisActivity.start(host)
        val pager = open(BoosterQuestionAnalysisActivity::class.java, next()).findViewById<ViewPager2>(R.id.viewPager2)
        // Exactly two exam points are expected; the takeIf keeps waiting while the adapter is
        // empty.
        assertEquals(2, await("exam points") { pager.adapter?.itemCount?.takeIf { it > 0 } })
        // the first exam point's page lists its tips, numbered
        val tips = row(pager.getChildAt(0) as RecyclerView, 0).findViewById<ViewGroup>(R.id.llContent)
        assertEquals(listOf("1 Read the options before the dialogue plays.", "2 Listen for the time, place and way of the answer."), (0 until tips.childCount).map {
            tips.getChildAt(it).let { t -> "${t.findViewById<TextView>(R.id.tvTipIndex).text} ${t.findViewById<TextView>(R.id.tvTip).text}" } })
    }

    /** The booster tab's page of the signed-in [home] once it is a [cls]. */
    private fun <F : Fragment> boosterPage(home: HomeActivity, cls: Class<F>): F = await(cls.simpleName, 300) {
        // Slot 1 of the home fragments is the booster tab; the page is whatever child sits in
        // flContainer, returned cast only once it is a cls.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS) // the submitting screen's steps are timed
        (home.getFragments()[1] as HomeSecondTabFragment).childFragmentManager.findFragmentById(R.id.flContainer)?.takeIf { cls.isInstance(it) }?.let { cls.cast(it) }
    }

    @Test
    fun thePretestIsAnsweredSubmittedAndReportedOnTheBoosterTab() {
        val home = AppTest.home("13800001241")
        LingoRecorder.setInputFile(AppTest.speech(1500))
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200, 0) }
        home.findViewById<View>(R.id.tabLearning).performClick()
        // The no-purchase, no-test page is the one offering the pretest button.
        boosterPage(home, BoosterNoPurchaseNoTestFragment::class.java).requireView().findViewById<View>(R.id.stvPreTest).performClick()
        follow(BoosterChooseRegionActivity::class.java).findViewById<View>(R.id.stvConform).performClick() // the stored city, Beijing
        // The voice test is skipped by calling its callback's jump directly.
        follow(PreTestBoosterPaperQuestionVoiceTestActivity::class.java).findViewById<VoiceTestStatusView>(R.id.view_voice_test).eventCallBack!!.jumpToAssignmentActivity()
        val paper = follow(BoosterPaperPreTestQuestionActivity::class.java)
        // the read-aloud's steps run on: guides, preparing, the recording scored, then the paper is handed in
        val submitting = withTimedSteps { await("submitting") { ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); shadowOf(app).nextStartedActivity } }
        assertEquals(PreTestBoosterPaperSubmittingActivity::class.java.name, submitting.component?.className)
        // Only building the submitting screen sends the pretest; the tab is then awaited to change
        // to the with-test page.
        open(PreTestBoosterPaperSubmittingActivity::class.java, submitting)
        val report = boosterPage(home, BoosterNoPurchaseWithTestFragment::class.java)
        // The first report row names its question's title.
        val item = await("report", 300) { report.adapter.data.firstOrNull() }
        assertEquals("Read aloud", item.title) // its question's title
        // The server lists the pretest paper u1241_p2 as submitted.
        assertTrue(AppTest.server.users["13800001241"]!!.getAsJsonObject("submitted").has("u1241_p2"))
    }

    /** WeChat on the device: a package of its name signed as the served WeChat SDK checks. */
    private fun installWeChat() {
        // The static field is private, so it is made accessible and read with get(null).
        val sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE").apply { isAccessible = true }.get(null) as String
        // Robolectric's shadow package manager installs the package, so lookups for com.tencent.mm
        // find it with that signature.
        shadowOf(app.packageManager).installPackage(android.content.pm.PackageInfo().apply {
            packageName = "com.tencent.mm"; signatures = arrayOf(android.content.pm.Signature(sig)) })
    }

    @Test
    fun skippingThePretestUnpaidOffersTheAITeacherToShareWithWeChat() {
        val home = AppTest.home("13800001245")
        home.findViewById<View>(R.id.tabLearning).performClick()
        // Skipping unpaid leads through the city screen to the AI-teacher share page.
        boosterPage(home, BoosterNoPurchaseNoTestFragment::class.java).requireView().findViewById<View>(R.id.stvSkipPreTest).performClick()
        follow(BoosterChooseRegionActivity::class.java).findViewById<View>(R.id.stvConform).performClick()
        // the page's button bounces and pulses in a loop: its frames (and the answers queued behind them) wait for the clock the test moves
        withTimedSteps {
            val share = follow(ShareBoosterAITeacherActivity::class.java)
            val button = share.findViewById<View>(R.id.llShareBuyCourseToWechat)
            button.performClick()
            // Before WeChat is installed, the share tap only shows a toast.
            assertEquals("您还没有安装微信，请安装微信.", ShadowToast.getTextOfLatestToast())
            installWeChat()
            button.setTag(com.liulishuo.kion.base.R.id.trigger_last_time, 0L) // the button's double-tap guard, on the wall clock
            button.performClick()
            // a share session of the city's product (preloaded by the launcher), handed to WeChat as a web page
            val wechat = await("WeChat") { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); shadowOf(app).nextStartedActivity }
            // The launched intent targets WeChat's package.
            assertEquals("com.tencent.mm", wechat.component?.packageName)
            // Rebuilding SendMessageToWX.Req from the intent's extras recovers the message the app
            // handed to WeChat.
            val message = SendMessageToWX.Req(wechat.extras!!).message
            assertEquals("让AI老师助力孩子备考冲刺", message.title)
            val url = Uri.parse((message.mediaObject as WXWebpageObject).webpageUrl)
            // The shared link starts with the buy-booster share URL and carries a non-empty
            // sessionId query parameter.
            assertTrue(url.toString().startsWith(WebUrl.buyBoosterShareUrl()))
            assertTrue(!url.getQueryParameter("sessionId").isNullOrEmpty())
        }
    }

    @Test
    fun theFreeTrialOpensTheListeningBankAndItsPurchaseIsSharedWithWeChat() {
        val home = AppTest.home("13800001244")
        assertEquals("shsebp", ShsebpSkuResp.getSkuByCityCode("310000")) // the products the launcher preloaded
        home.findViewById<View>(R.id.tabLearning).performClick()
        // The free-train card on the no-purchase page opens the trial screen.
        boosterPage(home, BoosterNoPurchaseNoTestFragment::class.java).requireView().findViewById<View>(R.id.cardViewFreeTrain).performClick()
        // Installed before the trial screen so its share tap reaches WeChat instead of the toast.
        installWeChat()
        withTimedSteps {
            val trial = follow(FreeTrainActivity::class.java)
            trial.findViewById<View>(R.id.cardViewFreeTrain).performClick()
            // The trial card on that screen opens the listening bank's category list.
            assertEquals(BoosterBankListeningCategoryActivity::class.java.name, next().component?.className)
            trial.findViewById<View>(R.id.llShareBuyCourseToWechat).performClick()
            val wechat = await("WeChat") { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); shadowOf(app).nextStartedActivity }
            val url = Uri.parse((SendMessageToWX.Req(wechat.extras!!).message.mediaObject as WXWebpageObject).webpageUrl)
            // The share from the trial carries a session id just like the AI-teacher share.
            assertTrue(!url.getQueryParameter("sessionId").isNullOrEmpty())
        }
    }

    @Test
    fun aLockedLevelOpensOnceTheLevelBeforeIsPassedAndIsSwitchedTo() {
        AppTest.signIn("13800001243", "kion1234")
        AppTest.server.setPaid("13800001243", "shsebp")
        val bankScreen = openLevelledBank(host)
        val bank = bankScreen.get()
        // At first the bank lists level A's single pkg11.
        await("level A") { bank.adapter.data.map { it.id }.takeIf { it == listOf("pkg11") } }
        // level B is locked: its row shows the lock and takes no choice
        bank.findViewById<View>(R.id.pkgsLevelBtn).performClick()
        val switch = follow(BoosterSwitchLevelActivity::class.java)
        val levelB = row(switch.findViewById(R.id.recyclerView), 1)
        assertEquals(View.VISIBLE, levelB.findViewById<View>(R.id.levelLock).visibility)
        levelB.performClick()
        // Tapping the locked level B leaves the switch screen open, as no choice is taken.
        assertFalse(switch.isFinishing)
        // level A's only pkg passed; back on the level list, the pkg done dialog, then the offer to unlock level B
        sendAnswer(bank, "pkg11", "b11", 0)
        // the answer's refresh reloads the category, which the unlock dialog hands to the level choice
        await("level B opened") { bank.category.levels?.find { it.level == "B" }?.pkgs?.any { !it.locked }?.takeIf { it } }
        // A pause and resume of the bank's controller comes before the dialogs the next lines wait
        // for.
        bankScreen.pause().resume()
        // Cancelling the done dialog lets the unlock dialog become the latest showing one.
        await("done dialog") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }.cancel()
        // The unlock dialog is told apart by having a stvPositive button.
        val unlock = await("unlock dialog") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(R.id.stvPositive) != null } }
        unlock.findViewById<View>(R.id.stvPositive).performClick()
        val choose = next()
        assertEquals(BoosterSwitchLevelActivity::class.java.name, choose.component?.className)
        val switchB = open(BoosterSwitchLevelActivity::class.java, choose)
        row(switchB.findViewById(R.id.recyclerView), 1).performClick()
        assertTrue(switchB.isFinishing)
        // Robolectric does not pass an activity result back by itself, so the switch screen's
        // result code and intent are handed to the bank by hand.
        shadowOf(bank).receiveResult(choose, shadowOf(switchB).resultCode, shadowOf(switchB).resultIntent)
        // With level B chosen, the bank now lists B's pkg12 alone.
        assertEquals(listOf("pkg12"), bank.adapter.data.map { it.id })
    }

    @Test
    fun aSpeakingBankQuestionTakesItsAnswerFeedsBackAndOpensItsReport() {
        AppTest.signIn("13800001247", "kion1234")
        AppTest.server.setPaid("13800001247", "shsebp")
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        // The levelled bank opens, and its first pkg's first question is followed into the
        // question screen.
        val bank = openLevelledBank(host).get()
        tapRow(bank, 0)
        tapRow(follow(BoosterBankSpeakingCategoryHasLevelDetailActivity::class.java), 0)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200, 0) } // the device plays each sound for 200 ms
        withTimedSteps {
            val screen = follow(BoosterBankSpeakingQuestionActivity::class.java)
            val page = await("question page") { ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); screen.supportFragmentManager.fragments.filterIsInstance<LmcptChoiceFragment>().firstOrNull() }
            // the guide and the reading time pass, the cue plays, then the part takes its answer
            val option = await("the answer window", 300) { ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
                // The option is taken only when the status is a TimedTips with empty tips, the
                // state in which the part takes its answer; null from getChildAt keeps the wait
                // going.
                page.view?.findViewById<ViewGroup>(R.id.llChoiceText)?.getChildAt(0)?.takeIf { (page.answerMultiStatusLayout.getCurrentStatus() as? AnswerState.TimedTips)?.tips == "" } }
            option.performClick()
            val feedback = "恭喜全部正确，结束本次答题！"
            // Feedback is the NextTip status carrying the exact all-correct text.
            await("feedback", 300) { ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); (page.answerMultiStatusLayout.getCurrentStatus() as? AnswerState.NextTip)?.takeIf { it.nextTips == feedback } }
        }
        // The server stores option index 0, the one tapped, in b11's first part answer.
        assertEquals(0, AppTest.server.users["13800001247"]!!.getAsJsonObject("booster").getAsJsonObject("answers").getAsJsonObject("b11")
            .getAsJsonArray("answers")[0].asJsonObject.getAsJsonArray("partAnswers")[0].asJsonObject.getAsJsonObject("optionAnswer").get("index").asInt)
        // the pkg again: its answered question opens its report (answers wait behind frames the clock moves on)
        tapRow(bank, 0)
        val detail = follow(BoosterBankSpeakingCategoryHasLevelDetailActivity::class.java)
        // Waits until the grid marks the first question done, since only then does its tap open
        // the report.
        await("the answered question") { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); detail.questionGridAdapter?.data?.firstOrNull()?.takeIf { it.done } }
        tapRow(detail, 0)
        val report = next()
        assertEquals(WebViewActivity::class.java.name, report.component?.className)
        // The report is the booster report URL built for student id 1247 and question b11, passed
        // as EXTRA_URL.
        assertEquals(WebUrl.buildBoosterReportUrl("1247", "b11"), report.getStringExtra(WebViewActivity.EXTRA_URL))
    }
}

