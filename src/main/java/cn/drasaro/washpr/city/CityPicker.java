/*
 * Builds a three-level map of province, then city, then district, then area code from a raw text
 * resource, and drives three side-by-side wheels from it. Picking a province refills the city and
 * district wheels, and picking a city refills only the districts. The getters join the three
 * selections into one name, or look up the selected district's code. Each list is read from the
 * wheel above it, so the city wheel must hold its new list before the districts are read.
 */
package cn.drasaro.washpr.city;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.valvitro.washpr.R;
import com.valvitro.washpr.view.ArrayWheelAdapter;
import com.valvitro.washpr.view.OnWheelChangedListener;
import com.valvitro.washpr.view.WheelView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Province, city and district wheels; each list follows the one before it. The data is
 * res/raw/city.txt: one district a line, "province city district areacode".
 */
public class CityPicker extends LinearLayout implements OnWheelChangedListener {
	/**
	 * Nested maps keep file order, so wheel items appear in the order lines first name them; a
	 * district repeated in the same city keeps its place and takes the later code.
	 */
	private final Map<String, Map<String, Map<String, String>>> data = new LinkedHashMap<String, Map<String, Map<String, String>>>();
	private final WheelView provinceView, cityView, districtView;

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					getResources().openRawResource(R.raw.city), "UTF-8"));
			for (String line; (line = reader.readLine()) != null;) {
				// Lines with any field count but four, blank lines among them, are skipped.
				String[] f = line.trim().split("\\s+");
				if (f.length == 4) {
					children(children(data, f[0]), f[1]).put(f[2], f[3]);
				}
			}
			reader.close();
		} catch (IOException e) {
			// On a read failure the lines parsed so far stay in data.
			e.printStackTrace();
		}
		provinceView = addWheel(context);
		cityView = addWheel(context);
		districtView = addWheel(context);
		provinceView.setAdapter(new ArrayWheelAdapter(data.keySet().toArray(new String[0])));
		// setAdapter resets a wheel to item 0 without notifying, so this call fills the city and
		// district wheels for the first province.
		onChanged(provinceView, 0, 0);
	}

	private static <V> Map<String, V> children(Map<String, Map<String, V>> parent, String key) {
		if (!parent.containsKey(key)) {
			parent.put(key, new LinkedHashMap<String, V>());
		}
		return parent.get(key);
	}

	private WheelView addWheel(Context context) {
		WheelView wheel = new WheelView(context);
		wheel.addChangingListener(this);
		addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == provinceView) {
			// Only a province change replaces the cities, and it must come before the districts
			// are read, since districts() uses the city wheel's current item.
			cityView.setAdapter(new ArrayWheelAdapter(cities().keySet().toArray(new String[0])));
		}
		// Province and city changes both refill the districts; a district change needs no refill.
		if (wheel != districtView) {
			districtView.setAdapter(new ArrayWheelAdapter(districts().keySet().toArray(new String[0])));
		}
	}

	private Map<String, Map<String, String>> cities() {
		return data.get(selected(provinceView));
	}

	private Map<String, String> districts() {
		return cities().get(selected(cityView));
	}

	private String selected(WheelView wheel) {
		return wheel.getAdapter().getItem(wheel.getCurrentItem());
	}

	//如"上海市徐汇区"，直辖市不重复市名
	public String getCity_string() {
		String province = selected(provinceView);
		String city = selected(cityView);
		// E.g. 广东省, 深圳市 and 福田区 give 广东省深圳市福田区.
		return province + (city.equals(province) ? "" : city) + selected(districtView);
	}

	public String getCity_code_string() {
		// The fourth field of the selected district's line.
		return districts().get(selected(districtView));
	}
}
