/*
 * Checks CombinedContext.plus and get using two plain keyed elements and an interceptor. Results
 * are compared through toString, which lists elements from the leftmost.
 */
package g.t

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class ContextMergeTest {
    private object A : CoroutineContext.Key<Element>
    private object B : CoroutineContext.Key<Element>

    private class Element(override val key: CoroutineContext.Key<*>, private val name: String) : CoroutineContext.Element {
        override fun toString() = name
    }

    private class Interceptor(private val name: String) : ContinuationInterceptor {
        override val key: CoroutineContext.Key<*> get() = ContinuationInterceptor
        override fun <T> interceptContinuation(continuation: Continuation<T>) = continuation
        override fun toString() = name
    }

    private val a = Element(A, "a")
    private val b = Element(B, "b")

    @Test
    fun plusReplacesElementsOfTheSameKeyAndKeepsTheInterceptorRightmost() {
        val ab = CombinedContext(a, b)
        assertSame(ab, ab + EmptyCoroutineContext)
        assertEquals("[a, b]", ab.toString())
        // minusKey(A) on [a, b] leaves b, and a2 is appended after it, so replacing an element
        // moves it to the end.
        assertEquals("[b, a2]", (ab + Element(A, "a2")).toString())
        assertEquals("[a2, i]", (CombinedContext(a, Interceptor("i")) + Element(A, "a2")).toString())
        // b is placed before the interceptor i, not after it.
        assertEquals("[a, b, i]", (CombinedContext(a, Interceptor("i")) + b).toString())
        // The elements of [b, j] are folded in one at a time: b lands before i, then j replaces i
        // as the interceptor.
        assertEquals("[a, b, j]", (CombinedContext(a, Interceptor("i")) + CombinedContext(b, Interceptor("j"))).toString())
        assertSame(b, ab[B])
    }
}
