// Stand-in for Firebase components' ComponentFactory.
package components;

public interface ComponentFactory {
    Object load(ComponentRegistry registry);
}
