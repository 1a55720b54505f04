package net.minecraftforge.eventbus.api.bus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Stand-in for Forge's per-event bus: each post reaches every listener, in the order added.
 */
public final class EventBus<T> {
    private final List<Consumer<T>> listeners = new CopyOnWriteArrayList<>();

    public void addListener(Consumer<T> listener) {
        this.listeners.add(listener);
    }

    public void post(T event) {
        this.listeners.forEach(listener -> listener.accept(event));
    }
}
