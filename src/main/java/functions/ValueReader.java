package functions;

/** Marks a reader callback; it has no member of its own. */
public interface ValueReader {
}
