package app.lineup;

import android.os.Bundle;

import game.Game;
import kairo.android.ui.IApplication;

/** The game's Activity: it opens the lineup screen and runs its frames. */
public final class MainActivity extends IApplication {
	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		Game.getInstance();
		FrameLimiter.getInstance().open(new LineupForm(), false);
	}

	@Override
	protected long onFrame() {
		FrameLimiter limiter = FrameLimiter.getInstance();
		limiter.runFrame();
		return 1000 / (limiter.getFpsLimit() + 1);
	}
}
