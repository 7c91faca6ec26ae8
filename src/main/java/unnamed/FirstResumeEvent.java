package unnamed;

/**
 * A drawer screen was resumed for the first time.
 */
public class FirstResumeEvent {
}
