package unnamed;

/**
 * The download record with id a was deleted.
 */
public class DeleteEvent {
    public long a;

    public DeleteEvent(long a) {
        this.a = a;
    }
}
