package unnamed;

/**
 * Show the loading layout.
 */
public class LoadingEvent {
}
