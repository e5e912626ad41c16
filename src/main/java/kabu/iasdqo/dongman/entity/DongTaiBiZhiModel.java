package kabu.iasdqo.dongman.entity;

/**
 * A wallpaper page of the asset json: a video when movUrl ends in .mp4, else a still image.
 */
public class DongTaiBiZhiModel {
    /**
     * It has no setter, so Gson fills it from the json key movUrl.
     */
    private String movUrl;

    public String getMovUrl() {
        return movUrl;
    }
}
