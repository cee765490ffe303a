// Stand-in for EMI's registry: keeps the recipe handler added per menu type.
package dev.emi.emi.api;

import java.util.*;

import net.minecraft.world.inventory.*;

public class EmiRegistry {
    private final Map<MenuType<?>, Object> handlers = new HashMap<>();

    public void addRecipeHandler(MenuType<CraftingMenu> type, Object handler) { handlers.put(type, handler); }
    public Object getRecipeHandler(MenuType<?> type) { return handlers.get(type); }
}
