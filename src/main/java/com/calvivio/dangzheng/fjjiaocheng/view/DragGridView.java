/*
 * Lets the user reorder a grid. A long press remembers the pressed item's view and position and
 * dims it. On release, the touch handler finds the item under the finger and reports the move to
 * the listener set with setOnChangeListener.
 */
package com.calvivio.dangzheng.fjjiaocheng.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * 可拖动排序的GridView：长按拾起一项，在另一位置松开时回调 onChange(from, to)。
 */
public class DragGridView extends GridView {

	public interface OnChanageListener {
		void onChange(int from, int to);
	}

	private OnChanageListener onChanageListener;
	private View dragView;
	private int dragPosition;

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				dragView = view;
				dragPosition = position;
				view.setAlpha(0.5f);
				// Keep the following moves in this grid while an item is held.
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			}
		});
	}

	public void setOnChangeListener(OnChanageListener onChanageListener) {
		this.onChanageListener = onChanageListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		// A cancel only restores the dimmed view. Only an up over a different, valid item calls
		// onChange; for example, a press on item 2 released on item 5 gives onChange(2, 5).
		if (dragView != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			dragView.setAlpha(1f);
			dragView = null;
			int to = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (action == MotionEvent.ACTION_UP && to != INVALID_POSITION && to != dragPosition
					&& onChanageListener != null) {
				onChanageListener.onChange(dragPosition, to);
			}
		}
		// Every event is still passed to GridView, so its normal handling runs as well.
		return super.onTouchEvent(ev);
	}
}
