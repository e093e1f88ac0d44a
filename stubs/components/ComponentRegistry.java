// Stand-in for Firebase components' ComponentContainer.
package components;

import java.util.Set;

public interface ComponentRegistry {
    Set getComponents(Class type);
}
