package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.bus.EventBus;

/**
 * Stand-in for Forge's tick events; the host posts ClientTickEvent.Post after each client tick.
 */
public class TickEvent {
    public static class ClientTickEvent extends TickEvent {
        public static class Post extends ClientTickEvent {
            public static final EventBus<Post> BUS = new EventBus<>();
        }
    }
}
