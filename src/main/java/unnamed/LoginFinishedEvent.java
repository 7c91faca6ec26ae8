package unnamed;

/**
 * The login finished.
 */
public class LoginFinishedEvent {
}
