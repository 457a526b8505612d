/*
 * Holds the active, global and player settings objects and chooses which one is CURRENT. The
 * player set is used only when the global allowPlayerConfig flag and the player's usePlayerConfig
 * flag are both true; otherwise the global set is used.
 */
package ralveren.fpsreducer.config;

import ralveren.fpsreducer.util.Logger;

import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class Config
{
	public static CommonConfig.Common CURRENT;
	public static GlobalConfig.Global GLOBAL;
	public static PlayerConfig.Player PLAYER;

	public static void register( FMLJavaModLoadingContext context )
	{
		GlobalConfig.registerConfig( context );
		PlayerConfig.registerConfig( context );
	}

	public static boolean isPlayerConfig()
	{
		return GLOBAL.allowPlayerConfig && PLAYER.usePlayerConfig;
	}

	public static void toggleConfig()
	{
		if( GLOBAL.allowPlayerConfig )
		{
			// Edits made to the global set through CURRENT are written out before switching away.
			// When no player file exists yet, the first toggle creates one and turns it on.
			if( CURRENT == GLOBAL )
			{
				GLOBAL.writeToConfigData();
			}
			if( PLAYER.configData == null )
			{
				PlayerConfig.generateConfig();
				PLAYER.usePlayerConfig = true;
			}
			else
			{
				PLAYER.usePlayerConfig = !PLAYER.usePlayerConfig;
			}
			CURRENT = PLAYER.usePlayerConfig ? PLAYER : GLOBAL;
			PLAYER.writeToConfigData();
		}
	}

	public static void initCurrentConfig()
	{
		if( GLOBAL == null || GLOBAL.configData == null )
		{
			Logger.error( "No GLOBAL Config data!" );
			return;
		}
		CURRENT = GLOBAL;
		if( PLAYER == null || PLAYER.configData == null )
		{
			return;
		}
		CURRENT = isPlayerConfig() ? PLAYER : GLOBAL;
	}

}
