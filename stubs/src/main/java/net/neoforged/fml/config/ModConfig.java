// Stand-in for NeoForge's ModConfig: a spec registered by a mod, kept in <modid>-<type>.toml.
package net.neoforged.fml.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public record ModConfig(Type type, ModConfigSpec spec, String modId) {
    public enum Type { COMMON }

    public ModConfigSpec getSpec() { return spec; }
    public String getFileName() { return modId + "-" + type.name().toLowerCase() + ".toml"; }
}
