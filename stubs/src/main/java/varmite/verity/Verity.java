// Stand-in for the Verity 3.4.1 mod class: registers its entity type and event handlers.
package varmite.verity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

import varmite.verity.entity.custom.VerityEntity;
import varmite.verity.event.*;

@Mod("verity")
public class Verity {
    public static final EntityType<VerityEntity> VERITY = BuiltInRegistries.ENTITY_TYPE.register(
            ResourceLocation.fromNamespaceAndPath("verity", "verity"), new EntityType<>());

    public Verity(Dist dist) {
        NeoForge.EVENT_BUS.register(ModEvents.class);
        if (dist == Dist.CLIENT) NeoForge.EVENT_BUS.register(ModClientEvents.class);
    }
}
