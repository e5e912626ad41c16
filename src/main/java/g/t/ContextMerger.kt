/*
 * Adds one element to a context as the fold step of CombinedContext.plus. It first removes any
 * element with the same key from the accumulated context. It then appends the new element and
 * moves a continuation interceptor, if there is one, after it. For example, [a, i] plus a2 drops
 * a, finds i, has nothing else left, and so gives [a2, i].
 */
package g.t

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Lambda

// 合并两个上下文，拦截器始终放在最右侧
internal class ContextMerger : Lambda<CoroutineContext>(2), Function2<CoroutineContext, CoroutineContext.Element, CoroutineContext> {

    override fun invoke(acc: CoroutineContext, element: CoroutineContext.Element): CoroutineContext {
        val minusKeyResult = acc.minusKey(element.key)
        if (minusKeyResult === EmptyCoroutineContext)//已经为空了
            return element
        //获取拦截器
        val interceptor =
            minusKeyResult[ContinuationInterceptor]
        if (interceptor == null) {
            return CombinedContext(minusKeyResult, element)
        }
        val minusKey = minusKeyResult.minusKey(ContinuationInterceptor)
        return if (minusKey === EmptyCoroutineContext) {
            CombinedContext(element, interceptor)
        } else {
            CombinedContext(
                CombinedContext(
                    minusKey,
                    element
                ), interceptor
            )
        }
    }

    companion object {
        @JvmField
        val INSTANCE = ContextMerger()

    }
}
