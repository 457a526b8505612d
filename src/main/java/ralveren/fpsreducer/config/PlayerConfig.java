/*
 * Manages a per-player settings file, named from a hash of the player's profile id, that can
 * override the global settings when Config allows it. registerConfig hands the spec to Forge only
 * when that file already exists. Otherwise it keeps the mod container so generateConfig can build
 * the file later, seeding it with the current global values through setInitialValues. Load and
 * reload events are handled as in GlobalConfig, and both paths end by letting Config pick CURRENT.
 */
package ralveren.fpsreducer.config;

import ralveren.fpsreducer.util.Logger;
import ralveren.fpsreducer.util.Reflection;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.io.File;

import net.minecraft.client.Minecraft;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.tuple.Pair;

@Mod.EventBusSubscriber( modid = "fpsreducer", bus = Mod.EventBusSubscriber.Bus.MOD )
public class PlayerConfig extends CommonConfig
{
	private static final ForgeConfigSpec playerSpec;
	private static final Player PLAYER;
	/**
	 * Set by onLoad or generateConfig; until then onFileChange ignores reloads.
	 */
	private static boolean configLoaded;

	static
	{
		Pair<Player, ForgeConfigSpec> playerSpecPair = new ForgeConfigSpec.Builder().configure( Player::new );
		playerSpec = playerSpecPair.getRight();
		PLAYER = playerSpecPair.getLeft();
		Config.PLAYER = PLAYER;
	}

	/**
	 * Adds only the usePlayerConfig switch to the shared settings; Config reads it together with
	 * the global allowPlayerConfig flag.
	 */
	public static class Player extends CommonConfig.Common
	{
		public boolean usePlayerConfig;
		private final ForgeConfigSpec.BooleanValue usePlayerConfigVal;

		Player( ForgeConfigSpec.Builder builder )
		{
			super( builder );

			//"player" catagory config
			builder.comment( "Player options" ).push( "player" );
			{
				this.usePlayerConfigVal = builder.comment( "Use player config file." )
						.translation( "fpsreducer.config.usePlayerConfig" )
						.define( "usePlayerConfig", false );
			}
			builder.pop();

		}

		@Override
		public void readFromConfigData()
		{
			synchronized( this )
			{
				super.readFromConfigData();
				this.usePlayerConfig = this.usePlayerConfigVal.get();
				this.convertOldValues();
			}
		}

		@Override
		public void writeToConfigData()
		{
			synchronized( this )
			{
				super.writeToConfigData();
				this.setIfModified( this.usePlayerConfigVal, this.usePlayerConfig );
			}
		}

		/**
		 * Does nothing when Config.GLOBAL is null. Otherwise it copies the shared global values,
		 * taking copy() of each of the nine hudPos entries instead of assigning the global
		 * objects. It then writes everything into the config values so a following save stores
		 * them.
		 */
		private void setInitialValues()
		{
			if( Config.GLOBAL != null )
			{
				this.enableFpsReducer = Config.GLOBAL.enableFpsReducer;
				this.waitingTime = Config.GLOBAL.waitingTime;
				this.idleFps = Config.GLOBAL.idleFps;
				this.guiScreenFps = Config.GLOBAL.guiScreenFps;
				this.noActFps = Config.GLOBAL.noActFps;
				this.noActTime = Config.GLOBAL.noActTime;
				this.detectMoving = Config.GLOBAL.detectMoving;
				this.ignoreHoldButton = Config.GLOBAL.ignoreHoldButton;
				this.reducingInGameMenu = Config.GLOBAL.reducingInGameMenu;
				this.reducingInBackground = Config.GLOBAL.reducingInBackground;
				this.suppressSound = Config.GLOBAL.suppressSound;
				this.suppressedVolume = Config.GLOBAL.suppressedVolume;
				this.hudEnabled = Config.GLOBAL.hudEnabled;
				this.profile = Config.GLOBAL.profile;
				for( int i = 0; i < 9; i++ )
				{
					this.hudPos[i] = Config.GLOBAL.hudPos[i].copy();
				}
				this.setHudReferencePos( Config.GLOBAL.getHudReferencePos() );
				this.hudScale = Config.GLOBAL.hudScale;
				this.hudBehindChatBox = Config.GLOBAL.hudBehindChatBox;
				this.hudInfo = Config.GLOBAL.hudInfo;

				this.writeToConfigData();
			}

		}
	}

	/**
	 * Computed once at class initialization, so it calls Minecraft.getInstance().getUser() at that
	 * point and the name stays fixed for the session.
	 */
	public static final String configFilename = getPlayerConfigFileName();
	/**
	 * Kept only when no player file existed at registration; generateConfig uses it to build its
	 * ModConfig.
	 */
	private static ModContainer activeContainer;

	public static void registerConfig( FMLJavaModLoadingContext context )
	{
		File configDir = FMLPaths.CONFIGDIR.get().resolve( "fpsreducer" ).toFile();
		if( configDir.getParentFile() != null )
		{
			configDir.mkdirs();
		}
		if( isConfigFileExist() )
		{
			context.registerConfig( ModConfig.Type.CLIENT, playerSpec, "fpsreducer" + File.separator + configFilename );
		}
		else
		{
			activeContainer = context.getContainer();
		}
	}

	public static boolean isConfigFileExist()
	{
		String filename = "fpsreducer" + File.separator + configFilename;
		File configFile = FMLPaths.CONFIGDIR.get().resolve( filename ).toFile();
		return configFile.exists();
	}

	public static String getPlayerConfigFileName()
	{
		// md5Hex turns the profile UUID string into 32 hex characters, so the same account always
		// maps to the same file name.
		String playerHashStr = DigestUtils.md5Hex( Minecraft.getInstance().getUser().getProfileId().toString() );
		return "player-" + playerHashStr + ".toml";
	}

	@SuppressWarnings( "resource" )
	public static void generateConfig()
	{
		// Built by hand because Forge never loaded this spec, so no ModConfig exists for it.
		ModConfig modConfig = new ModConfig( ModConfig.Type.CLIENT, playerSpec, activeContainer, "fpsreducer" + File.separator + configFilename );
		synchronized( PLAYER )
		{
			// The handler's reader loads the file data under the config directory. Reflection
			// stores the result in ModConfig's private configData field, so getConfigData()
			// returns it a few lines below.
			CommentedFileConfig configData = (CommentedFileConfig)modConfig.getHandler().reader( FMLPaths.CONFIGDIR.get() ).apply( modConfig );
			try
			{
				Reflection.setPrivateField( modConfig, "configData", configData );
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
			// Binding the spec to the data first lets readFromConfigData fetch values.
			// setInitialValues then overwrites them with the global ones before save writes the
			// new file.
			playerSpec.setConfig( configData );
			PlayerConfig.PLAYER.configData = modConfig.getConfigData();
			PlayerConfig.PLAYER.readFromConfigData();
			PlayerConfig.PLAYER.setInitialValues();
			modConfig.save();
		}
		// With configData now set, initCurrentConfig no longer stops at the missing player data.
		Config.initCurrentConfig();
		configLoaded = true;
	}

	@SubscribeEvent
	public static void onLoad( final ModConfigEvent.Loading configEvent )
	{
		if( configEvent.getConfig().getType() != ModConfig.Type.CLIENT )
		{
			return;
		}
		ModConfig modConfig = configEvent.getConfig();
		if( modConfig.getSpec() == PlayerConfig.playerSpec )
		{
			PlayerConfig.PLAYER.configData = modConfig.getConfigData();
			PlayerConfig.PLAYER.readFromConfigData();
			Logger.debug( "Player config file loaded." );
			configLoaded = true;
		}
		// Called for every CLIENT load, like GlobalConfig.onLoad; it returns early until global
		// data is present.
		Config.initCurrentConfig();
	}

	@SubscribeEvent
	public static void onFileChange( final ModConfigEvent.Reloading configEvent )
	{
		if( configEvent.getConfig().getType() != ModConfig.Type.CLIENT )
		{
			return;
		}
		ModConfig modConfig = configEvent.getConfig();
		if( configLoaded )
		{
			if( modConfig.getSpec() == PlayerConfig.playerSpec )
			{
				synchronized( PLAYER )
				{
					if( modConfig.getConfigData() instanceof CommentedFileConfig )
					{
						PlayerConfig.PLAYER.readFromConfigData();
						Logger.debug( "Player config file got changed on the file system." );
					}
				}
			}
		}
	}
}
