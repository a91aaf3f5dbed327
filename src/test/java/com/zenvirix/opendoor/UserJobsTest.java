/*
 * Drives the user-centre screens under Robolectric and checks both what they show and what lands
 * in the server's records. Each test logs in, opens the main screen on tab index 4, clicks views
 * by id and follows the intent each click starts. The click helper keeps that intent in the shared
 * static field, so back can hand the child's result to the screen that launched it. Back-office
 * decisions are simulated by writing fields such as audit_sate and apply_state into the newest
 * user record and then reopening the tab, so the screen reads them again.
 */
package com.zenvirix.opendoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.albetia.hhbaseutils.HHModelUtils;
import com.zenvirix.opendoor.base.account.ui.AccountWalletMainActivity;
import com.zenvirix.opendoor.base.setting.SettingActivity;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.data.LoginDataManager;
import com.zenvirix.opendoor.data.UserInfoDataManager;
import com.zenvirix.opendoor.model.LoginModel;
import com.zenvirix.opendoor.ui.main.SystemListActivity;
import com.zenvirix.opendoor.ui.red.UserRedAdvertCollectListActivity;
import com.zenvirix.opendoor.ui.red.UserRedAdvertListActivity;
import com.zenvirix.opendoor.ui.topic.UserTopicMainActivity;
import com.zenvirix.opendoor.utils.UserInfoUtils;
import com.zenvirix.opendoor.ui.LoginActivity;
import com.zenvirix.opendoor.base.WebViewHelperActivity;
import com.zenvirix.opendoor.ui.MainActivity;
import com.zenvirix.opendoor.ui.MapActivity;
import com.zenvirix.opendoor.ui.user.UserBusinessAddActivity;
import com.zenvirix.opendoor.ui.user.UserCertificationActivity;
import com.zenvirix.opendoor.ui.user.UserEditBundPhoneActivity;
import com.zenvirix.opendoor.ui.user.UserEditInfoActivity;
import com.zenvirix.opendoor.ui.user.UserInfoActivity;
import com.zenvirix.opendoor.ui.user.UserSelectSexActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/** The "me" tab, the user's own info, real-name certification and the merchant application. */
public class UserJobsTest extends AppTest {

	/** The main screen on its "me" tab. */
	private static MainActivity meTab() {
		// Each call opens a new main screen, so tests call it again after editing records and get
		// a tab built from the current state.
		MainActivity main = open(MainActivity.class);
		tab(main, 4);
		return main;
	}

	/** The intent of the screen started last. */
	private static Intent last;

	/** Clicks a view and opens the screen that it started. */
	private static <T extends Activity> T click(Activity from, int id, Class<T> cls) {
		from.findViewById(id).performClick();
		settle();
		// Kept in the static field so a later back call can answer this same request; if the click
		// started nothing, started() gives null and the next line fails on it.
		last = started();
		// The started screen is checked against the expected class before being opened with that
		// very intent, so it sees the extras the app put on it.
		assertEquals(cls.getName(), last.getComponent().getClassName());
		return open(cls, last);
	}

	/** Hands the result of a finished screen, started last, back to the screen that started it. */
	private static void back(Activity to, Activity child) {
		// The child must have called finish first; its result code and data, read from its shadow,
		// are then delivered for the request held in last, so back is only right straight after a
		// click that opened this child.
		assertTrue(child.isFinishing());
		shadowOf(to).receiveResult(last, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		settle();
	}

	/** Clicks a view that asks for a photo, picks "album" in the dialog and hands back a small image file. */
	private static void photo(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		ListView list = ShadowDialog.getLatestDialog().findViewById(com.albetia.hhbaseutils.R.id.listview);
		// Item 1 of the dialog's list is the album choice; the intent that choice starts is
		// answered by albumPhoto.
		shadowOf(list).performItemClick(1);
		albumPhoto(a, started());
	}

	private static String dialogText() {
		// Reads the newest dialog's window, so a check made straight after a click sees the dialog
		// that click showed.
		return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	private static Map<String, String> user() {
		// The last record in the server's user list, which these tests treat as the logged-in
		// user; writing into the returned map changes what the server answers next.
		return server.records("user").get(server.records("user").size() - 1);
	}

	@Test
	public void meTabShowsUserCentreAndEachEntryOpensItsScreen() {
		// ids has nine entries and screens eight, matched by index; the extra linear_add_business
		// is only followed in the logged-out loop, because logged in it shows a dialog instead.
		int[] ids = { R.id.img_infomation, R.id.tv_user_my_post, R.id.tv_user_my_ad, R.id.tv_user_my_collection,
				R.id.tv_user_my_wallet, R.id.tv_setup, R.id.img_user_icon, R.id.tv_user_state, R.id.linear_add_business };
		Class<?>[] screens = { SystemListActivity.class, UserTopicMainActivity.class, UserRedAdvertListActivity.class,
				UserRedAdvertCollectListActivity.class, AccountWalletMainActivity.class, SettingActivity.class,
				UserInfoActivity.class, UserCertificationActivity.class };
		MainActivity main = meTab();
		assertTrue(texts(main).contains("点击登录"));
		// Logged out, every entry, including the merchant one, leads to the login screen.
		for (int id : ids) {
			main.findViewById(id).performClick();
			assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
		}

		login("13900000001", "secret1");
		// point is written after login, so 积分：12 can only show if the tab opened next reads it
		// from the server.
		user().put("point", "12");
		main = meTab();
		String shown = texts(main);
		assertTrue(shown, shown.contains("用户0001|") && shown.contains("积分：12") && shown.contains("编号：" + user().get("unique_id"))
				&& shown.contains("未认证") && shown.contains("未申请") && shown.contains("400-800-1234"));
		// Runs over the eight screens only; resolveActivity returning non-null shows each target
		// is declared in the manifest.
		for (int i = 0; i < screens.length; i++) {
			main.findViewById(ids[i]).performClick();
			Intent next = started();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			assertNotNull(app().getPackageManager().resolveActivity(next, 0));
		}
		main.findViewById(R.id.llayout_customer_service).performClick();
		// Customer service dials, as a tel: URI, the same number the tab shows.
		assertEquals("tel:400-800-1234", started().getDataString());
		main.findViewById(R.id.tv_user_my_bank_card).performClick();
		// The bank-card entry only toasts the developing string and starts nothing.
		assertEquals(app().getString(R.string.developing), toast());
		// not certified yet: becoming a merchant first asks for the certification
		main.findViewById(R.id.linear_add_business).performClick();
		assertTrue(dialogText().contains("请先完成实名认证"));

		// what the back office decided shows on the next visit, and each state answers with its hint
		user().put("audit_sate", "2");
		user().put("apply_state", "1");
		main = meTab();
		assertTrue(texts(main).contains("已认证|") && texts(main).contains("审核中|"));
		main.findViewById(R.id.tv_user_state).performClick();
		assertTrue(dialogText().contains("您已通过实名认证"));
		main.findViewById(R.id.linear_add_business).performClick();
		assertTrue(dialogText().contains("商家申请审核中"));
		// Neither hint dialog starts a screen, so started() comes back null.
		assertNull(started());
	}

	@Test
	public void anAccountWithoutPhoneIsAskedToBindOneAndSetsItsPassword() {
		// a user as a third-party login makes one: no phone, no password
		String json = UserInfoDataManager.thirdpartylogin("QQ用户", "", "qq-open-id", "1", "1", UserInfoUtils.getToken(app()));
		// The third-party login reply is read from its code and result keys into a LoginModel;
		// saving it together with login_name logs the app in without going through the login
		// screen.
		LoginModel model = HHModelUtils.getModel("code", "result", LoginModel.class, json, true);
		UserInfoUtils.saveUserInfo(app(), model);
		UserInfoUtils.saveUserInfo(app(), "login_name", model.getLogin_name());
		MainActivity main = meTab();
		main.findViewById(R.id.tv_user_state).performClick();
		// With no phone on the account, the user-state entry asks for a phone instead of opening
		// certification.
		assertTrue(dialogText().contains(app().getString(R.string.is_set_phone)));
		ShadowDialog.getLatestDialog().findViewById(com.albetia.hhbaseutils.R.id.hh_tv_dialog_sure).performClick();
		UserEditBundPhoneActivity bind = open(UserEditBundPhoneActivity.class, started());
		assertTrue(texts(bind).contains("绑定手机"));
		// A six-digit number is refused with a toast before any code is requested.
		type(bind, R.id.et_edit_bund_phone_phone, "139000");
		bind.findViewById(R.id.tv_edit_bund_phone_get_code).performClick();
		assertEquals(app().getString(R.string.input_true_phone), toast());
		type(bind, R.id.et_edit_bund_phone_phone, "13900000005");
		bind.findViewById(R.id.tv_edit_bund_phone_get_code).performClick();
		waitFor(() -> "验证码已发送".equals(toast()));
		// The code is read back from the server for that phone, so it must have been requested
		// first.
		type(bind, R.id.et_edit_bund_phone_code, server.verifyCode("13900000005"));
		type(bind, R.id.et_edit_bund_phone_pwd, "newpw1");
		bind.findViewById(R.id.tv_edit_bund_phone_submit).performClick();
		waitFor(bind::isFinishing);
		assertEquals("13900000005", UserInfoUtils.getLoginName(app()));
		// The account's login name is now the bound phone, and a fresh login with the new password
		// returns response code 100.
		assertEquals(100, JsonParse.getResponceCode(LoginDataManager.userLogin("1", "13900000005", "newpw1", "", "t")));
	}

	@Test
	public void userInfoChangesHeadNicknameAndPhone() throws Exception {
		login("13900000002", "secret1");
		MainActivity main = meTab();
		UserInfoActivity info = click(main, R.id.img_user_icon, UserInfoActivity.class);
		// The info screen fills in after its data arrives, so the test waits rather than reading
		// at once.
		waitFor(() -> texts(info).contains("用户0002"));
		assertTrue(texts(info).contains("13900000002"));

		// head image: a photo, cropped to the app's own file, then sent
		photo(info, R.id.img_userinfo_icon);
		Intent crop = started();
		// The crop intent carries an output Uri for the app's own file; writing three bytes there
		// and answering RESULT_OK is what makes the screen upload that file.
		Files.write(new File(((android.net.Uri) crop.getParcelableExtra("output")).getPath()).toPath(), new byte[] { 1, 2, 3 });
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
		waitFor(() -> "修改成功".equals(toast()));
		assertTrue(user().get("head_img").startsWith("/upload/"));

		// nickname
		UserEditInfoActivity edit = click(info, R.id.linearlayout_userinfo_nickname, UserEditInfoActivity.class);
		// A name of only two spaces is refused like an empty one.
		type(edit, R.id.edit_user_info, "  ");
		edit.findViewById(R.id.tv_userinfo_sure).performClick();
		assertEquals(app().getString(R.string.input_name), toast());
		type(edit, R.id.edit_user_info, "小王");
		edit.findViewById(R.id.tv_userinfo_sure).performClick();
		waitFor(edit::isFinishing);
		assertEquals("小王", user().get("nick_name"));
		// Hands the edit screen's result back so the info screen shows the new name.
		back(info, edit);
		assertTrue(texts(info).contains("小王|"));
		// and on the "me" tab, when the user comes back to it
		tab(main, 0);
		tab(main, 4);
		waitFor(() -> texts(main).contains("小王|"));

		// another phone, with a verify code and the login password (a wrong one is refused)
		UserEditBundPhoneActivity bind = click(info, R.id.linearLayout_userinfo_num, UserEditBundPhoneActivity.class);
		type(bind, R.id.et_edit_bund_phone_phone, "13900000099");
		bind.findViewById(R.id.tv_edit_bund_phone_get_code).performClick();
		waitFor(() -> "验证码已发送".equals(toast()));
		type(bind, R.id.et_edit_bund_phone_code, server.verifyCode("13900000099"));
		// The code is valid but the password is not, so the server refuses the change and the
		// screen stays open.
		type(bind, R.id.et_edit_bund_phone_pwd, "wrong12");
		bind.findViewById(R.id.tv_edit_bund_phone_submit).performClick();
		waitFor(() -> "登录密码错误".equals(toast()));
		type(bind, R.id.et_edit_bund_phone_pwd, "secret1");
		bind.findViewById(R.id.tv_edit_bund_phone_submit).performClick();
		waitFor(bind::isFinishing);
		back(info, bind);
		assertTrue(texts(info).contains("13900000099|"));
		assertEquals("13900000099", user().get("login_name"));
	}

	@Test
	public void certificationIsSentAndARejectedOneShowsItsReasonAndIsSentAgain() throws Exception {
		login("13900000003", "secret1");
		UserCertificationActivity cert = click(meTab(), R.id.tv_user_state, UserCertificationActivity.class);
		// With the form empty, the name is the first field checked.
		cert.findViewById(R.id.tv_certification_submit).performClick();
		assertEquals("请输入真实姓名", toast());
		type(cert, R.id.tv_certification_name, "王小明");
		type(cert, R.id.et_certification_card_num, "440301199001011234");
		cert.findViewById(R.id.tv_get_code).performClick();
		waitFor(() -> "验证码已发送".equals(toast()));
		// The code goes to the logged-in phone, so it is read back for that number.
		type(cert, R.id.et_code_num, server.verifyCode("13900000003"));
		cert.findViewById(R.id.tv_certification_submit).performClick();
		// Name, ID number and code are filled, so the submit now stops at the missing front photo.
		assertEquals(app().getString(R.string.choose_face_card), toast());
		photo(cert, R.id.img_add_property_card_face);
		photo(cert, R.id.img_add_property_card_back);
		cert.findViewById(R.id.tv_certification_submit).performClick();
		waitFor(cert::isFinishing);
		assertEquals("提交成功，请等待审核", toast());
		Map<String, String> u = user();
		// audit_sate 1 is the value these tests read as submitted and awaiting review.
		assertEquals("1", u.get("audit_sate"));
		assertEquals("王小明", u.get("real_name"));
		assertTrue(u.get("idcard_front").startsWith("/upload/") && u.get("idcard_back").startsWith("/upload/"));
		// Kept so the resubmission, which picks no new photos, can be checked against it.
		String front = u.get("idcard_front");

		// the back office rejects it: the tab shows it, and the screen opens with the reason and the data sent
		u.put("audit_sate", "3");
		u.put("no_pass_reason", "照片不清晰");
		MainActivity main = meTab();
		assertTrue(texts(main).contains("认证失败"));
		UserCertificationActivity again = click(main, R.id.tv_user_state, UserCertificationActivity.class);
		waitFor(() -> texts(again).contains("照片不清晰"));
		// The reopened screen is filled with the name sent the first time.
		assertEquals("王小明", ((EditText) again.findViewById(R.id.tv_certification_name)).getText().toString());
		type(again, R.id.et_certification_card_num, "440301199001015678");
		again.findViewById(R.id.tv_get_code).performClick();
		waitFor(() -> server.verifyCode("13900000003") != null);
		type(again, R.id.et_code_num, server.verifyCode("13900000003"));
		again.findViewById(R.id.tv_certification_submit).performClick();
		waitFor(again::isFinishing);
		assertEquals("1", u.get("audit_sate"));
		assertEquals("440301199001015678", u.get("idnum"));
		// No photos were picked again, so the stored front image is still the one from the first
		// submission.
		assertEquals(front, u.get("idcard_front"));
	}

	@Test
	public void merchantApplicationIsSentAndARejectedOneOpensForEditing() {
		login("13900000004", "secret1");
		// Set as certified so the merchant entry opens the application screen rather than the
		// certification dialog.
		user().put("audit_sate", "2");
		MainActivity main = meTab();
		UserBusinessAddActivity add = click(main, R.id.linear_add_business, UserBusinessAddActivity.class);
		type(add, R.id.et_add_business_name, "李四");
		type(add, R.id.et_add_business_phone, "13900000004");
		type(add, R.id.et_add_business_card_num, "440301199001011111");
		type(add, R.id.et_add_business_intruduce, "餐饮");
		add.findViewById(R.id.tv_add_business_next).performClick();
		// Everything but sex, address and the agreement is filled; sex is the first of those
		// checked.
		assertEquals("请选择性别", toast());

		UserSelectSexActivity sex = click(add, R.id.linear_select_sex, UserSelectSexActivity.class);
		sex.findViewById(R.id.tv_woman).performClick();
		back(add, sex);
		add.findViewById(R.id.linear_select_adress).performClick();
		last = started();
		// The map screen is never opened; its answer is given directly as la, lo and addr extras.
		assertEquals(MapActivity.class.getName(), last.getComponent().getClassName());
		shadowOf(add).receiveResult(last, Activity.RESULT_OK, new Intent().putExtra("la", "22.54").putExtra("lo", "113.95")
				.putExtra("addr", "深圳市南山区科技园"));
		settle();
		WebViewHelperActivity agreement = click(add, R.id.tv_addbusiness_help, WebViewHelperActivity.class);
		waitFor(() -> find(agreement.getWindow().getDecorView(), WebView.class) != null);
		// The help link loads a page whose address ends with /page/helper/5.
		assertTrue(shadowOf(find(agreement.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl().endsWith("/page/helper/5"));
		type(add, R.id.et_add_bussiness_detail_address, "3栋101");
		type(add, R.id.et_business_introduction, "小区门口的饭店");
		add.findViewById(R.id.tv_add_business_next).performClick();
		// Every field is filled, so the unchecked agreement is what stops the submit.
		assertEquals(app().getString(R.string.business_agree_content), toast());
		((CheckBox) add.findViewById(R.id.cb_addbusiness_agree)).setChecked(true);
		add.findViewById(R.id.tv_add_business_next).performClick();
		waitFor(add::isFinishing);
		assertEquals("提交成功，请等待审核", toast());
		Map<String, String> apply = server.records("merchant_apply").get(0);
		// The woman choice is stored as sex 1, with the map's address and coordinates as given.
		assertEquals("李四|1|深圳市南山区科技园|22.54|113.95", String.join("|", apply.get("real_name"), apply.get("sex"),
				apply.get("address"), apply.get("lat"), apply.get("lng")));
		assertEquals("1", user().get("apply_state"));

		// rejected by the back office: the tab opens it for editing, with the reason and the data sent
		user().put("apply_state", "3");
		// The reason lives on the application record, not on the user.
		apply.put("no_pass_reason", "营业执照缺失");
		main = meTab();
		assertTrue(texts(main).contains("未通过"));
		UserBusinessAddActivity edit = click(main, R.id.linear_add_business, UserBusinessAddActivity.class);
		waitFor(() -> texts(edit).contains("营业执照缺失"));
		// The reopened form is filled with the sex and address sent before.
		assertTrue(texts(edit).contains("女|") && texts(edit).contains("深圳市南山区科技园|"));
		type(edit, R.id.et_business_introduction, "小区门口的面馆");
		((CheckBox) edit.findViewById(R.id.cb_addbusiness_agree)).setChecked(true);
		edit.findViewById(R.id.tv_add_business_next).performClick();
		waitFor(edit::isFinishing);
		// Still one record: the resubmission updates the rejected application, clears its reason
		// to an empty string and sets apply_state back to 1.
		assertEquals(1, server.records("merchant_apply").size());
		assertEquals("小区门口的面馆", apply.get("business_introduction"));
		assertEquals("", apply.get("no_pass_reason"));
		assertEquals("1", user().get("apply_state"));
	}
}
