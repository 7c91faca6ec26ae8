package unnamed;

/**
 * What ActivityInitHelper hands to its LoadCallback once the set-up is done.
 */
public class LoadResult {
}
