/*
 * A VideoView that adds no behaviour; its single constructor is the one layout inflation uses.
 */
package kabu.iasdqo.dongman.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {
    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
