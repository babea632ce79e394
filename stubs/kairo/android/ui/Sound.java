// Stand-in for the game's engine: the audio device. It plays nothing; it keeps each channel's
// volume and mute as applied, and the last sound played.
package kairo.android.ui;

public final class Sound {
	private static Sound instance;

	private final int[] volume = new int[2], appliedVolume = new int[2];

	private final boolean[] muted = new boolean[2], appliedMuted = new boolean[2];

	private int played = -1;

	public static Sound getInstance() {
		if (instance == null) {
			instance = new Sound();
		}
		return instance;
	}

	public void setVolume(int channel, int value) {
		volume[channel] = value;
	}

	public void setMuted(int channel, boolean mute) {
		muted[channel] = mute;
	}

	public void apply() {
		System.arraycopy(volume, 0, appliedVolume, 0, volume.length);
		System.arraycopy(muted, 0, appliedMuted, 0, muted.length);
	}

	/** Sound effects play on channel 1; nothing plays while it is muted. */
	public void play(int id) {
		if (id < 0) {
			throw new IllegalArgumentException("no sound " + id);
		}
		if (!appliedMuted[1]) {
			played = id;
		}
	}

	public int getVolume(int channel) {
		return appliedVolume[channel];
	}

	public boolean isMuted(int channel) {
		return appliedMuted[channel];
	}

	public int getPlayed() {
		return played;
	}
}
