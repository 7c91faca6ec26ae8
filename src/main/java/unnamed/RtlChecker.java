/*
 * Declares one yes-or-no test, isRtl, over a start and length range of a CharSequence.
 */
package unnamed;

public interface RtlChecker {

    boolean isRtl(CharSequence s, int start, int length);
}
