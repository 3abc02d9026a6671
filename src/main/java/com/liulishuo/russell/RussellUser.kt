/*
 * Models the signed-in user's account as views over a JSON-like map, and provides two network
 * steps for it. RussellUser and its nested UserScope, ProfileScope and Date each delegate Prism to
 * the pairing of a store prism and a changes prism, and expose their fields through Json
 * delegates. The companion step GETs the user endpoint, validates the reply and wraps the map into
 * a RussellUser. Update takes such a user, merges the maps held by the changes prisms of its user
 * and profile scopes into one body, and PUTs it to the same endpoint. Gender maps the raw strings
 * of the gender field to fixed objects.
 */
package com.liulishuo.russell

import android.content.Context
import androidx.annotation.Keep
import com.liulishuo.russell.internal.Disposable
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.NullSafe
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.Try
import com.liulishuo.russell.internal.emptyDisposable
import com.liulishuo.russell.internal.optics.PropertyAccessor
import com.liulishuo.russell.internal.optics.Optics
import com.liulishuo.russell.internal.optics.Prism
import com.liulishuo.russell.internal.optics.StoreChecks
import com.liulishuo.russell.internal.optics.createPrismFrom
import com.liulishuo.russell.internal.optics.getValue
import com.liulishuo.russell.internal.optics.pair
import com.liulishuo.russell.internal.optics.setValue
import com.liulishuo.russell.internal.optics.json.Json
import com.liulishuo.russell.internal.optics.json.JsonDelegateOptics.provideDelegate
import com.liulishuo.russell.network.BaseResponse
import com.liulishuo.russell.network.mapToEither
import com.liulishuo.russell.network.toEither

@Suppress("unused")
class RussellUser constructor(
    store: Prism<Unit, Map<String, *>?> = Optics.fromValue(null),
    val changes: Prism<Unit, Map<String, *>?> = Optics.fromValue(null)
) : Prism<Unit, Map<String, *>?> by store.pair(changes) {


    /**
     * Wraps an already fetched map as the store, while changes keeps its default prism holding
     * null.
     */
    constructor(map: Map<String, *>) : this(Optics.fromValue(map))

    /**
     * This step get user info
     */
    companion object : StepProcessor<Unit, RussellUser>() {
        val api: String = Russell.Api.user
        override val descriptor: Descriptor
            get() = GetUserDescriptor

        object GetUserDescriptor : Descriptor {
            override fun toString(): String = "Processor for GetUser"
        }

        override fun AuthContext.invoke(
            input: Unit,
            android: Context,
            callback: (Try<RussellUser>) -> Unit
        ): Disposable {
            // A Left from the request passes through untouched. A Right map is checked by
            // mapToEither first, so an error carried in the reply body also ends as Left and no
            // user is built.
            return getWithHeaders<Map<String, *>>(api, android) { result ->
                // validate the raw response before wrapping it into a user
                val checked = when (result) {
                    is Left -> result
                    is Right -> (result.value as Map<String, Any>).mapToEither()
                }
                callback(
                    when (checked) {
                        is Right -> Right(RussellUser(checked.value))
                        is Left -> checked
                    }
                )
            }
        }
    }


    /**
     * These are nested objects of the user map, built through the scope constructors, and Update
     * reads the changes of exactly these two scopes.
     */
    val user: UserScope by (Json.Obj.Companion to ::UserScope)
    val profile: ProfileScope by (Json.Obj.Companion to ::ProfileScope)

    class UserScope private constructor(
        store: Prism<Unit, Map<String, *>?>,
        val changes: Prism<Unit, Map<String, *>?>
    ) : Prism<Unit, Map<String, *>?> by store.pair(changes) {
        constructor(store: Prism<Unit, Map<String, *>?> = Optics.fromValue(null)) : this(
            store,
            Optics.fromValue(null)
        )

        // Because id, login, createdAtUsec, isDeleted and pwdExist are declared val, they have no
        // setter here; only the var fields can be written.
        val id: String? by Json.Str.Companion

        val login: String? by Json.Str.Companion

        var nick: String? by Json.Str.Companion

        var avatar: String? by Json.Str.Companion

        // stored as its raw string, read back through Gender's companion
        var gender: Gender? by Json.Str.Companion.createPrismFrom(NullSafe.nullSafe(Gender), { it: Gender? -> it?.raw })
        val createdAtUsec: String? by Json.Str.Companion

        val isDeleted: Boolean? by Json.Bool.Companion

        val pwdExist: Boolean? by Json.Bool.Companion
    }

    class ProfileScope private constructor(
        store: Prism<Unit, Map<String, *>?>,
        val changes: Prism<Unit, Map<String, *>?>
    ) : Prism<Unit, Map<String, *>?> by store.pair(changes) {

        constructor(store: Prism<Unit, Map<String, *>?> = Optics.fromValue(null)) : this(
            store,
            Optics.fromValue(null)
        )

        /**
         * Profession, email and puppetMobile are writable, while oauthAccounts and birthDate are
         * read-only references.
         */
        var profession: String? by Json.Str.Companion

        var email: String? by Json.Str.Companion

        var puppetMobile: String? by Json.Str.Companion

        val oauthAccounts: List<*>? by Json.Arr.Companion

        /**
         * Nested object holding year, month and day; the reference is read-only, though the Date
         * fields themselves are var.
         */
        val birthDate: Date by (Json.Obj.Companion to ::Date)

    }

    class Date private constructor(
        store: Prism<Unit, Map<String, *>?>,
        val changes: Prism<Unit, Map<String, *>?>
    ) : Prism<Unit, Map<String, *>?> by store.pair(changes) {
        constructor(store: Prism<Unit, Map<String, *>?> = Optics.fromValue(null)) : this(
            store,
            Optics.fromValue(null)
        )

        var year: Number? by Json.Num.Companion

        var month: Number? by Json.Num.Companion

        var day: Number? by Json.Num.Companion

    }

    /**
     * Uses the same endpoint string as the companion but sends with PUT, and its result is a
     * BaseResponse subclass with no extra fields.
     */
    object Update : StepProcessor<RussellUser, Update.Response>() {

        object UpdateDescriptor : Descriptor {
            override fun toString(): String = "Processor for UpdateUser"
        }

        val api: String = Russell.Api.user
        override val descriptor: Descriptor
            get() = UpdateDescriptor

        override fun AuthContext.invoke(
            input: RussellUser,
            android: Context,
            callback: (Try<Response>) -> Unit
        ): Disposable {


            // only the pending changes of user and profile are sent
            val body = (
                    mutableMapOf<String, Any?>().also { map ->
                        val userChanges = input.user.changes
                        // The map of each changes prism is read by name through its "store"
                        // property, using the registered accessor or else the default one; a null
                        // map adds nothing.
                        val userEvaluator = PropertyAccessor.get() ?: PropertyAccessor.Default
                        StoreChecks.check(userEvaluator)
                        (userEvaluator.doGetProperty(userChanges, "store") as Map<String, *>?)?.let { map.putAll(it) }
                        // Profile entries are added after user entries, so a key present in both
                        // ends with the profile value. For example, user {nick:"a"} and profile
                        // {email:"b"} give the body {nick:"a", email:"b"}.
                        val profileChanges = input.profile.changes
                        val profileEvaluator = PropertyAccessor.get() ?: PropertyAccessor.Default
                        StoreChecks.check(profileEvaluator)
                        (profileEvaluator.doGetProperty(profileChanges, "store") as Map<String, *>?)?.let { map.putAll(it) }
                    }
                )
                .takeIf {
                    it.isNotEmpty()
                }

            // With no pending changes no request is made: the callback gets Right(Response()) at
            // once, on the calling thread, and an empty disposable is returned.
            return if (body == null) {
                callback(Right(Response()))
                emptyDisposable()
            } else {
                // A successful reply still goes through toEither, so the BaseResponse content
                // decides whether the step ends as Right or Left.
                put<Response>(api, body, android) { result ->
                    callback(
                        when (result) {
                            is Left -> result
                            is Right -> result.value.toEither()
                        }
                    )
                }
            }
        }

        /**
         * Keep stops code shrinking from removing or renaming this class.
         */
        @Keep
        class Response : BaseResponse()

    }

    /**
     * Each value carries the exact string used in the JSON, and toString returns that string
     * unchanged.
     */
    sealed class Gender private constructor(val raw: String) {
        object Male : Gender("MALE")
        object Female : Gender("FEMALE")
        object Unknown : Gender("UNKNOWN")

        override fun toString(): String {
            return raw
        }

        companion object : (String) -> Gender {
            override fun invoke(raw: String): Gender {
                // Matching is exact and case-sensitive: "FEMALE" gives Female, while "female" or
                // any unlisted string falls back to Unknown rather than failing.
                return listOf(Male, Female, Unknown).firstOrNull { it.raw == raw } ?: Unknown
            }
        }
    }


}
