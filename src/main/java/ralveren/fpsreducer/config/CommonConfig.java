/*
 * Holds the settings that the global and the player config share and moves them between plain
 * fields and Forge config values. The Common constructor first fills the fields with the ECO
 * preset and the default HUD layout. It then defines each config value with those fields as its
 * default: a general section, and a hud section with one pos0..pos8 subsection per reference
 * point. readFromConfigData copies stored values into the fields, writeToConfigData copies them
 * back and touches only the values that differ, and convertOldValues adjusts the fields after a
 * read. The two static helpers turn a 24-bit colour into six hex digits and back.
 */
package ralveren.fpsreducer.config;

import ralveren.fpsreducer.gui.HudPos;

import com.electronwill.nightconfig.core.CommentedConfig;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * The settings that the global file and the player file share, and their file forms.
 */
public class CommonConfig
{
	/**
	 * An RGB colour as six hex digits, for example 0xF0F0F0 gives "F0F0F0".
	 */
	public static String decToHex( int color )
	{
		// The mask drops any alpha byte, so 0xFFF0F0F0 still gives "F0F0F0"; without it a negative
		// int would format to eight digits.
		return String.format( "%06X", color & 0xFFFFFF );
	}

	/**
	 * Reads six hex digits back; def is returned when the stored string is no hex number.
	 */
	public static int hexToDec( ForgeConfigSpec.ConfigValue<String> value, int def )
	{
		try
		{
			// Surrounding spaces are trimmed, and the mask keeps the result to 24 bits, so
			// "1F0F0F0" reads as 0xF0F0F0.
			return Integer.parseInt( value.get().trim(), 16 ) & 0xFFFFFF;
		}
		catch( NumberFormatException e )
		{
			// A string that overflows an int also ends here: "FFFFFFFF" is above
			// Integer.MAX_VALUE, so def is returned rather than a wrapped value.
			return def;
		}
	}

	/**
	 * The fields without a Val suffix are what the rest of the mod reads and edits; the *Val
	 * fields are their counterparts in the config file, and the two only meet in
	 * readFromConfigData and writeToConfigData.
	 */
	public static class Common extends Profile
	{
		public CommentedConfig configData;

		public boolean enableFpsReducer;
		public double hudScale;
		public boolean hudBehindChatBox;
		public int hudInfo;
		/**
		 * hudPos[i].id == i: 1..8 are the reference points clockwise from the upper-left corner, 0
		 * is the centre of the screen. curHudPos is the one in use.
		 */
		public final HudPos[] hudPos = new HudPos[9];
		/**
		 * setHudReferencePos points this at an element of hudPos, not a copy, so an edit made
		 * through curHudPos changes the stored entry as well.
		 */
		public HudPos curHudPos;

		private final ForgeConfigSpec.BooleanValue enableFpsReducerVal;
		private final ForgeConfigSpec.IntValue profileVal;
		private final ForgeConfigSpec.IntValue waitingTimeVal;
		private final ForgeConfigSpec.IntValue idleFpsVal;
		private final ForgeConfigSpec.IntValue guiScreenFpsVal;
		private final ForgeConfigSpec.IntValue noActFpsVal;
		private final ForgeConfigSpec.IntValue noActTimeVal;
		private final ForgeConfigSpec.IntValue detectMovingVal;
		private final ForgeConfigSpec.BooleanValue ignoreHoldButtonVal;
		private final ForgeConfigSpec.BooleanValue reducingInGameMenuVal;
		private final ForgeConfigSpec.BooleanValue reducingInBackgroundVal;
		private final ForgeConfigSpec.BooleanValue suppressSoundVal;
		private final ForgeConfigSpec.IntValue suppressedVolumeVal;
		private final ForgeConfigSpec.BooleanValue hudEnabledVal;
		private final ForgeConfigSpec.DoubleValue hudScaleVal;
		private final ForgeConfigSpec.BooleanValue hudBehindChatBoxVal;
		private final ForgeConfigSpec.IntValue hudInfoVal;
		private final ForgeConfigSpec.IntValue hudReferencePosVal;
		/**
		 * These three arrays are indexed like hudPos, so index i holds the values of reference
		 * point i.
		 */
		private final ForgeConfigSpec.IntValue[] hudAlignmentVal = new ForgeConfigSpec.IntValue[9];
		private final ForgeConfigSpec.IntValue[] hudOffsetXVal = new ForgeConfigSpec.IntValue[9];
		private final ForgeConfigSpec.IntValue[] hudOffsetYVal = new ForgeConfigSpec.IntValue[9];

		/**
		 * The order matters: setProfile and resetHudOffsetsAndAlignments must run before the
		 * defines, because the defines take this.profile, this.waitingTime and the hudPos[i]
		 * fields as their defaults, and hudPos[i] would still be null without the reset.
		 */
		Common( ForgeConfigSpec.Builder builder )
		{
			// Defaults are those of the ECO preset.
			setProfile( PROFILE_ECO );
			resetHudOffsetsAndAlignments();

			//"general" catagory config
			builder.comment( "General options" ).push( "general" );
			{
				this.enableFpsReducerVal = builder.comment( "Enable FPS reducer" )
						.translation( "fpsreducer.config.enableFpsReducer" )
						.define( "enableFpsReducer", true );
				this.profileVal = builder.comment( "Profile (0:custom, 1:modest, 2:eco, 3:cooling1, 4:cooling2, 5:vanilla)" )
						.translation( "fpsreducer.config.profile" )
						.defineInRange( "profile", this.profile, 0, 5 );
				this.waitingTimeVal = builder.comment( "Seconds without input before the FPS is reduced (0:off)" )
						.translation( "fpsreducer.config.waitingTime" )
						.defineInRange( "waitingTime", this.waitingTime, 0, 3600 );
				this.idleFpsVal = builder.comment( "FPS while idle or in the background" )
						.translation( "fpsreducer.config.idleFps" )
						.defineInRange( "idleFps", this.idleFps, 1, 60 );
				this.guiScreenFpsVal = builder.comment( "FPS while a GUI screen is open (0:off)" )
						.translation( "fpsreducer.config.guiScreenFps" )
						.defineInRange( "guiScreenFps", this.guiScreenFps, 0, 260 );
				this.noActFpsVal = builder.comment( "FPS when no action is detected (0:off)" )
						.translation( "fpsreducer.config.noActFps" )
						.defineInRange( "noActFps", this.noActFps, 0, 260 );
				this.noActTimeVal = builder.comment( "Milliseconds without action before noActFps applies" )
						.translation( "fpsreducer.config.noActTime" )
						.defineInRange( "noActTime", this.noActTime, 0, 60000 );
				this.detectMovingVal = builder.comment( "Keep the FPS while the player moves (0:off, 1:riding or flying, 2:on)" )
						.translation( "fpsreducer.config.detectMoving" )
						.defineInRange( "detectMoving", this.detectMoving, 0, 2 );
				this.ignoreHoldButtonVal = builder.comment( "Reduce the FPS even while a mouse button is held" )
						.translation( "fpsreducer.config.ignoreHoldButton" )
						.define( "ignoreHoldButton", this.ignoreHoldButton );
				this.reducingInGameMenuVal = builder.comment( "Reduce the FPS soon after the game menu opens" )
						.translation( "fpsreducer.config.reducingInGameMenu" )
						.define( "reducingInGameMenu", this.reducingInGameMenu );
				this.reducingInBackgroundVal = builder.comment( "Reduce the FPS while the window is in the background" )
						.translation( "fpsreducer.config.reducingInBackground" )
						.define( "reducingInBackground", this.reducingInBackground );
				this.suppressSoundVal = builder.comment( "Lower the master volume while the window is in the background" )
						.translation( "fpsreducer.config.suppressSound" )
						.define( "suppressSound", this.suppressSound );
				this.suppressedVolumeVal = builder.comment( "Master volume in the background, in percent" )
						.translation( "fpsreducer.config.suppressedVolume" )
						.defineInRange( "suppressedVolume", this.suppressedVolume, 0, 100 );
			}
			builder.pop();

			//"hud" catagory config
			builder.comment( "HUD options" ).push( "hud" );
			{
				this.hudEnabledVal = builder.comment( "Show the HUD" )
						.translation( "fpsreducer.config.hudEnabled" )
						.define( "hudEnabled", this.hudEnabled );
				// hudScale, hudBehindChatBox and hudInfo use literal defaults, since their fields
				// still hold 0.0, false and 0 at this point.
				this.hudScaleVal = builder.comment( "HUD scale" )
						.translation( "fpsreducer.config.hudScale" )
						.defineInRange( "hudScale", 1.0, 0.1, 2.0 );
				this.hudBehindChatBoxVal = builder.comment( "Hide the HUD while the chat box is open" )
						.translation( "fpsreducer.config.hudBehindChatBox" )
						.define( "hudBehindChatBox", true );
				this.hudInfoVal = builder.comment( "HUD info (0:FPS in one line, 1:FPS, 2:FPS+CPU, 3:FPS+TPS, 4:FPS+CPU+TPS, 5:FPS/limit, 6:FPS/limit+CPU+TPS)" )
						.translation( "fpsreducer.config.hudInfo" )
						.defineInRange( "hudInfo", 1, 0, 6 );
				this.hudReferencePosVal = builder.comment( "HUD reference position (0:centre, 1..8:clockwise from the upper-left corner)" )
						.translation( "fpsreducer.config.hudReferencePos" )
						.defineInRange( "hudReferencePos", 1, 0, 8 );
				// Every point gets its own pos0..pos8 subsection with the same three keys, so only
				// the path tells them apart.
				for( int i = 0; i < 9; i++ )
				{
					builder.push( "pos" + i );
					this.hudAlignmentVal[i] = builder.comment( "Alignment (0:left, 1:centre, 2:right)" )
							.translation( "fpsreducer.config.hudAlignment" )
							.defineInRange( "alignment", this.hudPos[i].alignment, 0, 2 );
					this.hudOffsetXVal[i] = builder.translation( "fpsreducer.config.hudOffsetX" )
							.defineInRange( "offsetX", this.hudPos[i].offsetX, -10000, 10000 );
					this.hudOffsetYVal[i] = builder.translation( "fpsreducer.config.hudOffsetY" )
							.defineInRange( "offsetY", this.hudPos[i].offsetY, -10000, 10000 );
					builder.pop();
				}
			}
			builder.pop();
			// Without this, curHudPos would stay null until the first read, and getHudReferencePos
			// would fail. The value 1 matches the hudReferencePos default.
			this.setHudReferencePos( 1 );
		}

		/**
		 * The HudPos objects are updated in place rather than replaced, so curHudPos and anything
		 * else holding them see the new values. The reference point is chosen last, after its
		 * offsets are in.
		 */
		public void readFromConfigData()
		{
			this.enableFpsReducer = this.enableFpsReducerVal.get();
			this.profile = this.profileVal.get();
			this.waitingTime = this.waitingTimeVal.get();
			this.idleFps = this.idleFpsVal.get();
			this.guiScreenFps = this.guiScreenFpsVal.get();
			this.noActFps = this.noActFpsVal.get();
			this.noActTime = this.noActTimeVal.get();
			this.detectMoving = this.detectMovingVal.get();
			this.ignoreHoldButton = this.ignoreHoldButtonVal.get();
			this.reducingInGameMenu = this.reducingInGameMenuVal.get();
			this.reducingInBackground = this.reducingInBackgroundVal.get();
			this.suppressSound = this.suppressSoundVal.get();
			this.suppressedVolume = this.suppressedVolumeVal.get();
			this.hudEnabled = this.hudEnabledVal.get();
			this.hudScale = this.hudScaleVal.get();
			this.hudBehindChatBox = this.hudBehindChatBoxVal.get();
			this.hudInfo = this.hudInfoVal.get();
			for( int i = 0; i < 9; i++ )
			{
				this.hudPos[i].alignment = this.hudAlignmentVal[i].get();
				this.hudPos[i].offsetX = this.hudOffsetXVal[i].get();
				this.hudPos[i].offsetY = this.hudOffsetYVal[i].get();
			}
			// The value is defined in the range 0..8, which keeps the index inside hudPos.
			this.setHudReferencePos( this.hudReferencePosVal.get() );
		}

		/**
		 * The reverse of readFromConfigData. The reference position is stored as the id of
		 * curHudPos rather than as a separate field.
		 */
		public void writeToConfigData()
		{
			this.setIfModified( this.enableFpsReducerVal, this.enableFpsReducer );
			this.setIfModified( this.profileVal, this.profile );
			this.setIfModified( this.waitingTimeVal, this.waitingTime );
			this.setIfModified( this.idleFpsVal, this.idleFps );
			this.setIfModified( this.guiScreenFpsVal, this.guiScreenFps );
			this.setIfModified( this.noActFpsVal, this.noActFps );
			this.setIfModified( this.noActTimeVal, this.noActTime );
			this.setIfModified( this.detectMovingVal, this.detectMoving );
			this.setIfModified( this.ignoreHoldButtonVal, this.ignoreHoldButton );
			this.setIfModified( this.reducingInGameMenuVal, this.reducingInGameMenu );
			this.setIfModified( this.reducingInBackgroundVal, this.reducingInBackground );
			this.setIfModified( this.suppressSoundVal, this.suppressSound );
			this.setIfModified( this.suppressedVolumeVal, this.suppressedVolume );
			this.setIfModified( this.hudEnabledVal, this.hudEnabled );
			this.setIfModified( this.hudScaleVal, this.hudScale );
			this.setIfModified( this.hudBehindChatBoxVal, this.hudBehindChatBox );
			this.setIfModified( this.hudInfoVal, this.hudInfo );
			this.setIfModified( this.hudReferencePosVal, this.getHudReferencePos() );
			for( int i = 0; i < 9; i++ )
			{
				this.setIfModified( this.hudAlignmentVal[i], this.hudPos[i].alignment );
				this.setIfModified( this.hudOffsetXVal[i], this.hudPos[i].offsetX );
				this.setIfModified( this.hudOffsetYVal[i], this.hudPos[i].offsetY );
			}
		}

		/**
		 * Sets the value only when it differs, so an unchanged setting does not rewrite the file.
		 */
		public <T> void setIfModified( ForgeConfigSpec.ConfigValue<T> configValue, T value )
		{
			// The comparison is between boxed values, so an Integer 60 against a stored 60 counts
			// as unchanged; a Double such as hudScale must match exactly.
			if( !value.equals( configValue.get() ) )
			{
				configValue.set( value );
			}
		}

		/**
		 * Brings values that an older or hand-edited file may hold into what the screens use: idle
		 * FPS 1 only while allowOneFps is set, a no-action time of 0 read as 500 ms. Then the
		 * profile id is checked against its preset.
		 */
		public void convertOldValues()
		{
			// If the global config is not loaded yet, one FPS is treated as not allowed. For
			// example, idleFps 1 with allowOneFps false becomes 2.
			if( this.idleFps < 2 && ( Config.GLOBAL == null || !Config.GLOBAL.allowOneFps ) )
			{
				this.idleFps = 2;
			}
			// Only exactly 0 is remapped; the defined range 0..60000 lets a file hold it.
			if( this.noActTime == 0 )
			{
				this.noActTime = 500;
			}
			// Runs after the two adjustments, so the check sees the converted values.
			this.correctProfile();
		}

		public int getHudReferencePos()
		{
			return this.curHudPos.id;
		}

		public void setHudReferencePos( int id )
		{
			// There is no range check here, so an id outside 0..8 throws
			// ArrayIndexOutOfBoundsException.
			this.curHudPos = this.hudPos[id];
		}

		/**
		 * Every reference point gets the alignment of its side and an offset of 2 px inwards.
		 */
		public void resetHudOffsetsAndAlignments()
		{
			// Missing entries are created only on the first call; later calls reset the existing
			// objects in place, which keeps curHudPos pointing at a live entry.
			for( int i = 0; i < 9; i++ )
			{
				if( this.hudPos[i] == null )
				{
					this.hudPos[i] = new HudPos( i );
				}
				int col = HudPos.column( i );
				int row = HudPos.row( i );
				// The alignment follows the column, so the left column is 0 (left), the centre
				// column 1 and the right column 2, matching the config's alignment codes.
				this.hudPos[i].alignment = col;
				// Id 5 is column 2, row 2 (the lower-right corner), so it gets offsets -2 and -2;
				// the centre id 0 gets 0 and 0.
				this.hudPos[i].offsetX = col == 0 ? 2 : col == 2 ? -2 : 0;
				this.hudPos[i].offsetY = row == 0 ? 2 : row == 2 ? -2 : 0;
			}
		}
	}
}
