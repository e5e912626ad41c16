/*
 * Serves as the fold step of CombinedContext.toString: elements a, b and c give "a", then "a, b",
 * then "a, b, c".
 */
package g.t

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

// 把上下文元素依次用逗号拼接成字符串
internal class ElementJoiner : Lambda<String>(2), Function2<String, CoroutineContext.Element, String> {

    override fun invoke(acc: String, element: CoroutineContext.Element): String =
        if (acc.isEmpty()) element.toString() else "$acc, $element"


    companion object {
        @JvmField
        val INSTANCE = ElementJoiner()
    }
}
