package unnamed;

/**
 * The download list changed.
 */
public class RefreshEvent {
}
