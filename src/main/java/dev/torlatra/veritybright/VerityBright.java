/*
 * Client-only mod entry point; its constructor only logs a one-line notice, tagged with the mod
 * ID, that the mod has loaded.
 */
package dev.torlatra.veritybright;

import com.mojang.logging.LogUtils;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.Mod;

@Mod(value = VerityBright.MODID, dist = Dist.CLIENT)
public final class VerityBright {

    public static final String MODID = "vtas_veritybright";

    public VerityBright() {
        LogUtils.getLogger().info("[{}] loaded (Verity gamma lock and true-darkness lightmap disabled)", MODID);
    }
}
