// Stand-in for a Firebase component registry entry as a merged constructor reads it: its value.
package app.payment.recognition;

public final class RegistryEntry {
    public final Object value;

    public RegistryEntry(Object value) {
        this.value = value;
    }
}
