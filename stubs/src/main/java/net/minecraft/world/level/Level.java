// Stand-in for Minecraft's Level; a server-side one that is not a ServerLevel stands for world generation.
package net.minecraft.world.level;

import java.util.*;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public class Level {
    private final boolean clientSide;
    private final List<Entity> entities = new ArrayList<>();
    private long dayTime;

    public Level(boolean clientSide) { this.clientSide = clientSide; }

    public boolean isClientSide() { return clientSide; }
    public MinecraftServer getServer() { return null; }
    public long getDayTime() { return dayTime; }
    public void setDayTime(long time) { dayTime = time; }
    public List<Entity> getEntities() { return entities; }

    /**
     * Every level, client or server, posts the join event and keeps the entity; in Minecraft only
     * ServerLevel adds fresh entities.
     */
    public boolean addFreshEntity(Entity entity) {
        return !NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, false)).isCanceled() && entities.add(entity);
    }
}
