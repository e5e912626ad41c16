package g.t

/** The interceptor element; a merged context keeps it rightmost. */
open class e_2 : f_2.b_2 {
    override val key: f_2.c<*> get() = b_2

    companion object b_2 : f_2.c<e_2>
}
