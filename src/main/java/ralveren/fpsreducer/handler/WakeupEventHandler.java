/*
 * Lowers and restores the game's frame-rate cap from user activity, window focus, open screens and
 * idle time, and can turn down the master volume while the window is unfocused. One shared
 * instance gets screen input events and a per-tick callback. Each tick, checkWakeupEvent runs an
 * ordered series of checks, and the first that sees activity resets the idle timer and restores
 * the cap; if none does, checkWaitingTimer may drop to the no-action or idle cap. fpsMode records
 * which cap is in force, so reduceFPS and recoverFPS do nothing when that cap is already set.
 */
package ralveren.fpsreducer.handler;

import ralveren.fpsreducer.config.Config;
import ralveren.fpsreducer.config.Profile;
import ralveren.fpsreducer.util.Logger;
import ralveren.fpsreducer.util.SdlUtils;

import com.mojang.blaze3d.platform.FramerateLimitTracker;

import net.minecraft.client.InactivityFpsLimit;
import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;

public class WakeupEventHandler {
    /**
     * The shared instance that the static checkWakeup delegates to; it calls
     * Minecraft.getInstance() as soon as the class is initialised.
     */
    public static WakeupEventHandler INSTANCE = new WakeupEventHandler();

    private Minecraft mc;

    /**
     * Compared with the tracker's limit only when logging a recovery: a limit equal to this value
     * is printed as unlimited.
     */
    private int maxFPS;
    /**
     * Millisecond timestamp of the last detected activity; checkWaitingTimer measures idle time
     * from here.
     */
    private long idleStartTime;
    /**
     * Master volume saved by stopSound before it is scaled down, and written back by recoverSound;
     * it holds a current value only while stopSound is true.
     */
    private float currentGameSettingVolume;
    private boolean stopSound = false;

    /**
     * One of the MODE_ constants, starting at MODE_NORMAL; it is changed through setFramerateLimit
     * and by forceRecoverFPS.
     */
    public int fpsMode;
    public static final int MODE_IDLE = 0;
    public static final int MODE_NORMAL = 1;
    public static final int MODE_GUI = 2;
    public static final int MODE_NOACT = 3;
    /**
     * Set only when entering the true idle cap with the global noWaitRecovery option on, and
     * cleared at the start of any tick spent outside idle mode.
     */
    public boolean cancelableWaitEvents;

    /**
     * Last input timestamp already handled; the tick check treats input as new only when
     * InputEventHandler reports a later one.
     */
    private long prevInputEventNanoSec;
    private boolean prevWindowFocused = true;
    private long prevMovingEventMilliSec;
    private double prevX;
    private double prevY;
    private double prevZ;
    private float prevRotationYaw;
    private float prevRotationPitch;
    /**
     * Starts as null, so the first tick under the VANILLA profile always applies that profile
     * again.
     */
    private InactivityFpsLimit curInactivityFpsLimit = null;

    public WakeupEventHandler() {
        this.mc = Minecraft.getInstance();
        this.maxFPS = 260;
        Logger.debug("MaxFramerate=", this.maxFPS);

        fpsMode = MODE_NORMAL;
    }

    /**
     * A click in a screen counts as activity whatever the focus. Storing the input timestamp here
     * keeps the next tick from handling the same event a second time.
     */
    @SubscribeEvent
    public void onMouseClicked(ScreenEvent.MouseButtonPressed.Pre event) {
        makeWindowStatusActive();
        prevInputEventNanoSec = InputEventHandler.INSTANCE.getLastEventNanoSec();
        resetWaitingTimer();
        recoverFPS("mouse clicked");
    }

    @SubscribeEvent
    public void onMouseScroll(ScreenEvent.MouseScrolled.Pre event) {
        // Unlike clicks and key presses, a scroll wakes the game only when the window is focused
        // or background reduction is off, so scrolling over an unfocused window leaves the
        // background cap in place.
        if (SdlUtils.isWindowFocused() || !Config.CURRENT.reducingInBackground) {
            makeWindowStatusActive();
            prevInputEventNanoSec = InputEventHandler.INSTANCE.getLastEventNanoSec();
            resetWaitingTimer();
            recoverFPS("mouse wheel");
        }
    }

    @SubscribeEvent
    public void onKeyboardKeyPressed(ScreenEvent.KeyPressed.Pre event) {
        makeWindowStatusActive();
        prevInputEventNanoSec = InputEventHandler.INSTANCE.getLastEventNanoSec();
        resetWaitingTimer();
        recoverFPS("key pressed event");
    }

    /**
     * Marks the window focused so the tick check can see the next loss of focus as a change, and
     * restores any suppressed volume.
     */
    private void makeWindowStatusActive() {
        if (!prevWindowFocused)
            Logger.debug("Window has been active. (onInputEvent)");
        prevWindowFocused = true;
        recoverSound();
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent.Pre event) {
        checkWakeupEvent();

        calcTps();
    }

    private int tpsCounter = 0;
    private long prevUpdateTime;
    private int curTps;
    /**
     * Counts ticks until at least 1000 ms have passed, then scales the count to one second: 41
     * ticks over 1025 ms gives 41 × 1000/1025 = 40. prevUpdateTime starts at 0, so the first call
     * sees a huge elapsed time, stores 0 and starts the first window.
     */
    private void calcTps() {
        tpsCounter++;
        long curTime = System.currentTimeMillis();
        long elapsedTime = curTime - prevUpdateTime;
        if (elapsedTime >= 1000) {
            curTps = Math.round(tpsCounter * (1000.0f/elapsedTime));
            tpsCounter = 0;
            prevUpdateTime = curTime;
        }
    }

    public int getTps(){
        return curTps;
    }

    private void checkWakeupEvent() {
        if (fpsMode != MODE_IDLE)
            cancelableWaitEvents = false;

        // While the reducer is disabled, the option limit is restored even if a screen is open,
        // because recoverNormalFPS ignores the GUI cap.
        if (!Config.CURRENT.enableFpsReducer) {
            resetWaitingTimer();
            recoverNormalFPS("FPS Reducer disabled");
            return;
        }

        // The VANILLA profile is applied again whenever the game's inactivity FPS limit option
        // changes; the last seen value is cached so this runs once per change.
        if (Config.CURRENT.profile == Profile.PROFILE_VANILLA && curInactivityFpsLimit != mc.options.inactivityFpsLimit().get()) {
            Config.CURRENT.setProfile(Profile.PROFILE_VANILLA);
            curInactivityFpsLimit = mc.options.inactivityFpsLimit().get();
        }

        // Lost focus is handled only once per change, so the volume is lowered once. With
        // background reduction on, the method returns here and skips every activity check. With
        // only sound suppression on, the remaining checks still run.
        if (Config.CURRENT.reducingInBackground || Config.CURRENT.suppressSound) {
            boolean curWindowFocused = SdlUtils.isWindowFocused();
            if (!curWindowFocused) {
                if (prevWindowFocused != curWindowFocused) {
                    Logger.debug("Window has been inactive. (onClientTick)");
                    prevWindowFocused = curWindowFocused;
                    if (Config.CURRENT.suppressSound){
                        stopSound();
                    }
                }
                if (Config.CURRENT.reducingInBackground) {
                    reduceFPS(MODE_IDLE, "Window has been inactive.");
                    return;
                }
            } else if (!prevWindowFocused) {
                Logger.debug("Window has been active. (onClientTick)");
                prevInputEventNanoSec = InputEventHandler.INSTANCE.getLastEventNanoSec();
                prevWindowFocused = curWindowFocused;
                recoverSound();
            }
        }

        // With no world loaded, the full cap (or the GUI cap) is kept and the idle timer never
        // runs.
        if (this.mc.level == null) {
            resetWaitingTimer();
            recoverFPS("world is null");
            return;
        }
        // Check for new input events before checking held mouse buttons below.
        long currentInputEventNanoSec = InputEventHandler.INSTANCE.getLastEventNanoSec();
        if (currentInputEventNanoSec > prevInputEventNanoSec) {
            prevInputEventNanoSec = currentInputEventNanoSec;
            resetWaitingTimer();
            recoverFPS("input event");
            return;
        }

        // mc.player or its input can be null here; the exception is swallowed (with a stack trace
        // only under debugLog) and the checks go on.
        try {
            if (mc.player.input.keyPresses.forward() || mc.player.input.keyPresses.backward() || mc.player.input.keyPresses.left() || mc.player.input.keyPresses.right() ||
                    mc.player.input.keyPresses.jump() || mc.player.input.keyPresses.shift()) {
                resetWaitingTimer();
                recoverFPS("movement input");
                return;
            }
        } catch (NullPointerException e) {
            if (Config.GLOBAL.debugLog) {
                e.printStackTrace();
            }
        }

        // A held button restores the cap without returning, so the movement checks still run; the
        // timer has just been reset, so checkWaitingTimer will not reduce on this tick.
        if (!Config.CURRENT.ignoreHoldButton) {
            if (InputEventHandler.INSTANCE.isAnyMouseButtonPressed()) {
                resetWaitingTimer();
                recoverFPS("keep mouse button pressed");
            }
        }

        switch (Config.CURRENT.detectMoving) {
            case Profile.DETECTMOVING_RIDING_FLYING:
                // This mode reacts only while the player is off the ground, such as when riding or
                // flying. DETECTMOVING_ON reacts to any position or rotation change.
                if (mc.player != null && !mc.player.onGround() && (checkMovingSimply() || checkRotation())) {
                    resetWaitingTimer();
                    recoverFPS("detected movement riding/flying");
                    return;
                }
                break;
            case Profile.DETECTMOVING_ON:
                // Both helpers update their baselines. Because of short-circuiting, a tick where
                // the position changed leaves the rotation baseline unchanged until a later tick.
                if (checkMovingSimply() || checkRotation()) {
                    resetWaitingTimer();
                    recoverFPS("detected movement");
                    return;
                }
                break;
        }

        // Reached only when no activity was found on this tick.
        checkWaitingTimer();
    }

    public static void checkWakeup() {
        INSTANCE.checkWakeupEvent();
    }

    /**
     * Samples the position at most once per 1000 ms and compares the squared distance with 0.9² =
     * 0.81 to avoid a square root: a move of (0.5, 0, 0.8) gives 0.89 and counts. It shares the
     * prevX, prevY and prevZ baseline with checkMovingSimply.
     */
    private boolean checkMoving() {
        final int interval = 1000;
        long curMovingEventMilliSec = System.currentTimeMillis();
        if ((curMovingEventMilliSec - prevMovingEventMilliSec >= interval) & (mc.player != null)) {
            double posX = mc.player.getX();
            double posY = mc.player.getY();
            double posZ = mc.player.getZ();

            double mx = posX - prevX;
            double my = posY - prevY;
            double mz = posZ - prevZ;
            double movement = mx * mx + my * my + mz * mz;
            Logger.debug("movement:" + Math.sqrt(movement));

            prevX = posX;
            prevY = posY;
            prevZ = posZ;
            prevMovingEventMilliSec = curMovingEventMilliSec;

            final double threshold = 0.9;
            return movement >= threshold * threshold;
        }
        return false;
    }

    /**
     * Any exact change in a coordinate counts, however small; the baseline is updated only when a
     * change is found.
     */
    private boolean checkMovingSimply() {
        if (mc.player != null) {
            double posX = mc.player.getX();
            double posY = mc.player.getY();
            double posZ = mc.player.getZ();
            if (prevX != posX || prevY != posY || prevZ != posZ) {
                prevX = posX;
                prevY = posY;
                prevZ = posZ;
                return true;
            }
        }
        return false;
    }

    private boolean checkRotation() {
        if (mc.player != null) {
            if (prevRotationYaw != mc.player.getYRot() || prevRotationPitch != mc.player.getXRot()) {
                prevRotationYaw = mc.player.getYRot();
                prevRotationPitch = mc.player.getXRot();
                return true;
            }
        }
        return false;
    }

    private void resetWaitingTimer() {
        this.idleStartTime = System.currentTimeMillis();
    }

    /**
     * waitingTime is in seconds, so 20 becomes 20000 ms, or 200 ms while the game menu is open
     * with reducingInGameMenu on. A waitingMs of 0 turns off the idle cap and leaves only the
     * no-action cap, whose noActTime is compared directly in milliseconds. With noActTime 5000 and
     * waitingTime 20, the cap drops to no-action after 5 s and to idle after 20 s.
     */
    private void checkWaitingTimer() {
        int waitingMs = Config.CURRENT.waitingTime * 1000;
        long idleTime = System.currentTimeMillis() - this.idleStartTime;

        if (Config.CURRENT.reducingInGameMenu && GuiOpenEventHandler.guiGameMenuOpened) {
            waitingMs = 200;
        }

        if (fpsMode != MODE_IDLE) {
            if (waitingMs != 0 && idleTime > waitingMs) {
                reduceFPS(MODE_IDLE, "Waiting time has been expired.");
            } else if (fpsMode != MODE_NOACT & Config.CURRENT.noActFps > 0 & idleTime > Config.CURRENT.noActTime) {
                reduceFPS(MODE_NOACT, "No action was detected within " + Config.CURRENT.noActTime + "ms.");
            }
        }
    }

    /**
     * IDLE and GUI requests share one path. With a screen open and a nonzero GUI cap no higher
     * than the idle cap (10 against 15, for example), the GUI cap is set in GUI mode; otherwise
     * the idle cap is set. Because GUI mode is not IDLE, this runs again on later ticks, and the
     * log stays quiet because of the repeated reason. Only the true idle path arms cancelable
     * waits and clears idle input.
     */
    private void reduceFPS(int mode, String reason) {
        switch (mode) {
            case MODE_IDLE:
            case MODE_GUI:
                if (fpsMode != MODE_IDLE) {
                    if (GuiOpenEventHandler.guiOpened && Config.CURRENT.guiScreenFps != 0 && Config.CURRENT.guiScreenFps <= Config.CURRENT.idleFps) {
                        setFramerateLimit(Config.CURRENT.guiScreenFps, MODE_GUI);
                    } else {
                        setFramerateLimit(Config.CURRENT.idleFps, MODE_IDLE);
                        setCancelableWaitEvents();
                        InputEventHandler.INSTANCE.clearInputEventInIdle();
                    }
                    loggingReduceFps(reason);
                }
                break;
            case MODE_NOACT:
                // && binds tighter than ||: no-action applies from normal mode, or from GUI mode
                // only when its cap is below the GUI cap.
                if (Config.CURRENT.noActFps > 0 && (fpsMode == MODE_NORMAL || fpsMode == MODE_GUI && Config.CURRENT.noActFps < Config.CURRENT.guiScreenFps)) {
                    setFramerateLimit(Config.CURRENT.noActFps, MODE_NOACT);
                    loggingReduceFps(reason);
                }
                break;
        }
    }

    /**
     * With a screen open and a nonzero GUI cap, recovery goes to that cap instead of the option
     * limit. While in GUI mode, each call sets it again.
     */
    private void recoverFPS(String reason) {
        if (fpsMode != MODE_NORMAL) {
            if (GuiOpenEventHandler.guiOpened && Config.CURRENT.guiScreenFps != 0) {
                setFramerateLimit(Config.CURRENT.guiScreenFps, MODE_GUI);
            } else {
                setFramerateLimit(mc.options.framerateLimit().get(), MODE_NORMAL);
            }

            loggingRecoverFps(reason);
        }
    }

    private void recoverNormalFPS(String reason) {
        if (fpsMode != MODE_NORMAL) {
            setFramerateLimit(mc.options.framerateLimit().get(), MODE_NORMAL);
            loggingRecoverFps(reason);
        }
    }

    /**
     * Holds the last logged reason, so a run of identical reduce or recover messages is logged
     * once.
     */
    private String prevReason = "";

    private void loggingReduceFps(String reason) {
        if (Config.GLOBAL.debugLog && !prevReason.equals(reason)) {
            this.prevReason = reason;
            Logger.debug("Reducing max FPS: ", this.getFramerateLimit(), " (reason: ", reason, ")");
        }
    }

    private void loggingRecoverFps(String reason) {
        if (Config.GLOBAL.debugLog && !prevReason.equals(reason)) {
            prevReason = reason;
            int framerateLimit = this.getFramerateLimit();
            if (framerateLimit == maxFPS)
                Logger.debug("Recovering max FPS: Unlimited (reason: ", reason, ")");
            else
                Logger.debug("Recovering max FPS: ", framerateLimit, " (reason: ", reason, ")");
        }
    }

    /**
     * Goes through the same mode guards as tick-driven reductions, so it does nothing when the
     * requested cap is already in force.
     */
    public void forceReduceFPS(int mode, String reason) {
        reduceFPS(mode, "[force reduce] " + reason);
    }

    /**
     * The timer reset gives the next tick's waiting check a fresh idle period.
     */
    public void forceRecoverFPS(String reason) {
        fpsMode = MODE_GUI;// not MODE_NORMAL, so recoverFPS always applies a limit
        resetWaitingTimer();
        recoverFPS("[force recover] " + reason);
    }

    /**
     * The flag keeps a second call from saving an already lowered volume. suppressedVolume is a
     * percentage, and values at or below 0 become 0.001. For example, 0.8 with a ratio of 25 gives
     * 0.8 × 25/100 = 0.2.
     */
    private void stopSound() {
        if (!this.stopSound) {
            currentGameSettingVolume = mc.options.getSoundSourceVolume(SoundSource.MASTER);
            float ratio = Config.CURRENT.suppressedVolume;
            ratio = ratio <= 0 ? 0.001f : ratio;
            float newVolume = currentGameSettingVolume*ratio/100.0f;
            mc.options.getSoundSourceOptionInstance(SoundSource.MASTER).set((double) newVolume);
            stopSound = true;
            Logger.debug("Suppressing master volume: ", (int)(newVolume * 100f));
        }
    }

    private void recoverSound() {
        if (stopSound) {
            mc.options.getSoundSourceOptionInstance(SoundSource.MASTER).set((double) currentGameSettingVolume);
            stopSound = false;
            Logger.debug("Recovering master volume: ", (int)(currentGameSettingVolume * 100f));
        }
    }

    /**
     * The int cast binds before the division, so the long difference is narrowed first and then
     * divided by 1000.
     */
    private int getWaitingTimeSecond() {
        //get waiting time(second)
        return (int) (System.currentTimeMillis() - this.idleStartTime) / 1000;
    }

    private void setCancelableWaitEvents() {
        if (Config.GLOBAL.noWaitRecovery) {
            cancelableWaitEvents = true;
        }
    }

    /**
     * fpsMode is set before the null check, so when there is no tracker the mode changes while the
     * cap stays as it was.
     */
    private void setFramerateLimit(int framerateLimit, int mode) {
        fpsMode = mode;
        FramerateLimitTracker framerateLimitTracker = mc.getFramerateLimitTracker();
        if (framerateLimitTracker == null) {
            Logger.debug("FramerateLimitTracker is null. FPS is not changed.");
            return;
        } else {
            framerateLimitTracker.setFramerateLimit(framerateLimit);
        }
    }

    /**
     * Reads the tracker's limit; without a tracker it falls back to the option value, or to 60
     * when options are also null.
     */
    private int getFramerateLimit() {
        FramerateLimitTracker framerateLimitTracker = mc.getFramerateLimitTracker();
        if (framerateLimitTracker == null) {
            if (mc.options == null) {
                Logger.debug("FramerateLimitTracker and mc.options are null. Assume that the FPS is 60.");
                return 60;
            } else {
                Logger.debug("FramerateLimitTracker is null. Get from option.");
                return mc.options.framerateLimit().get();
            }
        } else {
            return mc.getFramerateLimitTracker().getFramerateLimit();
        }
    }
}
