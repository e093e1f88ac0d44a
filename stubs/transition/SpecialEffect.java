// Stand-in for AndroidX fragment's SpecialEffectsController effect: the operation state holding its controller.
package transition;

public final class SpecialEffect {
    public final State state = new State();

    public static final class State {
        public Object controller;
    }
}
