// Stand-in for the transition values a transition listener event carries.
package transitions;

public final class TransitionValues {
}
