/*
 * Gives every report message a string-keyed field map and a typed builder. The builder writes
 * keys, build copies them into the message, and encode turns the map into UTF-8 JSON text.
 */
package thanos

import okio.ByteString
import org.json.JSONArray
import org.json.JSONObject

/**
 * Base of the report messages that the SDK builds and sends: the fields are kept by name and
 * encoded as one JSON object (nested messages as objects, lists as arrays, enums by name, bytes as
 * base64), which the collector decodes the same way.
 */
abstract class Message(values: Map<String, Any?>) {
    /**
     * withDefault makes a property delegated to fields read null for a missing key instead of
     * throwing.
     */
    protected val fields: Map<String, Any?> = values.withDefault { null }

    fun encode(): ByteArray = toJson().toString().toByteArray()

    fun toJson(): JSONObject = json(fields) as JSONObject

    override fun toString() = javaClass.simpleName + toJson()

    @Suppress("UNCHECKED_CAST")
    abstract class Builder<M : Message, B : Builder<M, B>>(private val make: (Map<String, Any?>) -> M) {
        protected val m: MutableMap<String, Any?> = LinkedHashMap<String, Any?>().withDefault { null }

        protected fun set(name: String, value: Any?): B = apply { m[name] = value } as B

        // The first read inserts an empty list, which then encodes as [].
        protected fun <T> list(name: String): MutableList<T> = m.getOrPut(name) { ArrayList<T>() } as MutableList<T>

        // The copy is shallow: a list from list() is shared, so adding to it after build also
        // changes the built message.
        fun build(): M = make(LinkedHashMap(m))
    }

    companion object {
        private fun json(v: Any): Any = when (v) {
            is Message -> v.toJson()
            is ByteString -> v.base64()
            is Enum<*> -> v.name
            is Map<*, *> -> JSONObject().also { o -> v.forEach { (k, x) -> if (x != null) o.put(k.toString(), json(x)) } }
            is Iterable<*> -> JSONArray().also { a -> v.forEach { if (it != null) a.put(json(it)) } }
            else -> v
        }
    }
}
