/*
 * A FileProvider subclass that adds no behavior of its own and inherits all of FileProvider's.
 */
package velsatia.blackfeather.instastorysaver.util;

import androidx.core.content.FileProvider;

public class MyProvider extends FileProvider {
}
