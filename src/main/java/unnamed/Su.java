package unnamed;

/**
 * Reads the owner JSON kept with a story item back into a PostOwner.
 */
public class Su {

    public PostOwner a(String json) {
        return new JsonParser().fromJson(json, PostOwner.class);
    }
}
