package unnamed;

/**
 * Told by ActivityInitHelper when the SDKs an entry screen needs are set up.
 */
public interface LoadCallback {
    void onLoaded(LoadResult result);
}
