/*
 * Hooks the start of three MouseHandler methods so that InputEventHandler sees each mouse event
 * before the game acts on it. Button events are split into down and up by their action value. All
 * three kinds of event also count as general input.
 */
package ralveren.fpsreducer.mixin;

import ralveren.fpsreducer.handler.InputEventHandler;

import net.minecraft.client.MouseHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hands mouse buttons, movement and scroll to InputEventHandler.
 */
@Mixin(MouseHandler.class)
public class MouseHandlerMixin {
    @Inject(method = "onButton", at = @At("HEAD"))
    private void onButton(long window, int button, int action, int mods, CallbackInfo ci) {
        // Only action 1 counts as a press; any other action value is passed on as a button
        // release.
        if (action == 1) {
            InputEventHandler.INSTANCE.onMouseButtonDown(button);
        } else {
            InputEventHandler.INSTANCE.onMouseButtonUp(button);
        }
        // Runs after the down or up call, so a press and a release each count as input.
        InputEventHandler.INSTANCE.onAnyInput();
    }

    @Inject(method = "onMove", at = @At("HEAD"))
    private void onMove(long window, double x, double y, CallbackInfo ci) {
        InputEventHandler.INSTANCE.onAnyInput();
    }

    @Inject(method = "onScroll", at = @At("HEAD"))
    private void onScroll(long window, double xOffset, double yOffset, CallbackInfo ci) {
        InputEventHandler.INSTANCE.onAnyInput();
    }
}
