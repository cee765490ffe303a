/*
 * Disables a one-time step in VerityEntity's tick, as well as the gamerule writes that tick makes.
 * A head injection sets the shadowed hasTriggeredDay2 flag before the rest of tick runs. A
 * conditional wrap skips the GameRules boolean setters, and both hooks report through
 * VeritySafe.blocked.
 */
package dev.torlatra.veritysafe.mixin;

import com.llamalad7.mixinextras.injector.v2.WrapWithCondition;

import dev.torlatra.veritysafe.VeritySafe;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.GameRules;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import varmite.verity.entity.custom.VerityEntity;

@Mixin(value = VerityEntity.class, remap = false)
public abstract class VerityEntityMixin {

    /** Consuming this one-time flag early keeps Verity's day-2 wipe from running. */
    @Shadow
    private boolean hasTriggeredDay2;

    /**
     * Running at HEAD sets the flag on the entity's first tick, before any of tick's own code
     * reads it.
     */
    @Inject(method = "tick", at = @At("HEAD"))
    private void vtas$skipDay2Wipe(CallbackInfo info) {
        // Once the flag is true, this branch is skipped, so it does its work once per entity
        // object.
        if (!hasTriggeredDay2) {
            hasTriggeredDay2 = true;
            // The cast through Object lets this code treat the mixin as the VerityEntity it is
            // applied to. Client instances also set the flag, but they do not log.
            if (!((VerityEntity) (Object) this).level().isClientSide()) {
                VeritySafe.blocked("day-2 entity wipe");
            }
        }
    }

    /** Suppresses the gamerule writes in Verity's tick. */
    @WrapWithCondition(
            method = "tick", require = 2, allow = 2,
            at = @At(value = "INVOKE",
                     target = "Lnet/minecraft/world/level/GameRules$BooleanValue;set(ZLnet/minecraft/server/MinecraftServer;)V"))
    private boolean vtas$keepGameRules(GameRules.BooleanValue value, boolean active,
                                       MinecraftServer server) {
        // Both matched calls share one reason, so whichever rule is written first produces the
        // only log line.
        VeritySafe.blocked("gamerule write in VerityEntity.tick");
        // Startup fails unless exactly two setter calls are matched in tick.
        return false;
    }
}
