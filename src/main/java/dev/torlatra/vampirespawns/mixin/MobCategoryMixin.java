package dev.torlatra.vampirespawns.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import dev.torlatra.vampirespawns.Config;

import net.minecraft.world.entity.MobCategory;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** Makes the game read the per-chunk cap of a category through Config.scaleCap. */
@Mixin(MobCategory.class)
public abstract class MobCategoryMixin {

    @ModifyReturnValue(method = "getMaxInstancesPerChunk", at = @At("RETURN"))
    private int vtas$scaleCap(int cap) {
        return Config.scaleCap((MobCategory) (Object) this, cap);
    }
}
