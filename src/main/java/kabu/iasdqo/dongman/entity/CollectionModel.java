package kabu.iasdqo.dongman.entity;

import org.litepal.crud.LitePalSupport;

/**
 * A collected wallpaper, stored by its URL.
 */
public class CollectionModel extends LitePalSupport {
    /**
     * Collect and uncollect find a row by exact equality on this string.
     */
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
