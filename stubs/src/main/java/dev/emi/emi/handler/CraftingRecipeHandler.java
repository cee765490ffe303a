// Stand-in for EMI's recipe handler for crafting-table menus.
package dev.emi.emi.handler;

public class CraftingRecipeHandler {
}
