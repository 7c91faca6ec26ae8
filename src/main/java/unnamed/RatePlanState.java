package unnamed;

/**
 * State of the new rate plan: whether its prompt is enabled and loaded.
 */
public class RatePlanState {
    public static boolean enabled;
    public static boolean loaded;
}
