/*
 * Plays the running game through Game and checks the frame limit that the tracker reports. Each
 * test lowers a threshold, feeds input lines, and runs frames in real time until the limit changes
 * or a timeout passes. The game and Config.CURRENT are shared by every test in the JVM. For that
 * reason the per-test setup resets the fields these tests touch and wakes the game, and tests that
 * change other fields set them back at the end.
 */
package ralveren.fpsreducer;

import static ralveren.fpsreducer.Game.input;
import static ralveren.fpsreducer.Game.limit;
import static ralveren.fpsreducer.Game.run;
import static ralveren.fpsreducer.Game.runUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ralveren.fpsreducer.config.Config;

import net.minecraft.sounds.SoundSource;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The frame limit as the player sees it, with the defaults changed as a test needs. */
class FrameRateTest {
    @BeforeAll
    static void start() throws Exception {
        Game.start();
    }

    @BeforeEach
    void awake() {
        // 600 s of waiting time keeps the idle state out of reach unless a test lowers it.
        Config.CURRENT.waitingTime = 600;
        Config.CURRENT.noActFps = 0;
        Config.CURRENT.idleFps = 10;
        Config.CURRENT.detectMoving = 0;
        // The move, followed by 200 ms of frames, ends any reduction left over from the previous
        // test before 120 is asserted as the normal limit.
        input("move 0 0");
        run(200);
        assertEquals(120, limit());
    }

    @Test
    void noInputForTheWaitingTimeGivesIdleFpsAndEveryKindOfInputEndsIt() {
        // One second of waiting time; the 700 ms run checks that the limit holds before that
        // second has passed.
        Config.CURRENT.waitingTime = 1;
        run(700);
        assertEquals(120, limit());
        for (String in : new String[] {"key k", "click 5 5", "move 9 9", "scroll 1", "press w"}) {
            // Each kind of input first has to let the limit drop to idle, then bring it back to
            // 120 within 300 ms.
            assertTrue(runUntil(1500, () -> limit() == 10), in);
            input(in);
            assertTrue(runUntil(300, () -> limit() == 120), in);
        }
        // a held movement key keeps the limit
        run(1300);
        // The loop ends with w still pressed, and 1300 ms is past the one-second waiting time, so
        // only the held key keeps the limit at 120.
        assertEquals(120, limit());
        // Released so the next test does not start with w held down.
        input("release w");
    }

    @Test
    void aHeldMouseButtonKeepsTheLimitUnlessIgnored() {
        Config.CURRENT.waitingTime = 1;
        input("down 5 5");
        run(1300);
        assertEquals(120, limit());
        Config.CURRENT.ignoreHoldButton = true;
        // Same held button as above, but once it is ignored the waiting time runs out and the idle
        // limit applies.
        assertTrue(runUntil(1500, () -> limit() == 10));
        input("up 5 5");
        Config.CURRENT.ignoreHoldButton = false;
    }

    @Test
    void thePauseMenuReducesAfter200Ms() {
        input("key escape");
        // Escape opens the pause menu; the 500 ms timeout leaves margin over the 200 ms the test
        // name expects.
        assertTrue(runUntil(500, () -> limit() == 10));
        input("key escape");
        assertEquals(120, limit());
    }

    @Test
    void noActionGivesNoActFps() {
        Config.CURRENT.noActFps = 30;
        Config.CURRENT.noActTime = 500;
        assertTrue(runUntil(900, () -> limit() == 30));
    }

    @Test
    void aScreenRecoversToGuiScreenFpsAndClosingItToTheGameLimit() {
        Config.CURRENT.guiScreenFps = 60;
        input("key o");
        assertEquals(60, limit());
        input("key escape");
        assertEquals(120, limit());
        Config.CURRENT.guiScreenFps = 0;
    }

    @Test
    void inTheBackgroundIdleFpsAndALowerVolumeUntilFocusComesBack() {
        input("focus off");
        assertTrue(runUntil(300, () -> limit() == 10));
        // The volume in the background is 20 by default, which shows up as 0.2 of full master
        // volume.
        assertEquals(0.2, Game.mc.options.getSoundSourceVolume(SoundSource.MASTER), 0.001);
        input("scroll 1");
        run(200);
        // A scroll while unfocused does not lift the limit.
        assertEquals(10, limit());
        input("focus on", "move 3 3");
        assertEquals(1.0, Game.mc.options.getSoundSourceVolume(SoundSource.MASTER), 0.001);
        assertTrue(runUntil(300, () -> limit() == 120));
    }

    @Test
    void movingKeepsTheLimitWhereDetectMovingAsksIt() {
        Config.CURRENT.noActFps = 30;
        Config.CURRENT.noActTime = 1;
        // on the ground the player slides on for a few ticks after a push forward
        for (int mode : new int[] {2, 1}) {
            Config.CURRENT.detectMoving = mode;
            input("press w");
            run(200);
            input("release w");
            run(100);
            // After the key is released, mode 2 keeps 120 while the player slides, and mode 1 lets
            // the limit fall to the no-action 30.
            assertEquals(mode == 2 ? 120 : 30, limit(), "detectMoving " + mode);
        }
        // double jump to fly, then drift after a push forward
        input("press space");
        run(100);
        input("release space");
        run(100);
        input("press space");
        run(100);
        input("release space", "press w");
        run(300);
        input("release w");
        run(800);
        assertEquals(120, limit());
    }

    @Test
    void theForceIdleKeyReducesAtOnceAndIsNoInput() {
        input("key i");
        assertEquals(10, limit());
        run(300);
        // Still 10 after 300 ms, so the force-idle key itself did not count as input.
        assertEquals(10, limit());
    }

    @Test
    void inputDuringAnIdleFrameWaitEndsItEarly() throws Exception {
        // At 2 fps one idle frame waits about 500 ms.
        Config.CURRENT.idleFps = 2;
        input("key i");
        assertEquals(2, limit());
        Game.mc.runFrame();
        new Thread(() -> {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
            // Sent from another thread while the timed frame below is waiting.
            Game.mc.sdlEventHandler.submit("move 4 4");
        }).start();
        long start = System.nanoTime();
        Game.mc.runFrame();
        long ms = (System.nanoTime() - start) / 1000000;
        // Well under the roughly 500 ms of a full idle frame, so the input cut the wait short.
        assertTrue(ms < 350, ms + " ms");
        assertEquals(120, limit());
    }
}
