// Stand-in for Minecraft's crafting-table menu.
package net.minecraft.world.inventory;

public class CraftingMenu {
}
