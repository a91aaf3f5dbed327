/*
 * Robolectric tests that drive the red-advert screens end to end against an in-memory server. The
 * tests seed and check that server's record tables ("user", "red", "red_apply" and others) as
 * plain string maps. Each test logs a user in with user(), opens activities, simulates taps and
 * typing, waits for asynchronous loads with waitFor, and then asserts on views, the intents
 * screens start, toasts and server records. Results from one screen to the screen that started it
 * are handed over by hand through receiveResult, because the tests never start the next activity
 * themselves. The private helpers at the end package the repeated steps.
 */
package com.zenvirix.opendoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHModelUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.zenvirix.opendoor.data.RedDataManager;
import com.zenvirix.opendoor.data.UserInfoDataManager;
import com.zenvirix.opendoor.model.LoginModel;
import com.zenvirix.opendoor.ui.LoginActivity;
import com.zenvirix.opendoor.ui.MainActivity;
import com.zenvirix.opendoor.ui.PayActivity;
import com.zenvirix.opendoor.ui.red.RedAdvertInfoActivity;
import com.zenvirix.opendoor.ui.red.RedApplyListActivity;
import com.zenvirix.opendoor.ui.red.RedAppointmentListActivity;
import com.zenvirix.opendoor.ui.red.RedPreAppointmentActivity;
import com.zenvirix.opendoor.ui.red.RedReceiveListActivity;
import com.zenvirix.opendoor.ui.red.RedSearchActivity;
import com.zenvirix.opendoor.ui.red.RedSearchListActivity;
import com.zenvirix.opendoor.ui.red.UserRedAdvertCollectListActivity;
import com.zenvirix.opendoor.ui.red.UserRedAdvertListActivity;
import com.zenvirix.opendoor.ui.user.UserAdRequestActivity;
import com.zenvirix.opendoor.ui.user.UserAdSelectTypeListActivity;
import com.zenvirix.opendoor.ui.user.UserAddressChooseAreaActivity;
import com.zenvirix.opendoor.ui.user.UserCertificationActivity;
import com.zenvirix.opendoor.ui.user.UserEditBundPhoneActivity;
import com.zenvirix.opendoor.ui.user.UserSelectSexActivity;
import com.zenvirix.opendoor.utils.UserInfoUtils;
import com.zenvirix.opendoor.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

/** Red-packet adverts: the Red tab, search, an advert (question, collect, share, appointment) and the user's own adverts. */
public class RedJobsTest extends AppTest {

	/**
	 * Adds 31 clones of seed advert 2 with ids 101 to 131 and latitude 30 + i*0.01, so clone i
	 * lies i hundredths of a degree north of (30.0, 120.0) and distance order equals i. With the
	 * two seed adverts the server holds 33, and the first page shows 30.
	 */
	@Test
	public void redTabShowsBannerAndNearbyAdvertsPageByPage() {
		user("13900000001", "2");
		for (int i = 1; i <= 31; i++) {
			red("red_id", "" + (100 + i), "red_advert_title", "附近广告" + i, "lat", "" + (30 + i * 0.01), "lng", "120.0");
		}
		MainActivity main = open(MainActivity.class);
		ListView list = redTab(main);
		// Both conditions are polled: the adapter is set only after the first load, and rows()
		// excludes header and footer views, so 30 means exactly one page of data.
		waitFor(() -> list.getAdapter() != null && rows(list) == 30);
		assertTrue(main.findViewById(R.id.bv_red_index).isShown());
		assertTrue(main.findViewById(R.id.iv_red_index).isShown()); // the recommended advert
		// a tap on the banner's advert opens the red advert it names
		View banner = main.findViewById(R.id.bv_red_index);
		// A real down/up pair 50 ms apart at the same point, sharing downTime t, so the banner's
		// own touch handling sees a tap rather than a programmatic click.
		long t = android.os.SystemClock.uptimeMillis();
		banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals("1", started().getStringExtra("red_id"));
		// nearest to the location (30.0, 120.0) first
		assertTrue(row(list, 0).contains("附近广告1|"));
		assertTrue(row(list, 29).contains("附近广告30|"));
		assertTrue(row(list, 0).contains(app().getString(R.string.get_now)));

		// a fling past rows not laid out before, and the next page comes without a recommendation:
		// the recommended advert shown still opens
		server.records("red").get(0).put("is_recommend", "0");
		// One jump of almost a full list height skips rows that were never laid out, which a
		// step-by-step scroll would not do.
		list.scrollListBy(list.getHeight() - 1);
		scrollToEnd(list);
		// 31 clones plus the two seed adverts make 33 rows across the two pages.
		waitFor(() -> rows(list) == 33);
		assertTrue(row(list, 30).contains("附近广告31|"));
		assertTrue(row(list, 31).contains("健身房夏季优惠|"));
		main.findViewById(R.id.iv_red_index).performClick();
		assertEquals("1", started().getStringExtra("red_id"));

		// Row 2 is clone i = 3, hence red_id 100 + 3 = "103", and position carries the list index
		// 2.
		clickRow(list, 2);
		Intent next = started();
		assertEquals(RedAdvertInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("103", next.getStringExtra("red_id"));
		assertEquals(2, next.getIntExtra("position", -1));
	}

	/**
	 * No one is logged in, so tapping either seed advert must go to the login screen first.
	 */
	@Test
	public void redTabAsksToLogInBindAPhoneOrCertify() {
		MainActivity main = open(MainActivity.class);
		ListView list = redTab(main);
		waitFor(() -> list.getAdapter() != null && rows(list) == 2);
		clickRow(list, 0);
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());

		// signed in with QQ (saved as LoginActivity saves it): no phone yet, so certifying asks to bind one first
		LoginModel qq = HHModelUtils.getModel("code", "result", LoginModel.class,
				UserInfoDataManager.thirdpartylogin("QQ用户", "", "qq-1", "1", "1", UserInfoUtils.getToken(app())), true);
		UserInfoUtils.saveUserInfo(app(), qq);
		UserInfoUtils.saveUserInfo(app(), "login_name", qq.getLogin_name());
		certTip().performClick();
		// sure() confirms the bind-phone prompt before the bind screen is started.
		sure();
		assertEquals(UserEditBundPhoneActivity.class.getName(), started().getComponent().getClassName());

		// Audit state "0" opens certification, and isEdit is read with default true, so the extra
		// must be present and false.
		user("13900000002", "0");
		certTip().performClick();
		Intent cert = started();
		assertEquals(UserCertificationActivity.class.getName(), cert.getComponent().getClassName());
		assertFalse(cert.getBooleanExtra("isEdit", true));

		// Audit state "1" only shows the audit message dialog and starts nothing.
		user("13900000002", "1");
		certTip().performClick();
		assertEquals(app().getString(R.string.audit_sate),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_msg)).getText().toString());
		assertNull(started());
	}

	/**
	 * Label search first, then keyword search from the search screen, then a second keyword typed
	 * into the result list's own box.
	 */
	@Test
	public void searchByLabelOrKeyword() {
		MainActivity main = open(MainActivity.class);
		redTab(main).getRootView().findViewById(R.id.tv_red_index_search).performClick();
		RedSearchActivity search = open(RedSearchActivity.class, started());
		ViewGroup labels = search.findViewById(R.id.fbl_red_label);
		waitFor(() -> labels.getChildCount() == 3);
		assertEquals("美食|优惠|运动|", texts(labels));
		// The third label (运动) matches only seed advert 2.
		labels.getChildAt(2).performClick();
		RedSearchListActivity byLabel = open(RedSearchListActivity.class, started());
		waitFor(() -> byLabel.getPageDataList().size() == 1);
		assertTrue(row(byLabel.getPageListView(), 0).contains("健身房夏季优惠|"));

		EditText key = search.findViewById(R.id.et_red_search_key);
		// An empty key is refused with a hint toast and starts nothing. "开 业" is sent with the
		// space removed, and the label extra is an empty string rather than absent.
		enter(key);
		assertEquals(app().getString(R.string.hint_key), toast());
		key.setText("开 业");
		enter(key);
		Intent intent = started();
		assertEquals("开业", intent.getStringExtra("key_words"));
		assertEquals("", intent.getStringExtra("advert_label"));
		RedSearchListActivity byWord = open(RedSearchListActivity.class, intent);
		waitFor(() -> byWord.getPageDataList().size() == 1);
		assertEquals("1", byWord.getPageDataList().get(0).getRed_id());

		// The list screen re-searches in place, so the wait is for its first result to change to
		// advert 2.
		EditText again = byWord.findViewById(R.id.et_red_search_key);
		again.setText("健身");
		enter(again);
		waitFor(() -> "2".equals(byWord.getPageDataList().get(0).getRed_id()));
		clickRow(byWord.getPageListView(), 0);
		assertEquals("2", started().getStringExtra("red_id"));
	}

	/**
	 * The added gallery row has an empty image and video, and the pager is expected to hold two
	 * pages for advert 1.
	 */
	@Test
	public void advertShowsGalleryAndDetailAndIsCollectedThenUncollected() {
		user("13900000003", "2");
		server.records("red_gallery").add(new LinkedHashMap<>(Map.of("gallery_id", "2", "red_id", "1", "big_img", "", "video_url", "")));
		RedAdvertInfoActivity info = advert("1", 0);
		String shown = texts(info);
		// Each expected fragment is passed as the assertion message, so a failure names the
		// missing text.
		for (String s : new String[] { "新店开业大酬宾|", "开业酬宾|", "深圳市南山区科技园路2号|", "0755-86009999|", "美食|优惠|" }) {
			assertTrue(s, shown.contains(s));
		}
		assertEquals(2, ((ViewPager) info.findViewById(R.id.viewpager)).getChildCount());
		assertTrue(shadowOf((android.webkit.WebView) info.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/page/red/1"));

		// Collecting adds exactly one red_collect record.
		info.findViewById(R.id.tv_red_info_collect).performClick();
		waitFor(() -> "收藏成功".equals(toast()));
		assertEquals(1, server.records("red_collect").size());

		UserRedAdvertCollectListActivity collected = open(UserRedAdvertCollectListActivity.class);
		waitFor(() -> collected.getPageDataList().size() == 1);
		clickRow(collected.getPageListView(), 0);
		Intent open = started();
		RedAdvertInfoActivity again = open(RedAdvertInfoActivity.class, open);
		waitFor(() -> texts(again).contains("新店开业大酬宾"));
		again.findViewById(R.id.tv_red_info_collect).performClick();
		waitFor(() -> "取消收藏成功".equals(toast()));
		assertTrue(server.records("red_collect").isEmpty());
		// Back sets is_collect "0" in the result. Handing that result to the collect list must
		// make it drop the uncollected row.
		again.findViewById(R.id.hh_tv_top_back).performClick();
		assertEquals("0", shadowOf(again).getResultIntent().getStringExtra("is_collect"));
		shadowOf(collected).receiveResult(open, Activity.RESULT_OK, shadowOf(again).getResultIntent());
		waitFor(() -> collected.getPageDataList().isEmpty());
	}

	/**
	 * browse_time "3" on seed advert 2 makes the get button unclickable until the advert has been
	 * shown for its browse time.
	 */
	@Test
	public void rightAnswerOpensTheRedPacket() {
		Map<String, String> u = user("13900000004", "2");
		server.records("red").get(1).put("browse_time", "3");
		MainActivity main = open(MainActivity.class);
		ListView list = redTab(main);
		waitFor(() -> list.getAdapter() != null && rows(list) == 2);
		clickRow(list, 0);
		Intent intent = started();
		RedAdvertInfoActivity info = open(RedAdvertInfoActivity.class, intent);
		TextView get = info.findViewById(R.id.tv_red_info_get);
		// the advert is looked at for its browse time before the packet can be had
		waitFor(() -> texts(info).contains("健身房夏季优惠") && !get.isClickable());
		waitFor(get::isClickable);

		// Option 0 is the right answer.
		clickRow(question(info, "办年卡送几节私教课？|"), 0);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// The main looper is idled a further 600 ms of virtual time before the amount is read from
		// the dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals("2.50", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_red_packet_amount)).getText().toString());
		assertEquals(app().getString(R.string.received), get.getText().toString());
		// u is the server's live user record returned by user(), so the credited 2.50 shows here
		// without reloading.
		assertEquals("2.50", u.get("user_fees"));
		assertEquals(u.get("user_id"), server.records("red_receive").get(0).get("user_id"));
		assertEquals("1", server.records("red").get(1).get("receive_num"));
		// A second tap after receiving gives the is_received toast instead of the question.
		get.performClick();
		assertEquals(app().getString(R.string.is_received), toast());

		// back on the Red tab, the advert shows as received
		info.findViewById(R.id.hh_tv_top_back).performClick();
		shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(info).getResultIntent());
		settle();
		assertTrue(row(list, 0).contains(app().getString(R.string.received)));
	}

	/**
	 * Option 1 is wrong. The server stores the receive with state "2", credits nothing, and the
	 * button keeps its original label.
	 */
	@Test
	public void wrongAnswerIsRefusedAndTheAdvertShowsNotReceived() {
		Map<String, String> u = user("13900000005", "2");
		RedAdvertInfoActivity info = advert("2", 0);
		clickRow(question(info, "办年卡送几节私教课？|"), 1);
		waitFor(() -> "回答错误，不能领取该红包".equals(toast()));
		assertEquals("0.00", u.get("user_fees"));
		assertEquals("2", server.records("red_receive").get(0).get("state"));
		info.findViewById(R.id.tv_red_info_get).performClick();
		assertEquals(app().getString(R.string.answer_error_not_get), toast());
		assertEquals("领取红包", ((TextView) info.findViewById(R.id.tv_red_info_get)).getText().toString());
		info.findViewById(R.id.hh_tv_top_back).performClick();
		// The same state "2" is returned to the opener as is_receive.
		assertEquals("2", shadowOf(info).getResultIntent().getStringExtra("is_receive"));
	}

	/**
	 * Row 0 of the share dialog is WeChat, and without WeChat installed only a toast appears and
	 * no points are given.
	 */
	@Test
	public void sharingAnAdvertEarnsTheShareReward() {
		Map<String, String> u = user("13900000006", "2");
		RedAdvertInfoActivity info = advert("2", 0);
		info.findViewById(R.id.hh_ll_top_more).performClick();
		clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.listview), 0);
		// WeChat is not installed here: nothing was shared, no reward
		assertEquals(app().getString(R.string.hh_ui_wx_not_installed), toast());
		settle();
		assertEquals("0", u.get("point"));

		// WeChat's answer that the share went through, as its entry screen hands it on
		SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
		// errCode 0 is the WeChat SDK's success code, and it is the value that must trigger the
		// reward.
		resp.errCode = 0;
		open(WXEntryActivity.class).onResp(resp);
		// The expected message is the share_reward format filled with the 5 points the user's
		// point field then holds.
		String reward = String.format(app().getString(R.string.share_reward), "5");
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_msg) != null
				&& texts(ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_msg)).equals(reward + "|"));
		assertEquals("5", u.get("point"));
	}

	/**
	 * Submitting with no name is refused first. A filled form finishes the screen and stores one
	 * appointment.
	 */
	@Test
	public void preAppointmentIsMadeOnce() {
		user("13900000007", "2");
		RedAdvertInfoActivity info = advert("2", 0);
		info.findViewById(R.id.tv_red_info_pre).performClick();
		Intent intent = started();
		RedPreAppointmentActivity pre = open(RedPreAppointmentActivity.class, intent);
		pre.findViewById(R.id.tv_pre_appointment_sure).performClick();
		assertEquals(app().getString(R.string.input_real_name), toast());
		((EditText) pre.findViewById(R.id.et_pre_appointment_name)).setText("张三");
		((EditText) pre.findViewById(R.id.et_pre_appointment_phone)).setText("13900000070");
		pre.findViewById(R.id.tv_pre_appointment_sure).performClick();
		waitFor(pre::isFinishing);
		assertEquals("预约成功", toast());
		assertEquals("张三", server.records("red_appointment").get(0).get("real_name"));

		// Only the result code is passed back, with no data. After that, the advert reports
		// pre_applied and starts nothing.
		shadowOf(info).receiveResult(intent, shadowOf(pre).getResultCode(), null);
		info.findViewById(R.id.tv_red_info_pre).performClick();
		assertEquals(app().getString(R.string.pre_applied), toast());
		assertNull(started());
	}

	/**
	 * Another user logs in first and then the owner, so the owner is the user logged in last. The
	 * other user answers question 9 of the owner's advert 201 correctly and books an appointment,
	 * both directly through RedDataManager.
	 */
	@Test
	public void myAdvertListsItsReceiversAndAppointments() {
		LoginModel other = login("13900000018", "secret1");
		Map<String, String> owner = user("13900000008", "2");
		red("red_id", "201", "user_id", owner.get("user_id"), "red_advert_title", "我的广告");
		server.records("red_question").add(new LinkedHashMap<>(Map.of("red_question_id", "9", "red_id", "201", "answer", "A")));
		RedDataManager.addRedQuestionAnswer(other.getUser_id(), "201", "9", "A");
		RedDataManager.addRedAppointmentInfo(other.getUser_id(), "201", "王五", "13900000019");

		UserRedAdvertListActivity mine = open(UserRedAdvertListActivity.class);
		waitFor(() -> mine.getPageDataList().size() == 1);
		View row = rowView(mine.getPageListView(), 0);
		assertTrue(texts(row).contains("我的广告|"));
		// receive_count is filled with "1" for the one correct answer.
		assertTrue(texts(row).contains(String.format(app().getString(R.string.receive_count), "1")));
		row.findViewById(R.id.tv_user_red_list_advert_get).performClick();
		RedReceiveListActivity receivers = open(RedReceiveListActivity.class, started());
		waitFor(() -> receivers.getPageDataList().size() == 1);
		assertTrue(texts(receivers).contains("用户0018|"));
		assertTrue(texts(receivers).contains("2.50" + app().getString(R.string.yuan)));

		row.findViewById(R.id.tv_user_red_list_advert_pre).performClick();
		RedAppointmentListActivity appointments = open(RedAppointmentListActivity.class, started());
		waitFor(() -> appointments.getPageDataList().size() == 1);
		assertTrue(texts(appointments).contains("13900000019|"));
		// Tapping an appointment row starts a tel: intent with the booked phone.
		clickRow(appointments.getPageListView(), 0);
		assertEquals("tel:13900000019", started().getData().toString());
	}

	/**
	 * Two applications are created. Only the first record is then set to 待付款 with a price of
	 * 300.00.
	 */
	@Test
	public void applicationsAreDeletedOrPaid() {
		Map<String, String> u = user("13900000009", "2");
		for (String title : new String[] { "第一个", "第二个" }) {
			UserInfoDataManager.adRequest(u.get("user_id"), title, "李四", "13900000090", "0", "0", "100", "1", "无", "0", "0", "1", "0");
		}
		Map<String, String> priced = server.records("red_apply").get(0); // as the back office prices it
		priced.putAll(Map.of("apply_state", "2", "apply_state_name", "待付款", "total_amount", "300.00"));

		UserRedAdvertListActivity mine = open(UserRedAdvertListActivity.class);
		mine.findViewById(R.id.hh_ll_top_more).performClick();
		RedApplyListActivity applies = open(RedApplyListActivity.class, started());
		waitFor(() -> applies.getPageDataList().size() == 2);
		ListView list = applies.getPageListView();
		// The list shows the later application first: row 0 is 第二个 without a pay button, and row 1
		// is the priced 第一个.
		assertFalse(rowView(list, 0).findViewById(R.id.tv_item_red_apply_pay).getVisibility() == View.VISIBLE);
		View pay = rowView(list, 1).findViewById(R.id.tv_item_red_apply_pay);
		assertTrue(pay.getVisibility() == View.VISIBLE);
		pay.performClick();
		Intent payIntent = started();
		assertEquals(PayActivity.class.getName(), payIntent.getComponent().getClassName());
		// The pay screen gets the application's apply_sn as order_sn, pay_mark 2, and the total as
		// money.
		assertEquals(priced.get("apply_sn"), payIntent.getStringExtra("order_sn"));
		assertEquals(2, payIntent.getIntExtra("pay_mark", 0));
		assertEquals("300.00", payIntent.getStringExtra("money"));

		// Deleting row 0 removes 第二个 after confirmation, leaving 第一个 as the only record.
		rowView(list, 0).findViewById(R.id.tv_item_red_apply_del).performClick();
		sure();
		waitFor(() -> applies.getPageDataList().size() == 1);
		assertEquals("删除成功", toast());
		assertEquals("第一个", server.records("red_apply").get(0).get("advert_title"));
	}

	/**
	 * Walks the form's checks in order (age range, then age size, then title) before picking sex,
	 * area and type on their own screens.
	 */
	@Test
	public void newAdvertIsRequestedWithSexAreaAndType() {
		Map<String, String> u = user("13900000010", "2");
		UserRedAdvertListActivity mine = open(UserRedAdvertListActivity.class);
		mine.findViewById(R.id.tv_user_red_advert_add).performClick();
		UserAdRequestActivity req = open(UserAdRequestActivity.class, started());
		int[] fields = { R.id.et_ad_name, R.id.et_ad_tel, R.id.et_ad_browse, R.id.et_ad_days, R.id.et_ad_order, R.id.et_ad_age1, R.id.et_ad_age2 };
		String[] values = { "李四", "13900000100", "1000", "7", "图文清晰", "30", "18" };
		for (int i = 0; i < fields.length; i++) {
			((EditText) req.findViewById(fields[i])).setText(values[i]);
		}
		// With age1 = 30 and age2 = 18 the range is reversed and refused with hight_low.
		req.findViewById(R.id.tv_ad_submit).performClick();
		assertEquals(app().getString(R.string.hight_low), toast());
		((EditText) req.findViewById(R.id.et_ad_age1)).setText("99999999999");
		// An eleven-digit age is refused with input_true_age.
		req.findViewById(R.id.tv_ad_submit).performClick();
		assertEquals(app().getString(R.string.input_true_age), toast());
		((EditText) req.findViewById(R.id.et_ad_age1)).setText("18");
		((EditText) req.findViewById(R.id.et_ad_age2)).setText("30");
		// Valid ages 18 and 30 reach the next check, the missing title.
		req.findViewById(R.id.tv_ad_submit).performClick();
		assertEquals(app().getString(R.string.input_user_ad_title), toast());
		((EditText) req.findViewById(R.id.et_ad_title)).setText("夏日促销");

		req.findViewById(R.id.linear_select_sex).performClick();
		Intent sexIntent = started();
		// add = 3 is the extra the request form passes to the sex screen.
		assertEquals(3, sexIntent.getIntExtra("add", 0));
		UserSelectSexActivity sex = open(UserSelectSexActivity.class, sexIntent);
		sex.findViewById(R.id.tv_woman).performClick();
		result(req, sexIntent, sex);

		req.findViewById(R.id.linear_ad_adress).performClick();
		Intent areaIntent = started();
		UserAddressChooseAreaActivity area = open(UserAddressChooseAreaActivity.class, areaIntent);
		ListView areas = area.findViewById(R.id.lv_uaca);
		for (String name : new String[] { "广东省", "深圳市", "南山区" }) {
			// Each level waits for its expected first row, since the previous level's rows stay
			// until the next load replaces them.
			waitFor(() -> areas.getAdapter() != null && areas.getCount() > 0 && texts(rowView(areas, 0)).equals(name + "|"));
			clickRow(areas, 0);
		}
		// Picking the district finishes the area screen on its own.
		assertTrue(area.isFinishing());
		result(req, areaIntent, area);

		req.findViewById(R.id.linear_ad_type).performClick();
		Intent typeIntent = started();
		UserAdSelectTypeListActivity type = open(UserAdSelectTypeListActivity.class, typeIntent);
		waitFor(() -> type.getPageDataList().size() == 3);
		clickRow(type.getPageListView(), 1);
		result(req, typeIntent, type);
		assertTrue(texts(req).contains("女|"));
		assertTrue(texts(req).contains("广东省深圳市南山区|"));
		assertTrue(texts(req).contains("运动健身|"));

		req.findViewById(R.id.tv_ad_submit).performClick();
		waitFor(req::isFinishing);
		assertEquals("您的广告申请已提交，工作人员会尽快与您联系", toast());
		Map<String, String> a = server.records("red_apply").get(0);
		assertEquals(u.get("user_id"), a.get("user_id"));
		// Woman is sex "2" and the ages join as "18-30". 广东省/深圳市/南山区 are ids 2/4/5, and the second
		// type, 运动健身, is industry "2".
		assertEquals("夏日促销|2|18-30|2|4|5|2", String.join("|", a.get("advert_title"), a.get("sex"), a.get("age_part"),
				a.get("province_id"), a.get("city_id"), a.get("district_id"), a.get("industry_id")));
	}

	/**
	 * Opened at layer 1 under pid "1", which lists two provinces.
	 */
	@Test
	public void areaBackWhileTheCitiesLoadKeepsTheProvinces() {
		UserAddressChooseAreaActivity area = open(UserAddressChooseAreaActivity.class,
				new Intent(app(), UserAddressChooseAreaActivity.class).putExtra("layerId", 1).putExtra("pid", "1"));
		ListView areas = area.findViewById(R.id.lv_uaca);
		waitFor(() -> areas.getAdapter() != null && areas.getCount() == 2);
		// 广东省 is tapped, and Back comes before its cities are in (the stand-in answers once its lock is free)
		synchronized (server) {
			// performItemClick takes an adapter position, so the header count is added to reach
			// data row 0.
			areas.performItemClick(rowView(areas, 0), areas.getHeaderViewsCount(), 0);
			area.findViewById(R.id.hh_tv_top_back).performClick();
		}
		// settle() lets the city reply arrive after Back, and the list must still show the
		// provinces.
		settle();
		assertEquals(2, areas.getCount());
		assertEquals("广东省|北京市|", texts(rowView(areas, 0)) + texts(rowView(areas, 1)));
		// 北京市 (id 3) leads to its city 北京市 (id 7) and district 朝阳区 (id 8), giving "3|7|8".
		clickRow(areas, 1);
		waitFor(() -> areas.getCount() == 1 && texts(rowView(areas, 0)).equals("北京市|"));
		clickRow(areas, 0);
		waitFor(() -> areas.getCount() == 1 && texts(rowView(areas, 0)).equals("朝阳区|"));
		clickRow(areas, 0);
		assertEquals("3|7|8", String.join("|", shadowOf(area).getResultIntent().getStringExtra("provinceId"),
				shadowOf(area).getResultIntent().getStringExtra("cityId"), shadowOf(area).getResultIntent().getStringExtra("districtId")));
	}

	// ---- the steps ----

	/** A user whose certification the back office has set to the given audit state, logged in. */
	private static Map<String, String> user(String phone, String audit) {
		// The record is looked up after the first login; get() throws if no record has this
		// login_name.
		login(phone, "secret1");
		Map<String, String> u = server.records("user").stream().filter(x -> phone.equals(x.get("login_name"))).findFirst().get();
		u.put("audit_sate", audit);
		// Logs in again so that the login made last sees the changed audit_sate.
		login(phone, "secret1");
		// The returned map is the server's own record, not a copy, so tests read later server
		// changes from it.
		return u;
	}

	/** An advert as the back office publishes it: seed advert 2 with other values. */
	private static void red(String... kv) {
		// Copies seed advert 2 into a new map so the seed stays unchanged. Arguments are key,
		// value pairs, and an odd count fails at kv[i + 1].
		Map<String, String> red = new LinkedHashMap<>(server.records("red").get(1));
		for (int i = 0; i < kv.length; i += 2) {
			red.put(kv[i], kv[i + 1]);
		}
		server.records("red").add(red);
	}

	private static ListView redTab(MainActivity main) {
		// Tab index 2 is the Red tab.
		tab(main, 2);
		return main.findViewById(R.id.lv_red_index_list);
	}

	/** The Red tab's certification tip, for the user logged in now. */
	private static TextView certTip() {
		// A new MainActivity is opened on each call, so the tip reflects whoever is logged in at
		// that moment.
		TextView tip = redTab(open(MainActivity.class)).getRootView().findViewById(R.id.tv_red_index_tip);
		waitFor(tip::isShown);
		assertEquals(app().getString(R.string.red_not_cert_tip), tip.getText().toString());
		return tip;
	}

	/** An advert opened as the Red tab opens it. */
	private static RedAdvertInfoActivity advert(String redId, int position) {
		// The same red_id and position extras that a Red tab row passes.
		RedAdvertInfoActivity info = open(RedAdvertInfoActivity.class,
				new Intent(app(), RedAdvertInfoActivity.class).putExtra("red_id", redId).putExtra("position", position));
		// The merchant name being shown is taken as the sign that the advert has loaded.
		waitFor(() -> info.findViewById(R.id.tv_merchant_name) != null && info.findViewById(R.id.tv_merchant_name).isShown());
		return info;
	}

	/** Clicks get on an advert and returns the options of its question. */
	private static ListView question(RedAdvertInfoActivity info, String title) {
		// Tapping get opens the question popup, which must be showing and carry the given title.
		info.findViewById(R.id.tv_red_info_get).performClick();
		PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		assertTrue(texts(pop.getContentView()).contains(title));
		return pop.getContentView().findViewById(R.id.lv_appcls_red_question);
	}

	/** Hands a finished screen's result back to the screen that started it. */
	private static void result(Activity to, Intent request, Activity from) {
		// The starting screen receives the finished screen's result code and data, then the looper
		// settles.
		shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		settle();
	}

	/** The list shown to its end, then a drag that lets it settle there. */
	private static void scrollToEnd(ListView list) {
		// At most 200 steps of a third of the height, idling the looper after each so a new page
		// can load and extend the list, stopping once it cannot scroll further down.
		for (int i = 0; i < 200 && list.canScrollList(1); i++) {
			list.scrollListBy(list.getHeight() / 3);
			shadowOf(Looper.getMainLooper()).idle();
		}
		long t = android.os.SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f, y = list.getHeight() / 2f;
		// Moving the finger 60 px up from the middle drags toward the end, and the release lets
		// the list settle there.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 60, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - 60, 0));
		settle();
	}

	private static int rows(ListView list) {
		// Data rows only: for example 32 entries with one header and one footer give 30.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String row(ListView list, int i) {
		// The row's texts, each followed by "|".
		return texts(rowView(list, i));
	}
}
