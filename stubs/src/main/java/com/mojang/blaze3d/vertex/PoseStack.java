// Stand-in for Mojang's PoseStack: push, pop and translate calls around drawing; nothing reads the pose.
package com.mojang.blaze3d.vertex;

public class PoseStack {
    public void pushPose() {}

    public void popPose() {}

    public void translate(float x, float y, float z) {}
}
