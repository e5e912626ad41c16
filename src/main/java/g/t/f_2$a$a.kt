package g.t

import g.w.c.p
import g.w.d.k_2

// 合并两个上下文，拦截器始终放在最右侧
internal class `f_2$a$a` : k_2(2), p<f_2, f_2.b_2, f_2> {

    override fun a(acc: f_2, element: f_2.b_2): f_2 {
        val minusKeyResult = acc.minusKey(element.key)
        // Minus-key first so the element replaces any existing entry with the same key; if nothing
        // else remains, the element alone is the result.
        if (minusKeyResult === g_2)//已经为空了
            return element
        //获取拦截器
        val interceptor =
            minusKeyResult[e_2.b_2]
        if (interceptor == null) {
            return c_2(minusKeyResult, element)
        }
        // The interceptor is pulled out and re-added last so it always sits at the outermost right
        // of the combined context.
        val minusKey = minusKeyResult.minusKey(e_2.b_2)
        return if (minusKey === g_2) {
            c_2(element, interceptor)
        } else {
            c_2(
                c_2(
                    minusKey,
                    element
                ), interceptor
            )
        }
    }

    companion object {
        @JvmField
        val a = `f_2$a$a`()

    }
}
