package kabu.iasdqo.dongman.entity;

/**
 * Asks the home pager to play again (0), pause all (1) or redraw its pages (2).
 */
public class OpMain1VideoEvent {
    /**
     * The constructor does not check that type is 0, 1 or 2.
     */
    private final int type;

    public OpMain1VideoEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
