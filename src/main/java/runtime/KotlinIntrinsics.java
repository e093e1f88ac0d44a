/*
 * Every method forwards straight to kotlin.jvm.internal.Intrinsics with the same arguments, and
 * nothing is stored.
 */
package runtime;

/** The null and equality checks Kotlin-built code makes, handed to Kotlin's own. */
public final class KotlinIntrinsics {
    private KotlinIntrinsics() {
    }

    /**
     * Null-aware equality: two nulls are equal; otherwise first.equals(second) decides.
     */
    public static boolean areEqual(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        // Throws when value is null, with the expression text in the message.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkNotNullParameter(Object value, String paramName) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, paramName);
    }

    /**
     * This always throws and never returns normally.
     */
    public static void throwUninitializedPropertyAccessException(String propertyName) {
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
