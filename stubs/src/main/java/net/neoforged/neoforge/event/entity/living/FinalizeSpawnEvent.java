// Stand-in for NeoForge's FinalizeSpawnEvent: cancelling the spawn marks the mob, so its join is refused.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;

public class FinalizeSpawnEvent extends Event {
    private final Mob mob;

    public FinalizeSpawnEvent(Mob mob) { this.mob = mob; }

    public Mob getEntity() { return mob; }
    public Level getLevel() { return mob.level(); }
    public MobSpawnType getSpawnType() { return mob.getSpawnType(); }
    public boolean isSpawnCancelled() { return mob.isSpawnCancelled(); }
    public void setSpawnCancelled(boolean cancel) { mob.setSpawnCancelled(cancel); }
}
