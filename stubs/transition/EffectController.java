// Stand-in for AndroidX fragment's SpecialEffectsController: told when an effect has completed.
package transition;

public interface EffectController {
    void complete(SpecialEffect effect);
}
