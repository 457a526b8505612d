package ralveren.fpsreducer.handler;

import java.util.HashSet;
import java.util.Set;

/**
 * Simple accumulator of user input events: mouse movements, key presses, etc...
 */

public class InputEventHandler {

    /**
     * Single shared instance; the constructor is private.
     */
    public static InputEventHandler INSTANCE = new InputEventHandler();

    private long lastEventNanoSec;
    private boolean eventInIdle;

    private final Set<Integer> pressedMouseButtons = new HashSet<>();


    private InputEventHandler() {}

    public void onAnyInput() {
        // Any input updates the timestamp. The idle flag is set only while WakeupEventHandler
        // allows waits to be cancelled, and it stays set until clearInputEventInIdle.
        lastEventNanoSec = System.nanoTime();
        if (WakeupEventHandler.INSTANCE.cancelableWaitEvents) {
            eventInIdle = true;
        }
    }

    /**
     * to get last input events(user input like key press, mouse click, cursor movement etc...) nano seconds time.
     * @return last input events time(nano seconds)
     */
    public long getLastEventNanoSec() {
        return lastEventNanoSec;
    }

    public void updateLastEventNanoSec() {
        this.lastEventNanoSec = System.nanoTime();
    }

    public void clearInputEventInIdle() {
        eventInIdle = false;
    }

    /**
     * if user input occurred in idle status(which cancelled forcing idle)
     * @return true if occurred, false if didn't occur.
     */
    public boolean isInputEventInIdle() {
        return eventInIdle;
    }

    public void onMouseButtonDown(int button) {
        // Kept as a set, so repeated down events for the same button count once, and an up event
        // without a matching down does nothing.
        pressedMouseButtons.add(button);
    }

    public void onMouseButtonUp(int button) {
        pressedMouseButtons.remove(button);
    }

    public boolean isAnyMouseButtonPressed() {
        return !pressedMouseButtons.isEmpty();
    }
}
