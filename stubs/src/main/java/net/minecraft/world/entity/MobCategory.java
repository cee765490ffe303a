// Stand-in for Minecraft's MobCategory: a name and its per-chunk cap.
package net.minecraft.world.entity;

public record MobCategory(String name, int max) {
    public String getName() { return name; }
    public int getMaxInstancesPerChunk() { return max; }
}
