// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import java.util.*;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

public class Entity {
    private final EntityType<?> type;
    private final Level level;
    private final Set<String> tags = new HashSet<>();
    private final RandomSource random = new RandomSource();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public Set<String> getTags() { return tags; }
    /**
     * No 1024-tag limit, which Minecraft's addTag enforces.
     */
    public boolean addTag(String tag) { return tags.add(tag); }
    public RandomSource getRandom() { return random; }
}
