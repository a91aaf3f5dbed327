/*
 * Checks paying property fees end to end against the server's fee, property_cert and user records.
 * It covers the pay-type grid of a chosen property, the unpaid list of a house and type, paying
 * from the balance with a pay password that must be set first, the refusals for a wrong password
 * or a low balance, the two online ways ending unpaid, and the payment history with its search by
 * house. owner() seeds a logged-in user with an approved claim and a balance that later steps read
 * and change. payFirstFee() leaves its unpaid list in a field, so a test can hand the pay screen's
 * result back to that list.
 */
package com.zenvirix.opendoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;
import com.zenvirix.opendoor.base.BaseKeyWordsActivity;
import com.zenvirix.opendoor.base.setting.UserSetPayPwdActivity;
import com.zenvirix.opendoor.ui.PayActivity;
import com.zenvirix.opendoor.ui.property.PropertyNowPayListActivity;
import com.zenvirix.opendoor.ui.property.PropertyPayActivity;
import com.zenvirix.opendoor.ui.property.PropertyPayDetailActivity;
import com.zenvirix.opendoor.ui.property.PropertyPayHistoryListActivity;
import com.zenvirix.opendoor.ui.property.PropertyPayHistorySearchListActivity;
import com.zenvirix.opendoor.ui.property.UserPropertyListActivity;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

/** Property fees: the pay types, the unpaid list, paying them (balance, Alipay, WeChat Pay) and the history. */
public class PropertyPayJobsTest extends AppTest {

	/** A logged-in user whose claim of house 1-101 in 阳光花园 (community 1) the back office approved. */
	private static Map<String, String> owner(String balance) {
		// Returns the server's own user map, so a test can change the balance there and read the
		// server's changes.
		String uid = login("13900000010", "secret1").getUser_id();
		claim(uid, "1", "1-101");
		Map<String, String> user = user(uid);
		user.put("user_fees", balance);
		return user;
	}

	private static void claim(String uid, String community, String house) {
		Map<String, String> cert = new LinkedHashMap<>();
		// Ids are 50 plus the community, so 501 for community 1 and 502 for community 2; a second
		// claim in the same community would repeat the id.
		cert.put("property_cert_id", "50" + community);
		// Map.of rejects null values, so uid must not be null.
		cert.putAll(Map.of("user_id", uid, "residential_id", community, "house_num", house, "owner_name", "张三", "apply_state", "2"));
		server.records("property_cert").add(cert);
	}

	private static Map<String, String> fee(String id) {
		// Takes the first fee with that pay_id; with no match, get() throws
		// NoSuchElementException.
		return server.records("fee").stream().filter(f -> id.equals(f.get("pay_id"))).findFirst().get();
	}

	/** Opens the screen that the app started last, which must be of the class given. */
	private static <T extends Activity> T opened(Class<T> cls) {
		return open(cls, next(cls));
	}

	/** The list of a list screen once its first page is shown. */
	private static ListView list(HHBaseListViewActivity<?> activity) {
		// The adapter is set only once the first page has loaded, so its presence is the signal to
		// wait for.
		waitFor(() -> activity.getPageListView().getAdapter() != null);
		return activity.getPageListView();
	}

	private static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		settle();
	}

	private static void click(View root, int id) {
		root.findViewById(id).performClick();
		settle();
	}

	@Test
	public void payTypesOfTheChosenPropertyListTheUnpaidFeesOfThatType() {
		claim(owner("0.00").get("user_id"), "2", "2-301");
		PropertyPayActivity pay = open(PropertyPayActivity.class);
		waitFor(() -> texts(pay).contains("阳光花园"));
		GridView grid = pay.findViewById(R.id.gv_property_pay);
		assertEquals(3, grid.getAdapter().getCount());

		// choose the other property (翠湖小区) from the user's approved ones
		tap(pay, R.id.tv_property_pay_choose_property);
		UserPropertyListActivity choose = opened(UserPropertyListActivity.class);
		ListView rows = list(choose);
		// Header count plus 1 selects the second approved property, 翠湖小区.
		rows.performItemClick(null, rows.getHeaderViewsCount() + 1, 0);
		assertTrue(choose.isFinishing());
		// The request passed is a new intent naming the chooser class, not the intent the pay
		// screen started.
		shadowOf(pay).receiveResult(new Intent(app(), UserPropertyListActivity.class), shadowOf(choose).getResultCode(),
				shadowOf(choose).getResultIntent());
		assertTrue(texts(pay).contains("翠湖小区"));

		// 物业费: only the fee of that house and type
		grid.performItemClick(null, 0, 0);
		PropertyNowPayListActivity unpaid = opened(PropertyNowPayListActivity.class);
		ListView fees = list(unpaid);
		// Of community 2's fees, only the one for house 2-301 of this type, 150.00, is unpaid.
		assertEquals(1, unpaid.getPageDataList().size());
		// Lets the rows draw before their texts are read.
		settle();
		String shown = texts(fees);
		assertTrue(shown, shown.contains("150.00") && shown.contains("2-301") && shown.contains("张三"));
	}

	/** Opens the unpaid list of all types of community 1 and the pay screen of its first fee (物业费, 120.00). */
	private PropertyNowPayListActivity unpaid;

	private PayActivity payFirstFee(String balance) {
		unpaid = open(PropertyNowPayListActivity.class,
				new Intent(app(), PropertyNowPayListActivity.class).putExtra("type_id", "0").putExtra("property_id", "1"));
		ListView fees = list(unpaid);
		assertEquals(2, unpaid.getPageDataList().size());
		settle();
		// The pay button of the first data row, the 120.00 fee.
		click(fees.getChildAt(fees.getHeaderViewsCount()), R.id.tv_item_now_pay_pay);
		PayActivity pay = opened(PayActivity.class);
		// The pay screen loads the balance itself, so the test waits until the expected amount
		// shows.
		waitFor(() -> texts(pay).contains(balance));
		assertTrue(texts(pay).contains("120.00"));
		return pay;
	}

	private static void enterPayPassword(String digits) {
		View keys = shadowOf(app()).getLatestPopupWindow().getContentView();
		for (char c : digits.toCharArray()) {
			// Each digit's key is looked up by the resource name tv_psw_ plus that digit, so only
			// 0 to 9 can be entered.
			click(keys, keys.getResources().getIdentifier("tv_psw_" + c, "id", app().getPackageName()));
		}
	}

	@Test
	public void payingFromTheBalanceSetsThePayPasswordFirstThenMarksTheFeePaid() {
		Map<String, String> user = owner("200.00");
		PayActivity pay = payFirstFee("200.00");

		// no pay password yet: the password window offers to set one
		tap(pay, R.id.tv_pay_sure);
		PopupWindow window = shadowOf(app()).getLatestPopupWindow();
		assertTrue(window.isShowing());
		assertTrue(texts(window.getContentView()).contains(pay.getString(R.string.set_pay_pwd)));
		click(window.getContentView(), R.id.tv_psw_find);
		UserSetPayPwdActivity set = opened(UserSetPayPwdActivity.class);
		tap(set, R.id.tv_set_pay_pwd_get_code);
		// The server keeps the code it sent under the login name, which lets the test read it
		// back.
		waitFor(() -> server.verifyCode(user.get("login_name")) != null);
		((EditText) set.findViewById(R.id.et_set_pay_pwd_code)).setText(server.verifyCode(user.get("login_name")));
		((EditText) set.findViewById(R.id.et_set_login_pwd)).setText("secret1");
		((EditText) set.findViewById(R.id.et_set_pay_pwd_pay_pwd)).setText("12345");
		((EditText) set.findViewById(R.id.et_set_pay_pwd_pay_pwd_again)).setText("12345");
		// a pay password of five digits is refused on the screen
		tap(set, R.id.tv_set_pay_pwd_submit);
		// Five digits are refused on the screen with pay_type_fail before any request.
		assertEquals(set.getString(R.string.pay_type_fail), toast());
		((EditText) set.findViewById(R.id.et_set_pay_pwd_pay_pwd)).setText("123456");
		((EditText) set.findViewById(R.id.et_set_pay_pwd_pay_pwd_again)).setText("123456");
		tap(set, R.id.tv_set_pay_pwd_submit);
		waitFor(set::isFinishing);
		assertFalse(user.get("pay_pwd").isEmpty());

		tap(pay, R.id.tv_pay_sure);
		enterPayPassword("123456");
		waitFor(pay::isFinishing);
		assertEquals(pay.getString(R.string.pay_success), toast());
		assertEquals("1", fee("1").get("pay_state"));
		assertEquals(user.get("user_id"), fee("1").get("pay_user_id"));
		// 200.00 minus the 120.00 fee leaves 80.00.
		assertEquals("80.00", user.get("user_fees"));

		// back on the unpaid list, the paid fee has left it
		shadowOf(unpaid).receiveResult(new Intent(app(), PayActivity.class), shadowOf(pay).getResultCode(), null);
		waitFor(() -> unpaid.getPageDataList().size() == 1);
		assertEquals("2", unpaid.getPageDataList().get(0).getPay_id());
	}

	@Test
	public void aWrongPayPasswordOrTooSmallABalanceIsRefused() {
		Map<String, String> user = owner("200.00");
		// The stored password is the MD5 of the MD5 of 123456, the form the server compares
		// entries with.
		user.put("pay_pwd", com.albetia.hhbaseutils.HHEncryptUtils.encodeMD5_32(com.albetia.hhbaseutils.HHEncryptUtils.encodeMD5_32("123456")));
		PayActivity pay = payFirstFee("200.00");
		tap(pay, R.id.tv_pay_sure);
		enterPayPassword("654321");
		waitFor(() -> "支付密码错误".equals(toast()));

		// the balance has dropped since the screen read it: the server refuses
		user.put("user_fees", "100.00");
		tap(pay, R.id.tv_pay_sure);
		enterPayPassword("123456");
		waitFor(() -> "余额不足".equals(toast()));
		assertFalse(pay.isFinishing());
		assertEquals("0", fee("1").get("pay_state"));
		assertEquals("100.00", user.get("user_fees"));

		// a balance too small from the start: the screen turns to the online ways, and without one it refuses
		PayActivity low = payFirstFee("100.00");
		// At 100.00 the balance cannot cover 120.00, so the screen starts with the wechat box
		// checked.
		assertTrue(((android.widget.CheckBox) low.findViewById(R.id.cb_pay_type_wechat)).isChecked());
		tap(low, R.id.cb_pay_type_alipay);
		// The second tap unchecks the alipay box, leaving no way chosen.
		tap(low, R.id.cb_pay_type_alipay);
		tap(low, R.id.tv_pay_sure);
		assertEquals(low.getString(R.string.yue_not_enough), toast());
		assertEquals("0", fee("1").get("pay_state"));
	}

	@Test
	public void alipayAndWechatPayAnswerUnpaidAndNothingIsMarkedPaid() {
		owner("0.00");
		// both apps are installed on the device
		for (String scheme : new String[] { "alipays", "weixin" }) {
			// Registers an activity for each scheme, so the app finds both payment apps installed.
			shadowOf(app().getPackageManager()).addResolveInfoForIntent(
					new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(scheme + "://platformapi/startApp")), resolve(scheme));
		}
		PayActivity pay = payFirstFee("0.00");
		tap(pay, R.id.cb_pay_type_alipay);
		tap(pay, R.id.tv_pay_sure);
		settle();
		// Alipay answers that the user cancelled: the screen stays open, as the code means it
		assertFalse(pay.isFinishing());

		tap(pay, R.id.cb_pay_type_wechat);
		tap(pay, R.id.tv_pay_sure);
		// The wechat way ends with the wx_pay_not_support toast, and the fee stays unpaid.
		waitFor(() -> pay.getString(R.string.wx_pay_not_support).equals(toast()));
		assertFalse(pay.isFinishing());
		assertEquals("0", fee("1").get("pay_state"));
	}

	@Test
	public void theHistoryComesPageByPageShowsEachPaymentAndIsSearchedByHouse() {
		String uid = owner("0.00").get("user_id");
		// 31 fees paid in 31 months, the last of another house
		for (int i = 1; i <= 31; i++) {
			// Copies of fee 1 with ids 101 to 131 and serials H1 to H31, all paid by this user;
			// pay_time grows with i, and fee 131 belongs to house 2-202.
			Map<String, String> f = new LinkedHashMap<>(fee("1"));
			f.put("pay_id", String.valueOf(100 + i));
			f.put("pay_sn", "H" + i);
			f.put("house_num", i == 31 ? "2-202" : "1-101");
			f.putAll(Map.of("pay_state", "1", "pay_type", "余额支付", "pay_user_id", uid,
					"pay_time", String.format("20%02d-01-02 10:00:00", i)));
			server.records("fee").add(f);
		}
		PropertyPayHistoryListActivity history = open(PropertyPayHistoryListActivity.class);
		ListView months = list(history);
		// The first page holds 30 entries.
		assertEquals(30, history.getPageDataList().size());
		// a payment opens its detail
		click(months.getChildAt(months.getHeaderViewsCount()), R.id.ll_include_property_pay);
		PropertyPayDetailActivity detail = opened(PropertyPayDetailActivity.class);
		waitFor(() -> texts(detail).contains("H31"));
		assertTrue(texts(detail), texts(detail).contains("已缴费") && texts(detail).contains("2-202")
				&& texts(detail).contains("-120.00"));

		// Selecting the last data row triggers the second page, which holds the 31st entry.
		months.setSelection(months.getCount() - months.getFooterViewsCount() - 1);
		waitFor(() -> history.getPageDataList().size() == 31);

		// the search by house number
		tap(history, R.id.et_key_word);
		Intent keyIntent = started();
		BaseKeyWordsActivity keys = open(BaseKeyWordsActivity.class, keyIntent);
		EditText word = keys.findViewById(R.id.et_key_word);
		android.view.KeyEvent enter = new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER);
		word.dispatchKeyEvent(enter);
		// An empty keyword is refused with hint_key, and the screen stays open.
		assertEquals(keys.getString(R.string.hint_key), toast());
		word.setText("2-202");
		word.dispatchKeyEvent(enter);
		assertTrue(keys.isFinishing());
		shadowOf(history).receiveResult(keyIntent, shadowOf(keys).getResultCode(), shadowOf(keys).getResultIntent());
		PropertyPayHistorySearchListActivity found = opened(PropertyPayHistorySearchListActivity.class);
		list(found);
		assertEquals(1, found.getPageDataList().size());
		// 131 is 100 plus 31, the only payment for house 2-202.
		assertEquals("131", found.getPageDataList().get(0).getPay_record_list().get(0).getPay_id());
	}

	private static android.content.pm.ResolveInfo resolve(String name) {
		// Gives just a package and an activity name built from the scheme, enough for the package
		// manager to resolve the intent.
		android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
		info.activityInfo = new android.content.pm.ActivityInfo();
		info.activityInfo.packageName = name;
		info.activityInfo.name = name + ".Main";
		return info;
	}
}
