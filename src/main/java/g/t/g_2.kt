package g.t

import g.w.c.p

/** The empty context. */
object g_2 : f_2 {
    override fun <E : f_2.b_2> get(key: f_2.c<E>): E? = null

    override fun <R> fold(initial: R, operation: p<R, f_2.b_2, R>): R = initial

    override fun minusKey(key: f_2.c<*>): f_2 = this
}
