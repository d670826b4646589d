// Stand-in for the android-wheel array adapter (kankan.wheel.widget.adapters.ArrayWheelAdapter): one text row per item.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

public class ArrayWheelAdapter<T> extends ArrayAdapter<T> {
	public ArrayWheelAdapter(Context context, T[] items) {
		// Uses Android's activated list row here, not the library's centred text item.
		super(context, android.R.layout.simple_list_item_activated_1, items);
	}
}
