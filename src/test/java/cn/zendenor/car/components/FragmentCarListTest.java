/*
 * Drives the car selection list of a group login through the running activity. Each test logs in,
 * keeps the activity and its list in fields, and then acts through helpers that find a row by its
 * plate and click it, long-press it or search. The first test covers the header counts, search
 * filtering, cars that are refused, opening one car on the live map, choosing two cars for the
 * shared map, and the refresh button re-reading the group from the server's data. The second
 * covers case-insensitive search, a search with no match and the two-to-five limit of the
 * several-cars choice.
 */
package cn.zendenor.car.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.adapter.CarListAdapter;
import cn.zendenor.car.host.AppHost;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FragmentCarListTest {

	private ActivityMain main;
	private ListView list;

	/**
	 * Must run before any other helper, because row, click, header and search all read the main
	 * and list fields that it sets.
	 */
	private ActivityMain open(String group) throws Exception {
		main = MainScreen.login(2, group, "123456");
		list = (ListView) main.findViewById(R.id.ly_carselect_list);
		return main;
	}

	/** The list position of the car with this plate, or -1 when the list does not show it. */
	private int row(String plate) {
		// Assumes the adapter is a CarListAdapter. Plates are compared with equals, so a match
		// must be exact, and the first matching row is returned.
		CarListAdapter adapter = (CarListAdapter) list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).getVehicleNO().equals(plate)) {
				return i;
			}
		}
		return -1;
	}

	private void click(String plate) {
		int i = row(plate);
		// Builds the row view fresh from the adapter and passes the position as the id too. The
		// plate must be on the list, because a -1 from row would go straight into getView.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		MainScreen.idle(300);
	}

	private void longPress(String plate) {
		int i = row(plate);
		// Calls the list's long-click listener directly rather than through a touch, so the list
		// must have one set.
		AdapterView.OnItemLongClickListener l = list.getOnItemLongClickListener();
		l.onItemLongClick(list, list.getAdapter().getView(i, null, list), i, i);
	}

	private String header() {
		return ((TextView) main.findViewById(R.id.ly_carselect_textcar_tv)).getText().toString();
	}

	private void search(String text) {
		((EditText) main.findViewById(R.id.ly_carselect_text_et)).setText(text);
		MainScreen.idle(300);
	}

	@Test
	public void groupChoosesSearchesRefusesViewsSeveralAndRefreshes() throws Exception {
		open("fleet");
		// The header must show a total of 4 cars and 0 online, with only whitespace between and
		// after. On failure the actual text is the assertion message.
		assertTrue(header(), header().matches("车辆总数：4\\s+在线数量：0\\s*"));

		// "678" leaves only 粤B67890, at position 0, and hides 粤B12345. The empty search then
		// restores the full list for the clicks that follow.
		search("678");
		assertEquals(0, row("粤B67890"));
		assertEquals(-1, row("粤B12345"));
		search("");

		click("粤B22222");
		assertEquals("手机号不正确，无法查看", ShadowToast.getTextOfLatestToast());
		// Both refused cars give their own toast and the list stays up. 粤B67890 then opens: the
		// list hides, the car becomes the user's current car, the live map shows and the title
		// marks it as not online.
		click("粤B11111");
		assertEquals("粤B11111已被禁用", ShadowToast.getTextOfLatestToast());
		assertTrue(list.isShown());

		click("粤B67890");
		assertFalse(list.isShown());
		assertEquals("粤B67890", FHTApplication.user.getCurrentCarBean().getVehicleNO());
		assertTrue(FragmentMapsJianKong.getInstance().isVisible());
		assertEquals("车牌号:粤B67890(不在线)", ((TextView) main.findViewById(R.id.main_carno_tv)).getText().toString());

		// back to the list, long press starts the several-cars choice, leaving out a car it can't show
		main.findViewById(R.id.fht_title_left).performClick();
		MainScreen.idle(300);
		assertTrue(list.isShown());
		longPress("粤B22222");
		MainScreen.idle(300);
		assertEquals("手机号不正确，无法查看", ShadowToast.getTextOfLatestToast());
		// The refused row must be left unchecked. Cancel then ends several-cars mode, so the next
		// long press starts afresh.
		assertFalse(list.isItemChecked(row("粤B22222")));
		main.findViewById(R.id.carlist_multiple_car_cancel).performClick();
		longPress("粤B12345");
		click("粤B67890");
		TextView submit = (TextView) main.findViewById(R.id.carlist_multiple_car_submit);
		// One long-pressed car and one clicked car give a submit label with the count 2.
		// Submitting keeps them in that order, so 粤B67890 is at index 1; it also opens the
		// several-cars map and hides ly_main_gv_sv.
		assertEquals("确定2", submit.getText().toString());
		submit.performClick();
		MainScreen.idle(300);
		assertEquals(2, FHTApplication.user.getCurrentCarBeans().size());
		assertEquals("粤B67890", FHTApplication.user.getCurrentCarBeans().get(1).getVehicleNO());
		assertTrue(FragmentMapsMultipleCars.getInstance().isVisible());
		assertEquals(View.GONE, main.findViewById(R.id.ly_main_gv_sv).getVisibility());

		// refresh re-reads the group: the server now has one car less
		main.findViewById(R.id.fht_title_left).performClick();
		MainScreen.idle(300);
		// Index 3 is taken out of the server's shared data and put back at the same index in the
		// finally block. This keeps four cars in the fleet group for later tests even when the
		// wait fails.
		JSONArray cars = group("fleet").getJSONArray("cars");
		Object removed = cars.remove(3);
		try {
			main.findViewById(R.id.fht_title_carlist_right_iv).performClick();
			assertTrue(MainScreen.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					// Both the adapter and the user's car messages must drop from 4 to 3.
					return list.getAdapter().getCount() == 3 && FHTApplication.user.getCarMsg().size() == 3;
				}
			}));
		} finally {
			cars.add(3, removed);
		}
	}

	@Test
	public void searchIgnoresCaseAndSeveralCarsNeedTwoToFive() throws Exception {
		// The lower-case "b9000" still matches all six plates, 粤B90000 to 粤B90005, while "90003"
		// narrows the list to one.
		open("sixfleet");
		search("b9000");
		assertEquals(6, list.getAdapter().getCount());
		search("90003");
		assertEquals(1, list.getAdapter().getCount());
		// A search with no match shows the not-found toast, empties the field and brings back all
		// six rows.
		search("(");
		assertEquals("没有找到符合条件的车辆", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) main.findViewById(R.id.ly_carselect_text_et)).getText().toString());
		assertEquals(6, list.getAdapter().getCount());

		// The long press checks 粤B90000 and the loop adds 90001 to 90004, five cars in all. A
		// further click on 90005 is refused, and that row stays unchecked.
		longPress("粤B90000");
		for (int i = 1; i < 5; i++) {
			click("粤B9000" + i);
		}
		TextView submit = (TextView) main.findViewById(R.id.carlist_multiple_car_submit);
		assertEquals("确定5", submit.getText().toString());
		click("粤B90005");
		assertEquals("所选车辆超过5台", ShadowToast.getTextOfLatestToast());
		assertFalse(list.isItemChecked(row("粤B90005")));

		// Clicking the four again unchecks them, leaving one car. Submit is then refused and the
		// list stays shown.
		for (int i = 1; i < 5; i++) {
			click("粤B9000" + i); // unchecks
		}
		submit.performClick();
		MainScreen.idle(300);
		assertEquals("请至少选择两辆", ShadowToast.getTextOfLatestToast());
		assertTrue(list.isShown());
		main.findViewById(R.id.carlist_multiple_car_cancel).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.carlist_multiple_car_layout).getVisibility());
		assertEquals(ListView.CHOICE_MODE_SINGLE, list.getChoiceMode());
	}

	/**
	 * Finds a group by its UserName in the server's groups array and returns null when none
	 * matches, so callers must pass a name that exists.
	 */
	private static JSONObject group(String name) throws Exception {
		JSONArray groups = AppHost.server().getData().getJSONArray("groups");
		for (int i = 0; i < groups.size(); i++) {
			if (groups.getJSONObject(i).getString("UserName").equals(name)) {
				return groups.getJSONObject(i);
			}
		}
		return null;
	}
}
