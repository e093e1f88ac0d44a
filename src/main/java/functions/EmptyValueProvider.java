package functions;

import app.obrabex.bridge.ByteArrayReader;

/** Gives the value a reader yields when there is nothing to read. */
public interface EmptyValueProvider {
    Object emptyResult(ByteArrayReader reader);
}
