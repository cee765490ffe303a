// Stand-in for Minecraft's client: holds the gamma option.
package net.minecraft.client;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public double gamma = 1.0;

    public static Minecraft getInstance() { return INSTANCE; }
}
