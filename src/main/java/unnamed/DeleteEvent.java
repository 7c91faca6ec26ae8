package unnamed;

/**
 * The download record with this id was deleted.
 */
public class DeleteEvent {
    /**
     * Same value as HistoryItem.getId for a row built from that record.
     */
    public long id;

    public DeleteEvent(long id) {
        this.id = id;
    }
}
