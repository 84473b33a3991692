// Stand-in for Forge's IEventBus: only what this mod calls.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Registers @SubscribeEvent methods: static ones if target is a Class, else instance ones. */
    void register(Object target);

    /** Adds a NORMAL-priority listener for eventType (and its subclasses). */
    <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener);

    /** Dispatches the event; returns whether it ended up cancelled. */
    boolean post(Event event);
}
