// Stand-in for Verity 3.4.1's client event handlers.
package varmite.verity.event;

import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;

public class ModClientEvents {
    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft.getInstance().gamma = 0.0;
    }
}
