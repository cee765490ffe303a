package dev.torlatra.veritysafe;

import com.mojang.logging.LogUtils;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;

/**
 * Keeps Verity 3.4.1 as a passive actor and quietly blocks the behaviours
 * that hijack gameplay or erase world state. See the mixin package for the
 * precise injection points.
 */
@Mod(VeritySafe.MODID)
public final class VeritySafe {

    public static final String MODID = "vtas_veritysafe";
    public static final Logger LOG = LogUtils.getLogger();
    /**
     * A concurrent set because entries may be added from more than one thread; reasons are never
     * removed, so they last the whole session.
     */
    private static final Set<String> REPORTED = ConcurrentHashMap.newKeySet();

    public VeritySafe() {
        LOG.info("[{}] loaded (Verity 3.4.1 culling, day-2 wipe, gamerule, time-reset and flashlight hooks disabled)", MODID);
    }

    /** Logs each distinct guarded action once per session. */
    public static void blocked(String reason) {
        // add returns false for a reason already present, so each distinct string is logged only
        // once.
        if (REPORTED.add(reason)) {
            LOG.info("[{}] blocked Verity: {} (logged once per session)", MODID, reason);
        }
    }
}
