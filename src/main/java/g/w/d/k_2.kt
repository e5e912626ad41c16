package g.w.d

/** Base of the function classes; arity is the number of their parameters. */
abstract class k_2(val arity: Int)
