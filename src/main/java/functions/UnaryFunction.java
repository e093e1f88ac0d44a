package functions;

/** A function of one value: Kotlin's Function1 under the project's name. */
public interface UnaryFunction extends kotlin.jvm.functions.Function1<Object, Object> {
}
