package g.t

import g.w.c.p
import g.w.d.k_2

// 把上下文元素依次用逗号拼接成字符串
internal class `c_2$a` : k_2(2), p<String, f_2.b_2, String> {

    /**
     * Empty accumulator means this is the first element, so no leading separator is written.
     */
    override fun a(acc: String, element: f_2.b_2): String =
        if (acc.isEmpty()) element.toString() else "$acc, $element"


    companion object {
        @JvmField
        val a = `c_2$a`()
    }
}
