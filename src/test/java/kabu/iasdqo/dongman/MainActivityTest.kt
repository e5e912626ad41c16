/*
 * Drives MainActivity under Robolectric and checks the home wallpaper pager through its views. It
 * covers which pages show a video or an image, and how playback follows preparation, selection,
 * taps, lifecycle and OpMain1VideoEvent posts. It also covers how the collect, download, set-show
 * and share buttons act. Every test calls setup before using pager or fragment. Download tests
 * fetch from a local HttpServer, and showOwnPages swaps in pages for chosen URLs.
 */
package kabu.iasdqo.dongman

import android.app.AppOpsManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper.getMainLooper
import android.os.Process
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import kabu.iasdqo.dongman.adapter.VideoPagerAdapter
import kabu.iasdqo.dongman.entity.CollectionModel
import kabu.iasdqo.dongman.entity.DongTaiBiZhiModel
import kabu.iasdqo.dongman.entity.OpMain1VideoEvent
import kabu.iasdqo.dongman.fragment.HomeSubFragmentOne
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaScannerConnection
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVideoView.PAUSE
import org.robolectric.shadows.ShadowVideoView.START
import java.io.File
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * The controller is only built here. The setup call in each test creates, starts and resumes
     * the activity.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java)
    private val pager get() = controller.get().findViewById<ViewPager>(R.id.vvp_main1)
    private val fragment get() = controller.get().supportFragmentManager.fragments[0] as HomeSubFragmentOne

    /**
     * Runs fifteen rounds of a 30 ms sleep followed by running the main looper's pending tasks,
     * about 450 ms in all. This lets background work post its results and have them run.
     */
    private fun settle() = repeat(15) { Thread.sleep(30); shadowOf(getMainLooper()).idle() }
    private fun page(i: Int): View = pager.getChildAt(i)
    private fun videoView(i: Int) = page(i).findViewById<VideoView>(R.id.video_view)
    private fun video(i: Int) = shadowOf(videoView(i))
    private fun playButton(i: Int) = page(i).findViewById<View>(R.id.video_view_play).visibility
    private fun click(i: Int, id: Int) = page(i).findViewById<View>(id).performClick()
    /**
     * Index 1 of compoundDrawables is the top drawable. The resource it was created from tells the
     * collected icon from the plain one.
     */
    private fun collectIcon(i: Int) =
        shadowOf(page(i).findViewById<TextView>(R.id.qtv_collection).compoundDrawables[1]).createdFromResId

    private fun showOwnPages(listener: VideoPagerAdapter.OnActionListener, vararg urls: String) {
        // DongTaiBiZhiModel has only a private movUrl with no setter, so Gson builds the models:
        // "x.mp4" becomes [{"movUrl":"x.mp4"}] and then one model.
        val models = Gson().fromJson(Gson().toJson(urls.map { mapOf("movUrl" to it) }), Array<DongTaiBiZhiModel>::class.java)
        // The given listener receives the pages' button actions; most tests pass the fragment
        // itself.
        pager.adapter = VideoPagerAdapter(models.toList()).apply { setListener(listener) }
        settle()
    }

    /**
     * Native graphics mode makes drawing the decor view give real pixels. The PNG and the printed
     * line are output only; the asserts check the pages.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun start() {
        controller.setup()
        settle()
        assertEquals(3, pager.adapter!!.count)
        assertEquals("file:///android_asset/wallpaper/1.mp4", video(0).videoPath)
        assertEquals(View.GONE, page(1).findViewById<View>(R.id.video_view).visibility)
        assertNotNull(page(1).findViewById<ImageView>(R.id.image_view).drawable)
        println("Pages: ${pager.adapter!!.count}; current page ${pager.currentItem}: ${video(pager.currentItem).videoPath}")
        val screen = controller.get().window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun preparedVideoStartsOnlyOnTheCurrentPageAndSelectionMovesPlayback() {
        controller.setup()
        // The prepared callbacks are fired by hand through the shadows. Page 2 is prepared too,
        // but since it is not current it keeps its still image.
        video(0).onPreparedListener.onPrepared(null)
        video(2).onPreparedListener.onPrepared(null)
        assertEquals(START, video(0).currentVideoState)
        assertEquals(View.VISIBLE, page(2).findViewById<View>(R.id.image_view).visibility)
        pager.currentItem = 2
        assertEquals(START, video(2).currentVideoState)
        assertEquals(PAUSE, video(0).currentVideoState)
        assertEquals(View.VISIBLE, playButton(0))
    }

    @Test
    fun tapTogglesPlaybackAndAFinishedVideoLoops() {
        controller.setup()
        video(0).onPreparedListener.onPrepared(null)
        click(0, R.id.video_view)
        assertEquals(PAUSE, video(0).currentVideoState)
        assertEquals(View.VISIBLE, playButton(0))
        click(0, R.id.video_view)
        assertEquals(START, video(0).currentVideoState)
        assertEquals(View.GONE, playButton(0))
        // The third tap pauses again, so the completion below restarts a paused video from 0,
        // which makes it loop.
        click(0, R.id.video_view)
        videoView(0).seekTo(500)
        video(0).onCompletionListener.onCompletion(null)
        assertEquals(0, videoView(0).currentPosition)
        assertEquals(START, video(0).currentVideoState)
    }

    @Test
    fun resumeAfterPausePlaysTheCurrentPage() {
        controller.setup()
        video(0).onPreparedListener.onPrepared(null)
        click(0, R.id.video_view)
        // pause().resume() runs the activity's and the fragment's onPause and onResume. A video
        // paused by a tap still plays again after resume.
        controller.pause().resume()
        assertEquals(START, video(0).currentVideoState)
        video(2).onPreparedListener.onPrepared(null)
        pager.currentItem = 2
        click(2, R.id.video_view)
        controller.pause().resume()
        assertEquals(START, video(2).currentVideoState)
        assertEquals(View.GONE, page(2).findViewById<View>(R.id.progress_bar).visibility)
    }

    @Test
    fun eventsPausePlayAndRedrawThePages() {
        controller.setup()
        video(0).onPreparedListener.onPrepared(null)
        EventBus.getDefault().post(OpMain1VideoEvent(1))
        assertEquals(PAUSE, video(0).currentVideoState)
        assertEquals(View.VISIBLE, playButton(0))
        EventBus.getDefault().post(OpMain1VideoEvent(0))
        assertEquals(START, video(0).currentVideoState)
        EventBus.getDefault().post(OpMain1VideoEvent(2))
        // The type 2 redraw shows only after the main looper runs. The redrawn page shows its
        // progress bar as on first load.
        shadowOf(getMainLooper()).idle()
        assertEquals(View.VISIBLE, page(0).findViewById<View>(R.id.progress_bar).visibility)
    }

    @Test
    fun collectSavesTheRowAndASecondTapDeletesIt() {
        val url = "file:///android_asset/wallpaper/1.mp4"
        // Saved before setup, so page 2, whose video is 3.mp4, starts with the collected icon and
        // page 0 does not.
        CollectionModel().apply { path = "file:///android_asset/wallpaper/3.mp4" }.save()
        controller.setup()
        assertEquals(R.mipmap.collect_ture_icon, collectIcon(2))
        assertEquals(R.mipmap.collect_icon, collectIcon(0))
        // The first tap inserts a row with the page URL, the second deletes it, and the icon
        // follows each change.
        click(0, R.id.qtv_collection)
        assertEquals(url, LitePal.where("path=?", url).findFirst(CollectionModel::class.java).path)
        assertEquals(R.mipmap.collect_ture_icon, collectIcon(0))
        click(0, R.id.qtv_collection)
        assertNull(LitePal.where("path=?", url).findFirst(CollectionModel::class.java))
        assertEquals(R.mipmap.collect_icon, collectIcon(0))
    }

    @Test
    fun aStillImageThatFailsToLoadShowsAToast() {
        controller.setup()
        // No asset of that name exists, so the still image fails to load. showOwnPages settles
        // long enough for the toast to appear.
        showOwnPages(fragment, "file:///android_asset/wallpaper/none.jpg")
        assertEquals("加载图片失败！", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Serves "wallpaper bytes" at /w/a.mp4 and a 404 for any other path on a port the system
     * picks. It sets up the activity and passes the test a base URL ending in /w/. The server
     * stops even if the test fails.
     */
    private fun withServer(test: (String) -> Unit) {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val body = "wallpaper bytes".toByteArray()
            if (exchange.requestURI.path == "/w/a.mp4") {
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.write(body)
            } else exchange.sendResponseHeaders(404, -1)
            exchange.close()
        }
        server.start()
        try {
            ShadowEnvironment.addExternalDir("sdcard")
            controller.setup()
            test("http://127.0.0.1:${server.address.port}/w/")
        } finally {
            server.stop(0)
        }
    }

    private fun saved(url: String) = App.getContext().cachePath() + url.substring(url.indexOf("/"))

    /**
     * Sets this app's MANAGE_EXTERNAL_STORAGE app op: MODE_ERRORED denies it and MODE_ALLOWED
     * grants it.
     */
    private fun allowStorage(mode: Int) = App.getContext().getSystemService(AppOpsManager::class.java)
        .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), App.getContext().packageName, mode)

    @Test
    fun downloadSavesTheServedFileOnce() = withServer { base ->
        showOwnPages(fragment, base + "a.mp4")
        click(0, R.id.qtv_download)
        settle()
        assertEquals("wallpaper bytes", File(saved(base + "a.mp4")).readText())
        assertEquals("下载成功~", ShadowToast.getTextOfLatestToast())
        assertTrue(saved(base + "a.mp4") in ShadowMediaScannerConnection.getSavedPaths())
        click(0, R.id.qtv_download)
        settle()
        assertEquals("已下载！", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aFailedDownloadLeavesNoFile() = withServer { base ->
        showOwnPages(fragment, base + "missing.mp4")
        click(0, R.id.qtv_download)
        settle()
        assertEquals("下载失败！", ShadowToast.getTextOfLatestToast())
        assertFalse(File(saved(base + "missing.mp4")).exists())
    }

    @Test
    fun withoutPermissionNothingIsDownloadedAndSetShowClearsThePendingOne() = withServer { base ->
        allowStorage(AppOpsManager.MODE_ERRORED)
        showOwnPages(fragment, base + "a.mp4")
        click(0, R.id.qtv_download)
        settle()
        assertFalse(File(saved(base + "a.mp4")).exists())
        allowStorage(AppOpsManager.MODE_ALLOWED)
        // Set-show tapped after access is granted must not run the earlier download, so there is
        // still no file and no toast.
        click(0, R.id.qtv_set_show)
        settle()
        assertFalse(File(saved(base + "a.mp4")).exists())
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun shareAndCollectTellTheListener() {
        controller.setup()
        val heard = mutableListOf<String>()
        showOwnPages(object : VideoPagerAdapter.OnActionListener {
            override fun onSetShow(url: String) {}
            override fun onShare(url: String) { heard += url }
            override fun onCollectionChanged() { heard += "collection changed" }
            override fun onDownload(url: String) {}
        }, "file:///android_asset/wallpaper/2.jpg")
        click(0, R.id.qtv_share)
        // Share reports the page URL and collect reports a collection change, in tap order.
        click(0, R.id.qtv_collection)
        assertEquals(listOf("file:///android_asset/wallpaper/2.jpg", "collection changed"), heard)
    }
}
