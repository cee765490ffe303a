/*
 * Registers the config and three game-event listeners that thin out spawns of targeted mobs.
 * Natural and chunk-generation spawns are rolled at the placement check, which fails when the roll
 * is lost. Other configured reasons are rolled either at finalization, when the level is not a
 * ServerLevel, or when the mob joins a ServerLevel. A tag marks a mob that won its roll so it is
 * not rolled again, and a cancellation made earlier is enforced on join. Config load and reload
 * events rebake the shared Config snapshot.
 */
package dev.torlatra.vampirespawns;

import com.mojang.logging.LogUtils;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;
import net.neoforged.neoforge.event.entity.living.MobSpawnEvent;

import org.slf4j.Logger;

@Mod(VampireSpawns.MODID)
public final class VampireSpawns {
    public static final String MODID = "vtas_vampirespawns";
    static final Logger LOG = LogUtils.getLogger();

    /**
     * Entity tag for a mob that already won its roll; onJoin skips mobs carrying it.
     */
    private static final String KEPT_TAG = MODID + ".kept";

    public VampireSpawns(IEventBus modBus, ModContainer container) {
        container.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        modBus.addListener(ModConfigEvent.Loading.class, e -> onConfig(e.getConfig()));
        modBus.addListener(ModConfigEvent.Reloading.class, e -> onConfig(e.getConfig()));
        // LOW priority runs after normal-priority listeners, so their placement result is seen
        // before rolling.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOW, MobSpawnEvent.SpawnPlacementCheck.class,
                VampireSpawns::onPlacementCheck);
        NeoForge.EVENT_BUS.addListener(EventPriority.LOW, FinalizeSpawnEvent.class,
                VampireSpawns::onFinalizeSpawn);
        // HIGH priority runs before normal-priority listeners, so a rejected mob is cancelled
        // early.
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGH, EntityJoinLevelEvent.class,
                VampireSpawns::onJoin);
    }

    private static void onConfig(ModConfig config) {
        if (config.getSpec() != Config.SPEC) return; // only react to our own spec
        Config.bake();
        LOG.info("[{}] targets={} capMultiplier={} spawnTypes={}",
                MODID, Config.targets, Config.capMultiplier, Config.spawnTypes);
    }

    /** Spawn reasons that go through the placement check. */
    private static boolean isPlacementRolled(MobSpawnType type) {
        return type == MobSpawnType.NATURAL || type == MobSpawnType.CHUNK_GENERATION;
    }

    /** True when the mob may spawn; always true for untouched types (chance -1). */
    private static boolean roll(EntityType<?> type, RandomSource random) {
        double chance = Config.chance(type);
        // chance 0 never passes because nextDouble() is at least 0, and chance 1 always passes
        // because it is below 1; at 0.05 about one spawn in twenty is kept.
        return chance < 0 || random.nextDouble() < chance;
    }

    private static void onPlacementCheck(MobSpawnEvent.SpawnPlacementCheck event) {
        // Only natural and chunk-generation spawns are rolled here, and only if configured; other
        // reasons go through onFinalizeSpawn or onJoin.
        if (!isPlacementRolled(event.getSpawnType()) || !Config.spawnTypes.contains(event.getSpawnType())) return;
        if (Config.chance(event.getEntityType()) < 0) return;
        // A placement that already fails needs no roll.
        if (!event.getPlacementCheckResult()) return;
        if (!roll(event.getEntityType(), event.getRandom())) {
            event.setResult(MobSpawnEvent.SpawnPlacementCheck.Result.FAIL);
        }
    }

    /** Rolls reasons the placement check never sees, for mobs finalized outside a ServerLevel. */
    private static void onFinalizeSpawn(FinalizeSpawnEvent event) {
        if (event.getLevel() instanceof ServerLevel) return; // handled at join time instead
        MobSpawnType type = event.getSpawnType();
        // Placement-rolled reasons were handled in onPlacementCheck; skipping them avoids a second
        // roll.
        if (isPlacementRolled(type) || !Config.spawnTypes.contains(type)) return;
        Mob mob = event.getEntity();
        if (Config.chance(mob.getType()) < 0) return;
        if (event.isSpawnCancelled()) return; // someone else already vetoed the spawn
        if (roll(mob.getType(), mob.getRandom())) {
            // The tag stops onJoin from rolling the same mob again when it enters a level.
            mob.addTag(KEPT_TAG);
        } else {
            // A cancelled mob is later refused in onJoin, which checks isSpawnCancelled for every
            // reason.
            event.setSpawnCancelled(true);
        }
    }

    private static void onJoin(EntityJoinLevelEvent event) {
        if (event.loadedFromDisk()) return; // already rolled when first spawned
        if (!(event.getEntity() instanceof Mob mob)) return;
        // Only server-side joins are filtered.
        if (!(event.getLevel() instanceof ServerLevel)) return;
        if (Config.chance(mob.getType()) < 0) return;

        // Enforce a spawn cancellation made earlier, whatever the spawn reason.
        if (mob.isSpawnCancelled()) {
            event.setCanceled(true);
            return;
        }

        MobSpawnType type = mob.getSpawnType();
        // A null spawn type means there is no recorded reason to judge, so the mob is left alone.
        if (type == null || isPlacementRolled(type) || !Config.spawnTypes.contains(type)) return;
        if (mob.getTags().contains(KEPT_TAG)) return;

        if (roll(mob.getType(), mob.getRandom())) {
            mob.addTag(KEPT_TAG); // spared from further rolls
        } else {
            // Cancelling the join keeps the mob out of the level.
            event.setCanceled(true);
        }
    }
}
