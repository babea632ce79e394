package widget;

import android.view.MotionEvent;
import android.view.View;

/** A layer that takes keys only: touches pass it by. */
public class KeyLayer implements View.OnTouchListener {
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return false;
	}
}
