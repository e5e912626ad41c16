/*
 * Pages through DongTaiBiZhiModel items in a ViewPager, showing each as a looping video when its
 * URL ends in .mp4 and as a still image otherwise, with set-show, share, collect and download
 * buttons. instantiateItem reuses views that destroyItem detached, and each view carries its
 * ViewHolder as its tag, which playCurrent and setCurrentPosition read to find the page matching
 * currentPosition. A video starts only after it has prepared, and playedStates records which
 * positions have prepared so playCurrent knows whether it can start one. The container is captured
 * on the first instantiateItem, so the two playback methods need at least one page instantiated
 * first. Collect toggles a LitePal CollectionModel row keyed by the URL; the other buttons pass
 * the URL to the OnActionListener.
 */
package kabu.iasdqo.dongman.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kabu.iasdqo.dongman.R;
import kabu.iasdqo.dongman.entity.CollectionModel;
import kabu.iasdqo.dongman.entity.DongTaiBiZhiModel;
import kabu.iasdqo.dongman.view.CustomVideoView;

import org.litepal.LitePal;

public class VideoPagerAdapter extends PagerAdapter {
    private final List<DongTaiBiZhiModel> models;
    /**
     * Views detached by destroyItem, reused oldest first by instantiateItem, so inflation happens
     * only when this list is empty.
     */
    private final List<View> recycledViews = new ArrayList<>();
    // Positions whose video has been prepared at least once
    private final Map<Integer, Boolean> playedStates = new HashMap<>();
    /**
     * Page that should be playing; set by the constructor and setCurrentPosition and compared with
     * each ViewHolder's position.
     */
    private int currentPosition;
    /**
     * The pager's container, saved on the first instantiateItem and null until then.
     */
    private ViewGroup container;
    /**
     * Optional; each button handler checks it for null before forwarding, and collect still
     * updates the database without it.
     */
    private OnActionListener listener;

    public VideoPagerAdapter(List<DongTaiBiZhiModel> models) {
        this(models, 0);
    }

    public VideoPagerAdapter(List<DongTaiBiZhiModel> models, int position) {
        this.models = models;
        this.currentPosition = position;
    }

    /**
     * Starts the current page's video if it has prepared. If not, it shows the cover and spinner
     * instead; onPrepared then starts it, because its position still equals currentPosition.
     * Non-mp4 pages are left alone.
     */
    public void playCurrent() {
        for (int i = 0; i < container.getChildCount(); i++) {
            View childView = container.getChildAt(i);
            ViewHolder holder = (ViewHolder) childView.getTag();
            if (holder.position == currentPosition) {
                String mov = models.get(currentPosition).getMovUrl();
                if (mov.endsWith(".mp4")) {
                    if (!playedStates.containsKey(currentPosition)) {
                        holder.coverImage.setVisibility(View.VISIBLE);
                        holder.playButton.setVisibility(View.GONE);
                        holder.progressBar.setVisibility(View.VISIBLE);
                    } else {
                        holder.videoView.start();
                    }
                }
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container,
                            int position,
                            Object object) {
        // The detached view is kept so its ViewHolder and video view can be reused for another
        // position.
        View contentView = ((View) object);
        container.removeView(contentView);
        recycledViews.add(contentView);
    }

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    /**
     * Returns early on the same position, so repeated calls do not restart playback. Otherwise
     * every attached page is visited: the current mp4 page hides its overlays and starts, and the
     * other mp4 pages show the play button and pause. Example: moving from 2 to 3 starts page 3
     * and pauses page 2, and also page 4 if it is attached.
     */
    public void setCurrentPosition(int position) {
        if (position == currentPosition) {
            return;
        }
        currentPosition = position;
        for (int i = 0; i < container.getChildCount(); i++) {
            View childView = container.getChildAt(i);
            ViewHolder holder = (ViewHolder) childView.getTag();
            // The URL is looked up by the holder's own position, not currentPosition, so each page
            // is judged by its own media.
            String mov = models.get(holder.position).getMovUrl();
            boolean mp4 = mov.endsWith(".mp4");
            if (holder.position == currentPosition) {
                if (mp4) {
                    holder.playButton.setVisibility(View.GONE);
                    holder.coverImage.setVisibility(View.GONE);
                    holder.videoView.start();
                }
            } else {
                if (mp4) {
                    holder.playButton.setVisibility(View.VISIBLE);
                    holder.videoView.pause();
                }
            }
        }
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every page count as changed on notifyDataSetChanged, so the pager
        // destroys and re-instantiates all attached pages.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Only the first container is kept; playCurrent and setCurrentPosition scan its children.
        if (this.container == null) {
            this.container = container;
        }
        Context context = this.container.getContext();
        View convertView = null;
        // A recycled view already carries its ViewHolder as its tag, so only freshly inflated
        // views need a new one.
        if (recycledViews.size() > 0) {
            convertView = recycledViews.get(0);
            recycledViews.remove(0);
        }
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_show, container, false);
            holder = new ViewHolder(context, convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set before loading, because onPrepared and the playback methods compare it with
        // currentPosition.
        holder.position = position;

        String url = models.get(position).getMovUrl();
        // The same suffix test in playCurrent and setCurrentPosition keeps image pages out of
        // video control.
        if (url.endsWith(".mp4")) {
            holder.loadVideo(url);
        } else {
            holder.loadImage(url);
        }
        container.addView(convertView);
        return convertView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key object, so an identity check is
        // enough.
        return view == object;
    }

    /**
     * Callbacks for the page buttons; each receives the page's media URL. onCollectionChanged has
     * an empty default, so hosts need not react to collect toggles.
     */
    public interface OnActionListener {
        void onSetShow(String url);

        void onShare(String url);

        default void onCollectionChanged() {
        }

        void onDownload(String url);
    }

    /**
     * An inner class, so its handlers read the adapter's currentPosition, playedStates and
     * listener. The constructor stores the holder as the root view's tag, which is how recycled
     * views and container scans find it.
     */
    class ViewHolder {
        CustomVideoView videoView;
        ImageView playButton;
        ProgressBar progressBar;
        ImageView coverImage;
        QMUIAlphaTextView setShowView;
        QMUIAlphaTextView shareView;
        QMUIAlphaTextView collectionView;
        QMUIAlphaTextView downloadView;
        Context context;
        int position;

        public ViewHolder(Context context, View rootView) {
            this.context = context;
            this.videoView = rootView.findViewById(R.id.video_view);
            this.playButton = rootView.findViewById(R.id.video_view_play);
            this.coverImage = rootView.findViewById(R.id.image_view);
            this.progressBar = rootView.findViewById(R.id.progress_bar);
            setShowView = rootView.findViewById(R.id.qtv_set_show);
            QMUIAlphaTextView editView = rootView.findViewById(R.id.qtv_edit);
            shareView = rootView.findViewById(R.id.qtv_share);
            QMUIAlphaTextView previewView = rootView.findViewById(R.id.qtv_preview);
            collectionView = rootView.findViewById(R.id.qtv_collection);
            downloadView = rootView.findViewById(R.id.qtv_download);
            rootView.setTag(this);
        }

        /**
         * A prepared video starts only if its page is current; otherwise only the spinner is
         * hidden. Either way playedStates records it, so playCurrent can start it later.
         */
        private void onPrepared(MediaPlayer mediaPlayer) {
            progressBar.setVisibility(View.GONE);
            if (currentPosition == position) {
                coverImage.setVisibility(View.GONE);
                videoView.start();
            }
            playedStates.put(position, true);
        }

        /**
         * Seeking to 0 and starting again loops the video for as long as it stays on screen.
         */
        private void onCompletion(MediaPlayer mediaPlayer) {
            videoView.seekTo(0);
            videoView.start();
        }

        /**
         * Tapping the video toggles play and pause, and the play button shows only while paused.
         */
        private void onVideoClick(View v) {
            if (videoView.isPlaying()) {
                playButton.setVisibility(View.VISIBLE);
                videoView.pause();
            } else {
                playButton.setVisibility(View.GONE);
                videoView.start();
            }
        }

        private void onSetShowClick(String url, View v) {
            if (listener != null) {
                listener.onSetShow(url);
            }
        }

        /**
         * The first row matching the URL decides the toggle. If there is none, a row is saved and
         * the filled icon shown; if there is one, every row with that path is deleted, so
         * duplicates are cleared together. The listener is told afterwards either way.
         */
        private void onCollectClick(String url, View v) {
            CollectionModel model = LitePal.where("path=?", url)
                    .findFirst(CollectionModel.class);
            if (model == null) {
                model = new CollectionModel();
                model.setPath(url);
                model.save();
                updateCollectIcon(true);
            } else {
                LitePal.deleteAll(CollectionModel.class, "path=?", url);
                updateCollectIcon(false);
            }
            if (listener != null) {
                listener.onCollectionChanged();
            }
        }

        private void onDownloadClick(String url, View v) {
            if (listener != null) {
                listener.onDownload(url);
            }
        }

        private void onShareClick(String url, View v) {
            if (listener != null) {
                listener.onShare(url);
            }
        }

        /**
         * Image pages hide the video view and keep the cover visible; the spinner stays up until
         * Glide reports success or failure.
         */
        private void loadImage(String url) {
            videoView.setVisibility(View.GONE);
            coverImage.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            RequestBuilder<Drawable> loader = Glide.with(context).load(url);
            loader.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(context, "加载图片失败！", Toast.LENGTH_SHORT).show();
                    // Returning false here and below lets Glide go on with its usual handling,
                    // which puts the result or failure on coverImage.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            });
            loader.into(coverImage);
            bindActions(url);
        }

        private void loadVideo(String url) {
            videoView.setVisibility(View.VISIBLE);
            coverImage.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            // The cover URL swaps .mp4 for .jpg; for example, a/b/clip.mp4 gives a/b/clip.jpg.
            // replace changes every occurrence, not only the suffix.
            String image = url.replace(".mp4", ".jpg");
            Glide.with(context).load(image).into(coverImage);

            // Listeners are set again on every bind, so a recycled holder's callbacks act on its
            // new position.
            videoView.setVideoPath(url);
            videoView.setOnPreparedListener(mp -> onPrepared(mp));
            videoView.setOnCompletionListener(mp -> onCompletion(mp));
            videoView.setOnClickListener(v -> onVideoClick(v));
            bindActions(url);
        }

        private void updateCollectIcon(boolean collected) {
            // The first icon marks a collected URL. Bounds must be set because
            // setCompoundDrawables, unlike its WithIntrinsicBounds variant, does not size the
            // drawable.
            Drawable drawable = ContextCompat.getDrawable(context,
                    collected ? R.mipmap.collect_ture_icon : R.mipmap.collect_icon);
            if (drawable != null) {
                drawable.setBounds(0, 0,
                        drawable.getMinimumWidth(), drawable.getMinimumHeight());
                collectionView.setCompoundDrawables(null, drawable, null, null);
            }
        }

        /**
         * Binds every button to this page's URL on each bind, replacing handlers left from the
         * view's previous page, and reads LitePal once to show whether the URL is already
         * collected.
         */
        private void bindActions(String url) {
            setShowView.setOnClickListener(v -> onSetShowClick(url, v));
            CollectionModel model = LitePal.where("path=?", url).findFirst(CollectionModel.class);
            updateCollectIcon(model != null);
            collectionView.setOnClickListener(v -> onCollectClick(url, v));
            downloadView.setOnClickListener(v -> onDownloadClick(url, v));
            shareView.setOnClickListener(v -> onShareClick(url, v));
        }
    }
}
