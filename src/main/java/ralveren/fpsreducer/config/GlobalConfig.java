/*
 * Defines the client-side global settings, registers them as a TOML file inside the fpsreducer
 * config folder, and keeps one Global instance in step with that file. The static block builds the
 * spec and the Global object in one pass and publishes the object to Config.GLOBAL, so the
 * instance exists before any file is read. When Forge fires the load event for this spec, onLoad
 * attaches the file data, copies it into plain fields and asks Config to choose CURRENT. Later
 * edits to the file arrive through onFileChange, which rereads the file only after that first
 * load.
 */
package ralveren.fpsreducer.config;

import ralveren.fpsreducer.util.Logger;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.io.File;

import net.minecraft.util.ARGB;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

import org.apache.commons.lang3.tuple.Pair;

@Mod.EventBusSubscriber( modid = "fpsreducer", bus = Mod.EventBusSubscriber.Bus.MOD )
public class GlobalConfig extends CommonConfig
{
	private static final ForgeConfigSpec globalSpec;
	private static final Global GLOBAL;
	/**
	 * Set by onLoad; until then onFileChange ignores reload events.
	 */
	private static boolean configLoaded;

	static
	{
		// configure runs the Global constructor with a fresh builder and returns the built object
		// paired with the finished spec.
		Pair<Global, ForgeConfigSpec> globalSpecPair = new ForgeConfigSpec.Builder().configure( Global::new );
		globalSpec = globalSpecPair.getRight();
		GLOBAL = globalSpecPair.getLeft();
		Config.GLOBAL = GLOBAL;
	}

	/**
	 * Extends the shared settings with HUD colors and prefixes, CPU-usage options and a debug
	 * flag. The public fields are the working copies the mod reads, while the ConfigValue fields
	 * are bound to the file.
	 */
	public static class Global extends CommonConfig.Common
	{
		public int hudColor;
		public String hudPreText = "FPS: ";
		public int hudReductionColor;
		public String hudReductionPreText = "ECO: ";
		public int hudGuiModeColor;
		public String hudGuiModePreText = "FPS: ";
		public int hudNoActModeColor;

		/**
		 * Default colors as RGB without alpha. They seed the hex-string defaults and are passed to
		 * hexToDec when a color is read.
		 */
		private final int COLOR_IDLE = 0xF000;
		private final int COLOR_NORMAL = 0xF0F0F0;
		private final int COLOR_GUI = 0xB6ECFF;
		private final int COLOR_NOACT = 0xCEFFD4;

		public boolean allowPlayerConfig;
		/**
		 * Holds CPU_USAGE_TYPE_ONE_CPU_BASIS or CPU_USAGE_TYPE_ALL_CPU_BASIS; defineInRange keeps
		 * the file value within 0..1, as it also does for cpuUsageThread.
		 */
		public int cpuUsageType;
		public static final int CPU_USAGE_TYPE_ONE_CPU_BASIS = 0;
		public static final int CPU_USAGE_TYPE_ALL_CPU_BASIS = 1;

		public int cpuUsageThread;
		public static final int CPU_USAGE_THREAD_CLIENT_ONLY = 0;
		public static final int CPU_USAGE_THREAD_ALL = 1;

		public boolean allowOneFps;
		public boolean noWaitRecovery = true;
		public boolean debugLog;

		private final ForgeConfigSpec.ConfigValue<String> hudColorVal;
		private final ForgeConfigSpec.ConfigValue<String> hudReductionColorVal;
		private final ForgeConfigSpec.ConfigValue<String> hudGuiModeColorVal;
		private final ForgeConfigSpec.ConfigValue<String> hudNoActModeColorVal;
		private final ForgeConfigSpec.BooleanValue allowPersonalConfigVal;
		private final ForgeConfigSpec.IntValue cpuUsageTypeVal;
		private final ForgeConfigSpec.IntValue cpuUsageThreadVal;
		private final ForgeConfigSpec.BooleanValue allowOneFpsVal;
		private final ForgeConfigSpec.BooleanValue debugLogVal;

		/**
		 * Entries defined between push and the matching pop land in that TOML section, so the
		 * extra entries go under [extra] and debugLog goes under [debug]. A missing pop would nest
		 * the next section inside the previous one.
		 */
		Global( ForgeConfigSpec.Builder builder )
		{
			super( builder );

			//"extra" catagory config
			builder.comment( "Extra options" ).push( "extra" );
			{
				// Colors are stored in the file as hex strings made by decToHex, not as integers.
				this.hudColorVal = builder.comment( "HUD color" )
						.translation( "fpsreducer.config.hudColor" )
						.define( "hudColor", CommonConfig.decToHex( COLOR_NORMAL ) );
				this.hudReductionColorVal = builder.comment( "Reduced fps HUD color" )
						.translation( "fpsreducer.config.hudReductionColor" )
						.define( "hudReductionColor", CommonConfig.decToHex( COLOR_IDLE ) );
				this.hudGuiModeColorVal = builder.comment( "HUD color for FPS display in GUI screen(inventory and menu)." )
						.translation( "fpsreducer.config.hudGuiModeColor" )
						.define( "hudGuiModeColor", CommonConfig.decToHex( COLOR_GUI ) );
				this.hudNoActModeColorVal = builder.comment( "HUD color for FPS display when the character is stationary." )
						.translation( "fpsreducer.config.hudNoActModeColor" )
						.define( "hudNoActModeColor", CommonConfig.decToHex( COLOR_NOACT ) );
				this.allowPersonalConfigVal = builder.comment( "Allow player configuration mode." )
						.translation( "fpsreducer.config.allowPlayerConfig" )
						.define( "allowPlayerConfig", true );
				this.cpuUsageTypeVal = builder.comment( "CPU usage type. (0:one processor basis, 1:all processors basis)" )
						.translation( "fpsreducer.config.cpuUsageType" )
						.defineInRange( "cpuUsageType", 0, 0, 1 );
				this.cpuUsageThreadVal = builder.comment( "Which thread's CPU usage should be calculated. (0:client thread only, 1:entire Minecraft process including server threads)" )
						.translation( "fpsreducer.config.cpuUsageThread" )
						.defineInRange( "cpuUsageThread", 0, 0, 1 );
				this.allowOneFpsVal = builder.comment( "Permit to set IdleFPS=1." )
						.translation( "fpsreducer.config.allowOneFps" )
						.define( "allowOneFps", false );
			}
			builder.pop();

			//"debug" catagory config
			builder.comment( "Debug options" ).push( "debug" );
			{
				this.debugLogVal = builder.comment( "Enable debug log" )
						.translation( "fpsreducer.config.debugLog" )
						.define( "debugLog", false );
			}
			builder.pop();

		}

		@Override
		public void readFromConfigData()
		{
			// Locks on this Global, the same monitor that writeToConfigData and onFileChange use,
			// so a reload cannot interleave with a write.
			synchronized( this )
			{
				// The shared fields are read first, and convertOldValues runs last so it sees
				// every freshly read value.
				super.readFromConfigData();
				// Each color goes through hexToDec with its COLOR_ constant as the second
				// argument. ARGB.opaque then adds a full alpha byte so the int is ready for
				// drawing.
				this.hudColor = ARGB.opaque( CommonConfig.hexToDec( this.hudColorVal, this.COLOR_NORMAL ) );
				this.hudReductionColor = ARGB.opaque( CommonConfig.hexToDec( this.hudReductionColorVal, this.COLOR_IDLE ) );
				this.hudGuiModeColor = ARGB.opaque( CommonConfig.hexToDec( this.hudGuiModeColorVal, this.COLOR_GUI ) );
				this.hudNoActModeColor = ARGB.opaque( CommonConfig.hexToDec( this.hudNoActModeColorVal, this.COLOR_NOACT ) );
				this.allowPlayerConfig = this.allowPersonalConfigVal.get();
				this.cpuUsageType = this.cpuUsageTypeVal.get();
				this.cpuUsageThread = this.cpuUsageThreadVal.get();
				this.allowOneFps = this.allowOneFpsVal.get();
				this.debugLog = this.debugLogVal.get();
				this.convertOldValues();
			}
		}

		@Override
		public void writeToConfigData()
		{
			synchronized( this )
			{
				// Mirrors readFromConfigData: ARGB.transparent drops the alpha byte that opaque
				// added, so the file keeps the same hex form it was read from.
				super.writeToConfigData();
				this.setIfModified( this.hudColorVal, CommonConfig.decToHex( ARGB.transparent( this.hudColor ) ) );
				this.setIfModified( this.hudReductionColorVal, CommonConfig.decToHex( ARGB.transparent( this.hudReductionColor ) ) );
				this.setIfModified( this.hudGuiModeColorVal, CommonConfig.decToHex( ARGB.transparent( this.hudGuiModeColor ) ) );
				this.setIfModified( this.hudNoActModeColorVal, CommonConfig.decToHex( ARGB.transparent( this.hudNoActModeColor ) ) );
				this.setIfModified( this.allowPersonalConfigVal, this.allowPlayerConfig );
				this.setIfModified( this.cpuUsageTypeVal, this.cpuUsageType );
				this.setIfModified( this.cpuUsageThreadVal, this.cpuUsageThread );
				this.setIfModified( this.allowOneFpsVal, this.allowOneFps );
				this.setIfModified( this.debugLogVal, this.debugLog );
			}

		}
	}

	public static void registerConfig( FMLJavaModLoadingContext context )
	{
		File configDir = FMLPaths.CONFIGDIR.get().resolve( "fpsreducer" ).toFile();
		// The subfolder is created before moveOldConfigFile runs, because a rename into a missing
		// folder cannot succeed.
		if( configDir.getParentFile() != null )
		{
			configDir.mkdirs();
			moveOldConfigFile();
		}
		// Registers the spec as CLIENT type under fpsreducer/<name>, a path relative to Forge's
		// config directory.
		context.registerConfig( ModConfig.Type.CLIENT, globalSpec, "fpsreducer" + File.separator + getGlobalConfigFileName() );
	}

	private static String getGlobalConfigFileName()
	{
		// Joins the mod id and the CLIENT type's extension, giving fpsreducer-<extension>.toml.
		return String.format( "%s-%s.toml", "fpsreducer", ModConfig.Type.CLIENT.extension() );
	}

	/**
	 * Moves a file of the same name from the config root into the fpsreducer folder. If the folder
	 * already has one, the root file is kept instead as oldConfig.bak, and any earlier backup is
	 * deleted first. The folder copy therefore wins, and only one backup remains.
	 */
	private static void moveOldConfigFile()
	{
		File oldConfigFile = FMLPaths.CONFIGDIR.get().resolve( getGlobalConfigFileName() ).toFile();
		if( !oldConfigFile.exists() )
		{
			return;
		}
		File destFile = FMLPaths.CONFIGDIR.get().resolve( "fpsreducer" + File.separator + getGlobalConfigFileName() ).toFile();
		if( !destFile.exists() )
		{
			oldConfigFile.renameTo( destFile );
		}
		else
		{
			File backupFile = FMLPaths.CONFIGDIR.get().resolve( "fpsreducer" + File.separator + "oldConfig.bak" ).toFile();
			if( backupFile.exists() )
			{
				backupFile.delete();
			}
			oldConfigFile.renameTo( backupFile );
		}
	}

	@SubscribeEvent
	public static void onLoad( final ModConfigEvent.Loading configEvent )
	{
		// Both this spec and the player spec are CLIENT type, so the type check alone cannot tell
		// them apart; the spec identity check below does.
		if( configEvent.getConfig().getType() != ModConfig.Type.CLIENT )
		{
			return;
		}
		ModConfig modConfig = configEvent.getConfig();
		if( modConfig.getSpec() == GlobalConfig.globalSpec )
		{
			GlobalConfig.GLOBAL.configData = modConfig.getConfigData();
			GlobalConfig.GLOBAL.readFromConfigData();

			Logger.debug( "Global config file loaded." );
			configLoaded = true;
		}
		// Runs for any CLIENT config load, not only this spec, so CURRENT is recomputed after
		// whichever of the two files arrives.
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
			if( modConfig.getSpec() == GlobalConfig.globalSpec )
			{
				// This is the same lock that readFromConfigData takes, and it is reentrant for
				// this thread.
				synchronized( GLOBAL )
				{
					// Rereads only when the data is a file-backed CommentedFileConfig.
					if( modConfig.getConfigData() instanceof CommentedFileConfig )
					{
						GlobalConfig.GLOBAL.readFromConfigData();

						Logger.debug( "Global config file got changed on the file system." );
					}
				}
			}
		}
	}
}
