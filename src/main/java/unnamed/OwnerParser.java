package unnamed;

import com.google.gson.Gson;

/**
 * Reads the owner JSON kept with a story item back into a PostOwner.
 */
public class OwnerParser {

    public PostOwner parse(String json) {
        // Returns null for null or empty JSON. A new Gson is made on each call.
        return new Gson().fromJson(json, PostOwner.class);
    }
}
