package unnamed;

/**
 * The user confirmed logging out.
 */
public class DialogConfirmEvent {
}
