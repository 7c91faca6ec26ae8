/*
 * Holds an enabled flag (true by default), an active flag and a HistoryItem callback. setEnabled
 * returns the same object, so calls can be chained.
 */
package unnamed;

public class ConfigBuilder {
    private boolean enabled = true;
    private boolean active;
    private HistoryItem callback;
    public ConfigBuilder() {
    }

    public void setCallback(HistoryItem callback) {
        this.callback = callback;
    }

    /**
     * @return builder
     */
    public ConfigBuilder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }


    public HistoryItem getCallback() {
        return callback;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Replaces the default of true with the given value.
     */
    public ConfigBuilder(boolean enabled) {
        this.enabled = enabled;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
