/*
 * Builds optics for Kotlin property delegates over a JSON-backed map. Each chain starts at
 * thisRef's map, passes through an identity prism, selects the entry named after the delegated
 * property with Json.Utilities.objField, and then applies the caller's optic. The provideDelegate
 * operators let a Prism<Json, T>, or such a prism paired with a scope builder, follow `by`
 * directly. They cast away the nullable map and result types so the non-null helpers can be
 * reused.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.optics.Getter
import com.liulishuo.russell.internal.optics.Prism
import com.liulishuo.russell.internal.optics.compose
import com.liulishuo.russell.internal.optics.identityPrism
import kotlin.reflect.KProperty

object JsonDelegateOptics {
    /**
     * The getter variant reads prop.name from the map and hands that node to receiver, so a
     * missing field surfaces as whatever objField reports.
     */
    fun <T> jsonProperty(
        receiver: Getter<Json, T>,
        thisRef: Getter<Unit, Map<String, *>>,
        prop: KProperty<*>
    ): Getter<Unit, T> = thisRef.compose(identityPrism<Map<String, *>>())
        .compose(Json.Utilities.objField(prop.name))
        .compose(receiver)

    fun <T> jsonPropertyOptic(
        receiver: Prism<Json, T>,
        thisRef: Prism<Unit, Map<String, *>>,
        prop: KProperty<*>
    ): Prism<Unit, T> = thisRef.compose(identityPrism<Map<String, *>>())
        .compose(Json.Utilities.objField(prop.name))
        .compose(receiver)

    /**
     * The composition and the builder call both wait inside lazy until first access. The B built
     * then is kept and returned on every later read of the property.
     */
    fun <A, B> jsonPropertyProvider(
        receiver: Pair<Prism<Json, A>, (Prism<Unit, A>) -> B>,
        thisRef: Prism<Unit, Map<String, *>>,
        prop: KProperty<*>
    ): Lazy<B> = lazy {
        receiver.let { pair ->
            pair.second(
                thisRef.compose(identityPrism<Map<String, *>>())
                    .compose(Json.Utilities.objField(prop.name))
                    .compose(pair.first)
            )
        }
    }

    /**
     * `by` a json prism: the value under the delegated property's name in thisRef's map.
     */
    @Suppress("UNCHECKED_CAST")
    operator fun <T> Prism<Json, T>.provideDelegate(
        thisRef: Prism<Unit, Map<String, *>?>,
        prop: KProperty<*>
    ): Prism<Unit, T?> = jsonPropertyOptic(this, thisRef as Prism<Unit, Map<String, *>>, prop) as Prism<Unit, T?>

    /**
     * `by` a json prism paired with a scope builder: the scope over the nested node, built on
     * first read.
     */
    @Suppress("UNCHECKED_CAST")
    operator fun <A, B> Pair<Prism<Json, A>, (Prism<Unit, A?>) -> B>.provideDelegate(
        thisRef: Prism<Unit, Map<String, *>?>,
        prop: KProperty<*>
    ): Lazy<B> = jsonPropertyProvider(
        this as Pair<Prism<Json, A>, (Prism<Unit, A>) -> B>,
        thisRef as Prism<Unit, Map<String, *>>,
        prop
    )
}
