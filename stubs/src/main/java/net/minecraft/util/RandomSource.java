// Stand-in for Minecraft's RandomSource: a random that setSeed makes repeatable.
package net.minecraft.util;

public class RandomSource extends java.util.Random {
}
