// Stand-in of Forge (not the real library): a key was pressed (action 1) or released (0).
package net.minecraftforge.client.event;

public class InputEvent {
    public static class Key extends InputEvent {
        private final int key;
        private final int action;

        public Key(int key, int action) {
            this.key = key;
            this.action = action;
        }

        public int getKey() {
            return key;
        }

        public int getAction() {
            return action;
        }
    }
}
