package velsatia.blackfeather.instastorysaver.util;

/**
 * File names for downloaded media.
 */
public class FileNameUtils {

    /**
     * The name of the file a url points to, without query and extension,
     * with the characters a file name cannot hold replaced by '_'.
     */
    public static String sanitize(String url) {
        String name = url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        int extension = name.lastIndexOf('.');
        if (extension > 0) {
            name = name.substring(0, extension);
        }
        return name.replaceAll("[\\\\:*\"<>|]", "_");
    }
}
