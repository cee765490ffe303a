/*
 * Empty LightTexture mixin whose application triggers the plugin's postApply rewrite.
 */
package dev.torlatra.veritybright.mixin;

import net.minecraft.client.renderer.LightTexture;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(value = LightTexture.class, priority = 2000)
public abstract class LightTextureMarkerMixin {
}
