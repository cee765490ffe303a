// Stand-in for Verity 3.4.1's actor.
package varmite.verity.entity.custom;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;

import varmite.verity.Verity;

public class VerityEntity extends Mob {
    private boolean hasTriggeredDay2;

    public VerityEntity(Level level) { super(Verity.VERITY, level, MobSpawnType.EVENT); }

    /** From day 2 on, wipes the level's other entities once; keeps daylight and mob spawning off. */
    public void tick() {
        if (!hasTriggeredDay2 && level().getDayTime() >= 24000L) {
            hasTriggeredDay2 = true;
            level().getEntities().removeIf(entity -> entity != this);
        }
        MinecraftServer server = level().getServer();
        if (server != null) {
            server.getGameRules().getRule("doDaylightCycle").set(false, server);
            server.getGameRules().getRule("doMobSpawning").set(false, server);
        }
    }
}
