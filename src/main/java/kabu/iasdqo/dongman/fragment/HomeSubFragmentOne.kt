/*
 * Shows a swipeable pager of videos parsed from a bundled JSON asset, and downloads the selected
 * one. initData builds the list and adapter and keeps the adapter's current position in step with
 * the selected page. Events from the bus, pause and resume drive playback through that same
 * adapter. onDownload stores a URL in curPath1 and calls showAd, and loadData later reads curPath1
 * to decide whether to fetch the file into the app cache.
 */
package kabu.iasdqo.dongman.fragment

import android.Manifest
import android.text.TextUtils

import androidx.viewpager.widget.ViewPager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import com.quexin.pickmedialib.MediaUtils

import com.rxjava.rxlife.RxLife

import io.reactivex.rxjava3.functions.Consumer

import rxhttp.wrapper.param.RxHttp

import java.io.File

import kabu.iasdqo.dongman.R
import kabu.iasdqo.dongman.App
import kabu.iasdqo.dongman.ad.AdFragment
import kabu.iasdqo.dongman.adapter.VideoPagerAdapter
import kabu.iasdqo.dongman.util.AssetReader
import kabu.iasdqo.dongman.util.PermissionUtils
import kabu.iasdqo.dongman.entity.DongTaiBiZhiModel
import kabu.iasdqo.dongman.entity.OpMain1VideoEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页/ 兽耳娘
 */
class HomeSubFragmentOne : AdFragment(), VideoPagerAdapter.OnActionListener {
    private  var paused = false
    /**
     * Holds the list parsed in initData; the adapter is built from the same list.
     */
    private lateinit var data :ArrayList<DongTaiBiZhiModel>
  private  lateinit var adapter :VideoPagerAdapter
  private lateinit var curPath1 :String
    private val vvp_main1: ViewPager get() = requireView().findViewById(R.id.vvp_main1)
    override fun getLayoutId() = R.layout.fragment_sub_one

    /**
     * Event types 0, 1 and 2 either point the adapter at the visible page, give it -1 (a position
     * no page has), or refresh all pages; any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doOpMain1VideoEvent(event: OpMain1VideoEvent) {
        when (event.type) {
            0 -> {
                adapter.setCurrentPosition(vvp_main1.currentItem)
            }
            1 -> adapter.setCurrentPosition(-1)
            2 -> adapter.notifyDataSetChanged()
        }
    }

    override fun initData() {
        val jsonString = AssetReader.read(context, "json/兽耳娘.json")
        data = Gson().fromJson(jsonString, object : TypeToken<ArrayList<DongTaiBiZhiModel>>() {}.type)
        adapter =VideoPagerAdapter(data)
       adapter.setListener(this)
            vvp_main1.adapter=adapter
            // Keeps up to four pages on each side of the current one alive instead of destroying
            // them.
            vvp_main1.offscreenPageLimit = 4
            vvp_main1.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }
            // Each swipe tells the adapter which page is now current.
            override fun onPageSelected(position: Int) {
                adapter.setCurrentPosition(position)
            }
            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        paused = true;
    }

    override fun onResume() {
        super.onResume()
        // Playback restarts only after a pause and only while isShowing() is true; otherwise the
        // flag stays set until a later resume.
        if (paused && isShowing()) {
            adapter.playCurrent();
            paused = false;
        }
    }


    override fun onShare(path: String) {
    }

    override fun onSetShow(path: String) {
        // Clearing the path makes loadData skip the download.
        curPath1 = ""
        showAd()
    }

    override fun onCollectionChanged() {
        super.onCollectionChanged()
    }

    override fun onDownload(path: String) {
        curPath1 = path
        showAd()
    }

    override fun loadData() {
        super.loadData()
        // Posting to the pager's queue runs the check after the work already queued for that view.
        vvp_main1.post(object : Runnable {
            override fun run() {
                if (!TextUtils.isEmpty(curPath1)) {
                    PermissionUtils.request(this@HomeSubFragmentOne, object : PermissionUtils.PermissionCallback {
                        override fun onGranted() {
                            val cachePath = App.getContext().cachePath()
                            val path = cachePath + curPath1.substring(curPath1.indexOf("/"))
                            val file = File(path)
                            // An existing file is not fetched again.
                            if (file.exists()) {
                                showMessage(vvp_main1, "已下载！")
                                return
                            }
                            showProgressMessage("正在下载...")
                            RxHttp.get(curPath1)
                                .asDownload(path)
                                .to(RxLife.toMain(this@HomeSubFragmentOne)).subscribe(object : Consumer<String> {
                                    override fun accept(result: String) {
                                        hideProgress()
                                        showMessage(vvp_main1, "下载成功~")
                                        // After a successful download, the saved path is handed to
                                        // MediaUtils.refreshMedia.
                                        MediaUtils.refreshMedia(mActivity, path)
                                    }
                                }, object : Consumer<Throwable> {
                                    override fun accept(throwable: Throwable) {
                                        hideProgress()
                                        throwable.printStackTrace()
                                        // On failure the stack trace is printed and a tip is
                                        // shown; the partial path is not removed here.
                                        showTip(vvp_main1, "下载失败！")
                                    }
                                })
                        }
                    }, Manifest.permission.MANAGE_EXTERNAL_STORAGE)

                }
            }
        })
    }
}
