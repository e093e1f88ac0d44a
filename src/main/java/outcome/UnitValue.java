/*
 * Exposes Kotlin's single Unit object; the private constructor prevents instances.
 */
package outcome;

/** The value of a successful result that carries nothing. */
public final class UnitValue {
    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;

    private UnitValue() {
    }
}
