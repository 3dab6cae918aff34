// Stand-in for Mojang's InputConstants: GLFW key codes.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int KEY_V = 86;
}
