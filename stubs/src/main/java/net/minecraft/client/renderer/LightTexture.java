// Stand-in for Minecraft's LightTexture: the brightness of the darkest light level, which keeps a faint floor.
package net.minecraft.client.renderer;

public class LightTexture {
    public float darkest;

    public void updateLightTexture(float partialTicks) { darkest = 0.05F; }
}
