// Stand-in of Forge (not the real library): events around the open screen.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.screens.Screen;

/**
 * Nothing here can be cancelled, unlike Forge, where Opening and the Pre events can; nor can
 * Opening's new screen be replaced.
 */
public class ScreenEvent {
    private final Screen screen;

    ScreenEvent(Screen screen) {
        this.screen = screen;
    }

    public Screen getScreen() {
        return screen;
    }

    public static class Opening extends ScreenEvent {
        private final Screen newScreen;

        public Opening(Screen currentScreen, Screen newScreen) {
            super(currentScreen);
            this.newScreen = newScreen;
        }

        public Screen getNewScreen() {
            return newScreen;
        }
    }

    public static class Closing extends ScreenEvent {
        public Closing(Screen screen) {
            super(screen);
        }
    }

    public static class MouseButtonPressed {
        public static class Pre extends ScreenEvent {
            public Pre(Screen screen) {
                super(screen);
            }
        }
    }

    public static class MouseScrolled {
        public static class Pre extends ScreenEvent {
            public Pre(Screen screen) {
                super(screen);
            }
        }
    }

    public static class KeyPressed {
        public static class Pre extends ScreenEvent {
            public Pre(Screen screen) {
                super(screen);
            }
        }
    }
}
