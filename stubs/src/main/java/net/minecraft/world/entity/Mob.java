// Stand-in for Minecraft's Mob, with NeoForge's spawn-cancelled flag.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Mob extends Entity {
    private final MobSpawnType spawnType;
    private boolean spawnCancelled;

    /**
     * Minecraft's Mob constructor takes no spawn reason; this one does.
     */
    public Mob(EntityType<?> type, Level level, MobSpawnType spawnType) {
        super(type, level);
        this.spawnType = spawnType;
    }

    public MobSpawnType getSpawnType() { return spawnType; }
    public boolean isSpawnCancelled() { return spawnCancelled; }
    public void setSpawnCancelled(boolean cancel) { spawnCancelled = cancel; }
}
