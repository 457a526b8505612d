// Stand-in of Minecraft (not the game itself): the player standing on flat ground at y 64. Movement
// keys push it, jump lifts it, a double jump toggles flying; it drifts to a stop once the keys are
// released, and the mouse turns it.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Input;

public class LocalPlayer {
    public final ClientInput input = new ClientInput();
    private double x;
    private double y = 64;
    private double z;
    private double dx;
    private double dy;
    private double dz;
    private float yRot;
    private float xRot;
    private boolean flying;
    private int jumpTriggerTime;

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public boolean onGround() {
        return y <= 64 && !flying;
    }

    public void turn(double mouseX, double mouseY) {
        yRot += (float) mouseX * 0.15f;
        xRot = Math.max(-90f, Math.min(90f, xRot + (float) mouseY * 0.15f));
    }

    public void aiStep(Input keys) {
        if (keys.jump() && !input.keyPresses.jump()) {
            // A second jump press within 7 ticks toggles flying for any player here, unlike
            // Minecraft, where only a player allowed to fly can toggle it.
            flying ^= jumpTriggerTime > 0;
            jumpTriggerTime = 7;
        } else if (jumpTriggerTime > 0) {
            jumpTriggerTime--;
        }
        input.keyPresses = keys;
        double forward = (keys.forward() ? 1 : 0) - (keys.backward() ? 1 : 0);
        double strafe = (keys.left() ? 1 : 0) - (keys.right() ? 1 : 0);
        double speed = flying ? 0.5 : 0.2;
        if (forward != 0 || strafe != 0) {
            double yaw = Math.toRadians(yRot);
            dx = (strafe * Math.cos(yaw) - forward * Math.sin(yaw)) * speed;
            dz = (forward * Math.cos(yaw) + strafe * Math.sin(yaw)) * speed;
        }
        if (flying) {
            dy = keys.jump() ? 0.4 : keys.shift() ? -0.4 : dy * 0.6;
        } else if (onGround()) {
            dy = keys.jump() ? 0.42 : 0;
        } else {
            dy = (dy - 0.08) * 0.98;
        }
        x += dx;
        y = Math.max(64, y + dy);
        z += dz;
        double drag = onGround() ? 0.546 : 0.91;
        dx = Math.abs(dx * drag) < 0.003 ? 0 : dx * drag;
        dz = Math.abs(dz * drag) < 0.003 ? 0 : dz * drag;
        dy = Math.abs(dy) < 0.003 ? 0 : dy;
    }
}
