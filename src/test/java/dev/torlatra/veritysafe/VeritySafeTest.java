/*
 * Runs Verity's handlers and entities against stub levels and checks what survives. Entities still
 * join, and no flashlight is given on login or respawn while drops keep it. Game rules keep their
 * values through chat, interaction and a day-2 tick, and that tick wipes no entities.
 */
package dev.torlatra.veritysafe;

import static dev.torlatra.HostSession.logged;
import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.*;

import org.junit.jupiter.api.Test;

import varmite.verity.entity.custom.VerityEntity;
import varmite.verity.event.ModEvents;

class VeritySafeTest {
    /**
     * Instance fields, so JUnit's default per-test instance gives each test a fresh level, server
     * and rules.
     */
    private final ServerLevel level = new ServerLevel();
    private final GameRules rules = level.getServer().getGameRules();
    private final Player player = new Player(level);

    @Test
    void entitiesJoinWhileVerityStillTracksItsOwn() {
        Level client = new Level(true);
        VerityEntity verity = new VerityEntity(level);
        assertTrue(level.addFreshEntity(new Entity(null, level)) && client.addFreshEntity(new Entity(null, client)));
        // The tag shows that Verity still tracks its own entity after joining.
        assertTrue(level.addFreshEntity(verity) && verity.getTags().contains("verity.tracked"));
    }

    @Test
    void noFlashlightOnFirstJoinOrRespawnAndDropsKeepIt() {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        // The stub inventory starts empty, so any item given on login or respawn would show here.
        assertTrue(player.getInventory().items.isEmpty());
        List<ItemStack> drops = new ArrayList<>(List.of(new ItemStack(ModEvents.FLASHLIGHT)));
        NeoForge.EVENT_BUS.post(new LivingDropsEvent(drops));
        assertEquals(1, drops.size());
    }

    @Test
    void sendCommandFeedbackKeepsItsValue() {
        GameRules.BooleanValue feedback = rules.getRule("sendCommandFeedback");
        feedback.set(false, level.getServer());
        // The chat handler's inner step is called straight with the server; the rule set to false
        // must stay false.
        ModEvents.lambda$onPlayerChat$18(level.getServer());
        assertFalse(feedback.get());
        feedback.set(true, level.getServer());
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent(player));
        assertTrue(feedback.get());
    }

    @Test
    void veritiesTickPastDay2WithoutWipingOrWritingGameRulesAndTheBlockIsLoggedOnce() throws Throwable {
        level.getEntities().add(player);
        // At 24000 ticks a day, 50000 is past day 2, so the tick reaches its day-2 branch.
        level.setDayTime(50000L);
        String log = logged(() -> {
            new VerityEntity(level).tick();
            new VerityEntity(level).tick();
        });
        // Two parts from split means the message appears once across both ticks.
        assertEquals(2, log.split("day-2 entity wipe").length);
        assertEquals(List.of(player), level.getEntities());
        assertTrue(rules.getRule("doDaylightCycle").get() && rules.getRule("doMobSpawning").get());
    }
}
