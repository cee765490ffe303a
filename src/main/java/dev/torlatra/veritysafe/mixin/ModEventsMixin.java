/*
 * Patches the ModEvents event handlers so that their effects are cut off for non-Verity entities
 * joining a level, for player login, respawn and drops, and for two sendCommandFeedback gamerule
 * writes. Head injections cancel whole handlers. The redirect turns Inventory.add calls into a
 * no-op that reports failure, and the conditional wrap skips a gamerule setter. The join, login
 * and gamerule hooks report through VeritySafe.blocked, which logs each distinct reason string
 * once.
 */
package dev.torlatra.veritysafe.mixin;

import com.llamalad7.mixinextras.injector.v2.WrapWithCondition;

import dev.torlatra.veritysafe.VeritySafe;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import varmite.verity.entity.custom.VerityEntity;
import varmite.verity.event.ModEvents;

/**
 * remap = false makes Mixin match the target method and class names exactly as written, without a
 * name mapping.
 */
@Mixin(value = ModEvents.class, remap = false)
public abstract class ModEventsMixin {

    /** Verity actor only: no other entity is culled on join. */
    @Inject(method = "entitySpawnEvent",
            at = @At("HEAD"), cancellable = true)
    private static void vtas$onlyTrackVerity(EntityJoinLevelEvent event, CallbackInfo info) {
        // Cancelling at HEAD for every other entity means the handler body runs only for
        // VerityEntity instances.
        if (!(event.getEntity() instanceof VerityEntity)) {
            // The join event fires on client and server levels, but only server-side skips are
            // logged.
            if (!event.getLevel().isClientSide()) {
                VeritySafe.blocked("entity cull on join");
            }
            // The cancel sits outside the side check, so both sides skip the handler.
            info.cancel();
        }
    }

    /** Prevents the login flashlight from being added to the inventory. */
    @Redirect(method = "onPlayerFirstJoin",
              at = @At(value = "INVOKE",
                       target = "Lnet/minecraft/world/entity/player/Inventory;add(Lnet/minecraft/world/item/ItemStack;)Z"))
    private static boolean vtas$noLoginFlashlight(Inventory inventory, ItemStack stack) {
        // With no ordinal given, every Inventory.add call in onPlayerFirstJoin is redirected here,
        // not only one.
        VeritySafe.blocked("flashlight on login");
        // The stack is never inserted, and the caller sees false, as if the inventory had no room.
        return false;
    }

    /** Skips Verity's respawn handling, which hands out the flashlight. */
    @Inject(method = "onPlayerRespawn", at = @At("HEAD"), cancellable = true)
    private static void vtas$noRespawnFlashlight(PlayerEvent.PlayerRespawnEvent event, CallbackInfo info) {
        // This hook does not call VeritySafe.blocked, so skipped respawns leave no log entry.
        info.cancel();
    }

    /** Skips Verity's handling of player drops. */
    @Inject(method = "onPlayerDropsDrop", at = @At("HEAD"), cancellable = true)
    private static void vtas$keepFlashlightDrops(LivingDropsEvent event, CallbackInfo info) {
        // The whole handler is skipped for every LivingDropsEvent it receives, whatever the drops
        // contain.
        info.cancel();
    }

    /**
     * Stops Verity's sendCommandFeedback gamerule writes.
     */
    @WrapWithCondition(
            method = {"onPlayerInteract",
                      "lambda$onPlayerChat$18"},
            require = 2, allow = 2,
            at = @At(value = "INVOKE",
                     target = "Lnet/minecraft/world/level/GameRules$BooleanValue;set(ZLnet/minecraft/server/MinecraftServer;)V"))
    private static boolean vtas$keepCommandFeedback(GameRules.BooleanValue value, boolean active,
                                                    MinecraftServer server) {
        // The attempted value is part of the reason, so true and false attempts are each logged
        // once.
        VeritySafe.blocked("sendCommandFeedback=" + active);
        // Returning false skips the set call. require = 2 and allow = 2 make startup fail unless
        // exactly two such calls are matched across both listed methods.
        return false;
    }
}
