package g.t

import g.w.c.p

/** A context: a set of elements, at most one for each key. */
interface f_2 {
    operator fun <E : b_2> get(key: c<E>): E?

    fun <R> fold(initial: R, operation: p<R, b_2, R>): R

    fun minusKey(key: c<*>): f_2

    operator fun plus(context: f_2): f_2 =
        if (context === g_2) this else context.fold(this, `f_2$a$a`.a)

    /** The key of an element of type [E]. */
    interface c<E : b_2>

    /** An element, itself a context of one element. */
    interface b_2 : f_2 {
        val key: c<*>

        @Suppress("UNCHECKED_CAST")
        override fun <E : b_2> get(key: c<E>): E? = if (this.key == key) this as E else null

        override fun <R> fold(initial: R, operation: p<R, b_2, R>): R = operation.a(initial, this)

        override fun minusKey(key: c<*>): f_2 = if (this.key == key) g_2 else this
    }
}
