package g.t

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class ContextMergeTest {
    private object A : f_2.c<Element>
    private object B : f_2.c<Element>

    private class Element(override val key: f_2.c<*>, private val name: String) : f_2.b_2 {
        override fun toString() = name
    }

    private class Interceptor(private val name: String) : e_2() {
        override fun toString() = name
    }

    private val a = Element(A, "a")
    private val b = Element(B, "b")

    @Test
    fun plusReplacesElementsOfTheSameKeyAndKeepsTheInterceptorRightmost() {
        assertSame(a, a + g_2)
        assertSame(a, g_2 + a)
        assertEquals("[a, b]", (a + b).toString())
        assertEquals("[b, a2]", (a + b + Element(A, "a2")).toString())
        assertEquals("[a, i]", (Interceptor("i") + a).toString())
        assertEquals("[a, b, i]", (a + Interceptor("i") + b).toString())
        assertEquals("[a, b, j]", (a + Interceptor("i") + (b + Interceptor("j"))).toString())
        assertSame(b, (a + b)[B])
    }
}
