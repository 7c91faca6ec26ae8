package unnamed;

/**
 * An ad finished loading: 0 history native ad, 1 banner, 3 feed native ad.
 */
public class AdRefreshEvent {
    public int type;

    public AdRefreshEvent(int type) {
        this.type = type;
    }
}
