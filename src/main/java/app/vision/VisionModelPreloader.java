/*
 * Serves as the preload failure listener, logging errors under the MobileVisionBase tag. It is
 * also a component factory that returns a new preloader when nothing is registered for
 * LedgerReminderScheduler.class.
 */
package app.vision;

import components.ComponentRegistry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import tasks.LoadCallback;
import components.ComponentFactory;

public final class VisionModelPreloader implements LoadCallback, ComponentFactory {
    /**
     * instance is the failure listener that VisionBase attaches to each preload.
     */
    public static final VisionModelPreloader instance = new VisionModelPreloader();
    public static final VisionModelPreloader fallbackInstance = new VisionModelPreloader();

    @Override // components.ComponentFactory
    public final Object load(ComponentRegistry componentRegistry) {
        // An empty set yields a fresh VisionModelPreloader; any element leads to the
        // ClassCastException below.
        Set components = componentRegistry.getComponents(LedgerReminderScheduler.class);
        VisionModelPreloader preloader = new VisionModelPreloader();
        new HashMap<>();
        new HashMap<>();
        Iterator iterator = components.iterator();
        if (iterator.hasNext()) {
            // a registered component never has the expected type
            iterator.next();
            throw new ClassCastException();
        }
        return preloader;
    }

    @Override // tasks.LoadCallback
    public final void onError(Exception exc) {
        VisionBase.logger.logError("MobileVisionBase", "Error preloading model resource", exc);
    }
}
