package n.b.z.bridge;

/**
 * The provider used until a real one is set: it always supplies an empty value.
 */
public class EmptyValueProvider implements ValueProvider {
}
