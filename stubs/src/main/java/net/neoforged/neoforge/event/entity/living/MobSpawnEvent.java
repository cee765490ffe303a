// Stand-in for NeoForge's MobSpawnEvent.SpawnPlacementCheck: a listener's result overrides the vanilla check.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.*;
import net.neoforged.bus.api.Event;

public class MobSpawnEvent {
    public static class SpawnPlacementCheck extends Event {
        public enum Result { SUCCEED, DEFAULT, FAIL }

        private final EntityType<?> entityType;
        private final MobSpawnType spawnType;
        private final boolean defaultResult;
        private Result result = Result.DEFAULT;

        public SpawnPlacementCheck(EntityType<?> entityType, MobSpawnType spawnType, boolean defaultResult) {
            this.entityType = entityType;
            this.spawnType = spawnType;
            this.defaultResult = defaultResult;
        }

        public EntityType<?> getEntityType() { return entityType; }
        public MobSpawnType getSpawnType() { return spawnType; }
        /**
         * Gives a new RandomSource on each call, not the random NeoForge passes with the check.
         */
        public RandomSource getRandom() { return new RandomSource(); }
        public void setResult(Result result) { this.result = result; }
        public boolean getPlacementCheckResult() { return result == Result.DEFAULT ? defaultResult : result == Result.SUCCEED; }
    }
}
