// Stand-in of Forge (not the real library): posted at the start of each client tick.
package net.minecraftforge.event;

public class TickEvent {
    public static class ClientTickEvent extends TickEvent {
        public static class Pre extends ClientTickEvent {
        }
    }
}
