package g.w.c

/** A function of two parameters. */
interface p<in P1, in P2, out R> {
    fun a(p1: P1, p2: P2): R
}
