/*
 * Holds the mod's config spec and a baked, volatile snapshot of it that the spawn hooks read. The
 * static block defines three entries (targets, cap multiplier, spawn types); bake() parses them
 * into targets, capMultiplier and spawnTypes and empties the chance cache, so it has to run after
 * each load or reload. Until then targets come from the defaults, capMultiplier is 0.25 and
 * spawnTypes is empty. chance() resolves an entity type against targets, and scaleCap() shrinks
 * the caps of categories whose namespace is a target.
 */
package dev.torlatra.vampirespawns;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class Config {
    static final ModConfigSpec SPEC;

    private static final List<String> DEFAULT_TARGETS =
            List.of("vampirism=0.05", "caverns_and_chasms:rat=0.01");

    private static final ModConfigSpec.ConfigValue<List<? extends String>> TARGETS;
    private static final ModConfigSpec.DoubleValue CAP_MULTIPLIER;
    private static final ModConfigSpec.ConfigValue<List<? extends String>> SPAWN_TYPES;

    static {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();
        // Each element is validated through parse(), so only strings it accepts count as valid
        // entries.
        TARGETS = b.comment(
                        "Mobs to reduce, as \"<namespace or entity id>=<chance>\": the fraction of their spawn attempts",
                        "that are allowed (0 = none, 1 = unchanged). A full entity id wins over its namespace.",
                        "Examples: \"vampirism=0.1\" (every Vampirism mob), \"caverns_and_chasms:rat=0.1\" (rats only).")
                .defineListAllowEmpty("targets", DEFAULT_TARGETS, () -> "",
                        o -> o instanceof String s && parse(s) != null);
        CAP_MULTIPLIER = b.comment(
                        "Multiplier for the per-chunk cap of mob categories registered by a namespace target",
                        "(Vampirism: vampirism:vampire, vampirism:hunter). 0 disables their natural spawning entirely.",
                        "Rats share vanilla's categories, so only their chance applies.")
                .defineInRange("capMultiplier", 0.25, 0.0, 1.0);
        // The validator only checks that elements are strings; names that are not MobSpawnType
        // constants are dropped with a warning in bake().
        SPAWN_TYPES = b.comment(
                        "Spawn reasons to reduce. Left out by default: SPAWN_EGG, COMMAND, BREEDING, CONVERSION,",
                        "MOB_SUMMONED (e.g. bats summoned by vampires), BUCKET, DISPENSER, TRIGGERED.",
                        "EVENT covers Vampirism village capture spawns and the extra rats of a rat pack;",
                        "SPAWNER covers Vampirism hunter camp tents.")
                .defineListAllowEmpty("spawnTypes",
                        List.of("NATURAL", "CHUNK_GENERATION", "STRUCTURE", "SPAWNER", "EVENT", "PATROL", "REINFORCEMENT", "JOCKEY"),
                        () -> "",
                        o -> o instanceof String);
        SPEC = b.build();
    }

    /**
     * Defaults let chance() answer before bake() runs; the empty spawnTypes means no spawn is
     * rolled until bake() fills it.
     */
    volatile static Map<String, Double> targets = parseAll(DEFAULT_TARGETS);
    volatile static double capMultiplier = 0.25;
    volatile static Set<MobSpawnType> spawnTypes = EnumSet.noneOf(MobSpawnType.class);

    /**
     * Values depend on targets, so bake() clears this whenever targets is replaced.
     */
    private static final Map<EntityType<?>, Double> CHANCE_CACHE = new ConcurrentHashMap<>();

    /** Parses one "<key>=<chance between 0 and 1>" entry, null when malformed. */
    private static Map.Entry<String, Double> parse(String s) {
        // Splitting at the last '=' keeps everything before it as the key; eq is -1 when there is
        // no '=' and 0 when the key is empty, and both are rejected.
        int eq = s.lastIndexOf('=');
        if (eq <= 0) return null;
        String key = s.substring(0, eq).trim().toLowerCase(Locale.ROOT);
        try {
            double c = Double.parseDouble(s.substring(eq + 1).trim());
            // NaN fails both range checks and is rejected, as is a key that is blank after
            // trimming, e.g. " =0.5".
            return c >= 0 && c <= 1 && !key.isEmpty() ? Map.entry(key, c) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Map<String, Double> parseAll(List<? extends String> raw) {
        Map<String, Double> out = new HashMap<>();
        for (String s : raw) {
            var e = parse(s);
            if (e != null) {
                // A repeated key keeps the value of its last entry.
                out.put(e.getKey(), e.getValue());
            } else {
                VampireSpawns.LOG.warn("[{}] bad target '{}' ignored", VampireSpawns.MODID, s);
            }
        }
        // The published map is immutable, so readers never see it change after assignment.
        return Map.copyOf(out);
    }

    static void bake() {
        targets = parseAll(TARGETS.get());
        capMultiplier = CAP_MULTIPLIER.get();
        EnumSet<MobSpawnType> types = EnumSet.noneOf(MobSpawnType.class);
        for (String t : SPAWN_TYPES.get()) {
            try {
                // Names match case-insensitively, e.g. "natural" becomes NATURAL.
                types.add(MobSpawnType.valueOf(t.toUpperCase(Locale.ROOT)));
            } catch (IllegalArgumentException e) {
                VampireSpawns.LOG.warn("[{}] unknown spawn type '{}' ignored", VampireSpawns.MODID, t);
            }
        }
        // The set is filled locally and published in one assignment, so readers never see a
        // half-built set.
        spawnTypes = types;
        CHANCE_CACHE.clear();
    }

    /** The allowed fraction for this entity type, or -1 when untouched (exact id beats namespace). */
    static double chance(EntityType<?> type) {
        return CHANCE_CACHE.computeIfAbsent(type, t -> {
            ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(t);
            // Reads the volatile field once so both lookups use the same snapshot.
            Map<String, Double> map = targets;
            // The exact id is tried first: "caverns_and_chasms:rat" gives 0.01, while any other id
            // in the vampirism namespace with no entry of its own falls back to the namespace
            // value 0.05.
            Double c = map.get(id.toString());
            if (c == null) c = map.get(id.getNamespace());
            return c == null ? -1D : c;
        });
    }

    private static boolean ownsCategory(MobCategory category) {
        String name = category.getName();
        int colon = name.indexOf(':');
        // Only the part before the first colon is compared, so only namespace keys can match; a
        // name with no colon, or one starting with a colon, never does.
        return colon > 0 && targets.containsKey(name.substring(0, colon));
    }

    /** The per-chunk cap for this category, scaled down when a namespace target owns it. */
    public static int scaleCap(MobCategory category, int cap) {
        // Non-positive caps and categories no target owns come back unchanged.
        if (cap <= 0 || !ownsCategory(category)) return cap;
        double m = capMultiplier;
        // With multiplier 0.25, a cap of 10 gives round(2.5) = 3 and a cap of 1 gives round(0.25)
        // = 0, raised to 1; only a multiplier of 0 yields a cap of 0.
        return m <= 0 ? 0 : Math.max(1, (int) Math.round(cap * m));
    }
}
