// Stand-in for Verity 3.4.1's game event handlers.
package varmite.verity.event;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.*;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.*;

import varmite.verity.entity.custom.VerityEntity;

public class ModEvents {
    public static final Item FLASHLIGHT = new Item();

    /** Tracks a joining Verity entity and culls every other entity. */
    @SubscribeEvent
    public static void entitySpawnEvent(EntityJoinLevelEvent event) {
        if (event.getEntity() instanceof VerityEntity verity) verity.addTag("verity.tracked");
        else event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onPlayerFirstJoin(PlayerEvent.PlayerLoggedInEvent event) {
        event.getEntity().getInventory().add(new ItemStack(FLASHLIGHT));
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        event.getEntity().getInventory().add(new ItemStack(FLASHLIGHT));
    }

    @SubscribeEvent
    public static void onPlayerDropsDrop(LivingDropsEvent event) {
        event.getDrops().removeIf(stack -> stack.is(FLASHLIGHT));
    }

    @SubscribeEvent
    public static void onPlayerInteract(PlayerInteractEvent event) {
        MinecraftServer server = event.getEntity().level().getServer();
        server.getGameRules().getRule("sendCommandFeedback").set(false, server);
    }

    /** The task that Verity's chat handler schedules, named as in Verity's compiled class. */
    public static void lambda$onPlayerChat$18(MinecraftServer server) {
        server.getGameRules().getRule("sendCommandFeedback").set(true, server);
    }
}
