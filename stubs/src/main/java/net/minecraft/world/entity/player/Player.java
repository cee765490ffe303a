// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class Player extends Entity {
    private final Inventory inventory = new Inventory();

    /**
     * Null type here; Minecraft passes EntityType.PLAYER.
     */
    public Player(Level level) { super(null, level); }

    public Inventory getInventory() { return inventory; }
}
