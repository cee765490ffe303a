// Stand-in for Verity 3.4.1's lightmap mixin: true darkness takes away the floor of light level 0.
package varmite.verity.mixin;

import net.minecraft.client.renderer.LightTexture;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.*;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = LightTexture.class, remap = false)
public abstract class LightTextureMixin {
    @Inject(method = "updateLightTexture", at = @At("TAIL"))
    private void verity_trueDarkness(float partialTicks, CallbackInfo info) {
        ((LightTexture) (Object) this).darkest = 0F;
    }
}
