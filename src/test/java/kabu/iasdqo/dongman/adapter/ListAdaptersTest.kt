/*
 * Checks that each list adapter inflates a row and binds its item. A RecyclerView is measured and
 * laid out at 480 by 800 in a plain FragmentActivity. The first row's image must show the default
 * placeholder while the real image is still loading, and the titled adapter must also set the row
 * title.
 */
package kabu.iasdqo.dongman.adapter

import android.view.View
import android.view.View.MeasureSpec
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import kabu.iasdqo.dongman.R
import kabu.iasdqo.dongman.entity.CollectionModel
import kabu.iasdqo.dongman.entity.DataModel
import kabu.iasdqo.dongman.entity.JingTaiBiZhiModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ListAdaptersTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    private fun firstRow(adapter: RecyclerView.Adapter<*>): View {
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        // Measuring and laying out by hand makes the RecyclerView create and bind its rows even
        // though it is never attached to a window.
        list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        val row = list.getChildAt(0)
        // This is checked right after layout, before an image load could finish, so the
        // placeholder is still in place.
        assertEquals(R.mipmap.default_icon, shadowOf(row.findViewById<ImageView>(R.id.img).drawable).createdFromResId)
        return row
    }

    @Test
    fun eachAdapterBindsItsItemsWithThePlaceholderWhileLoading() {
        val url = "file:///android_asset/wallpaper/2.jpg"
        firstRow(CollectionAdapter(listOf(CollectionModel().apply { path = url })))
        // Gson fills the private smallUrl field, which has no setter.
        firstRow(JingTaiBiZhiAdapter(listOf(Gson().fromJson("{\"smallUrl\":\"$url\"}", JingTaiBiZhiModel::class.java))))
        firstRow(StringImageAdapter(listOf(url)))
        val row = firstRow(TitledImageAdapter(listOf(DataModel().apply { image = url; title = "兽耳娘" })))
        assertEquals("兽耳娘", row.findViewById<TextView>(R.id.title).text.toString())
    }
}
