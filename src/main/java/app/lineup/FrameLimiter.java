/*
 * Singleton form manager that paces the frame loop. onFrameEnd waits until 1000 / targetFps
 * milliseconds have passed since the previous frame end, counts frames per second and steps a
 * countdown state. onUpdate closes a message form once its step changes across two updates while
 * its phase stays 0. getInstance creates the single instance on first use.
 */
package app.lineup;

import game.Game;
import kairo.android.core.Display;
import kairo.android.form.Form;
import kairo.android.form.FormManager;
import kairo.android.ui.UiManager;

public final class FrameLimiter extends FormManager {
	private static FrameLimiter instance; 
	
	/**
	 * targetFps holds the limit plus one; the default 21 gives a 47 ms frame budget.
	 */
	private int targetFps = 21, prevFormType = -1;

	private int prevPhase = -1, prevStep;

	private int state, remainingMs;

	private int tickIndex;

	private long lastFrameTime;

	@Override
	public final void onEnter() {
		super.onEnter();
	}	

	@Override
	protected final void onUpdate() {
		super.onUpdate();
		Form curr = getCurrentForm();
		if (curr.formType == 4) {
			MessageForm message = (MessageForm) curr;
			// Closing needs two consecutive updates on a type-4 form with phase 0 both times and a
			// different step; phase and step are then recorded for the next comparison.
			if (curr.formType == prevFormType) {
				if (message.phase == 0 && message.phase == prevPhase
						&& message.step != prevStep) {
					curr.status = Form.CLOSED;
				}
			}
			prevPhase = message.phase;
			prevStep = message.step;
		}
		prevFormType = curr.formType;
	}
	
	private int	frameCount	= 0;
	
	private long lastFpsTime;
	
	private int fps = 1;
	
	protected FrameLimiter() {
		lastFrameTime = System.currentTimeMillis();
	}
	
	public static FrameLimiter getInstance() {
		if (instance == null) {
			instance = new FrameLimiter();
		}
		return instance;
	}

	public final void setFpsLimit(int fpsLimit) {
		targetFps = fpsLimit + 1;
	}

	public final int getFpsLimit() {
		return targetFps - 1;
	}

	@Override
	protected final void onFrameEnd() {
		Game.getInstance();
		
		int frameTime = 1000 / targetFps;
		if (!throttled) {
			try {
				Display display = UiManager.getInstance().getDisplay();
				// Busy-wait until the frame budget is used up
				while (true) {
					long deltaTime = System.currentTimeMillis() - lastFrameTime;
					if (deltaTime >= frameTime) {
						break;
					}
					// Each pass yields and lets the display process its events; any exception ends
					// the wait and is ignored.
					Thread.sleep(0);
					display.processEvents();
				}

			} catch (Exception e) {
			}
		}
		
		lastFrameTime = System.currentTimeMillis();
		
		long deltaTime = System.currentTimeMillis() - lastFrameTime;
		if (deltaTime < 0) {
			deltaTime = frameTime;
		}
		
		// Once a second has passed, fps takes the frames counted since then, at least 1, and
		// counting restarts.
		if(System.currentTimeMillis() - lastFpsTime >= 1000) {
			fps = frameCount;
			if(fps <= 0) {
				fps = 1;
			}
			frameCount = 0;
			lastFpsTime = System.currentTimeMillis();
		} else {
			++frameCount;
		}
		// State 1 moves to 2 at the next frame end; state 2 subtracts deltaTime from remainingMs
		// and drops back to 0 once it runs out.
		if (state == 1) {
			state = 2;
		} else if (state == 2) {
			remainingMs -= deltaTime;
			if (remainingMs <= 0) {
				state = 0;
				remainingMs = 0;
			}
		}
		tickIndex = (tickIndex + 1) % Integer.MAX_VALUE;
		super.onFrameEnd();
	}
	
	private boolean throttled;
}
