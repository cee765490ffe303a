// Stand-in for Minecraft's built-in registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;

/**
 * Never frozen, unlike Minecraft's, so tests can register.
 */
public final class BuiltInRegistries {
    public static final Registry<MenuType<?>> MENU = new Registry<>();
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>();
}
