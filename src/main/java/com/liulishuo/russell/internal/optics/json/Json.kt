/*
 * Models JSON as a sealed tree of nodes that wrap plain Kotlin values (maps, lists, strings,
 * numbers, booleans and null), and builds optics to read and rebuild them. Each node type's
 * companion is a prism from any node onto its content, and each Rev turns raw content into that
 * node. The Json companion converts between untyped values and nodes. Utilities builds the single
 * field and index steps, and Accessors chains them so that value["a"]["b"] or list[0] yields a
 * composed Getter or Prism. Failures come back as Left rather than being thrown.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.Getter
import com.liulishuo.russell.internal.optics.Prism
import com.liulishuo.russell.internal.optics.Setter
import com.liulishuo.russell.internal.optics.compose
import com.liulishuo.russell.internal.optics.identity
import com.liulishuo.russell.internal.optics.invoke
import com.liulishuo.russell.internal.optics.map
import com.liulishuo.russell.internal.optics.on
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KProperty0

sealed class Json {

    data class Obj(val map: Map<String, *> = mapOf<String, Any?>()) : Json() {
        /**
         * Getting from a node that is not an Obj gives Left. Setting ignores the old node and
         * wraps the given map in a new Obj. Arr, Str, Num and Bool follow the same scheme for
         * their content.
         */
        companion object : Prism<Json, Map<String, *>> by with(Utilities, {
            ({ map: Map<String, *> -> Obj(map) }).prismOf { obj: Obj -> obj.map }
        })

        /**
         * Runs the other way round: getting wraps a map into an Obj, and setting ignores the
         * previous map and returns the node's map.
         */
        object Rev : Prism<Map<String, *>, Obj> by Utilities.isoOf(
                { map: Map<String, *> -> Obj(map) },
                { obj: Obj -> obj.map }
        )
    }

    data class Arr(val arr: List<*> = listOf<Any?>()) : Json() {
        companion object : Prism<Json, List<*>> by with(Utilities, {
            ({ list: List<*> -> Arr(list) }).prismOf { arr: Arr -> arr.arr }
        })

        object Rev : Prism<List<*>, Arr> by Utilities.isoOf(
                { list: List<*> -> Arr(list) },
                { arr: Arr -> arr.arr }
        )
    }

    data class Str(val str: String) : Json() {
        companion object : Prism<Json, String> by with(Utilities, {
            ({ str: String -> Str(str) }).prismOf { str: Str -> str.str }
        })

        object Rev : Prism<String, Str> by Utilities.isoOf(
                { str: String -> Str(str) },
                { str: Str -> str.str }
        )
    }

    data class Num(val num: Number) : Json() {
        companion object : Prism<Json, Number> by with(Utilities, {
            ({ num: Number -> Num(num) }).prismOf { num: Num -> num.num }
        })

        object Rev : Prism<Number, Num> by Utilities.isoOf(
                { num: Number -> Num(num) },
                { num: Num -> num.num }
        )
    }

    data class Bool(val bool: Boolean) : Json() {
        companion object : Prism<Json, Boolean> by with(Utilities, {
            ({ bool: Boolean -> Bool(bool) }).prismOf { bool: Bool -> bool.bool }
        })

        object Rev : Prism<Boolean, Bool> by Utilities.isoOf(
                { bool: Boolean -> Bool(bool) },
                { bool: Bool -> bool.bool }
        )
    }

    object Null : Json() {
        /**
         * Built anew on each call, for any T. Getting succeeds only on the Null node and yields
         * null cast to T; any other node gives Left. Setting ignores its input and returns Null.
         */
        @Suppress("UNCHECKED_CAST")
        operator fun <T> invoke(): Prism<Json, T> = with(Utilities) {
            ({ _: T -> Null }).prismOf<Null, T> { null as T }
        }
    }

    /**
     * The getter wraps a raw value: null becomes Null, a Json passes through, and maps, lists,
     * strings, numbers and booleans become the matching node. Any other type throws inside parse
     * and so comes back as Left. The setter ignores the old raw value and unwraps the node.
     */
    @Suppress("UNCHECKED_CAST")
    companion object : Prism<Any?, Json> by Prism(
            Getter<Any?, Json> { value ->
                Utilities.parse(value) { v: Any ->
                    when (v) {
                        is Json -> v
                        is Map<*, *> -> Obj(v as Map<String, *>)
                        is List<*> -> Arr(v)
                        is String -> Str(v)
                        is Number -> Num(v)
                        is Boolean -> Bool(v)
                        else -> throw IllegalArgumentException("Unsupported json value: ${v.javaClass.name}")
                    }
                }
            },
            Setter<Any?, Json> { _, json -> Right(Json.unwrap(json)) }) {

        // This prism itself read as the raw-value optic: get wraps a plain value, reverseGet unwraps.
        val rawValue: Companion get() = this

        // Accepts a null reference, so both null and the Null node give null.
        fun reverseGet(j: Json?): Any? = j?.let { unwrap(it) }

        // The list held by an Arr node; any other node throws.
        fun toArr(j: Json): List<*> = (j as Arr).arr

        // Plain Kotlin value held by the given json node; null for Null.
        fun unwrap(j: Json): Any? = when (j) {
            is Obj -> j.map
            is Arr -> j.arr
            is Str -> j.str
            is Num -> j.num
            is Bool -> j.bool
            Null -> null
        }
    }

    object Utilities {
        /**
         * Because T is reified, the cast really checks the subtype. A node of the wrong type
         * throws ClassCastException inside the try and becomes Left, as does anything l throws.
         */
        private inline fun <reified T : Json, R : Any?> castTo(d: Json, l: (T) -> R): Either<Throwable, R> =
                try {
                    Right(l(d as T))
                } catch (e: Throwable) {
                    Left(e)
                }

        // Prism from any json node onto the content of the json type T.
        internal inline fun <reified T : Json, R> ((R) -> T).prismOf(crossinline l: (T) -> R): Prism<Json, R> =
                Prism(
                        Getter<Json, R> { json -> castTo(json, l) },
                        Setter<Json, R> { _, r -> Right(this@prismOf(r)) }
                )

        /**
         * Exceptions thrown by l1 or l2 are not caught here but come back as Left from the Getter
         * and Setter they run in, and the setter ignores the previous R.
         */
        internal inline fun <T : Json, R> isoOf(noinline l1: (R) -> T, crossinline l2: (T) -> R): Prism<R, T> =
                Prism(
                        Getter<R, T> { r -> Right(l1(r)) },
                        Setter<R, T> { _, t -> Right(l2(t)) }
                )

        // Narrows any json node to J, failing for other node types.
        internal inline fun <reified J : Json> lensOf(): Getter<Json, J> =
                Getter<Json, J> { json -> castTo(json) { j: J -> j } }

        /**
         * Example: objField("a") reads {"a": 1} as Num(1) and reads {} as Null. Setting Str("x")
         * on {"b": 2} gives a new map {"b": 2, "a": "x"}, and the input map is left unchanged.
         * Setting Null keeps key a with the value null rather than removing the key.
         */
        fun objField(f: String): Prism<Map<String, *>, Json> =
                Prism(
                        Getter<Map<String, *>, Json> { map -> Json.get(map[f]).second },
                        Setter<Map<String, *>, Json> { map, json ->
                            Right((map ?: emptyMap<String, Any?>()) + (f to Json.unwrap(json)))
                        }
                )

        /**
         * An index outside the list reads as Null through getOrNull, not as Left. Only a Getter is
         * built, so there is no way to write to an index.
         */
        inline fun arrIndex(i: Int): Getter<List<*>, Json> =
                Getter<List<*>, Json> { list -> Json.get(list.getOrNull(i)).second }

        // A missing value or a null result becomes Null; thrown errors become Left.
        inline fun <T, A : Json> parse(d: T?, noinline l: (T) -> A?): Either<Throwable, Json> =
                try {
                    Right(d?.let { l(it) } ?: Null)
                } catch (e: Throwable) {
                    Left(e)
                }
    }

    object Accessors {
        /**
         * Moves from the Obj to its map and back, then into field f, so f can be both read and
         * replaced through the outer prism.
         */
        operator fun <A> Prism<A, Obj>.get(f: String): Prism<A, Json> =
                map({ obj: Obj -> obj.map }, { map: Map<String, *> -> Obj(map) }).compose(Utilities.objField(f))

        operator fun <A> Getter<A, Obj>.get(f: String): Getter<A, Json> =
                map { obj: Obj -> obj.map }.compose(Utilities.objField(f))

        /**
         * Index steps exist only for Getters, matching arrIndex.
         */
        operator fun <A> Getter<A, Arr>.get(i: Int): Getter<A, Json> =
                map { arr: Arr -> arr.arr }.compose(Utilities.arrIndex(i))

        object OnAny {
            // Reads and writes the property's raw value through the Json prism, then selects field
            // f via OnJson. Reading gives Left if the value is not a map.
            operator fun KMutableProperty0<Any?>.get(f: String): Prism<Unit, Json> =
                    with(OnJson) { Json.on(this@get)[f] }

            operator fun KProperty0<Any?>.get(f: String): Getter<Unit, Json> =
                    with(OnJson) { Getter<Unit, Any?> { _ -> Right(this@get.get()) }.compose(Json)[f] }

            // The function is called on each read, so the result reflects its current return
            // value.
            fun (() -> Any?).get(f: String): Getter<Unit, Json> =
                    with(OnJson) { Getter<Unit, Any?> { _ -> Right(this@get()) }.compose(Json)[f] }

            fun (() -> Any?).get(i: Int): Getter<Unit, Json> =
                    with(OnJson) { Getter<Unit, Any?> { _ -> Right(this@get()) }.compose(Json)[i] }
        }

        object OnJson {
            /**
             * Narrows the node to Obj for reading, giving Left for any other node, and passes an
             * Obj through unchanged on write; then the Obj field accessor applies. Example: for a
             * root holding {"a": {"b": true}}, ["a"] then ["b"] reads Bool(true).
             */
            operator fun <A> Prism<A, Json>.get(f: String): Prism<A, Json> = with(Accessors) {
                this@get.compose(Prism(
                        Utilities.lensOf<Obj>().compose(identity()),
                        Setter<Json, Obj> { _, obj -> Right(obj) }
                ))[f]
            }

            operator fun <A> Getter<A, Json>.get(f: String): Getter<A, Json> = with(Accessors) {
                this@get.compose(Utilities.lensOf<Obj>().compose(identity()))[f]
            }

            operator fun <A> Getter<A, Json>.get(i: Int): Getter<A, Json> = with(Accessors) {
                this@get.compose(Utilities.lensOf<Arr>().compose(identity()))[i]
            }
        }

        object OnCollection {
            /**
             * Turns the map straight into an Obj with Obj.Rev instead of parsing it, so the root
             * is not type-checked before field f is read.
             */
            operator fun KMutableProperty0<Map<String, *>>.get(f: String): Prism<Unit, Json> =
                    with(Accessors) { Obj.Rev.on(this@get)[f] }

            operator fun KProperty0<Map<String, *>>.get(f: String): Getter<Unit, Json> =
                    with(Accessors) {
                        Getter<Unit, Map<String, *>> { _ -> Right(this@get.get()) }
                                .compose(Obj.Rev)[f]
                    }

            fun (() -> Map<String, *>).get(f: String): Getter<Unit, Json> =
                    with(Accessors) {
                        Getter<Unit, Map<String, *>> { _ -> Right(this@get()) }
                                .compose(Obj.Rev)[f]
                    }

            /**
             * An out-of-range i reads as Null, as in arrIndex.
             */
            fun (() -> List<*>).get(i: Int): Getter<Unit, Json> =
                    with(Accessors) {
                        Getter<Unit, List<*>> { _ -> Right(this@get()) }
                                .compose(Arr.Rev)[i]
                    }
        }
    }
}
