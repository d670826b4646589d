// Stand-in for the android-wheel picker (kankan.wheel.widget.WheelView): a plain scrolling list whose tapped row is the current item.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * A ListView, unlike the library's self-drawn View: rows are tapped, not spun, and there are no
 * changing listeners.
 */
public class WheelView extends ListView {
	private int visibleItems = 5;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setChoiceMode(CHOICE_MODE_SINGLE);
	}

	/** Shows the adapter's items, the first one current. */
	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		setAdapter(adapter);
		setCurrentItem(0);
	}

	/** The list is as high as this many rows. */
	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		int p = getCheckedItemPosition();
		return p == INVALID_POSITION ? 0 : p;
	}

	public void setCurrentItem(int index) {
		setItemChecked(index, true);
		setSelection(index);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (getAdapter() != null && getAdapter().getCount() > 0) {
			View row = getAdapter().getView(0, null, this);
			row.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(row.getMeasuredHeight() * visibleItems, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
