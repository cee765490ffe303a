/*
 * Writes TOML into the shared config file, reloads it through the host, then posts spawn events or
 * reads category caps to see which mobs survive. Config keeps its values in static fields, so each
 * test loads its own rules before checking. RULES gives every vampirism mob chance 0 but
 * vampirism:hunter chance 1, and names three spawn reasons.
 */
package dev.torlatra.vampirespawns;

import static dev.torlatra.HostSession.*;
import static net.minecraft.world.entity.MobSpawnType.*;
import static org.junit.jupiter.api.Assertions.*;

import host.Host;

import java.nio.file.Files;
import java.util.*;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.*;

import org.junit.jupiter.api.Test;

class VampireSpawnsTest {
    /**
     * Tag given to a mob whose roll passed; a mob that already carries it joins without a second
     * roll.
     */
    private static final String KEPT = "vtas_vampirespawns.kept";
    private static final EntityType<Mob> HUNTER = type("vampirism", "hunter");
    private static final EntityType<Mob> BARON = type("vampirism", "baron");
    private static final EntityType<Mob> ZOMBIE = type("minecraft", "zombie");
    private static final String RULES = "targets = ['vampirism=0', 'vampirism:hunter=1']\nspawnTypes = ['NATURAL', 'CHUNK_GENERATION', 'STRUCTURE']";

    private static EntityType<Mob> type(String namespace, String path) {
        return BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.fromNamespaceAndPath(namespace, path), new EntityType<>());
    }

    /** Writes the config file and reloads it as the game does; returns what was logged. */
    private static String load(String toml) throws Throwable {
        return logged(() -> {
            Files.writeString(CONFIG, toml);
            Host.loadConfigs(true);
        });
    }

    private static boolean placed(EntityType<Mob> type, MobSpawnType reason) {
        return NeoForge.EVENT_BUS.post(new MobSpawnEvent.SpawnPlacementCheck(type, reason, true)).getPlacementCheckResult();
    }

    @Test
    void configIsCorrectedWrittenWithCommentsAndBaked() throws Throwable {
        // Only 'Vampirism=0.5' survives, lower-cased. An entry with no chance, no name, a chance
        // of 2 or -1, or a non-number is dropped. capMultiplier 7 ends as 0.25, and 'natural'
        // matches NATURAL while BOGUS is logged.
        String log = load("targets = ['Vampirism=0.5', 'rat', '=0.3', 'a=2', 'b=-1', 'c=x']\n"
                + "capMultiplier = 7\nspawnTypes = ['natural', 'BOGUS']");
        assertEquals(Map.of("vampirism", 0.5), Config.targets);
        assertEquals(0.25, Config.capMultiplier);
        assertEquals(Set.of(NATURAL), Config.spawnTypes);
        assertTrue(log.contains("invalid element '=0.3' dropped") && log.contains("unknown spawn type 'BOGUS' ignored"));
        assertTrue(Files.readString(CONFIG).contains("# Mobs to reduce"));
    }

    @Test
    void placementCheckThinsTargetedNaturalAndChunkSpawnsOnly() throws Throwable {
        load(RULES);
        // Barons match 'vampirism=0' and fail the natural and chunk checks. Hunters match the
        // narrower 'vampirism:hunter=1' and pass, zombies match no rule, and STRUCTURE is not
        // settled at placement even though it is listed.
        assertFalse(placed(BARON, NATURAL) || placed(BARON, CHUNK_GENERATION));
        assertTrue(placed(HUNTER, NATURAL) && placed(ZOMBIE, NATURAL) && placed(BARON, STRUCTURE));
    }

    @Test
    void finalizeOutsideServerLevelRollsOtherReasons() throws Throwable {
        load(RULES);
        Level worldGen = new Level(false);
        Mob kept = new Mob(HUNTER, worldGen, STRUCTURE);
        Mob rejected = new Mob(BARON, worldGen, STRUCTURE);
        Mob natural = new Mob(BARON, worldGen, NATURAL);
        // Only finalize outside a ServerLevel rolls; in a ServerLevel the roll is left to the join
        // event, so this baron is not cancelled.
        Mob inServerLevel = new Mob(BARON, new ServerLevel(), STRUCTURE);
        for (Mob mob : new Mob[] {kept, rejected, natural, inServerLevel}) {
            NeoForge.EVENT_BUS.post(new FinalizeSpawnEvent(mob));
        }
        assertTrue(kept.getTags().contains(KEPT) && rejected.isSpawnCancelled());
        // NATURAL is settled by the placement check, so finalize does not roll it.
        assertFalse(natural.isSpawnCancelled() || inServerLevel.isSpawnCancelled());
    }

    @Test
    void joinRefusesCancelledSpawnsAndRollsOtherReasonsOnce() throws Throwable {
        load(RULES);
        ServerLevel level = new ServerLevel();
        Mob kept = new Mob(HUNTER, level, STRUCTURE);
        Mob cancelled = new Mob(HUNTER, level, NATURAL);
        // A spawn that some other handler cancelled must be refused at join, whatever its reason.
        cancelled.setSpawnCancelled(true);
        assertTrue(level.addFreshEntity(kept) && kept.getTags().contains(KEPT));
        assertFalse(level.addFreshEntity(new Mob(BARON, level, STRUCTURE)) || level.addFreshEntity(cancelled));

        Mob tagged = new Mob(BARON, level, STRUCTURE);
        // Already tagged, so it joins without rolling its chance of 0.
        tagged.addTag(KEPT);
        Level client = new Level(true);
        assertTrue(level.addFreshEntity(tagged) && level.addFreshEntity(new Mob(BARON, level, NATURAL))
                && client.addFreshEntity(new Mob(BARON, client, STRUCTURE)));
        // Loaded from disk (third argument true), so no roll is made and the event stays
        // uncancelled.
        assertFalse(NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(new Mob(BARON, level, STRUCTURE), level, true)).isCanceled());
    }

    @Test
    void namespaceCategoryCapsAreScaledAndReloadsAreNotAnsweredFromOldTargets() throws Throwable {
        load("targets = ['vampirism=0', 'caverns_and_chasms:rat=0.5']\ncapMultiplier = 0.25");
        assertEquals(0, Config.chance(BARON));
        assertEquals(18, new MobCategory("vampirism:vampire", 70).getMaxInstancesPerChunk());
        assertEquals(1, new MobCategory("vampirism:hunter", 1).getMaxInstancesPerChunk());
        assertEquals(70, new MobCategory("monster", 70).getMaxInstancesPerChunk());
        // A target naming one mob leaves the category of the same name at 70; here only namespace
        // targets scale caps.
        assertEquals(70, new MobCategory("caverns_and_chasms:rat", 70).getMaxInstancesPerChunk());
        // The second load must replace the earlier answers: baron now gets 0.5, and multiplier 0
        // drops the vampire cap to 0.
        load("targets = ['vampirism=0.5']\ncapMultiplier = 0");
        assertEquals(0.5, Config.chance(BARON));
        assertEquals(0, new MobCategory("vampirism:vampire", 70).getMaxInstancesPerChunk());
    }
}
