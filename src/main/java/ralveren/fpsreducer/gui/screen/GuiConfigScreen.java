/*
 * Builds the mod's main settings screen. init lays out toggle buttons, sliders and profile buttons
 * on a grid of rows taken from GuiPart, centered vertically around baseY. Most callbacks write
 * straight into Config.CURRENT, and several also call forceRecoverFPS with a reason string. The
 * profile buttons and the config toggle re-run init, so every control is rebuilt from the values
 * now in the config. Settings are written back through writeToConfigData when the screen closes
 * and when the advanced screen opens.
 */
package ralveren.fpsreducer.gui.screen;

import ralveren.fpsreducer.config.Config;
import ralveren.fpsreducer.config.Profile;
import ralveren.fpsreducer.gui.Hud;
import ralveren.fpsreducer.gui.components.ButtonEx;
import ralveren.fpsreducer.gui.components.GuiSlider;
import ralveren.fpsreducer.gui.components.GuiSliderFlexTime;
import ralveren.fpsreducer.gui.components.SelectButtons;
import ralveren.fpsreducer.gui.components.TexturedButtonEx;
import ralveren.fpsreducer.handler.WakeupEventHandler;
import ralveren.fpsreducer.util.Logger;

import java.time.Duration;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.components.WidgetSprites;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

@SuppressWarnings("deprecation")
public class GuiConfigScreen extends GuiScreenEx {
    /**
     * Kept as a field so its active state can be set after the builder has produced it.
     */
    Button btnConfigSelection;
    
    /**
     * Row pitch: each widget is 20 pixels tall, which leaves a 3 pixel gap between rows.
     */
    private final int gridHeight = 23;
    /**
     * Set in init. The title is drawn at baseY + 7, and a control in row r sits at baseY +
     * gridHeight * (r + 1), one pitch below the title.
     */
    private int baseY;
    private final int BTN_W= 260;
    private final int BTN_W_HALF= 128;
    /**
     * Width of the config-selection button, which is placed flush against the right edge of the
     * screen at y 0.
     */
    private final int BTN_W_SWCFG = 90;
    /**
     * Full-width controls start at width/2 - 130 and span BTN_W 260, so they are centered.
     * Half-width buttons of 128 sit at center - 130 and center + 2, which leaves a 4 pixel gap
     * from center - 2 to center + 2.
     */
    private final int BTN_OFFSET = 130; // x offset from screen center

    /**
     * The third sprite repeats the enabled one, so only the disabled state gets a separate
     * highlighted image.
     */
    private static final WidgetSprites PROFILE_MODEST_BUTTON_TEXTURES = new WidgetSprites(
            Identifier.parse("fpsreducer:profile_buttons/modest_enabled"),
            Identifier.parse("fpsreducer:profile_buttons/modest_disabled"),
            Identifier.parse("fpsreducer:profile_buttons/modest_enabled"),
            Identifier.parse("fpsreducer:profile_buttons/modest_disabled_highlighted"));
    private static final WidgetSprites PROFILE_ECO_BUTTON_TEXTURES = new WidgetSprites(
            Identifier.parse("fpsreducer:profile_buttons/eco_enabled"),
            Identifier.parse("fpsreducer:profile_buttons/eco_disabled"),
            Identifier.parse("fpsreducer:profile_buttons/eco_enabled"),
            Identifier.parse("fpsreducer:profile_buttons/eco_disabled_highlighted"));
    private static final WidgetSprites PROFILE_COOLING1_BUTTON_TEXTURES = new WidgetSprites(
            Identifier.parse("fpsreducer:profile_buttons/cool1_enabled"),
            Identifier.parse("fpsreducer:profile_buttons/cool1_disabled"),
            Identifier.parse("fpsreducer:profile_buttons/cool1_enabled"),
            Identifier.parse("fpsreducer:profile_buttons/cool1_disabled_highlighted"));
    private static final WidgetSprites PROFILE_COOLING2_BUTTON_TEXTURES = new WidgetSprites(
            Identifier.parse("fpsreducer:profile_buttons/cool2_enabled"),
            Identifier.parse("fpsreducer:profile_buttons/cool2_disabled"),
            Identifier.parse("fpsreducer:profile_buttons/cool2_enabled"),
            Identifier.parse("fpsreducer:profile_buttons/cool2_disabled_highlighted"));
    private static final WidgetSprites PROFILE_VANILLA_BUTTON_TEXTURES = new WidgetSprites(
            Identifier.parse("fpsreducer:profile_buttons/vanilla_enabled"),
            Identifier.parse("fpsreducer:profile_buttons/vanilla_disabled"),
            Identifier.parse("fpsreducer:profile_buttons/vanilla_enabled"),
            Identifier.parse("fpsreducer:profile_buttons/vanilla_disabled_highlighted"));

    /**
     * Groups the five profile buttons. A new group is created on every init, so a rebuild starts
     * from the profile stored in the config.
     */
    private SelectButtons selButtons;

    // This button will be placed next to "Enable on-screen HUD".
    private static final WidgetSprites HUD_CONFIG_BUTTON_TEXTURES = new WidgetSprites(
            Identifier.parse("fpsreducer:config_buttons/hud_config"),
            Identifier.parse("fpsreducer:config_buttons/hud_config_disabled"),
            Identifier.parse("fpsreducer:config_buttons/hud_config_highlighted"));

    /**
     * The screen that onClose returns to.
     */
    Screen parentScreen;
    
    // The value means a row where each component appears.
    private enum GuiPart{
        BTN_ENABLE_FPSREDUCER(0),
        BTN_ENABLE_HUD(0),
        BTN_HUD_CONFIG(0),
        SLD_WAIT_TIME(1),
        SLD_IDLE_FPS(2),
        BTN_REDUCE_IN_BG(3),
        SLD_SOUND_VOL(4),
        SLD_GUISCREEN_FPS(5),
        SLD_NOACT_FPS(6),
        SLD_NOACT_TIME(7),
        BTN_HUD_POS(7),
        BTN_ADVANCED_CONFIG(8),
        BTN_EXIT(8),
        BTN_SWITCH_CONFIG(-1)  // placed on the top-right
        ;
        /**
         * Read by init to compute each control's y position. Rows 0, 7 and 8 each hold two
         * controls side by side.
         */
        public int row;
        GuiPart(int row){
            this.row = row;
        }
    }
    
    /**
     * parent may be any screen, including the one already shown. onClose hands it back to
     * setScreen unchanged.
     */
    public GuiConfigScreen(Screen parent) {
        super(Component.translatable("fpsreducer.config.screen.title"));
        this.parentScreen = parent;
    }

    @Override
    public void init() {
        super.init();
        // Centers rows 0 to BTN_EXIT.row plus the title line. For example, with height 240: (8 +
        // 2) * 23 / 2 = 115, so baseY = 120 - 115 - 1 = 4. The title is then at 11, row 0 at 27,
        // and row 8 at 211, ending at 231.
        this.baseY = this.height/2 - ((GuiPart.BTN_EXIT.row+2) * gridHeight)/2 -1;

        this.addWidget(new ButtonEx(width/2 - BTN_OFFSET, this.baseY + gridHeight * (GuiPart.BTN_ENABLE_FPSREDUCER.row+1), BTN_W_HALF, 20,
            Component.nullToEmpty(I18n.get("fpsreducer.config.menu.enableFpsReducer") + ": " + getStringOnOff(Config.CURRENT.enableFpsReducer)),
            
            b->{
                // Flips the master switch. forceRecoverFPS runs before the label is rebuilt, so
                // any active reduction is lifted whichever way the switch went.
                Config.CURRENT.enableFpsReducer = !Config.CURRENT.enableFpsReducer;
                WakeupEventHandler.INSTANCE.forceRecoverFPS("FPS Reducer button clicked");
                b.setMessage(Component.nullToEmpty(I18n.get("fpsreducer.config.menu.enableFpsReducer") + ": " + getStringOnOff(Config.CURRENT.enableFpsReducer)));
            }
        ));

        // Add "HUD config" button, and it will be enabled only when "Enable on-screen HUD" is ON.
        Button btnHudConfig = new ImageButton(
            width/2 + 2 + BTN_W_HALF - 20, 
            this.baseY + gridHeight * (GuiPart.BTN_HUD_CONFIG.row+1),
            20, 20, HUD_CONFIG_BUTTON_TEXTURES,
            button -> {
                this.minecraft.gui.setScreen(new GuiHudPosAdjuster(this));
            }, Component.empty());
        // The HUD config button sits at width/2 + 110 and ends at width/2 + 130, the right edge of
        // the full-width rows. It starts active only if the HUD is already on. It is created
        // before the HUD toggle below so that toggle's lambda can capture it and keep it in step.
        btnHudConfig.active = Config.CURRENT.hudEnabled;
        this.addWidget(btnHudConfig);

        // Narrowed by 20 to 108 pixels, so it spans center + 2 to center + 110 and meets the HUD
        // config button.
        this.addWidget(new ButtonEx(width/2 + 2, this.baseY + gridHeight * (GuiPart.BTN_ENABLE_HUD.row+1), BTN_W_HALF-20, 20,
            Component.nullToEmpty(I18n.get("fpsreducer.config.menu.enableHUD") + ": " + getStringOnOff(Config.CURRENT.hudEnabled)),
            
            b->{
                Config.CURRENT.hudEnabled = !Config.CURRENT.hudEnabled;
                b.setMessage(Component.nullToEmpty(I18n.get("fpsreducer.config.menu.enableHUD") + ": " + getStringOnOff(Config.CURRENT.hudEnabled)));
                btnHudConfig.active = Config.CURRENT.hudEnabled;
            }
        ));

        this.addWidget( new GuiSliderFlexTime(width/2 - BTN_OFFSET, this.baseY + gridHeight * (GuiPart.SLD_WAIT_TIME.row+1), BTN_W, 20,
            I18n.get("fpsreducer.config.menu.waitingTime") + ": ",
            Config.CURRENT.waitingTime,
            b->{
                // The slider reports its position as seconds through getTimeSec, and that is
                // stored directly.
                Config.CURRENT.waitingTime = ((GuiSliderFlexTime)b).getTimeSec();
            },
            null,
            null
        ).setTooltip( Component.translatable("fpsreducer.config.tooltip.waitingTime") )
        .setTooltipWait( Duration.ofSeconds(1L) ));

        // The lower bound depends on the global allowOneFps flag: 1 when allowed, 2 otherwise. The
        // upper bound is 60.
        this.addWidget( new GuiSlider(width/2 - BTN_OFFSET, this.baseY + gridHeight * (GuiPart.SLD_IDLE_FPS.row+1), BTN_W, 20,
            I18n.get("fpsreducer.config.menu.idleFps") + ": ", "",
            Config.GLOBAL.allowOneFps ? 1 : 2, 60, Config.CURRENT.idleFps, false, true,
            b->{
                Config.CURRENT.idleFps = ((GuiSlider)b).getValueInt();
            },
            null,
            null
        ).setTooltip( Component.translatable("fpsreducer.config.tooltip.idleFps") )
        .setTooltipWait( Duration.ofSeconds(1L) ));

        this.addWidget( new ButtonEx(width/2 - BTN_OFFSET, this.baseY + gridHeight * (GuiPart.BTN_REDUCE_IN_BG.row+1), BTN_W, 20,
            Component.nullToEmpty(I18n.get("fpsreducer.config.menu.reducingInBackground") + ": " + getStringOnOff(Config.CURRENT.reducingInBackground)),
            b->{
                Config.CURRENT.reducingInBackground = !Config.CURRENT.reducingInBackground;
                b.setMessage(Component.nullToEmpty(I18n.get("fpsreducer.config.menu.reducingInBackground") + ": " + getStringOnOff(Config.CURRENT.reducingInBackground)));
            }
        ));

        // The position shows suppressedVolume only while suppression is on; otherwise it starts at
        // 100, which addSubstituteText labels as off.
        GuiSlider guiSliderVol = new GuiSlider(width/2 - BTN_OFFSET, this.baseY + gridHeight * (GuiPart.SLD_SOUND_VOL.row+1), BTN_W, 20,
            I18n.get("fpsreducer.config.menu.suppressSound") + ": ", "%",
            0, 100, Config.CURRENT.suppressSound ? Config.CURRENT.suppressedVolume : 100, false, true,
            b->{
                Config.CURRENT.suppressedVolume = ((GuiSlider)b).getValueInt();
                // Suppression is derived from the position. For example, dragging to 40 stores 40
                // and sets suppressSound to true, while 100 turns it off.
                Config.CURRENT.suppressSound = Config.CURRENT.suppressedVolume != 100;
            },
            null,
            null);
        guiSliderVol.addSubstituteText(100, getStringOnOff(false));
        this.addWidget( guiSliderVol );

        // The top slider value acts as a sentinel. A stored 0 is shown at 260, and moving the
        // slider to 260 stores 0, shown with the "off" text.
        int maxFpsVal = 260;
        this.addWidget( new GuiSlider(width/2 - BTN_OFFSET, this.baseY + gridHeight * (GuiPart.SLD_GUISCREEN_FPS.row+1), BTN_W, 20,
            I18n.get("fpsreducer.config.menu.guiScreenFps") + ": ", "",
            10, maxFpsVal, Config.CURRENT.guiScreenFps==0 ? maxFpsVal : Config.CURRENT.guiScreenFps, false, true,
            b->{
                var val = ((GuiSlider)b).getValueInt();
                // Maps the top of the range back to 0. For example, 250 is stored as 250, but 260
                // is stored as 0.
                Config.CURRENT.guiScreenFps = (val >= maxFpsVal) ? 0 : val;
                WakeupEventHandler.INSTANCE.forceRecoverFPS("GUI FPS slider changed");
            },
            null,
            null
        ).addSubstituteText(maxFpsVal, I18n.get("options.off"))
        .setResolution(10)
        .setTooltip( Component.translatable("fpsreducer.config.tooltip.guiScreenFps") )
        .setTooltipWait( Duration.ofSeconds(1L) ));

        this.addWidget( new GuiSlider(width/2 - BTN_OFFSET, this.baseY + gridHeight * (GuiPart.SLD_NOACT_FPS.row+1), BTN_W, 20,
            I18n.get("fpsreducer.config.menu.noActFps") + ": ", "",
            10, maxFpsVal, Config.CURRENT.noActFps==0 ? maxFpsVal : Config.CURRENT.noActFps, false, true,
            b->{
                var val = ((GuiSlider)b).getValueInt();
                // Same 260-to-0 mapping as the GUI screen FPS slider, applied to noActFps.
                Config.CURRENT.noActFps = (val >= maxFpsVal) ? 0 : val;
                WakeupEventHandler.INSTANCE.forceRecoverFPS("NoAct FPS slider changed");
            },
            null,
            null
        ).addSubstituteText(maxFpsVal, I18n.get("options.off"))
        .setResolution(10)
        .setTooltip( Component.translatable("fpsreducer.config.tooltip.noActFps") )
        .setTooltipWait( Duration.ofSeconds(1L) )
        );

        // Range is 0 to 60000. The label function below shows the value in whole seconds.
        this.addWidget( new GuiSlider(width/2 - BTN_OFFSET, this.baseY + gridHeight * (GuiPart.SLD_NOACT_TIME.row+1), BTN_W, 20,
            I18n.get("fpsreducer.config.menu.noActTime") + ": ", "",
                0, 60000, Config.CURRENT.noActTime, false, true,
            b->{
                var val = ((GuiSlider)b).getValueInt();
                // 0 is never stored: position 0 becomes 500. For example, 0 is stored as 500,
                // while 3000 is stored as 3000.
                Config.CURRENT.noActTime = (val == 0) ? 500 : val;
                WakeupEventHandler.INSTANCE.forceRecoverFPS("NoAct Time slider changed");
            },
            null,
            b->{
                // Integer division truncates. 1999 gives 1 and shows "1s", and both 0 and a stored
                // 500 give 0, which shows "0.5s".
                var val = ((GuiSlider)b).getValueInt() / 1000;
                return I18n.get("fpsreducer.config.menu.noActTime") + ": " + String.valueOf((val == 0) ? "0.5" : val) + "s";
            }
        ).setResolution(1000)
        .setTooltip( Component.translatable("fpsreducer.config.tooltip.noActTime") )
        .setTooltipWait( Duration.ofSeconds(1L) )
        );

        // "Advanced options" button
        this.addWidget(
            ButtonEx.builder( Component.nullToEmpty(I18n.get("fpsreducer.config.menu.advancedOptions")),
                b->{
                    // The advanced screen receives this screen as its parent. The values edited so
                    // far are written out as this screen is left.
                    this.minecraft.gui.setScreen(new GuiConfigAdvanced(this));
                    
                    Config.CURRENT.writeToConfigData();
                }
            ).bounds(width/2 - BTN_OFFSET, this.baseY + gridHeight * (GuiPart.BTN_ADVANCED_CONFIG.row+1), BTN_W_HALF, 20)
            .build()
        );

        // "Return to Game" button
        this.addWidget(
            ButtonEx.builder(Component.nullToEmpty(I18n.get("fpsreducer.config.menu.returnToGame")),
                b->{
                    // Routes through onClose so the same return-and-save path runs as for other
                    // ways of closing.
                    this.onClose();
                }
            ).bounds(width/2 + 2, this.baseY + gridHeight * (GuiPart.BTN_EXIT.row+1), BTN_W_HALF, 20)
            .build()
        );

        // Config selection button (Player / Global)
        this.addWidget( btnConfigSelection =
            ButtonEx.builder(Component.nullToEmpty(I18n.get(Config.isPlayerConfig() ? "fpsreducer.config.playerConfig" : "fpsreducer.config.globalConfig")),
                b->{
                    // After the toggle, the label, the HUD and the whole layout are refreshed.
                    // forceRecoverFPS runs first so the new config starts without a reduction in
                    // effect.
                    Config.toggleConfig();
                    
                    WakeupEventHandler.INSTANCE.forceRecoverFPS("config mode changed");
                    b.setMessage(Component.nullToEmpty(I18n.get(Config.isPlayerConfig() ? "fpsreducer.config.playerConfig" : "fpsreducer.config.globalConfig")));
                    Hud.getInstance().update();
                    
                    // Re-runs the layout at the current size so every slider and toggle is rebuilt
                    // from the values now in the config.
                    this.init(this.width, this.height);
                }
            ).bounds(this.width - BTN_W_SWCFG, 0, BTN_W_SWCFG, 20)
            .build()
        );
        // Switching configs is only possible when the global config allows per-player configs;
        // otherwise the button stays inactive.
        btnConfigSelection.active = Config.GLOBAL.allowPlayerConfig;

        // Profile selection buttons
        selButtons = new SelectButtons();
        // Read once. Each profile button is created selected only when it matches this value.
        int profile = Config.CURRENT.profile;
        this.addWidget(
            selButtons.add(
                new TexturedButtonEx(0, 0, 20, 20, PROFILE_MODEST_BUTTON_TEXTURES,
                    b->{
                        Logger.debug("Profile: MODEST");
                        // Applying a profile also forces the reducer on. init is then re-run so
                        // the sliders and toggles show the values the profile set.
                        Config.CURRENT.setProfile(Profile.PROFILE_MODEST);
                        Config.CURRENT.enableFpsReducer = true;
                        this.init(this.width, this.height);
                    }, Component.empty(), profile==Profile.PROFILE_MODEST
                ).setTooltip( Component.translatable("fpsreducer.config.tooltip.profile.modest") )
                    .setTooltipWait( Duration.ofSeconds(1L) )
            )
        );
        this.addWidget( 
            selButtons.add(
                new TexturedButtonEx(20, 0, 20, 20, PROFILE_ECO_BUTTON_TEXTURES,
                    b->{
                        Logger.debug("Profile: ECO");
                        Config.CURRENT.setProfile(Profile.PROFILE_ECO);
                        Config.CURRENT.enableFpsReducer = true;
                        this.init(this.width, this.height);
                    }, Component.empty(), profile==Profile.PROFILE_ECO
                ).setTooltip( Component.translatable("fpsreducer.config.tooltip.profile.eco") )
                    .setTooltipWait( Duration.ofSeconds(1L) )
            )
        );
        this.addWidget( 
            selButtons.add(
                new TexturedButtonEx(40, 0, 20, 20, PROFILE_COOLING1_BUTTON_TEXTURES,
                    b->{
                        Logger.debug("Profile: COOLING1");
                        Config.CURRENT.setProfile(Profile.PROFILE_COOL1);
                        Config.CURRENT.enableFpsReducer = true;
                        this.init(this.width, this.height);
                    }, Component.empty(), profile==Profile.PROFILE_COOL1
                ).setTooltip( Component.translatable("fpsreducer.config.tooltip.profile.cooling1") )
                    .setTooltipWait( Duration.ofSeconds(1L) )
            )
        );
        this.addWidget(
            selButtons.add(
                new TexturedButtonEx(60, 0, 20, 20, PROFILE_COOLING2_BUTTON_TEXTURES,
                    b->{
                        Logger.debug("Profile: COOLING2");
                        Config.CURRENT.setProfile(Profile.PROFILE_COOL2);
                        Config.CURRENT.enableFpsReducer = true;
                        this.init(this.width, this.height);
                    }, Component.empty(), profile==Profile.PROFILE_COOL2
                ).setTooltip( Component.translatable("fpsreducer.config.tooltip.profile.cooling2") )
                    .setTooltipWait( Duration.ofSeconds(1L) )
            )
        );
        this.addWidget(
            selButtons.add(
                new TexturedButtonEx(80, 0, 20, 20, PROFILE_VANILLA_BUTTON_TEXTURES,
                    b->{
                        Logger.debug("Profile: VANILLA");
                        Config.CURRENT.setProfile(Profile.PROFILE_VANILLA);
                        Config.CURRENT.enableFpsReducer = true;
                        this.init(this.width, this.height);
                    }, Component.empty(), profile==Profile.PROFILE_VANILLA
                ).setTooltip( Component.translatable("fpsreducer.config.tooltip.profile.vanilla") )
                    .setTooltipWait( Duration.ofSeconds(1L) )
            )
        );
    }

    @Override
    public void onClose() {
        // Returns to the parent first, then persists Config.CURRENT. Both the "Return to Game"
        // button and the advanced-options path reach writeToConfigData.
        this.minecraft.gui.setScreen(parentScreen);
        Config.CURRENT.writeToConfigData();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // PROFILE_CUSTOM means no preset matches the current values, for example after a slider was
        // moved. In that case no profile button is left highlighted. This runs every frame, so it
        // takes effect as soon as a setting drifts from the chosen profile.
        if(Config.CURRENT.profile == Profile.PROFILE_CUSTOM){
            selButtons.resetAll();
        }

        // Drawn before super so the widgets render over the title. 0xffffffff is opaque white in
        // ARGB.
        guiGraphics.centeredText(this.font, I18n.get("fpsreducer.config.screen.title"), this.width/2, this.baseY + 7, 0xffffffff);
        super.extractRenderState(guiGraphics, mouseX, mouseY, partialTicks);
    }

    /**
     * Returning true asks the game to pause, in a single-player world, while this screen is open.
     */
    @Override
    public boolean isPauseScreen() { return true; }

}
