package kabu.iasdqo.dongman.entity;

/**
 * A static wallpaper; smallUrl is its thumbnail.
 */
public class JingTaiBiZhiModel {
    /**
     * It has no setter, so Gson fills it from the json key smallUrl.
     */
    private String smallUrl;

    public String getSmallUrl() {
        return smallUrl;
    }
}
