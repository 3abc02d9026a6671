// Stand-in for the Kion REST API: every method of the Retrofit interfaces under
// com/liulishuo/kion/network (LoginService, LearningApi, AssignmentApi, BoosterApiService,
// ChunkingApi, StudentCodeService2, ShopApi), served by StubServer. Answers are built from
// data.json and from what the app sent before (profile, klasses joined, answers, submissions,
// chunking results); each user's state lives on its record. Calls under /api/*/s/ need a valid
// token (else 401). Bodies are the raw types except where the app unwraps a BaseResp
// {"code":0,"data","msg"} (version check, shop, eduyun, upload token).
// A paper with "users" is shown to those users only; a chunking's "audioUrl" given as a path of
// this server ("/assets/...") is answered as a full address.
// Nothing is paid unless StubServer.setPaid was called or a card from StubServer.addCard was bound
// (its own sku, once); no other activation card is accepted.
// ShopApi: GET /api/v1/s/shop/products (provinces with their cities' skuId), GET
// /api/v1/s/shop/card?userId, POST /api/v1/s/shop/card/bind, POST /api/v1/s/shop/share_session
// {sku}; the upload token of SimpleQiniuUploadHelper POST /api/v1/s/qiniu/token {bucket,key} ->
// {token,key,bucket,upHost,url} (upHost is the UploadHost form-upload address).
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import okhttp3.mockwebserver.MockResponse
import java.util.Base64
import java.util.UUID

class KionApi(private val s: StubServer) {

    private val d = s.data

    private fun list(name: String): List<JsonObject> = d.getAsJsonArray(name)?.map { it.asJsonObject } ?: emptyList()
    private fun byId(name: String, id: String?) = list(name).firstOrNull { it.str("id") == id }
    private fun JsonObject.o(k: String): JsonObject = getAsJsonObject(k) ?: JsonObject().also { add(k, it) }
    private fun JsonObject.a(k: String): JsonArray = getAsJsonArray(k) ?: JsonArray().also { add(k, it) }
    private fun wrap(data: JsonElement?, code: Int = 0, msg: String = "") = s.ok(obj("code" to code, "data" to data, "msg" to msg))
    private fun copy(e: JsonElement): JsonElement = JsonParser().parse(s.gson.toJson(e))

    fun handle(r: Req): MockResponse {
        val u = s.userOf(r)
        if (u == null && "/s/" in r.path) return s.error(401, 401, "unauthorized")
        val q = r.query
        val seg = r.path.split('/')
        val b = r.json ?: JsonObject()
        return when (r.method + " " + r.path) {
            // ------------------------------------------------ LoginService
            "GET /api/v1/kionuser/check" -> s.ok(obj("isKionUser" to (u?.get("kion") != null)))
            "GET /api/v1/s/profile" -> profile(u!!)
            "PUT /api/v1/s/profile" -> {
                val p = u!!.o("kion")
                flat(b).forEach { (k, v) -> p.add(k, v) }
                profile(u)
            }
            "DELETE /api/v2/s/user" -> { listOf("kion", "klasses", "answers", "submitted", "booster", "chunking", "studentCode").forEach { u!!.remove(it) }; s.ok(JsonObject()) }
            "GET /api/v1/s/russell/info" -> s.ok(obj("userId" to u!!.str("id"), "phone" to u.str("mobile"), "nick" to u.str("nick"),
                "avatar" to u.str("avatar"), "pwdExist" to !u.str("password").isNullOrEmpty()))
            // eduyun: a ticket names one of the data's school accounts; an account is bound to the user whose "eduyunId" it is,
            // and its nickname is that user's nick where the user has none
            "GET /user/v2/oauth/info/ticket" -> list("eduyunAccounts").firstOrNull { a -> a.a("tickets").any { it.asString == q["ticket"] } }?.let { a ->
                val bound = s.users.values.firstOrNull { it.str("eduyunId") == a.str("id") }
                wrap(obj("eduyunId" to a.str("id"), "nickname" to a.str("nickname"), "userId" to bound?.str("id"), "phone" to (bound?.str("mobile") ?: "")))
            } ?: wrap(null, 40001, "eduyun ticket invalid")
            "POST /user/v2/oauth/bind/eduyun" -> when {
                u == null -> s.error(401, 401, "unauthorized")
                byId("eduyunAccounts", b.str("oauthId")) == null -> s.error(400, 40001, "eduyun ticket invalid")
                s.users.values.any { it.str("eduyunId") == b.str("oauthId") } -> s.error(400, 40002, "eduyun user has bind")
                else -> {
                    u.addProperty("eduyunId", b.str("oauthId"))
                    // the school account's nickname the app sends names a user who has none yet
                    if (u.o("kion").str("nick").isNullOrEmpty()) b.str("nickname")?.let { u.o("kion").addProperty("nick", it) }
                    wrap(null)
                }
            }
            "POST /user/v2/report/eduyun" -> s.ok(JsonObject())
            // ------------------------------------------------ LearningApi
            "GET /api/v1/s/klasses" -> s.ok(obj("userKlasses" to u!!.a("klasses").mapNotNull { id -> byId("klasses", id.asString)?.let { obj("applicationStatus" to "APPROVED", "klass" to it) } }))
            "POST /api/v1/s/klasses/join" -> {
                val k = list("klasses").firstOrNull { it.str("invitationCode").equals(b.str("invitationCode"), true) }
                when {
                    k == null -> s.error(400, 1, "invalid invitation code")
                    u!!.a("klasses").contains(JsonPrimitive(k.str("id"))) -> s.error(400, 1, "already in this klass")
                    else -> { u.a("klasses").add(k.str("id")); s.ok(obj("klass" to k)) }
                }
            }
            "GET /api/v2/s/assignment/summaries" -> summaries(u!!, q["page"]?.toInt() ?: 0, q["pageSize"]?.toInt() ?: 10, q["status"]?.toInt() ?: 1)
            "GET /api/v1/s/grade/upgrade/check" -> s.ok(obj("needConfirm" to (u!!.o("kion").get("grade") == null)))
            "GET /api/v1/s/remote/data" -> s.ok(obj("profile" to u!!.o("kion"), "klasses" to u.a("klasses"), "submitted" to u.o("submitted")))
            "GET /api/v1/version/check" -> wrap(d.get("version"))
            // ------------------------------------------------ AssignmentApi
            "GET /api/v2/s/assignment/question", "GET /api/v2/s/mock_exam/assignment/questions" -> questions(u!!, q["studentAssignmentId"]!!, q["questionId"]?.takeIf { it.isNotEmpty() })
            "GET /api/v2/s/pretest/assignment/questions" -> questions(u!!, q["studentAssignmentId"]!!, null)
            "GET /api/v2/s/assignment/question/report" -> report(u!!, q["studentAssignmentId"]!!, q["questionId"])
            "GET /api/v2/s/pretest/assignment/report" -> pretestReport(u!!, q["studentAssignmentId"]!!)
            "POST /api/v2/s/pretest/assignment/answer", "POST /api/v2/s/mock_exam/assignment/answer" -> answer(u!!, b.str("studentAssignmentId")!!, b)
            "POST /api/v2/s/pretest/assignment/submit", "POST /api/v2/s/mock_exam/assignment/redo/submit" -> submit(u!!, b.str("studentAssignmentId")!!)
            // ------------------------------------------------ BoosterApiService
            "GET /api/v2/s/exam/cities" -> s.ok(obj("data" to d.get("examCities")))
            "GET /api/v2/s/exam/ques/summary" -> s.ok(obj("quesSummary" to bank(u!!).map { obj("title" to it.o("summary").str("name"), "quesDesc" to it.str("name"), "quesTips" to (it.o("summary").get("tips") ?: JsonArray())) }))
            "GET /api/v2/s/shsebp" -> s.ok(shsebp(u!!))
            "GET /api/v2/s/shsebp/summary" -> s.ok(obj("studentShsebpValid" to isPaid(u!!, "shsebp"), "finishedPretest" to (u.o("submitted").get(pretestId(u)) != null || u.o("booster").get("pretestSkipped") != null),
                "pretestAssignmentId" to pretestId(u), "studentShsebpId" to sid(u), "showFreeListen" to freeListen(u), "mockExam" to obj("totalAssignmentCount" to papers(u).size,
                "completedAssignmentCount" to papers(u).count { u.o("submitted").get("${u.str("id")}_${it.str("assignmentId")}") != null })))
            "GET /api/v2/s/shsebp/pkgs/questions" -> content(byStatus(u!!, pkg(q["pkgId"]), q["status"]))
            "GET /api/v2/s/shsebp/pkgs/questionSummaries" -> pkg(q["pkgId"])?.let { p -> s.ok(pkgReport(u!!, p)) } ?: s.error(404, 1, "no such pkg")
            "GET /api/v2/s/shsebp/questionContent", "GET /api/v2/s/listening_special/question" ->
                bankQuestion(q["questionId"])?.let { content(listOf(it)) } ?: s.error(404, 1, "no such question")
            "POST /api/v2/s/shsebp/answer", "POST /api/v2/s/listening_special/question/answer", "POST /api/v2/s/associated_question/question/answer" -> boosterAnswer(u!!, b)
            // BoosterListeningFurtherLearnAnsweredReq: the further learning of referredQuestionId done, kept by its bizKind
            "POST /api/v2/s/associated_question/commit/answer" -> { u!!.o("booster").o("furtherLearnt").addProperty(b.str("referredQuestionId") ?: "", b.str("bizKind")); s.ok(JsonObject()) }
            "GET /api/v2/s/shsebp/question_report", "GET /api/v2/s/listening_special/question/report" -> boosterReport(u!!, q["questionId"])
            "GET /api/v2/s/shsebp/learnt/days" -> s.ok(obj("days" to u!!.o("booster").a("days").size()))
            "POST /api/v2/s/shsebp/clocking/init" -> { learnt(u!!); s.ok(obj("days" to u.o("booster").a("days").size())) }
            "POST /api/v2/s/pretest" -> s.ok(obj("studentAssignmentId" to pretestId(u!!)))
            "POST /api/v2/s/pretest/skip" -> { u!!.o("booster").addProperty("pretestSkipped", true); s.ok(JsonObject()) }
            "GET /api/v2/s/mock_exam/assignments" -> s.ok(obj("items" to papers(u!!).map { p -> paper(u!!, p) }))
            "POST /api/v2/s/mock_exam/assignment/redo" -> redo(u!!, q["studentAssignmentId"]!!, q["continueLastUndone"] == "true")
            "GET /api/v2/s/listening_special/categories" -> s.ok(obj("categories" to list("listeningCategories").map { c ->
                val pkgs = c.a("levels").mapNotNull { pkg(it.asString) }
                obj("kind" to c.str("kind"), "title" to c.str("name"), "description" to null, "estimatedTimeInSecond" to 60 * pkgs.sumOf { it.a("questions").size() },
                    "completedQuestionPkgCount" to pkgs.count { p -> done(u!!, p) == p.a("questions").size() }, "progress" to pkgs.sumOf { done(u!!, it) }.toFloat() / maxOf(1, pkgs.sumOf { it.a("questions").size() }))
            }))
            "GET /api/v2/s/listening_special/category/level" -> list("listeningCategories").firstOrNull { it.str("kind") == q["categoryKind"] }
                ?.let { c -> s.ok(obj("questionPkgs" to c.a("levels").mapNotNull { l -> pkg(l.asString)?.let { pkgSummary(u!!, it) } })) } ?: s.error(404, 1, "no such category")
            "GET /api/v2/s/listening_special/level/questions" -> pkg(q["questionPkgId"])?.let { p -> s.ok(obj("layoutMode" to "SHSEBP_LAYOUT_MODE_LIST",
                "questions" to p.a("questions").map { it.asJsonObject }.filter { it.str("referredQuestionId") == null }.mapIndexed { i, x -> qSummary(u!!, x, i).apply {
                    val further = list("banks").flatMap { it.a("questions").map { y -> y.asJsonObject } }.filter { it.str("referredQuestionId") == x.str("id") }
                    addProperty("associatedQuestionsCount", further.size); addProperty("associatedQuestionsCommitted", further.isNotEmpty() && further.all { answered(u!!, it) != null })
                } })) } ?: s.error(404, 1, "no such pkg")
            // a level's questions, without the further-learning ones (those come by associated_question)
            "GET /api/v2/s/listening_special/questions/content" -> content(byStatus(u!!, pkg(q["questionPkgId"]), q["status"]).filter { it.str("referredQuestionId") == null })
            "GET /api/v2/s/associated_question/questions" -> list("banks").flatMap { it.a("questions").map { x -> x.asJsonObject } }
                .filter { it.str("referredQuestionId") == q["referredQuestionId"] }.let { qs -> s.ok(obj("assignmentContent" to obj("assets" to assets(qs), "questions" to qs))) }
            // ------------------------------------------------ ChunkingApi
            "GET /api/v2/s/assignment/chunking", "GET /api/v2/s/shsebp/chunking" -> list("chunkings").firstOrNull { it.str("id") == q["questionId"] }
                ?.let { s.ok(served(copy(it))) } ?: s.error(404, 1, "no chunking")
            "GET /api/v2/s/assignment/chunking/report" -> u!!.o("chunking").getAsJsonObject(q["questionId"] ?: "")?.let { b ->
                // improvement from the first trained sentence's score to the last one's
                val rs = b.getAsJsonArray("chunkingResults")?.map { it.asJsonObject } ?: emptyList()
                val sc = rs.map { average(scoresIn(it)) }
                s.ok(obj("trainDurationInSecond" to rs.sumOf { it.get("trainDurationInSecond")?.asLong ?: 0L },
                    "trainScoreImprovePercentage" to if (sc.size < 2 || sc.first() == 0) 0f else (sc.last() - sc.first()).toFloat() / sc.first()))
            } ?: s.error(404, 1, "no chunking result")
            "POST /api/v2/s/assignment/chunkings/result", "POST /api/v2/s/shsebp/chunkings/result" -> {
                u!!.o("chunking").add(b.str("questionId") ?: "", b)
                b.str("studentAssignmentId")?.let { said -> u.o("answers").o(said).add(b.str("questionId")!!, b) }
                s.ok(JsonObject())
            }
            "POST /api/v2/s/shsebp/mark_word_score" -> average(scoresIn(b)).let { score ->
                s.ok(obj("id" to UUID.randomUUID().toString(), "score" to score,
                    "wordsScore" to (b.str("refText") ?: "").split(Regex("\\s+")).filter { it.isNotBlank() }.map { obj("word" to it, "score" to score) }))
            }
            "POST /plugins/sentence-repeat/srbot" -> s.ok(srbot(b))
            // ------------------------------------------------ StudentCodeService2
            "POST /api/v1/s/studentcode/bind", "POST /api/v1/s/studentcode/query" -> {
                val c = list("studentCodes").firstOrNull { it.str("studentCode") == b.str("studentCode") }
                val owner = c?.let { sc -> s.users.values.firstOrNull { it.getAsJsonObject("studentCode")?.str("studentCode") == sc.str("studentCode") } }
                // result: 0 done, 1 wrong code or password (BindResult.PASSWORD_ERROR), 2 bound to another user
                val result = if (c == null || c.str("password") != b.str("password")) 1 else if (owner != null && owner !== u) 2 else 0
                if (result == 0 && r.path.endsWith("bind")) u!!.add("studentCode", obj("studentCode" to c!!.str("studentCode"), "studentName" to c.str("studentName")))
                s.ok(obj("result" to result, "studentCode" to c?.str("studentCode"), "studentName" to c?.takeIf { result != 1 }?.str("studentName")))
            }
            // ------------------------------------------------ ShopApi, upload token
            "GET /api/v1/s/shop/products" -> wrap(d.get("products"))
            "GET /api/v1/s/shop/card" -> wrap(obj("count" to s.paid[u!!.str("id")].orEmpty().size, "deliveryLst" to s.paid[u.str("id")].orEmpty().mapNotNull { sku ->
                skuCity(sku)?.let { (p, c) -> obj("productName" to sku, "provinceName" to p.str("provinceName"), "cityName" to c.str("cityName")) } }))
            "POST /api/v1/s/shop/card/bind" -> s.cards[b.str("invitationCode")]?.takeIf { it == b.str("skuId") }?.let { sku ->
                s.cards.remove(b.str("invitationCode")); s.paid.getOrPut(u!!.str("id")!!) { HashSet() }.add(sku); wrap(JsonObject())
            } ?: wrap(null, 1, "invalid activation card")
            "POST /api/v1/s/shop/share_session" -> skuCity(b.str("sku"))?.let { wrap(obj("sessionId" to UUID.randomUUID().toString())) } ?: wrap(null, 1, "no such sku")
            "POST /api/v1/s/qiniu/token" -> (b.str("key") ?: UUID.randomUUID().toString()).let { key ->
                wrap(obj("token" to s.upload.issue(b.str("bucket") ?: "kion", key), "key" to key, "bucket" to b.str("bucket"), "upHost" to s.baseUrl, "url" to "${s.baseUrl}/qiniu/$key"))
            }
            else -> when {
                r.path.startsWith("/api/v1/privacypolicy/") -> d.o("policy").let { p ->
                    val newer = p.get("version").asInt > (seg.last().toIntOrNull() ?: 0)
                    s.ok(obj("needUpdate" to newer, "hasAgreedPrivacy" to !newer, "content" to p))
                }
                r.method == "DELETE" && r.path.startsWith("/api/v1/s/klasses/") ->
                    if (u!!.a("klasses").remove(JsonPrimitive(seg.last()))) s.ok(JsonObject()) else s.error(400, 1, "not in this klass")
                r.path.startsWith("/api/v2/s/assignment/questions/") -> questions(u!!, seg.last(), null)
                r.path.startsWith("/api/v2/s/assignment/question/answer/") -> answer(u!!, seg.last(), b)
                r.path.startsWith("/api/v2/s/assignment/submit/") -> submit(u!!, seg.last())
                else -> s.error(404, 404, "no such path ${r.path}")
            }
        }
    }

    // ------------------------------------------------------------ profile and assignments

    private fun profile(u: JsonObject) = s.ok(obj("profile" to copy(u.o("kion")).asJsonObject.apply {
        addProperty("userId", u.str("id")); addProperty("mobile", u.str("mobile"))
    }, "kionUniqueId" to u.str("id"), "klassCount" to u.a("klasses").size(), "studentCode" to u.get("studentCode"), "showLearning" to true))

    /** The primitive fields of a body, one level of nesting taken apart (UpdateProfileRequest wraps them). */
    private fun flat(b: JsonObject): List<Pair<String, JsonElement>> = b.entrySet().flatMap { (k, v) ->
        if (v.isJsonObject) flat(v.asJsonObject) else listOf(k to v)
    }

    private fun assignmentOf(said: String): JsonObject? = byId("assignments", said.substringAfter('_'))

    /** Pages count from 0, as the homework lists ask (page 0 on open and on pull to refresh). */
    private fun summaries(u: JsonObject, page: Int, size: Int, status: Int): MockResponse {
        val mine = list("assignments").filter { a -> a.str("klassId")?.let { u.a("klasses").contains(JsonPrimitive(it)) } == true }
            .map { a -> "${u.str("id")}_${a.str("id")}" to a }
            .filter { (said, _) -> (u.o("submitted").get(said) != null) == (status == 2) }
        val items = mine.drop(page * size).take(size).map { (said, a) ->
            val total = a.a("questions").size()
            val done = u.o("answers").o(said).size()
            val klass = byId("klasses", a.str("klassId"))
            obj("studentAssignmentId" to said, "questionCount" to total, "progressPercent" to if (total == 0) 0 else done * 100 / total,
                "progress_2" to if (total == 0) 0 else done * 100 / total, "position" to done, "score" to u.o("submitted").get(said)?.asInt?.toString(), "description" to u.o("submitted").get(said)?.let { "分" },
                "klassAssignment" to obj("id" to a.str("id"), "assignment" to obj("name" to a.str("title"), "title" to a.str("title"), "assignmentType" to a.str("assignmentType"),
                    "assignmentScene" to a.str("assignmentScene"), "moduleInfo" to a.str("moduleInfo")),
                    "deadlineTimestampSec" to a.get("deadlineTimestampSec"), "klass" to klass))
        }
        return s.ok(obj("summaries" to items, "total" to mine.size, "page" to page, "pageSize" to size))
    }

    private fun questions(u: JsonObject, said: String, questionId: String?): MockResponse {
        val a = assignmentOf(said) ?: return s.error(404, 1, "no such assignment")
        val qs = a.a("questions").map { it.asJsonObject }.filter { questionId == null || it.str("id") == questionId }
        return s.ok(obj("studentAssignmentId" to said, "region" to obj("provinceCode" to u.o("kion").str("examCityCode"), "title" to a.str("title")),
            "assignmentContent" to obj("assets" to assets(qs), "questions" to qs),
            "submittedAnswers" to qs.mapNotNull { u.o("answers").o(said).get(it.str("id")) },
            "submitted" to (u.o("submitted").get(said) != null)))
    }

    private fun answer(u: JsonObject, said: String, b: JsonObject): MockResponse {
        val a = assignmentOf(said) ?: return s.error(404, 1, "no such assignment")
        val qid = b.str("questionId")
        if (a.a("questions").none { it.asJsonObject.str("id") == qid }) return s.error(400, 1, "no such question")
        if (u.o("submitted").get(said) != null) return s.error(400, 1, "assignment already submitted")
        u.o("answers").o(said).add(qid!!, b)
        return s.ok(obj("questionId" to qid, "score" to score(a.a("questions").first { it.asJsonObject.str("id") == qid }.asJsonObject, b)))
    }

    private fun submit(u: JsonObject, said: String): MockResponse {
        val a = assignmentOf(said) ?: return s.error(404, 1, "no such assignment")
        val answers = u.o("answers").o(said)
        val scores = a.a("questions").map { x -> answers.getAsJsonObject(x.asJsonObject.str("id"))?.let { score(x.asJsonObject, it) } ?: 0 }
        u.o("submitted").addProperty(said, average(scores))
        return s.ok(obj("studentAssignmentId" to said, "score" to average(scores)))
    }

    private fun report(u: JsonObject, said: String, questionId: String?): MockResponse {
        val a = assignmentOf(said) ?: return s.error(404, 1, "no such assignment")
        val qs = a.a("questions").map { it.asJsonObject }.filter { questionId == null || it.str("id") == questionId }
        return s.ok(obj("report" to reportOf(qs.map { x -> x to u.o("answers").o(said).getAsJsonObject(x.str("id")) })))
    }

    /** QuestionReportResp.ReportResp: each question's score and, by part id, what its answer picked. */
    private fun reportOf(answers: List<Pair<JsonObject, JsonObject?>>) = obj(
        "questionDisplayScores" to JsonObject().apply { answers.forEach { (x, ans) -> add(x.str("id"), obj("score" to ans?.let { score(x, it) })) } },
        "partReports" to JsonObject().apply { answers.forEach { (_, ans) -> partAnswers(ans).forEach { p ->
            add(p.str("partId"), obj("optionResp" to p.get("optionAnswer"), "wordHoleResp" to p.get("wordHoleAnswer"), "audioResp" to null)) } } })

    /** PretestAssignmentReportResp: one item per question type, titled as its questions are, its level 1..3 from the average score. */
    private fun pretestReport(u: JsonObject, said: String): MockResponse {
        val a = assignmentOf(said) ?: return s.error(404, 1, "no such assignment")
        return s.ok(obj("items" to a.a("questions").map { it.asJsonObject }.groupBy { it.str("type") }.map { (type, xs) ->
            val avg = average(xs.map { x -> u.o("answers").o(said).getAsJsonObject(x.str("id"))?.let { score(x, it) } ?: 0 })
            obj("title" to xs[0].str("title"), "level" to if (avg >= 85) 3 else if (avg >= 60) 2 else 1, "actualScoreDisplay" to obj("score" to "$avg", "unit" to "分"))
        }))
    }

    /**
     * 0..100 for one answer: an option answer is right when the option it picks is "checked" in the
     * question; word-hole answers are held against the checked chunks of the text-hole part;
     * recordings count the "overall" of the score the scoring socket gave.
     */
    private fun score(question: JsonObject, answer: JsonObject): Int = average(partPoints(question, answer).map { it.second })

    private fun partAnswers(answer: JsonObject?) = answer?.getAsJsonArray("answers")?.flatMap { it.asJsonObject.getAsJsonArray("partAnswers")?.toList() ?: emptyList() }
        ?.map { it.asJsonObject } ?: emptyList()

    /** Each part answer's id with its 0..100. */
    private fun partPoints(question: JsonObject, answer: JsonObject): List<Pair<String?, Int>> {
        val qparts = question.getAsJsonObject("content")?.getAsJsonArray("parts")?.map { it.asJsonObject } ?: emptyList()
        return partAnswers(answer).map { p ->
            val part = qparts.firstOrNull { it.str("id") == p.str("partId") } ?: JsonObject()
            val option = p.getAsJsonObject("optionAnswer")?.get("index")?.asInt
            val holes = p.getAsJsonObject("wordHoleAnswer")
            when {
                option != null -> {
                    val opts = part.getAsJsonObject("textOptionsPart")?.getAsJsonArray("options")
                    if (opts?.toList()?.getOrNull(option)?.asJsonObject?.get("checked")?.asBoolean == true) 100 else 0
                }
                holes != null -> {
                    val given = holes.entrySet().flatMap { (_, v) -> if (v.isJsonArray) v.asJsonArray.map { it.toString().trim('"') } else listOf(v.toString().trim('"')) }
                    val expect = part.getAsJsonObject("textHolePart")?.getAsJsonArray("chunks")?.map { it.asJsonObject }
                        ?.filter { it.get("checked").asBoolean }?.map { it.str("text") } ?: emptyList()
                    if (expect.isEmpty()) 0 else expect.indices.count { given.getOrNull(it).equals(expect[it], true) } * 100 / expect.size
                }
                else -> average(scoresIn(p))
            }.let { p.str("partId") to it }
        }
    }

    /** The "overall" of every scoring-socket result inside a body (Base64 JSON strings). */
    private fun scoresIn(e: JsonElement): List<Int> = when {
        e.isJsonObject -> e.asJsonObject.entrySet().flatMap { (_, v) -> scoresIn(v) }
        e.isJsonArray -> e.asJsonArray.flatMap { scoresIn(it) }
        e.isJsonPrimitive && e.asJsonPrimitive.isString && e.asString.length > 16 -> runCatching {
            val j = JsonParser().parse(String(Base64.getMimeDecoder().decode(e.asString), Charsets.UTF_8)).asJsonObject
            listOf(j.getAsJsonObject("result").get("overall").asInt)
        }.getOrDefault(emptyList())
        else -> emptyList()
    }

    private fun average(xs: List<Int>) = if (xs.isEmpty()) 0 else xs.sum() / xs.size

    // ------------------------------------------------------------ booster

    /** A number, as ShsebpInfoResp reads it: the digits of the user id. */
    private fun sid(u: JsonObject) = u.str("id")!!.filter { it.isDigit() }
    private fun bank(u: JsonObject) = list("banks").filter { it.str("cityCode") == null || it.str("cityCode") == u.o("kion").str("examCityCode") }
    private fun pkg(id: String?) = list("banks").firstOrNull { it.str("id") == id }
    private fun bankQuestion(id: String?) = list("banks").flatMap { it.a("questions").map { x -> x.asJsonObject } }.firstOrNull { it.str("id") == id }
    /** The province and city whose sku is [sku] in the products (by province, each city with its skuId). */
    private fun skuCity(sku: String?) = list("products").flatMap { p -> p.a("cityList").map { p to it.asJsonObject } }.firstOrNull { it.second.str("skuId") == sku }
    private fun isPaid(u: JsonObject, sku: String) = s.paid[u.str("id")]?.contains(sku) == true

    /** The pretest of the user's exam city where the data names one, else the common one. */
    private fun pretestId(u: JsonObject) = "${u.str("id")}_${d.o("pretestByCity").str(u.o("kion").str("examCityCode") ?: "") ?: d.o("pretest").str("assignmentId")}"
    private fun answered(u: JsonObject, x: JsonObject) = u.o("booster").o("answers").getAsJsonObject(x.str("id"))
    private fun done(u: JsonObject, p: JsonObject) = p.a("questions").count { answered(u, it.asJsonObject) != null }
    private fun content(qs: List<JsonObject>) = s.ok(obj("content" to obj("assets" to assets(qs), "questions" to qs)))
    /** AssetsBean of the audio and pictures the questions name (any "audioId" and "pictureId" inside them), each served at /assets/<filename>. */
    private fun assets(qs: List<JsonElement>) = JsonArray().apply { qs.forEach { add(it) } }.let { all ->
        obj("audioAssets" to served("audioAssets", ids(all, "audioId")), "pictureAssets" to served("pictureAssets", ids(all, "pictureId"))) }
    /** The entries of data.json [kind] under [ids], each with its url on this server. */
    private fun served(kind: String, ids: List<String>) = JsonObject().apply { ids.forEach { id ->
        d.o(kind).getAsJsonObject(id)?.let { a -> add(id, copy(a).asJsonObject.apply { addProperty("url", "${s.baseUrl}/assets/${a.str("filename")}") }) } } }
    private fun ids(e: JsonElement, key: String): List<String> = when {
        e.isJsonObject -> e.asJsonObject.entrySet().flatMap { (k, v) -> if (k == key && v.isJsonPrimitive) listOf(v.asString) else ids(v, key) }
        e.isJsonArray -> e.asJsonArray.flatMap { ids(it, key) }
        else -> emptyList()
    }
    /** The pkg's questions of a BoosterQuestionsStatusEnum ordinal (0 not answered yet, 1 answered), all without one. */
    private fun byStatus(u: JsonObject, p: JsonObject?, status: String?) = p?.a("questions")?.map { it.asJsonObject }.orEmpty()
        .filter { x -> status?.toIntOrNull()?.let { (answered(u, x) != null) == (it == 1) } ?: true }

    /** ShsebpInfoResp: a category per kind of the user's banks, a level per "level" its pkgs name (one level "1" where none), the current one the last opened. */
    private fun shsebp(u: JsonObject) = obj("studentShsebpId" to sid(u), "allQuestionsCompleted" to bank(u).all { done(u, it) == it.a("questions").size() },
        "categories" to bank(u).groupBy { it.o("summary").str("kind") }.map { (kind, all) ->
            val levels = all.groupBy { it.str("level") ?: "1" }.map { (name, pkgs) ->
                obj("level" to name, "title" to if (name == "1") kind else name, "tip" to null, "questionPkgCount" to pkgs.size,
                    "unlockedQuestionPkgCount" to pkgs.map { pkgSummary(u, it) }.count { !it.get("locked").asBoolean },
                    "completedQuestionPkgCount" to pkgs.count { done(u, it) == it.a("questions").size() }, "pkgs" to pkgs.map { pkgSummary(u, it) })
            }
            val current = levels.lastOrNull { l -> l.a("pkgs").any { !it.asJsonObject.get("locked").asBoolean } } ?: levels[0]
            obj("kind" to kind, "title" to all[0].o("summary").str("name"), "desc" to null, "hasLevels" to true, "currentLevel" to current, "levels" to levels)
        })

    /** The pkgs of the level before [p]'s in its kind (none for a first level or a pkg without one). */
    private fun levelBefore(u: JsonObject, p: JsonObject): List<JsonObject> {
        val level = p.str("level") ?: return emptyList()
        val kin = bank(u).filter { it.o("summary").str("kind") == p.o("summary").str("kind") && it.str("level") != null }
        val names = kin.map { it.str("level") }.distinct()
        return names.getOrNull(names.indexOf(level) - 1)?.let { prev -> kin.filter { it.str("level") == prev } } ?: emptyList()
    }

    /** A level is passed once every pkg of it is passed (all done, average 60 or more). */
    private fun passed(u: JsonObject, pkgs: List<JsonObject>) = pkgs.all { pkgReport(u, it).get("passed").asBoolean }

    /** Whether a pkg of the listening bank's categories is open to the user (unpaid, the free one). */
    private fun freeListen(u: JsonObject) = list("listeningCategories").any { c -> c.a("levels").any { l -> pkg(l.asString)?.let { !pkgSummary(u, it).get("locked").asBoolean } == true } }

    /** A pkg as both ShsebpInfoResp's Pkgs and BankListenCategoryLevelResp's QuestionPkgs. */
    private fun pkgSummary(u: JsonObject, p: JsonObject): JsonObject {
        val qs = p.a("questions").map { it.asJsonObject }
        val avg = average(qs.map { x -> answered(u, x)?.let { score(x, it) } ?: 0 })
        // The first pkg of a bank is free; the rest open once shsebp is paid, and a level's pkgs once the level before is passed.
        val locked = !isPaid(u, "shsebp") && list("banks").indexOfFirst { it.str("id") == p.str("id") } > 0 || !passed(u, levelBefore(u, p))
        return obj("id" to p.str("id"), "title" to p.str("name"), "titleEn" to null, "locked" to locked, "questionCount" to qs.size,
            "completedQuestionCount" to done(u, p), "scoreInt" to avg, "displayScore" to "$avg", "questionPkgTag" to "BASIC",
            "progress" to done(u, p).toFloat() / maxOf(1, qs.size))
    }

    private fun qSummary(u: JsonObject, x: JsonObject, i: Int): JsonObject {
        val sc = answered(u, x)?.let { score(x, it) }
        return obj("questionId" to x.str("id"), "title" to "${i + 1}", "difficulty" to null, "done" to (sc != null), "scoreInt" to (sc ?: 0),
            "displayScore" to "${sc ?: 0}", "questionGotFullMarks" to (sc == 100))
    }

    /** QuestionSummariesInPkgResp: passed once every question is done with an average of 60 or more. */
    private fun pkgReport(u: JsonObject, p: JsonObject): JsonObject {
        val qs = p.a("questions").map { it.asJsonObject }
        val avg = average(qs.map { x -> answered(u, x)?.let { score(x, it) } ?: 0 })
        return obj("pkgAvgScoreInt" to avg, "pkgAvgDisplayScore" to "$avg", "passed" to (done(u, p) == qs.size && avg >= 60),
            "questionSummaries" to qs.mapIndexed { i, x -> qSummary(u, x, i) })
    }

    /** BoosterSubmitAnswerResp: the answer is kept, scored by part, and its pkg's average given back. */
    private fun boosterAnswer(u: JsonObject, b: JsonObject): MockResponse {
        val qid = b.str("questionId") ?: return s.error(400, 1, "questionId missing")
        val x = bankQuestion(qid) ?: return s.error(404, 1, "no such question")
        u.o("booster").o("answers").add(qid, b)
        learnt(u)
        val p = list("banks").first { it.a("questions").any { y -> y.asJsonObject.str("id") == qid } }
        val report = pkgReport(u, p)
        // the level after p's, where this answer passed p's level: its first pkg opens
        val opened = bank(u).firstOrNull { levelBefore(u, it).any { x -> x.str("id") == p.str("id") } }?.takeIf { passed(u, levelBefore(u, it)) }
        return s.ok(obj("answerVersion" to (b.get("answerVersion")?.asInt ?: 0), "allQuestionsDone" to (done(u, p) == p.a("questions").size()),
            "pkgAvgScore" to report.get("pkgAvgScoreInt").asInt, "newUnlockQuestionPkgId" to (opened?.str("id") ?: ""), "newUnlockLevel" to (opened?.str("level") ?: ""),
            "questionScore" to listOf(obj("questionId" to qid, "parts" to partPoints(x, b).map { (id, sc) -> obj("partId" to id, "scoreInt" to sc) })),
            "report" to reportOf(listOf(x to b))))
    }

    /** QuestionReportResp / BoosterListeningReportResp: {report} of the user's answer to the question. */
    private fun boosterReport(u: JsonObject, qid: String?): MockResponse {
        val x = bankQuestion(qid) ?: return s.error(404, 1, "no such question")
        return s.ok(obj("report" to reportOf(listOf(x to answered(u, x)))))
    }

    private fun learnt(u: JsonObject) {
        val day = JsonPrimitive(StubServer.now() / 86400)
        if (!u.o("booster").a("days").contains(day)) u.o("booster").a("days").add(day)
    }

    /** [e] with each "audioUrl" that is a path of this server ("/assets/...") made a full address. */
    private fun served(e: JsonElement): JsonElement = e.apply {
        if (isJsonObject) asJsonObject.entrySet().forEach { en ->
            if (en.key == "audioUrl" && en.value.isJsonPrimitive && en.value.asString.startsWith("/")) en.setValue(JsonPrimitive(s.baseUrl + en.value.asString)) else served(en.value) }
        else if (isJsonArray) asJsonArray.forEach { served(it) }
    }

    /** The papers a user is shown: all but those whose "users" names others. */
    private fun papers(u: JsonObject) = list("papers").filter { p -> p.get("users")?.asJsonArray?.contains(JsonPrimitive(u.str("id"))) ?: true }

    private fun paper(u: JsonObject, p: JsonObject): JsonObject {
        val said = "${u.str("id")}_${p.str("assignmentId")}"
        val status = when {
            !isPaid(u, "shsebp") && p.get("free")?.asBoolean != true -> "MOCK_EXAM_ASSIGNMENT_STATUS_LOCKED"
            u.o("submitted").get(said) != null -> "MOCK_EXAM_ASSIGNMENT_STATUS_COMPLETED"
            else -> "MOCK_EXAM_ASSIGNMENT_STATUS_UNCOMPLETED"
        }
        return obj("studentAssignmentId" to said, "name" to p.str("name"), "questionCount" to (assignmentOf(said)?.a("questions")?.size() ?: 0), "status" to status)
    }

    private fun redo(u: JsonObject, said: String, continueLast: Boolean): MockResponse {
        assignmentOf(said) ?: return s.error(404, 1, "no such assignment")
        if (!continueLast) u.o("answers").remove(said)
        u.o("submitted").remove(said)
        return s.ok(obj("id" to said))
    }

    /** The sentence-repeat bot: repeat the chunk until its score passes (85), then move on. */
    private fun srbot(b: JsonObject): JsonObject {
        val passed = (b.get("score")?.asInt ?: 0) >= 85
        val words = b.getAsJsonArray("rawWordsScore")?.map { it.asJsonObject } ?: emptyList()
        return obj("srResponse" to obj("state" to if (passed) "NEXT" else "REPEATED", "chunkingInfos" to words.mapIndexed { i, w ->
            val sc = w.get("score")?.asInt ?: 0
            obj("id" to "${b.str("eventId")}-$i", "isFocused" to (!passed && sc < 85), "grade" to if (sc >= 85) "HIGH" else if (sc >= 60) "MID" else "LOW", "highlight" to (sc < 60))
        }))
    }
}
