/*
 * Cancels ModClientEvents.onClientTick at its head on every post-tick event, so none of that
 * handler's body runs.
 */
package dev.torlatra.veritybright.mixin;

import net.neoforged.neoforge.client.event.ClientTickEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import varmite.verity.event.ModClientEvents;

@Mixin(value = ModClientEvents.class, remap = false)
public abstract class ModClientEventsMixin {

    @Inject(method = "onClientTick", at = @At(value = "HEAD"), cancellable = true)
    private static void vtas$keepGamma(ClientTickEvent.Post event, CallbackInfo ci) {
        // The target is static and void, so cancelling needs no return value.
        ci.cancel();
    }
}
