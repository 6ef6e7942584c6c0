package n.b.z.bridge;

/**
 * Supplies a string value on demand (NetworkClient.tokenProvider gives a fresh session token when
 * the stored one is empty). Without an override it supplies an empty value.
 */
public interface ValueProvider {
    default String getValue() {
        return "";
    }
}
