// Stand-in for Fabric API's creative tab events: each tab keeps the listeners that fill it.
package net.fabricmc.fabric.api.creativetab.v1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;

public final class CreativeModeTabEvents {
    private static final Map<ResourceKey<?>, Event<ModifyOutput>> EVENTS = new HashMap<>();

    public interface ModifyOutput {
        void modifyOutput(FabricCreativeModeTabOutput output);
    }

    public static class Event<T> {
        /**
         * Listeners sit in a public list; Fabric's events call them through an invoker.
         */
        public final List<T> listeners = new ArrayList<>();

        public void register(T listener) {
            listeners.add(listener);
        }
    }

    public static Event<ModifyOutput> modifyOutputEvent(ResourceKey<?> tab) {
        return EVENTS.computeIfAbsent(tab, key -> new Event<>());
    }
}
