// Stand-in for NeoForge's LivingDropsEvent.
package net.neoforged.neoforge.event.entity.living;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

public class LivingDropsEvent extends Event {
    private final List<ItemStack> drops;

    public LivingDropsEvent(List<ItemStack> drops) { this.drops = drops; }

    /**
     * NeoForge gives a collection of ItemEntity here, not item stacks.
     */
    public List<ItemStack> getDrops() { return drops; }
}
