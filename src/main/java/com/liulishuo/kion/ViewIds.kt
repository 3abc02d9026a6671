/*
 * Central table of view-id constants for the screens, plus styleable arrays for custom views.
 * Where names repeat, the top-level names and those in the nested id object point at the same R.id
 * values, so either spelling finds the same view.
 */
package com.liulishuo.kion

/**
 * Names for the view ids the screens look up; each equals the R.id of the same name.
 */
object ViewIds {
    /**
     * Being const, each id is inlined into the calling code at compile time.
     */
    const val answerMultiStatusLayout = R.id.answerMultiStatusLayout
    const val checkboxAgree = R.id.checkboxAgree
    const val containerLayout = R.id.containerLayout
    const val etPhoneNumber = R.id.etPhoneNumber
    const val mdTextView = R.id.mdTextView
    const val multiStatusLayout = R.id.multiStatusLayout
    const val nestedScrollView = R.id.nestedScrollView
    const val pkgsLevelBtn = R.id.pkgsLevelBtn
    const val recyclerView = R.id.recyclerView
    const val rootChoiceTextLayout = R.id.rootChoiceTextLayout
    const val rootStatusChangeLayout = R.id.rootStatusChangeLayout
    const val scrollReactionView = R.id.scrollReactionView
    const val srChunkingLayout = R.id.srChunkingLayout
    const val tvAgreement = R.id.tvAgreement
    const val tvCommit = R.id.tvCommit
    const val tvGuide = R.id.tvGuide
    const val tvIntroduce = R.id.tvIntroduce
    const val tvJoinKlass = R.id.tvJoinKlass
    const val tvLoginTips = R.id.tvLoginTips
    const val tvMobile = R.id.tvMobile
    const val tvRegion = R.id.tvRegion
    const val tvSettingPwdTips = R.id.tvSettingPwdTips
    const val tvSettingPwdWay = R.id.tvSettingPwdWay
    const val tvSubmit = R.id.tvSubmit
    const val tvTips = R.id.tvTips
    const val tvTitle = R.id.tvTitle
    const val tvTitleTips = R.id.tvTitleTips

    /**
     * Names here repeat some top-level ones, such as checkboxAgree and tvGuide; a repeated name
     * holds the same R.id, so the two groups can be used interchangeably.
     */
    object id {
        const val animatorAudioPlayView = R.id.animatorAudioPlayView
        const val btnAssignmentsTest = R.id.btnAssignmentsTest
        const val btnBooster = R.id.btnBooster
        const val btnBoosterFurtherLearn = R.id.btnBoosterFurtherLearn
        const val btnBoosterPaper = R.id.btnBoosterPaper
        const val btnChunking = R.id.btnChunking
        const val btnDec = R.id.btnDec
        const val btnEduyun = R.id.btnEduyun
        const val btnInc = R.id.btnInc
        const val btnOther = R.id.btnOther
        const val btnQuestionAnalysis = R.id.btnQuestionAnalysis
        const val btnTestBuildConfig = R.id.btnTestBuildConfig
        const val btnTestFunction = R.id.btnTestFunction
        const val checkboxAgree = R.id.checkboxAgree
        const val choiceImageLayout = R.id.choiceImageLayout
        const val choiceTextLayout = R.id.choiceTextLayout
        const val choiceTextLayout1 = R.id.choiceTextLayout1
        const val choiceTextLayout2 = R.id.choiceTextLayout2
        const val ensureView = R.id.ensureView
        const val etPassword = R.id.etPassword
        const val etPhoneNumber = R.id.etPhoneNumber
        const val examCodeEt = R.id.examCodeEt
        const val examPswEt = R.id.examPswEt
        const val flexBox = R.id.flexBox
        const val groupBottom = R.id.groupBottom
        const val groupPhonetic = R.id.groupPhonetic
        const val line = R.id.line
        const val llContent = R.id.llContent
        const val llDeleteAccount = R.id.llDeleteAccount
        const val mGuideTv = R.id.mGuideTv
        const val mdTextView = R.id.mdTextView
        const val nestedScrollView = R.id.nestedScrollView
        const val refAudioAnimatorImageView = R.id.refAudioAnimatorImageView
        const val rootMotionLayout = R.id.rootMotionLayout
        const val rootStatusChangeLayout = R.id.rootStatusChangeLayout
        const val scaleImageFrameLayout = R.id.scaleImageFrameLayout
        const val stvIntroduce = R.id.stvIntroduce
        const val switchAccelerate = R.id.switchAccelerate
        const val switchAssignmentTest = R.id.switchAssignmentTest
        const val switchEncode = R.id.switchEncode
        const val tvContent = R.id.tvContent
        const val tvGuide = R.id.tvGuide
        const val tvIllustrate = R.id.tvIllustrate
        const val tvIntroduce = R.id.tvIntroduce
        const val tvOriginalAudio = R.id.tvOriginalAudio
        const val tvPhonetic = R.id.tvPhonetic
        const val tvReadTimeout = R.id.tvReadTimeout
        const val tvRefAnswer = R.id.tvRefAnswer
        const val tvRefAnswerTitle = R.id.tvRefAnswerTitle
        const val tvResultQuestionContent = R.id.tvResultQuestionContent
        const val webView = R.id.webView
    }

    /**
     * Styleable arrays can't be const, so these are plain vals, set once when ViewIds is first
     * used.
     */
    object Styleable {
        @JvmField
        val GridEditText: IntArray = R.styleable.GridEditText
        /**
         * The value is the same array R.styleable holds, not a copy.
         */
        @JvmField
        val RoundImage: IntArray = R.styleable.RoundImage
    }
}
