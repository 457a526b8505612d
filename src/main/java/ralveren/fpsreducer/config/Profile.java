/*
 * Holds the FPS-reduction settings and a set of numbered presets. setProfile fills the fields from
 * a preset. correctProfile checks whether the fields still match the preset named in profile and
 * relabels them PROFILE_CUSTOM when they do not, so hand-edited values are not reported under a
 * preset's name.
 */
package ralveren.fpsreducer.config;

import net.minecraft.client.InactivityFpsLimit;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;

public class Profile
{
	// Variables for Normal value
	public int waitingTime;
	public int idleFps;
	public int guiScreenFps;
	public int noActFps;
	public int noActTime;
	/**
	 * One of the DETECTMOVING_ constants; every named preset other than custom sets
	 * DETECTMOVING_RIDING_FLYING.
	 */
	public int detectMoving;
	public static final int DETECTMOVING_OFF = 0;
	public static final int DETECTMOVING_RIDING_FLYING = 1;
	public static final int DETECTMOVING_ON = 2;
	public boolean ignoreHoldButton;
	public boolean reducingInGameMenu;
	public boolean reducingInBackground;
	public boolean suppressSound;
	public int suppressedVolume;
	public boolean hudEnabled=false;
	public int profile;

	public static final int PROFILE_CUSTOM = 0;
	public static final int PROFILE_MODEST = 1;
	public static final int PROFILE_ECO = 2;
	public static final int PROFILE_COOL1 = 3;
	public static final int PROFILE_COOL2 = 4;
	public static final int PROFILE_VANILLA = 5;

	public Profile()
	{

	}
	/**
	 * Builds a profile holding a preset's values; compareToProfile uses it as the reference.
	 */
	public Profile(int prof)
	{
		setProfile(prof);
	}

	/**
	 * PROFILE_CUSTOM only relabels and keeps every current value, and any number outside 0..5
	 * matches no case and changes nothing. Only the Eco, Cool1 and Cool2 presets turn hudEnabled
	 * on, while Vanilla leaves it as it was.
	 */
	public void setProfile( int prof )
	{
		switch( prof )
		{
		case PROFILE_CUSTOM:
			profile = prof;
			break;
		case PROFILE_MODEST:
			waitingTime = 0;
			idleFps = 10;
			guiScreenFps = 0;
			noActFps = 0;
			noActTime = 500;
			detectMoving = Profile.DETECTMOVING_RIDING_FLYING;
			ignoreHoldButton = false;
			reducingInGameMenu = true;
			reducingInBackground = true;
			suppressSound = true;
			suppressedVolume = 20;
			hudEnabled = false;
			profile = PROFILE_MODEST;
			break;
		case PROFILE_ECO:
			waitingTime = 600;
			idleFps = 10;
			guiScreenFps = 0;
			noActFps = 0;
			noActTime = 500;
			detectMoving = Profile.DETECTMOVING_RIDING_FLYING;
			ignoreHoldButton = false;
			reducingInGameMenu = true;
			reducingInBackground = true;
			suppressSound = true;
			suppressedVolume = 20;
			hudEnabled = true;
			profile = PROFILE_ECO;
			break;
		case PROFILE_COOL1:
			waitingTime  = 600;
			idleFps = 10;
			guiScreenFps = 60;
			noActFps     = 60;
			noActTime    = 500;
			detectMoving = Profile.DETECTMOVING_RIDING_FLYING;
			ignoreHoldButton = false;
			reducingInGameMenu = true;
			reducingInBackground = true;
			suppressSound = true;
			suppressedVolume = 20;
			hudEnabled = true;
			profile = PROFILE_COOL1;
			break;
		case PROFILE_COOL2:
			waitingTime  = 600;
			idleFps = 10;
			guiScreenFps = 30;
			noActFps     = 30;
			noActTime    = 500;
			detectMoving = Profile.DETECTMOVING_RIDING_FLYING;
			ignoreHoldButton = false;
			reducingInGameMenu = true;
			reducingInBackground = true;
			suppressSound = true;
			suppressedVolume = 20;
			hudEnabled = true;
			profile = PROFILE_COOL2;
			break;
		case PROFILE_VANILLA:
			// Vanilla follows the game's inactivity FPS limit option. When the option is MINIMIZED
			// there is no waiting time and noActFps is 0; otherwise the wait is 600 and noActFps
			// is 30.
			Options opt = Minecraft.getInstance() != null ? Minecraft.getInstance().options : null;
			if( opt != null && opt.inactivityFpsLimit().get() == InactivityFpsLimit.MINIMIZED )
			{
				waitingTime  = 0;
				idleFps = 10;
				guiScreenFps = 0;
				noActFps     = 0;
				noActTime    = 60000;
			}
			else
			{
				waitingTime  = 600;
				idleFps = 10;
				guiScreenFps = 0;
				noActFps     = 30;
				noActTime    = 60000;
			}
			detectMoving = Profile.DETECTMOVING_RIDING_FLYING;
			ignoreHoldButton = false;
			reducingInGameMenu = true;
			reducingInBackground = true;
			suppressSound = true;
			suppressedVolume = 20;
			profile = PROFILE_VANILLA;
			break;
		}
	}

	/**
	 * Compares every preset field except hudEnabled. Because the Vanilla reference reads the game
	 * option again, a change to that option can make saved Vanilla values stop matching.
	 */
	private boolean compareToProfile()
	{
		Profile comparedProfile = new Profile(profile);
		if(this.waitingTime == comparedProfile.waitingTime
				&& this.idleFps == comparedProfile.idleFps
				&& this.guiScreenFps == comparedProfile.guiScreenFps
				&& this.noActFps == comparedProfile.noActFps
				&& this.noActTime == comparedProfile.noActTime
				&& this.detectMoving == comparedProfile.detectMoving
				&& this.ignoreHoldButton == comparedProfile.ignoreHoldButton
				&& this.reducingInBackground == comparedProfile.reducingInBackground
				&& this.reducingInGameMenu == comparedProfile.reducingInGameMenu
				&& this.suppressSound == comparedProfile.suppressSound
				&& this.suppressedVolume == comparedProfile.suppressedVolume
				&& this.profile == comparedProfile.profile )
		{
			return true;
		}
		return false;
	}

	/**
	 * Example: a profile set to PROFILE_ECO whose idleFps was changed to 20 fails the comparison
	 * against Eco's idleFps of 10. Its profile then becomes PROFILE_CUSTOM and the method returns
	 * true, telling the caller the label changed. A custom profile is never compared.
	 */
	public boolean correctProfile()
	{
		if( this.profile != PROFILE_CUSTOM && !compareToProfile() )
		{
			setProfile( PROFILE_CUSTOM );
			return true;
		}
		return false;
	}
}
