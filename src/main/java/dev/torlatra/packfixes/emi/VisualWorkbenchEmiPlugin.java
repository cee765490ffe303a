/*
 * Registers a crafting recipe handler for the menu type found under the visualworkbench crafting
 * id, so EMI can fill recipes into that menu; if no such menu is registered, it only logs at debug
 * level.
 */
package dev.torlatra.packfixes.emi;

import com.mojang.logging.LogUtils;

import dev.emi.emi.api.EmiEntrypoint;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.handler.CraftingRecipeHandler;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.MenuType;

/**
 * EMI plugin that wires VisualWorkbench's crafting menu into
 * EMI's stock {@link net.minecraft.world.inventory.CraftingMenu} recipe handler.
 */
@EmiEntrypoint
public final class VisualWorkbenchEmiPlugin implements EmiPlugin {

    /**
     * Key looked up in the built-in menu registry.
     */
    private static final ResourceLocation MENU =
            ResourceLocation.fromNamespaceAndPath("visualworkbench", "crafting");

    @Override
    public void register(EmiRegistry registry) {
        // The unchecked cast relies on the registered menu type creating CraftingMenu instances.
        BuiltInRegistries.MENU.getOptional(MENU).ifPresentOrElse(
                type -> registry.addRecipeHandler((MenuType<CraftingMenu>) type, new CraftingRecipeHandler()),
                () -> LogUtils.getLogger().debug("[vtas_packfixes] {} not registered, skipping EMI handler", MENU));
    }
}
