/*
 * Stand-in for kankan.wheel.widget.adapters.ArrayWheelAdapter of the outside wheel widget library, in the
 * form the app's selecteTeamLm uses (built from a Collection, getText): the items are shown by toString.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ArrayWheelAdapter<T> {
	private List<T> items;

	public ArrayWheelAdapter(Context context, Collection<T> items) {
		this.items = new ArrayList<T>(items);
	}

	public int getItemsCount() {
		return items.size();
	}

	public String getText(int index) {
		return index >= 0 && index < items.size() ? String.valueOf(items.get(index)) : null;
	}
}
