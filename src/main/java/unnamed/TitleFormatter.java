package unnamed;

/**
 * Turns a caption into the one-line title of a history row.
 */
class TitleFormatter {

    static String format(String caption) {
        return caption.trim().replaceAll("\\s*\\n\\s*", " ");
    }
}
