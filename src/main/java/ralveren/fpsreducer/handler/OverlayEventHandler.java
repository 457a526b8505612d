/*
 * Draws the HUD as a Forge GUI layer and measures the frame rate by counting extract calls. About
 * once a second it turns the count into an FPS value. It also samples CPU usage with the
 * configured scope and basis. Both values go to Hud before its text is refreshed. The constructor
 * reassigns INSTANCE, so the last instance created is the one exposed.
 */
package ralveren.fpsreducer.handler;

import ralveren.fpsreducer.config.Config;
import ralveren.fpsreducer.config.GlobalConfig;
import ralveren.fpsreducer.gui.Hud;
import ralveren.fpsreducer.util.ModLib;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;
import net.minecraftforge.client.gui.overlay.ForgeLayer;

public class OverlayEventHandler implements ForgeLayer {
    private Minecraft mc = Minecraft.getInstance();

    private int fpsCounter = 0;
    /**
     * Starts at 0, so the first call sees a huge elapsed time and samples at once. That gives a
     * near-zero FPS from a count of one.
     */
    private long prevUpdateTime = 0;

    public static OverlayEventHandler INSTANCE = new OverlayEventHandler();

    private final Identifier ID = Identifier.fromNamespaceAndPath("fpsreducer", "hud");

    public OverlayEventHandler() {

        INSTANCE = this;
    }

    @Override
    public Identifier id() {
        return ID;
    }

    @Override
    public void extract (GuiGraphicsExtractor guiGraphics, DeltaTracker dt) {

        // Returns before counting while the HUD is disabled. The first sample after re-enabling is
        // taken over the whole disabled gap, so it reads low.
        if (!Config.CURRENT.hudEnabled) {

            return;
        }

        fpsCounter++;
        long curTime = System.currentTimeMillis();
        long elapsedTime = curTime - prevUpdateTime;

        if (elapsedTime >= 1000) {
            // Scales the count to a per-second rate: 57 frames over 1140 ms gives round(57 *
            // 0.877) = 50.
            int curFPS = Math.round(fpsCounter * (1000.0f / elapsedTime));
            fpsCounter = 0;

            // CPU_USAGE_THREAD_CLIENT_ONLY selects the per-thread measure.
            double cpuLoad = Config.GLOBAL.cpuUsageThread == GlobalConfig.Global.CPU_USAGE_THREAD_CLIENT_ONLY ?
                    ModLib.getThreadCpuUsage(Config.GLOBAL.cpuUsageType == GlobalConfig.Global.CPU_USAGE_TYPE_ALL_CPU_BASIS)
                    : ModLib.getCpuUsage(Config.GLOBAL.cpuUsageType == GlobalConfig.Global.CPU_USAGE_TYPE_ALL_CPU_BASIS);

            Hud.getInstance().setFPSCPUData(curFPS, cpuLoad);
            Hud.getInstance().updateHudText();

            prevUpdateTime = curTime;
        }

        // The HUD is skipped while the debug overlay is shown. The boolean passed is true only on
        // a sampling frame, just after fpsCounter is reset.
        if (!mc.debugEntries.isOverlayVisible()) {
            Hud.getInstance().drawHud(guiGraphics, fpsCounter == 0);
        }
    }



}
