/*
 * Single-method callback whose get returns the Boolean typed as Object.
 */
package functions;

/** A block giving a Boolean; it may throw reflection exceptions without declaring them. */
public interface BooleanProvider {
    Object get();
}
