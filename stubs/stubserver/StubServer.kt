// Stand-in for the app's servers (the Kion REST API, the auth service, the speech-scoring
// WebSocket and the audio upload host): one MockWebServer on loopback, an ephemeral port, in the
// same JVM as the run. Answers are computed from the request and from the data set
// stubs/stubserver/data.json, which the requests then change.
//
// Start:  val server = StubServer().apply { start() }, then point the app at server.baseUrl
//         (EnvResolver reads it from the dev-environment setting, see DebugConfig).
// SMS:    server.smsCode(mobile), or GET /stub/sms?mobile=... -> {"mobile":..,"code":..}.
// Media:  GET /assets/<filename>, the files of data.json "audioAssets" and "pictureAssets" (stubs/stubserver/<filename>).
// IP:     GET /cityjson, the IP lookup that the dev environment points the app-info screen at.
// Paid:   server.setPaid(mobile, sku), or binding a card issued by server.addCard(code, sku).
//
// Auth service (paths of russell/Russell.kt, bodies as the russell SDK's AuthRequests.kt sends
// them; errors are HTTP 4xx with {"code","error"}):
//   POST /api/v2/initiate_auth by "authFlow":
//     LOGIN_BY_PWD {password:{uid,pwd}} -> {"authenticationResult":{..}}
//     REFRESH_TOKEN {accessToken, refreshToken} -> {"authenticationResult":{..}} (401 if refused)
//     SMS_CODE, RESET_PWD and any other flow with a mobile ({target:{mobile}} or {password:{uid}})
//       -> {"challengeType":"SMS_CODE","session","challengeParams":{"mobile"}}; a new code is made
//   POST /api/v2/respond_to_auth_challenge {session, smsCode:{code} | identifier:{code}}:
//     RESET_PWD -> SET_PASSWORD challenge; known user -> authenticationResult; new user -> created
//     when authParams.isSignup, else a CREATE_ACCOUNT challenge.
//     {session, password:{password}} after a reset code sets the password; {session,
//     challengeType:"CREATE_ACCOUNT"} creates the user.
//   POST /api/v2/set_password (Bearer token) {password, oldPassword?}
//   GET|PUT /api/v2/user (Bearer token) -> {"user":{..},"profile":{..}}
//   POST /api/v2/delete_user {code, mobile, session}: deletes the mobile's user when code is the last
//     one sent for that session and mobile
//   POST /api/v2/bind_mobile {mobile, code, session (of a BIND_MOBILE initiate_auth), token} -> {"mobile"}
//   authenticationResult: accessToken, refreshToken, expiresAtSec (string), id, login, mobile,
//   nick, avatar, pwdExist. Kion API calls send the token as "token" or "Authorization: Bearer";
//   an unknown or expired token gets 401.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.InputStreamReader
import java.net.InetAddress
import java.security.SecureRandom
import java.util.UUID

class StubServer(val data: JsonObject = loadData()) {

    private val server = MockWebServer()
    internal val gson = Gson()
    private val rnd = SecureRandom()

    /** Seconds an access token lives; a run may shorten it to see the refresh path. */
    @Volatile var tokenTtlSec = TOKEN_TTL_SEC
    @Volatile var smsTtlSec = 300L

    internal val users = LinkedHashMap<String, JsonObject>()          // by mobile
    private val sessions = HashMap<String, AuthSession>()
    private val tokens = HashMap<String, Pair<String, Long>>()       // access -> (userId, expiresAtSec)
    private val refreshTokens = HashMap<String, String>()            // refresh -> userId
    private val smsCodes = HashMap<String, Pair<String, Long>>()     // mobile -> (code, expiresAtSec)
    internal val paid = HashMap<String, MutableSet<String>>()        // userId -> skus

    private class AuthSession(val flow: String, val mobile: String, val isSignup: Boolean, var verified: Boolean = false)

    internal val kion = KionApi(this)
    private val score = ScoreSocket()
    internal val upload = UploadHost(this)

    init {
        data.getAsJsonArray("users")?.forEach { users[it.asJsonObject.str("mobile")!!] = it.asJsonObject }
    }

    fun start(): String {
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = try {
                route(Req(request))
            } catch (e: Exception) {
                error(400, Russell.invalidArgument, e.toString())
            }
        })
        java.util.logging.Logger.getLogger(MockWebServer::class.java.name).level = java.util.logging.Level.WARNING
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        return baseUrl
    }

    val baseUrl: String get() = "http://127.0.0.1:${server.port}"

    /** Requests received so far. */
    val requestCount: Int get() = server.requestCount
    val scoreUrl: String get() = "ws://127.0.0.1:${server.port}/score"

    /** While set, the scoring socket is refused, as by a scoring server that is down (only a test sets it). */
    @Volatile var scoreRefused = false

    fun shutdown() = server.shutdown()

    fun smsCode(mobile: String): String? = synchronized(this) { smsCodes[mobile]?.first }

    fun setPaid(mobile: String, sku: String) = synchronized(this) {
        paid.getOrPut(users[mobile]!!.str("id")!!) { HashSet() }.add(sku)
    }

    internal val cards = HashMap<String, String>()                   // activation card code -> sku

    /** Issues an activation card for [sku]: the only way a card is accepted; binding it once pays the sku. */
    fun addCard(code: String, sku: String) = synchronized(this) { cards[code] = sku }

    private fun route(r: Req): MockResponse = synchronized(this) {
        when {
            r.path == "/stub/sms" -> ok(obj("mobile" to r.query["mobile"], "code" to smsCode(r.query["mobile"] ?: "")))
            r.path == "/score" -> if (scoreRefused) error(503, 503, "scoring is down") else MockResponse().withWebSocketUpgrade(score.listener())
            // the IP lookup of the app-info screen, in the lookup's script form: on loopback the
            // address the caller reached is its own
            r.path == "/cityjson" -> MockResponse().setBody("var returnCitySN = " + gson.toJson(obj("cip" to r.raw.requestUrl.host(), "cname" to "loopback")) + ";")
            r.path == "/" && r.method == "POST" || r.path.startsWith("/qiniu/") -> upload.handle(r)
            // the questions' media files (data.json "audioAssets" and "pictureAssets"), kept beside the data under their filename
            r.path.startsWith("/assets/") -> StubServer::class.java.getResourceAsStream("/stubserver/" + r.path.substringAfterLast('/'))
                ?.use { MockResponse().setBody(okio.Buffer().readFrom(it)) } ?: error(404, 404, "no such file")
            r.path.startsWith("/api/v2/") && r.path.substring(8).let { '/' !in it } && !r.path.startsWith("/api/v2/s/") -> auth(r)
            else -> kion.handle(r)
        }
    }

    // ---------------------------------------------------------------- auth

    private fun auth(r: Req): MockResponse {
        val b = r.json ?: JsonObject()
        return when (r.path) {
            "/api/v2/initiate_auth" -> initiate(b.str("authFlow") ?: "", b)
            "/api/v2/respond_to_auth_challenge" -> respond(b)
            "/api/v2/set_password" -> userOf(r)?.let { u ->
                val old = b.pick("oldPassword", "params.oldPassword")
                if (old != null && old != u.str("password")) error(400, Russell.invalidArgument, "wrong password")
                else setPassword(u, b.pick("password", "params.password"))?.let { ok(JsonObject()) } ?: error(400, Russell.invalidArgument, "bad password")
            } ?: error(401, Russell.invalidArgument, "unauthorized")
            "/api/v2/user" -> userOf(r)?.let { u ->
                if (r.method == "PUT") {
                    b.entrySet().forEach { (k, v) -> if (k in userFields) u.add(k, v) else profileOf(u).add(k, v) }
                    ok(JsonObject())
                } else ok(obj("user" to russellUser(u), "profile" to profileOf(u)))
            } ?: error(401, Russell.invalidArgument, "unauthorized")
            "/api/v2/delete_user" -> deleteUser(b)
            "/api/v2/bind_mobile" -> bindMobile(b)
            else -> error(404, Russell.notFound, "no such path")
        }
    }

    private fun JsonObject.isSignup() = (pick("authParams.isSignup", "verification.isSignup", "params.isSignup") ?: "false").toBoolean()

    private fun initiate(flow: String, b: JsonObject): MockResponse = when (flow) {
        "LOGIN_BY_PWD" -> {
            val u = users[b.pick("password.uid", "params.mobile", "params.login") ?: ""]
            when {
                u == null -> error(400, Russell.notFound, "no such user")
                u.str("password").isNullOrEmpty() || u.str("password") != b.pick("password.pwd", "params.password") -> error(400, Russell.invalidArgument, "wrong password")
                else -> ok(authResult(u))
            }
        }
        "REFRESH_TOKEN" -> {
            val uid = refreshTokens.remove(b.pick("refreshToken", "params.refreshToken") ?: "")
            val u = uid?.let { userById(it) }
            if (u == null) error(401, Russell.invalidArgument, "invalid refresh token")
            else {
                tokens.remove(b.pick("accessToken", "params.accessToken") ?: "")
                ok(authResult(u))
            }
        }
        else -> {
            val mobile = b.pick("target.mobile", "password.uid", "params.mobile", "mobile") ?: ""
            if (!mobile.matches(Regex("1\\d{10}"))) error(400, Russell.invalidArgument, "invalid mobile")
            else {
                val code = String.format("%06d", rnd.nextInt(1000000))
                smsCodes[mobile] = code to now() + smsTtlSec
                val session = UUID.randomUUID().toString()
                sessions[session] = AuthSession(flow, mobile, b.isSignup())
                ok(obj("challengeType" to "SMS_CODE", "session" to session, "challengeParams" to obj("mobile" to mobile)))
            }
        }
    }

    /** The answer to a challenge: an SMS code, the new password of a reset, or the account creation. */
    private fun respond(b: JsonObject): MockResponse {
        val session = b.str("session") ?: ""
        val s = sessions[session] ?: return error(400, Russell.invalidArgument, "invalid session")
        val code = b.pick("smsCode.code", "identifier.code", "params.code")
        val password = b.pick("password.password", "params.password")
        return when {
            code != null -> {
                val sent = smsCodes[s.mobile]
                when {
                    sent == null || sent.second <= now() -> error(400, Russell.smsExpired, "sms code expired")
                    sent.first != code -> error(400, Russell.smsWrong, "wrong sms code")
                    else -> {
                        smsCodes.remove(s.mobile)
                        s.verified = true
                        val u = users[s.mobile]
                        when {
                            s.flow == "RESET_PWD" -> challenge("SET_PASSWORD", session)
                            u != null -> { sessions.remove(session); ok(authResult(u)) }
                            s.isSignup -> { sessions.remove(session); ok(authResult(createUser(s.mobile))) }
                            else -> challenge("CREATE_ACCOUNT", session)
                        }
                    }
                }
            }
            !s.verified -> error(400, Russell.invalidArgument, "not verified")
            password != null && s.flow == "RESET_PWD" ->
                setPassword(users[s.mobile] ?: createUser(s.mobile), password)?.let { sessions.remove(session); ok(authResult(it)) }
                    ?: error(400, Russell.invalidArgument, "bad password")
            b.str("challengeType") == "CREATE_ACCOUNT" -> {
                sessions.remove(session)
                ok(authResult(users[s.mobile] ?: createUser(s.mobile)))
            }
            else -> error(400, Russell.invalidArgument, "unknown challenge")
        }
    }

    /** The code of a BIND_MOBILE session moves the user of the body's token to that mobile. */
    private fun bindMobile(b: JsonObject): MockResponse {
        val s = sessions[b.str("session") ?: ""]?.takeIf { it.flow == "BIND_MOBILE" && it.mobile == b.str("mobile") }
            ?: return error(400, Russell.invalidArgument, "invalid session")
        val u = tokens[b.str("token") ?: ""]?.takeIf { it.second > now() }?.let { userById(it.first) }
            ?: return error(401, Russell.invalidArgument, "unauthorized")
        val sent = smsCodes[s.mobile]
        return when {
            sent == null || sent.second <= now() -> error(400, Russell.smsExpired, "sms code expired")
            sent.first != b.str("code") -> error(400, Russell.smsWrong, "wrong sms code")
            users[s.mobile] != null -> error(400, Russell.invalidArgument, "mobile already bound")
            else -> {
                smsCodes.remove(s.mobile)
                sessions.remove(b.str("session"))
                users.remove(u.str("mobile"))
                u.addProperty("mobile", s.mobile)
                users[s.mobile] = u
                ok(obj("mobile" to s.mobile))
            }
        }
    }

    /** Deletes the user of the body's mobile when its code is the last one sent for the body's session of that mobile. */
    private fun deleteUser(p: JsonObject): MockResponse {
        val mobile = sessions[p.str("session") ?: ""]?.mobile?.takeIf { it == p.str("mobile") }
            ?: return error(400, Russell.invalidArgument, "invalid session")
        val sent = smsCodes[mobile]
        val u = when {
            sent == null || sent.second <= now() -> return error(400, Russell.smsExpired, "sms code expired")
            sent.first != p.str("code") -> return error(400, Russell.smsWrong, "wrong sms code")
            else -> users[mobile] ?: return error(400, Russell.notFound, "no such user")
        }
        sessions.remove(p.str("session"))
        val id = u.str("id")!!
        users.remove(u.str("mobile"))
        smsCodes.remove(u.str("mobile"))
        tokens.values.removeAll { it.first == id }
        refreshTokens.values.removeAll { it == id }
        return ok(JsonObject())
    }

    private fun challenge(type: String, session: String) = ok(obj("challengeType" to type, "session" to session))

    private fun setPassword(u: JsonObject, pwd: String?): JsonObject? =
        if (pwd == null || pwd.length < 6 || pwd.length > 20) null else u.apply { addProperty("password", pwd) }

    private fun createUser(mobile: String): JsonObject = obj(
        "id" to generateSequence { (100000 + rnd.nextInt(900000)).toString() }.first { userById(it) == null }, "mobile" to mobile,
        "nick" to "", "avatar" to "", "gender" to "UNKNOWN", "createdAtUsec" to (System.currentTimeMillis() * 1000).toString()
    ).also { users[mobile] = it }

    private fun authResult(u: JsonObject): JsonObject {
        val access = newToken()
        val refresh = newToken()
        val exp = now() + tokenTtlSec
        tokens[access] = u.str("id")!! to exp
        refreshTokens[refresh] = u.str("id")!!
        return obj("authenticationResult" to obj(
            "accessToken" to access, "refreshToken" to refresh, "expiresAtSec" to exp.toString(),
            "id" to u.str("id"), "login" to u.str("mobile"), "mobile" to u.str("mobile"),
            "nick" to u.str("nick"), "avatar" to u.str("avatar"), "pwdExist" to !u.str("password").isNullOrEmpty()
        ))
    }

    private fun russellUser(u: JsonObject) = obj(
        "id" to u.str("id"), "login" to u.str("mobile"), "nick" to u.str("nick"), "avatar" to u.str("avatar"),
        "gender" to u.str("gender"), "createdAtUsec" to u.str("createdAtUsec"), "isDeleted" to false,
        "pwdExist" to !u.str("password").isNullOrEmpty()
    )

    internal fun profileOf(u: JsonObject): JsonObject =
        u.getAsJsonObject("russellProfile") ?: JsonObject().also { u.add("russellProfile", it) }

    private val userFields = setOf("nick", "avatar", "gender")

    private fun newToken() = ByteArray(24).also { rnd.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    internal fun userById(id: String) = users.values.firstOrNull { it.str("id") == id }

    /** The user whose unexpired access token the request carries, or null. */
    internal fun userOf(r: Req): JsonObject? {
        val t = r.header("token")?.takeIf { it.isNotEmpty() } ?: r.header("Authorization")?.removePrefix("Bearer ")?.trim()
        return tokens[t ?: return null]?.takeIf { it.second > now() }?.let { userById(it.first) }
    }

    // ---------------------------------------------------------------- helpers

    internal fun ok(body: JsonElement) = MockResponse().setResponseCode(200)
        .setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(body))

    /** An HTTP error with [msg] where each caller reads it: "error" (the auth SDK), "errorMsg" (the app's error messages), "msg". */
    internal fun error(status: Int, code: Int, msg: String) =
        MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json; charset=utf-8")
            .setBody(gson.toJson(obj("code" to code, "error" to msg, "msg" to msg, "errorMsg" to msg)))

    internal object Russell {
        const val invalidArgument = 1001
        const val notFound = 1002
        const val smsWrong = 1003
        const val smsExpired = 1004
    }

    companion object {
        /** 30 days: longer than the day ahead of expiry within which the app refreshes before each call. */
        const val TOKEN_TTL_SEC = 30 * 86400L

        fun loadData(): JsonObject = InputStreamReader(
            StubServer::class.java.getResourceAsStream("/stubserver/data.json")!!, Charsets.UTF_8
        ).use { JsonParser().parse(it).asJsonObject }

        internal fun now() = System.currentTimeMillis() / 1000
    }
}

/** One request, its query and its JSON body (when it has one). */
class Req(val raw: RecordedRequest) {
    val method: String = raw.method
    val path: String = raw.requestUrl.encodedPath()
    val query: Map<String, String?> = raw.requestUrl.queryParameterNames().associateWith { raw.requestUrl.queryParameter(it) }
    val bytes: ByteArray = raw.body.readByteArray()
    val json: JsonObject? = runCatching { JsonParser().parse(String(bytes, Charsets.UTF_8)).asJsonObject }.getOrNull()
    fun header(name: String): String? = raw.getHeader(name)
}

internal fun JsonObject.str(k: String): String? = get(k)?.takeIf { !it.isJsonNull && it.isJsonPrimitive }?.asString

/** The first of the dotted [paths] ("target.mobile") that leads to a string, number or boolean. */
internal fun JsonObject.pick(vararg paths: String): String? = paths.firstNotNullOfOrNull { path ->
    val keys = path.split('.')
    keys.dropLast(1).fold(this as JsonObject?) { o, k -> o?.get(k)?.takeIf { it.isJsonObject }?.asJsonObject }?.str(keys.last())
}

internal fun obj(vararg kv: Pair<String, Any?>): JsonObject = JsonObject().apply {
    for ((k, v) in kv) when (v) {
        null -> add(k, null)
        is JsonElement -> add(k, v)
        is Number -> addProperty(k, v)
        is Boolean -> addProperty(k, v)
        is Collection<*> -> add(k, com.google.gson.JsonArray().also { a -> v.forEach { a.add(Gson().toJsonTree(it)) } })
        else -> addProperty(k, v.toString())
    }
}
