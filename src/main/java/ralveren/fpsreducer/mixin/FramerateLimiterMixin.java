/*
 * Replaces the vanilla frame-limiter wait with one that keeps polling window events and parks the
 * thread in short slices, so input can end a reduced-FPS wait early. The hook at the head of
 * limitDisplayFPS acts only after mod init completes and while WakeupEventHandler's
 * cancelableWaitEvents flag is set; in that case it runs the custom wait and cancels the vanilla
 * one. When input ends the wait, the flag is cleared, so later frames go back to vanilla limiting,
 * and WakeupEventHandler is asked to restore FPS. Both the vanilla path and the custom wait read
 * and update the shadowed lastFrameTime.
 */
package ralveren.fpsreducer.mixin;

import ralveren.fpsreducer.FpsReducer;
import ralveren.fpsreducer.config.Config;
import ralveren.fpsreducer.handler.InputEventHandler;
import ralveren.fpsreducer.handler.WakeupEventHandler;
import ralveren.fpsreducer.util.SdlUtils;

import com.mojang.blaze3d.platform.SDLEventHandler;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.concurrent.locks.LockSupport;

import net.minecraft.client.FramerateLimiter;
import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(FramerateLimiter.class)
public class FramerateLimiterMixin {
    /**
     * 次フレームの時刻まで、入力イベントを監視しながらCPUリソースを解放して待機します。
     */
    @Unique
    private static void runEventAwareWait(int limit) {
        // The target is one frame interval after the previous frame, e.g. limit 10 gives a wakeup
        // 100,000,000 ns later.
        long wakeupTime = lastFrameTime + (1000000000L / limit);
        Minecraft mc = Minecraft.getInstance();
        SDLEventHandler sdlEventHandler = mc.sdlEventHandler;
        long curTime;
        while ((curTime = System.nanoTime()) < wakeupTime) {
            // 1. イベント処理
            RenderSystem.pollEvents(sdlEventHandler);
            // 2. 入力イベントが発生していれば、待機時間を待たずに、停止スリープ処理を中止して処理を戻す。
            if (isInputDetected()) {
                if (SdlUtils.isWindowFocused()
                    // バックグラウンド時の削減がOFFなら、バックグラウンド時の入力イベントも復帰対象になる。
                    || !Config.CURRENT.reducingInBackground
                ) {
                    // マウスボタン押下中かつ低FPS時は、しばらくイベント処理を続けてから復帰する。
                    if (InputEventHandler.INSTANCE.isAnyMouseButtonPressed()
                        && limit < 20) {
                        // With a mouse button held at low FPS, keep polling for one frame
                        // interval, but never longer than 200 ms: e.g. limit 10 waits 100 ms, and
                        // limit 2 waits 200 ms instead of 500 ms.
                        long waitNs = limit < 5
                            ? 200000000L
                            : 1000000000L / limit;
                        long delayEnd = System.nanoTime() + waitNs;
                        while (System.nanoTime() < delayEnd) {
                            RenderSystem.pollEvents(sdlEventHandler);
                            // Park for at most 16 ms or the time left, so events keep being polled
                            // during the delay.
                            LockSupport.parkNanos(Math.min(16000000L, delayEnd - System.nanoTime()));
                        }
                    }
                    InputEventHandler.INSTANCE.updateLastEventNanoSec();
                    // Refresh curTime so that lastFrameTime records the actual resume moment, not
                    // the last loop check.
                    curTime = System.nanoTime();
                    WakeupEventHandler.INSTANCE.cancelableWaitEvents = false;
                    WakeupEventHandler.INSTANCE.forceRecoverFPS("Interrupted WaitEventsTimeout.");
                    break;
                } else {
                    // バックグラウンドで削減を続ける場合は、入力イベントを破棄する。
                    InputEventHandler.INSTANCE.clearInputEventInIdle();
                }
            }
            // 3. CPUリソース解放
            long remainingNs = wakeupTime - curTime;
            // The 16 ms cap limits how long input can go unnoticed during a long wait.
            LockSupport.parkNanos(Math.min(remainingNs, 16000000L));
        }
        // After a full wait curTime is at or past wakeupTime; after an input interrupt it is the
        // resume time.
        lastFrameTime = curTime;
    }
    
    /**
     * Consumes the idle-input flag if it is set; otherwise reports whether any movement, jump or
     * sneak key is held. A missing player or input, or any exception, yields false.
     */
    @Unique
    private static boolean isInputDetected() {
        Minecraft mc = Minecraft.getInstance();
        try {
            if (InputEventHandler.INSTANCE.isInputEventInIdle()) {
                InputEventHandler.INSTANCE.clearInputEventInIdle(); // 検知済みの入力イベントをクリアする。
                return true;
            }
            if (mc.player == null || mc.player.input == null) {
                return false;
            }
            if (mc.player.input.keyPresses.forward()
                || mc.player.input.keyPresses.backward()
                || mc.player.input.keyPresses.left()
                || mc.player.input.keyPresses.right()
                || mc.player.input.keyPresses.jump()
                || mc.player.input.keyPresses.shift()
            ) {
                return true;
            }
            return false;
        } catch (Exception e) {
            // 取得に失敗した場合は入力なしとみなす。
        }
        return false;
    }
    
    @Shadow private static long lastFrameTime;
    @Inject(method = "limitDisplayFPS(I)V", at = @At("HEAD"), cancellable = true)
    private static void fastResumeOnInput(int limit, CallbackInfo ci) {
        if (!FpsReducer.initComplete) {
            return;
        }
        //カスタムイベント待機処理
        if (WakeupEventHandler.INSTANCE.cancelableWaitEvents) {
            runEventAwareWait(limit);
            ci.cancel();
        }
    }
}
