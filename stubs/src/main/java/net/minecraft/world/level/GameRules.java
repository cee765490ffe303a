// Stand-in for Minecraft's GameRules: boolean rules by name, each true until set.
package net.minecraft.world.level;

import java.util.*;

import net.minecraft.server.MinecraftServer;

public class GameRules {
    private final Map<String, BooleanValue> rules = new HashMap<>();

    public BooleanValue getRule(String name) { return rules.computeIfAbsent(name, n -> new BooleanValue()); }

    public static class BooleanValue {
        private boolean value = true;

        public boolean get() { return value; }
        public void set(boolean value, MinecraftServer server) { this.value = value; }
    }
}
