/*
 * Plays order-event alert sounds and controls the music stream volume. playVoice first raises the
 * music stream to its maximum when CommonBase.getBigvoice() is true. It then creates the
 * MediaPlayer for the event type on its first use, keeps it in a field and starts it unless it is
 * already playing. The wait-order and apply-cancel sounds repeat through completion listeners that
 * count plays in public fields. The AudioManager is fetched when the instance is built and fetched
 * again by any method that finds it null, and every volume method acts on STREAM_MUSIC.
 */
package com.jd.mrd.jingming.util;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.JMApp;
import com.weltetia.common.test.DLog;

public class VoiceUtil
{
	/**
	 * The event codes run consecutively from UNTREATED to UNTREATED + 10; playVoice switches on
	 * them, and any other value plays nothing.
	 */
	public static final int UNTREATED = 0x186A1;
	public static final int NEWORDER = UNTREATED + 1;
	public static final int AFTERSALE = UNTREATED + 2;
	public static final int WAITORDER = UNTREATED + 3;
	public static final int CANCELORDER = UNTREATED + 4;
	public static final int APPLYCANCEL = UNTREATED + 5;
	public static final int PICKUPFAIL = UNTREATED + 6;
	public static final int UNCHECKORDER = UNTREATED + 7;
	public static final int NOTICE = UNTREATED + 8;
	public static final int APPLYDISPATCH = UNTREATED + 9;
	public static final int APPLYCANCEL_PUSH = UNTREATED + 10;
	/**
	 * Created by the first getInstance call and returned by every later one, so players and
	 * counters persist across calls.
	 */
	private static VoiceUtil voiceUtil = null;
	private MediaPlayer untreatedPlayer;
	private MediaPlayer neworderPlayer;
	private MediaPlayer aftersalePlayer;
	private MediaPlayer waitorderPlayer;
	private MediaPlayer cancelPlayer;
	private MediaPlayer applycancelPlayer;
	private MediaPlayer pickupfailPlayer;
	private MediaPlayer uncheckorderPlayer;
	private MediaPlayer noticePlayer;
	private MediaPlayer applydispatchPlayer;
	private MediaPlayer applycancelPushPlayer;
	private AudioManager audioManager;
	private int maxVolume;
	private int CurrentVolume;
	/**
	 * Counts completed plays of the wait-order sound; it is not reset when a new WAITORDER call
	 * arrives, so a cycle already underway carries its count forward.
	 */
	public int waitCount = 0;
	public int applyconcelCount = 0;

	private VoiceUtil()
	{
		audioManager = (AudioManager) JMApp.getInstance().getSystemService(Context.AUDIO_SERVICE);
	}

	public static VoiceUtil getInstance()
	{
		if (voiceUtil == null)
		{
			voiceUtil = new VoiceUtil();
		}
		return voiceUtil;
	}

	/**
	 * Makes the volume keys in that activity adjust STREAM_MUSIC, the stream that this class reads
	 * and sets.
	 */
	public void setSystemMusic(Activity activity)
	{
		if (activity != null)
		{
			activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		}
	}

	public void playVoice(int voicetype)
	{
		// The volume is raised before the switch, so an unknown type still raises it.
		if (CommonBase.getBigvoice())
		{
			setMaxVolume();
		}
		switch (voicetype)
		{
			case UNTREATED:
				// MediaPlayer.create returns null when the sound cannot be prepared, hence the
				// null check below; the isPlaying check keeps a repeated event from restarting a
				// sound already playing.
				if (untreatedPlayer == null)
				{
					untreatedPlayer = MediaPlayer.create(JMApp.getInstance(), R.raw.untreated);
					DLog.e("voice", "UNTREATED create1");
				}
				DLog.e("voice", "UNTREATED play");
				if (untreatedPlayer != null)
				{
					if (!untreatedPlayer.isPlaying())
					{
						untreatedPlayer.start();
					}
				}
				break;
			case NEWORDER:
				if (neworderPlayer == null)
				{
					neworderPlayer = MediaPlayer.create(JMApp.getInstance(), R.raw.new_order);
					DLog.e("voice", "neworder create1");
				}
				DLog.e("voice", "neworder play");
				if (neworderPlayer != null)
				{
					if (!neworderPlayer.isPlaying())
					{
						neworderPlayer.start();
					}
				}
				break;
			case AFTERSALE:
				if (aftersalePlayer == null)
				{
					aftersalePlayer = MediaPlayer.create(JMApp.getInstance(), R.raw.aftersale);
					DLog.e("voice", "aftersale create1");
				}
				DLog.e("voice", "aftersale play");
				if (aftersalePlayer != null)
				{
					if (!aftersalePlayer.isPlaying())
					{
						aftersalePlayer.start();
					}
				}
				break;
			case WAITORDER:
				if (waitorderPlayer == null)
				{
					waitorderPlayer = MediaPlayer.create(JMApp.getInstance(), R.raw.ordertake);
				}
				if (waitorderPlayer != null)
				{
					if (!waitorderPlayer.isPlaying())
					{
						waitorderPlayer.start();
					}
				}

				// replay up to three times in total
				if (waitorderPlayer != null)
				waitorderPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
				{
					@Override
					public void onCompletion(MediaPlayer mp)
					{
						waitCount++;
						if (waitCount < 3)
						{
							waitorderPlayer.start();
						}
						else if (waitCount == 3)
						{
							waitCount = 0;
						}
					}
				});
				break;
			case CANCELORDER:
				if (cancelPlayer == null)
				{
					cancelPlayer = MediaPlayer.create(JMApp.getInstance(), R.raw.cancelorder);
				}
				if (cancelPlayer != null)
				{
					if (!cancelPlayer.isPlaying())
					{
						cancelPlayer.start();
					}
				}
				break;
			case APPLYCANCEL:
				if (applycancelPlayer == null)
				{
					applycancelPlayer = MediaPlayer.create(JMApp.getInstance(), R.raw.applycancel);
				}
				if (applycancelPlayer != null)
				{
					if (!applycancelPlayer.isPlaying())
					{
						applycancelPlayer.start();
					}
				}
				// Same three-play cycle, counted in applyconcelCount; APPLYCANCEL_PUSH plays the
				// same sound through its own player without repeating.
				if (applycancelPlayer != null)
				applycancelPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
				{
					@Override
					public void onCompletion(MediaPlayer mp)
					{
						applyconcelCount++;
						if (applyconcelCount < 3)
						{
							applycancelPlayer.start();
						}
						else if (applyconcelCount == 3)
						{
							applyconcelCount = 0;
						}
					}
				});
				break;
			case PICKUPFAIL:
				if (pickupfailPlayer == null)
				{
					pickupfailPlayer = MediaPlayer.create(JMApp.getInstance(), R.raw.cancelpush);
				}
				if (pickupfailPlayer != null)
				{
					if (!pickupfailPlayer.isPlaying())
					{
						pickupfailPlayer.start();
					}
				}
				break;
			case UNCHECKORDER:
				if (uncheckorderPlayer == null)
				{
					// UNCHECKORDER and NOTICE use the aftersale sound but have their own players,
					// so the isPlaying check of one does not block the others.
					uncheckorderPlayer = MediaPlayer.create(JMApp.getInstance(), R.raw.aftersale);
				}
				if (uncheckorderPlayer != null)
				{
					if (!uncheckorderPlayer.isPlaying())
					{
						uncheckorderPlayer.start();
					}
				}
				break;
			case NOTICE:
				if (noticePlayer == null)
				{
					noticePlayer = MediaPlayer.create(JMApp.getInstance(), R.raw.aftersale);
				}
				if (noticePlayer != null)
				{
					if (!noticePlayer.isPlaying())
					{
						noticePlayer.start();
					}
				}
				break;
			case APPLYDISPATCH:
				if(applydispatchPlayer == null){
					applydispatchPlayer = MediaPlayer.create(JMApp.getInstance(), R.raw.applycancledispatch);
				}
				if(applydispatchPlayer != null){
					if(!applydispatchPlayer.isPlaying()){
						applydispatchPlayer.start();
					}
				}
				break;
			case APPLYCANCEL_PUSH:
				if (applycancelPushPlayer == null)
				{
					applycancelPushPlayer = MediaPlayer.create(JMApp.getInstance(), R.raw.applycancel);
				}
				if (applycancelPushPlayer != null)
				{
					if (!applycancelPushPlayer.isPlaying())
					{
						applycancelPushPlayer.start();
					}
				}
				break;
		}
	}

	/**
	 * Writes back the CurrentVolume most recently saved by setMaxVolume or getCurrentVolume.
	 */
	private void resetVoice()
	{
		if (audioManager == null)
		{
			audioManager = (AudioManager) JMApp.getInstance().getSystemService(Context.AUDIO_SERVICE);
			DLog.e("voice", "resetVoice audiomanager playvoice is null" + audioManager);
		}
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, CurrentVolume, 0);
	}

	/**
	 * Saves the volume from before the raise in CurrentVolume. Any exception, such as a refused
	 * ringer-mode change, is swallowed so that playVoice still plays.
	 */
	public void setMaxVolume()
	{
		try
		{
			if (audioManager == null)
			{
				audioManager = (AudioManager) JMApp.getInstance().getSystemService(Context.AUDIO_SERVICE);
				DLog.e("voice", "setMaxVolume audiomanager playvoice is null" + audioManager);
			}
			// The ringer mode is forced to normal before the volume is raised, so the raised sound
			// is heard even in silent or vibrate.
			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			CurrentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

			// The volume is set only when it differs from the maximum.
			if (CurrentVolume != maxVolume)
			{
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Also refreshes the maxVolume field.
	 */
	public int getMaxVolume()
	{
		if (audioManager == null)
		{
			audioManager = (AudioManager) JMApp.getInstance().getSystemService(Context.AUDIO_SERVICE);
			DLog.e("voice", "setMaxVolume audiomanager playvoice is null" + audioManager);
		}
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		return maxVolume;
	}

	/**
	 * progress is passed to AudioManager without clamping, and the ringer mode is forced to normal
	 * as in setMaxVolume.
	 */
	public void setCurrentVolume(int progress)
	{
		if (audioManager == null)
		{
			audioManager = (AudioManager) JMApp.getInstance().getSystemService(Context.AUDIO_SERVICE);
		}
		audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
	}

	public int getCurrentVolume()
	{
		if (audioManager == null)
		{
			audioManager = (AudioManager) JMApp.getInstance().getSystemService(Context.AUDIO_SERVICE);
		}
		CurrentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		return CurrentVolume;
	}

	/**
	 * Reads both values into locals, leaving the fields untouched; true only when the volume
	 * equals the maximum exactly.
	 */
	public boolean voiceIsBig()
	{

		if (audioManager == null)
		{
			audioManager = (AudioManager) JMApp.getInstance().getSystemService(Context.AUDIO_SERVICE);
			DLog.e("voice", "setMaxVolume audiomanager playvoice is null" + audioManager);
		}
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int CurrentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		return (CurrentVolume == maxVolume);
	}
}
