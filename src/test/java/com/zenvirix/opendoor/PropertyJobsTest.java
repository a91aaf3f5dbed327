/*
 * Walks the property tab's screens as a user would, checking what each one reads from and writes
 * to the server's property_cert, notice, repair and family records. Screens that return a choice
 * are opened with the intent their parent started and driven to the choice. back() then hands
 * their result to the parent, so the parent takes in the pick as it would on a device. home()
 * seeds approved claims that the screens read. The helpers at the end perform long presses,
 * scrolling, date picking and photo picking, and each calls settle() so the effects run before the
 * next check.
 */
package com.zenvirix.opendoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.hhbaseutils.ui.HHSelectPhotoActivity;
import com.zenvirix.opendoor.base.BaseKeyWordsActivity;
import com.zenvirix.opendoor.ui.LoginActivity;
import com.zenvirix.opendoor.ui.MainActivity;
import com.zenvirix.opendoor.ui.property.*;
import com.zenvirix.wheelview.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

/** The property tab and its jobs: claims, notices, phones, repairs and family, through their screens. */
public class PropertyJobsTest extends AppTest {

	@Test
	public void propertyTabAsksForLoginThenShowsNoticesAndOpensEachEntry() {
		MainActivity main = open(MainActivity.class);
		// Index 1 is the property tab.
		tab(main, 1);
		// no notices yet: the marquee shows its placeholder
		ViewGroup none = main.findViewById(R.id.mv_main_property);
		// With no claim the marquee holds two views, the second showing the placeholder notice
		// text.
		waitFor(() -> none.getChildCount() == 2);
		assertEquals(main.getString(R.string.notice), ((TextView) none.getChildAt(1)).getText().toString());
		// Binding a property while logged out leads to the login screen.
		click(main.findViewById(R.id.ll_main_bind_property));
		next(LoginActivity.class);

		// home() binds the user to community 1, whose two notices on the server give the count of
		// 2.
		home(login("13900000001", "123456").getUser_id(), "1");
		main = open(MainActivity.class);
		tab(main, 1);
		MainActivity m = main;
		waitFor(() -> "2".equals(text(m, R.id.tv_main_property_notice_num)));
		// the marquee shows each notice cut to its first nine characters
		ViewGroup marquee = main.findViewById(R.id.mv_main_property);
		assertEquals(2, marquee.getChildCount());
		// Each notice is cut to nine characters: the notice whose content begins 本周六上午9点至12点 shows
		// as 本周六上午9点至1.
		assertEquals("下周三下午3点进行", ((TextView) marquee.getChildAt(0)).getText().toString());
		assertEquals("本周六上午9点至1", ((TextView) marquee.getChildAt(1)).getText().toString());
		click(marquee.getChildAt(0));
		next(NoticeListActivity.class);

		// tiles[i] must open screens[i]; both arrays have to keep the same length and order.
		int[] tiles = { R.id.ll_main_property_notice, R.id.ll_main_bind_property, R.id.ll_main_property_phone,
				R.id.ll_main_online_pay, R.id.ll_main_pay_list, R.id.ll_main_property_repair, R.id.ll_main_my_family,
				R.id.ll_main_open_door_list };
		Class<?>[] screens = { NoticeListActivity.class, MyPropertyListActivity.class, PropertyPhoneListActivity.class,
				PropertyPayActivity.class, PropertyPayHistoryListActivity.class, PropertyRepairListActivity.class,
				MyFamilyListActivity.class, OpenDoorHistoryListActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			click(main.findViewById(tiles[i]));
			// next() takes the last started intent for the class given, so each tile is checked
			// right after its click.
			next(screens[i]);
		}
	}

	@Test
	public void claimAPropertyWithIdPhotosAndItShowsAsApplying() throws Exception {
		String uid = login("13900000001", "123456").getUser_id();
		MyPropertyListActivity list = open(MyPropertyListActivity.class);
		click(list.findViewById(R.id.tv_my_property_list_add));
		Intent addRequest = next(PropertyAddActivity.class);
		// Opened with the very intent the list started, so back() can return this screen's result
		// to the list.
		PropertyAddActivity add = open(PropertyAddActivity.class, addRequest);

		// the community, found by a keyword on the search screen
		click(add.findViewById(R.id.tv_add_property_name));
		Intent listRequest = next(PropertyListActivity.class);
		PropertyListActivity communities = open(PropertyListActivity.class, listRequest);
		// The server holds two communities before any keyword is applied.
		waitFor(() -> communities.getPageDataList().size() == 2);
		click(communities.findViewById(R.id.et_key_word));
		Intent keyRequest = next(BaseKeyWordsActivity.class);
		BaseKeyWordsActivity keys = open(BaseKeyWordsActivity.class, keyRequest);
		EditText key = keys.findViewById(R.id.et_key_word);
		key.setText("翠湖");
		// Enter submits the keyword; the keyword screen finishes with it as its result.
		key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		// The community list gets the keyword back and reloads, filtered down to one community.
		back(communities, keyRequest, keys);
		waitFor(() -> communities.getPageDataList().size() == 1);
		clickRow(communities.getPageListView(), 0);
		// The chosen community returns to the claim form, which shows its name.
		back(add, listRequest, communities);
		assertEquals("翠湖小区", text(add, R.id.tv_add_property_name));

		click(add.findViewById(R.id.tv_add_property_house_num));
		// The house number picker is a popup; its OK with the first entry chosen gives 1-101.
		clickText(shadowOf(app()).getLatestPopupWindow().getContentView(), add.getString(R.string.sure));
		assertEquals("1-101", text(add, R.id.tv_add_property_house_num));
		type(add, R.id.et_add_property_real_name, "张三");
		type(add, R.id.et_add_property_phone, "13900000002");
		type(add, R.id.et_add_property_card_num, "440301199001011234");
		type(add, R.id.et_add_property_detail_address, "1栋101");
		click(add.findViewById(R.id.tv_add_property_submit));
		// All text fields are filled, yet the form refuses to submit until the card's front photo
		// is picked.
		assertEquals(add.getString(R.string.choose_face_card), toast());
		// false picks from the album, once for the front and once for the back of the card.
		pickPhoto(add, add.findViewById(R.id.img_add_property_card_face), false);
		pickPhoto(add, add.findViewById(R.id.img_add_property_card_back), false);
		click(add.findViewById(R.id.tv_add_property_submit));
		// The screen finishes only after the server accepts the claim.
		waitFor(add::isFinishing);

		Map<String, String> claim = server.records("property_cert").get(0);
		assertEquals(uid, claim.get("user_id"));
		// 2 is the id of 翠湖小区 on the server.
		assertEquals("2", claim.get("residential_id"));
		assertEquals("1-101", claim.get("house_num"));
		assertEquals("张三", claim.get("owner_name"));
		assertEquals("440301199001011234", claim.get("idcard_no"));
		// A new claim goes in as 1, which the list shows as applying.
		assertEquals("1", claim.get("apply_state"));
		// Both card photos are uploaded first; the claim keeps their server paths.
		assertTrue(claim.get("idcard_img").startsWith("/upload/") && claim.get("idcard_back_img").startsWith("/upload/"));

		back(list, addRequest, add);
		waitFor(() -> texts(list).contains("翠湖小区"));
		assertTrue(texts(list).contains("1-101") && texts(list).contains(list.getString(R.string.applying)));
	}

	@Test
	public void aRejectedClaimOpensWithItsReasonForEditingAndAClaimCanBeDeleted() {
		String uid = login("13900000001", "123456").getUser_id();
		Map<String, String> claim = home(uid, "1");
		// Changing the server's own map makes the seeded claim rejected with a reason, which the
		// list shows as no_apply.
		claim.put("apply_state", "3");
		claim.put("no_pass_reason", "照片不清晰");
		MyPropertyListActivity list = open(MyPropertyListActivity.class);
		waitFor(() -> texts(list).contains(list.getString(R.string.no_apply)));
		ListView rows = list.findViewById(R.id.lv_my_property_list);
		// Tapping a rejected claim opens the claim form filled from it.
		clickRow(rows, 0);
		Intent editRequest = next(PropertyAddActivity.class);
		PropertyAddActivity edit = open(PropertyAddActivity.class, editRequest);
		waitFor(() -> "阳光花园".equals(text(edit, R.id.tv_add_property_name)));
		assertTrue(text(edit, R.id.tv_add_property_no_pass_reason).contains("照片不清晰"));
		assertEquals("1-101", text(edit, R.id.tv_add_property_house_num));
		type(edit, R.id.et_add_property_real_name, "李四");
		click(edit.findViewById(R.id.tv_add_property_submit));
		waitFor(edit::isFinishing);
		// Still one record: the edit updates the same claim rather than adding one.
		assertEquals(1, server.records("property_cert").size());
		assertEquals("李四", claim.get("owner_name"));
		// Sending the edit moves the claim back to applying, while its community stays 1.
		assertEquals("1", claim.get("apply_state"));
		assertEquals("1", claim.get("residential_id"));

		back(list, editRequest, edit);
		waitFor(() -> texts(list).contains(list.getString(R.string.applying)));
		clickRow(rows, 0);
		// A claim under review only shows a toast when tapped; no screen opens.
		assertEquals(list.getString(R.string.property_now_pass), toast());
		longPress(rows, 0);
		sure();
		// The long press deletes only after confirmation, both on the server and in the list.
		waitFor(() -> server.records("property_cert").isEmpty() && rows.getAdapter().getCount() == 0);
	}

	@Test
	public void aClaimWithAMissingFieldIsNotSent() {
		login("13900000001", "123456");
		PropertyAddActivity add = open(PropertyAddActivity.class);
		// On an empty form the community is the first thing checked, and the request is never
		// sent.
		click(add.findViewById(R.id.tv_add_property_submit));
		assertEquals(add.getString(R.string.input_community), toast());
		assertTrue(server.records("property_cert").isEmpty());
	}

	@Test
	public void noticesLoadPageByPageAndOneOpensItsDetail() {
		home(login("13900000001", "123456").getUser_id(), "1");
		// Thirty notices of community 1 with ids 100 to 129 join the server's own notices.
		for (int i = 0; i < 30; i++) {
			Map<String, String> n = new LinkedHashMap<>();
			n.put("notice_id", String.valueOf(100 + i));
			n.put("residential_id", "1");
			n.put("notice_title", "通知" + i);
			n.put("notice_content", "公告内容" + i);
			server.records("notice").add(n);
		}
		NoticeListActivity list = open(NoticeListActivity.class);
		// The first page holds 30 notices, newest first, so the last one added, 公告内容29, leads.
		waitFor(() -> list.getPageDataList().size() == 30);
		assertEquals("公告内容29", list.getPageDataList().get(0).getNotice_content());
		ListView rows = list.getPageListView();
		scrollToEnd(rows);
		// Scrolling to the end loads page 2, which adds the server's other two notices for 32 in
		// all.
		waitFor(() -> list.getPageDataList().size() == 32);
		assertEquals(2, list.getPageIndex());

		// Row 31, the last one, is the server's notice with id 1.
		clickRow(rows, 31);
		Intent detail = next(NoticeDetailActivity.class);
		assertEquals("1", detail.getStringExtra("notice_id"));
		NoticeDetailActivity page = open(NoticeDetailActivity.class, detail);
		waitFor(() -> text(page, R.id.tv_notice_detail_content).startsWith("本周六上午9点至12点小区停水检修"));
	}

	@Test
	public void propertyPhonesListTheUsersCommunitiesAndAClickDials() {
		// The user is bound only to community 2, so only its phone number is listed.
		home(login("13900000001", "123456").getUser_id(), "2");
		PropertyPhoneListActivity list = open(PropertyPhoneListActivity.class);
		waitFor(() -> texts(list).contains("0755-83005678"));
		assertFalse(texts(list).contains("0755-86001234"));
		clickRow(list.getPageListView(), 0);
		// A tap starts the dialer with a tel: URI and does not place the call.
		Intent dial = started();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0755-83005678", dial.getDataString());
	}

	@Test
	public void reportARepairWithAPhotoThenDeleteIt() throws Exception {
		String uid = login("13900000001", "123456").getUser_id();
		home(uid, "1");
		// Two homes, so the choice made below differs from the form's default.
		home(uid, "2");
		PropertyRepairListActivity list = open(PropertyRepairListActivity.class);
		click(list.findViewById(R.id.tv_my_family_invite_family));
		Intent addRequest = next(PropertyRepairAddActivity.class);
		PropertyRepairAddActivity add = open(PropertyRepairAddActivity.class, addRequest);
		// The form fills in a default home once its data loads.
		waitFor(() -> !text(add, R.id.tv_add_repair_choose_name).isEmpty());

		click(add.findViewById(R.id.tv_add_repair_choose_name));
		Intent homeRequest = next(UserPropertyListActivity.class);
		UserPropertyListActivity homes = open(UserPropertyListActivity.class, homeRequest);
		waitFor(() -> homes.getPageDataList().size() == 2);
		// Row 1 is the second home, 翠湖小区 (community 2).
		clickRow(homes.getPageListView(), 1);
		back(add, homeRequest, homes);
		assertEquals("翠湖小区", text(add, R.id.tv_add_repair_choose_name));

		click(add.findViewById(R.id.tv_add_repair_type));
		Intent typeRequest = next(PropertyRepairTypeListActivity.class);
		PropertyRepairTypeListActivity types = open(PropertyRepairTypeListActivity.class, typeRequest);
		waitFor(() -> types.getPageDataList().size() == 3);
		// Row 1 of the three repair types is 门窗维修, sent below as class 2.
		clickRow(types.getPageListView(), 1);
		back(add, typeRequest, types);
		assertEquals("门窗维修", text(add, R.id.tv_add_repair_type));

		// A date one year back is refused; one year ahead is accepted and shown.
		hopeDate(add, -1);
		assertEquals(add.getString(R.string.choose_time_error), toast());
		hopeDate(add, 1);
		assertFalse(text(add, R.id.tv_add_repair_hope_date).isEmpty());
		type(add, R.id.et_add_repair_owner_name, "张三");
		type(add, R.id.et_add_repair_phone, "13900000002");
		type(add, R.id.et_add_repair_address_detail, "2栋302");
		type(add, R.id.et_add_repair_question_desc, "厨房水管漏水");
		click(add.findViewById(R.id.tv_add_repair_submit));
		// The form refuses to submit until at least one photo is added.
		assertEquals(add.getString(R.string.please) + add.getString(R.string.upload_photo), toast());
		AdapterView<?> grid = add.findViewById(R.id.gv_add_repair);
		pickPhoto(add, null, true);
		// Two cells: the camera photo plus the add cell that stays at the end.
		assertEquals(2, grid.getAdapter().getCount());
		click(add.findViewById(R.id.tv_add_repair_submit));
		waitFor(add::isFinishing);

		Map<String, String> repair = server.records("repair").get(0);
		assertEquals(uid, repair.get("user_id"));
		assertEquals("2", repair.get("residential_id"));
		assertEquals("2", repair.get("repair_class_id"));
		assertEquals("厨房水管漏水", repair.get("repair_desc"));
		// The hoped time sent is the text the form shows.
		assertEquals(text(add, R.id.tv_add_repair_hope_date), repair.get("hope_time"));
		// One gallery record for the one photo.
		assertEquals(1, server.records("repair_gallery").size());

		back(list, addRequest, add);
		waitFor(() -> texts(list).contains("门窗维修") && texts(list).contains("2栋302"));
		longPress(list.getPageListView(), 0);
		sure();
		waitFor(() -> server.records("repair").isEmpty() && list.getPageDataList().isEmpty());
	}

	@Test
	public void inviteAFamilyMemberThenDeleteThemIntoTheHistory() {
		String uid = login("13900000001", "123456").getUser_id();
		MyFamilyListActivity list = open(MyFamilyListActivity.class);
		click(list.findViewById(R.id.tv_my_family_invite_family));
		Intent inviteRequest = next(InviteFamilyActivity.class);
		InviteFamilyActivity invite = open(InviteFamilyActivity.class, inviteRequest);
		type(invite, R.id.et_invite_family_name, "王五");
		// Seven digits are refused on the screen before any request.
		type(invite, R.id.et_invite_family_phone, "1390000");
		click(invite.findViewById(R.id.tv_invite_family_submit));
		assertEquals(invite.getString(R.string.input_true_phone), toast());
		// the server's refusal shows as its message
		type(invite, R.id.et_invite_family_phone, "13900000001");
		click(invite.findViewById(R.id.tv_invite_family_submit));
		waitFor(() -> "不能邀请自己".equals(toast()));
		type(invite, R.id.et_invite_family_phone, "13900000003");
		click(invite.findViewById(R.id.tv_invite_family_submit));
		waitFor(invite::isFinishing);
		Map<String, String> member = server.records("family").get(0);
		assertEquals(uid, member.get("user_id"));
		assertEquals("王五", member.get("family_name"));
		assertEquals("13900000003", member.get("telphone"));

		back(list, inviteRequest, invite);
		waitFor(() -> texts(list).contains("王五"));
		longPress(list.getPageListView(), 0);
		sure();
		// The delete keeps the member's record and sets is_del to 1, so the member leaves the list
		// but appears in the history.
		waitFor(() -> "1".equals(member.get("is_del")) && list.getPageDataList().isEmpty());

		click(list.findViewById(R.id.hh_ll_top_more));
		MyFamilyDelHistoryListActivity history = open(MyFamilyDelHistoryListActivity.class,
				next(MyFamilyDelHistoryListActivity.class));
		waitFor(() -> texts(history).contains("王五"));
	}

	// ---- the user's steps ----

	/** An approved claim of the user for a community, as the back office leaves it. */
	private static Map<String, String> home(String uid, String residential) {
		Map<String, String> p = new LinkedHashMap<>();
		// Ids are 500 plus the current count, so claims added one after another get 500, 501 and
		// so on.
		p.put("property_cert_id", String.valueOf(500 + server.records("property_cert").size()));
		p.put("user_id", uid);
		p.put("residential_id", residential);
		p.put("owner_name", "张三");
		p.put("telphone", "13900000001");
		p.put("house_num", "1-101");
		p.put("idcard_no", "440301199001011234");
		// 2 marks the claim approved, with an empty rejection reason.
		p.put("apply_state", "2");
		p.put("no_pass_reason", "");
		server.records("property_cert").add(p);
		return p;
	}

	private static void clickText(View root, String text) {
		// contentEquals compares the label whatever CharSequence type the view holds.
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			click(root);
			return;
		}
		// Searches depth-first and clicks each matching TextView it meets; a match ends the search
		// only in its own branch.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			clickText(((ViewGroup) root).getChildAt(i), text);
		}
	}

	/** The child screen has finished: its result goes back to the screen that started it. */
	private static void back(Activity parent, Intent request, Activity child) {
		// The child must already have finished, or it has no result to give.
		assertTrue(child.isFinishing());
		// The result reaches the parent against its original request, just as onActivityResult
		// would deliver it.
		shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		settle();
	}

	private static void longPress(ListView list, int index) {
		// Adds the header count so that index counts data rows only; the position is also passed
		// as the row id.
		int position = index + list.getHeaderViewsCount();
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position,
				position);
		settle();
	}

	private static void scrollToEnd(ListView list) {
		// A ListView with no size lays out no rows, so it is measured and laid out at 480 by 800
		// before scrolling.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		// Scrolls 400 pixels at a time until the last row shows, giving up after 50 steps.
		for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(400);
		}
		// Lets the load of the next page, which reaching the end triggers, run.
		settle();
	}

	/** The hoped date: the time picker moved by some years from now, then its OK. */
	private static void hopeDate(Activity add, int years) {
		click(add.findViewById(R.id.tv_add_repair_hope_date));
		PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
		// Takes the first WheelView in the popup as the year wheel.
		WheelView year = find(pop.getContentView(), WheelView.class);
		year.setCurrentItem(year.getCurrentItem() + years);
		clickText(pop.getContentView(), "确定");
	}

	/**
	 * A photo for the image view given (or the photo grid's add cell), from the album (a small file made here) or
	 * from the camera (its thumbnail), handed back as those screens do.
	 */
	private static void pickPhoto(Activity activity, View image, boolean camera) throws Exception {
		if (image != null) {
			click(image);
		} else {
			AdapterView<?> grid = activity.findViewById(R.id.gv_add_repair);
			// With no image view, the grid's last cell, its add cell, is clicked instead.
			grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
			settle();
		}
		ListView options = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		// In the chooser dialog, item 0 is the camera and item 1 the album.
		options.performItemClick(null, camera ? 0 : 1, 0);
		settle();
		Intent request = started();
		if (camera) {
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
			// The camera returns only an 8 by 8 bitmap under the data key, as a thumbnail capture
			// does.
			shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
					new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
			settle();
		} else {
			assertEquals(HHSelectPhotoActivity.class.getName(), request.getComponent().getClassName());
			// The album opens HHSelectPhotoActivity, whose answer albumPhoto() supplies.
			albumPhoto(activity, request);
		}
	}
}
