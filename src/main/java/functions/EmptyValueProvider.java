/*
 * Single-method callback: given the reader, it returns that reader's empty-input result.
 */
package functions;

import bytes.ByteArrayReader;

/** Gives the value a reader yields when there is nothing to read. */
public interface EmptyValueProvider {
    Object emptyResult(ByteArrayReader reader);
}
