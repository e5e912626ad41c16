package g.t

import g.w.c.p

/** A context of [left]'s elements followed by [element]. */
class c_2(private val left: f_2, private val element: f_2.b_2) : f_2 {
    override fun <E : f_2.b_2> get(key: f_2.c<E>): E? = element[key] ?: left[key]

    override fun <R> fold(initial: R, operation: p<R, f_2.b_2, R>): R =
        operation.a(left.fold(initial, operation), element)

    override fun minusKey(key: f_2.c<*>): f_2 {
        if (element[key] != null) return left
        val newLeft = left.minusKey(key)
        return when {
            newLeft === left -> this
            newLeft === g_2 -> element
            else -> c_2(newLeft, element)
        }
    }

    override fun toString() = "[" + fold("", `c_2$a`.a) + "]"
}
