// Stand-in for Minecraft's Direction: a block face, only named as a type here.
package net.minecraft.core;

public enum Direction {}
