// Stand-in of Minecraft (not the game itself): one option's value.
package net.minecraft.client;

public class OptionInstance<T> {
    private volatile T value;

    public OptionInstance(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    /**
     * Unlike Minecraft, stores any value without validating it.
     */
    public void set(T value) {
        this.value = value;
    }
}
