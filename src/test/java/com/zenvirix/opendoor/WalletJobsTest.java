/*
 * Exercises the wallet screens end to end: the balance, adding, defaulting and deleting payout
 * accounts, withdrawals through the pay-password pad, recharge launches and the paged list of
 * balance changes. The user helper logs in one fixed phone, optionally sets a pay password through
 * the same verify-code calls the app uses, and overwrites user_fees so each test starts from a
 * known balance. me finds that user's record by login name, so checks read live values. Screens
 * are opened directly or through the inherited click, which returns the started intent, and
 * results are handed back with receiveResult as if a child screen had finished.
 */
package com.zenvirix.opendoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;
import com.zenvirix.opendoor.base.account.AccountDataManager;
import com.zenvirix.opendoor.base.account.ui.AccountAddActivity;
import com.zenvirix.opendoor.base.account.ui.AccountDetailListActivity;
import com.zenvirix.opendoor.base.account.ui.AccountManagerBankListActivity;
import com.zenvirix.opendoor.base.account.ui.AccountManagerListActivity;
import com.zenvirix.opendoor.base.account.ui.AccountRechargeActivity;
import com.zenvirix.opendoor.base.account.ui.AccountWalletMainActivity;
import com.zenvirix.opendoor.base.account.ui.AccountWithDrawActivity;
import com.zenvirix.opendoor.base.account.ui.AccountWithDrawRecordActivity;
import com.zenvirix.opendoor.base.setting.UserSetPayPwdActivity;
import com.zenvirix.opendoor.base.setting.data.SettingDataManager;
import com.zenvirix.opendoor.data.LoginDataManager;
import com.zenvirix.opendoor.data.RedDataManager;

import org.junit.Test;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

/** The wallet: balance, accounts, withdrawals, recharge and the account's changes. */
public class WalletJobsTest extends AppTest {
	private static final String PHONE = "13800000015";

	private static Map<String, String> me() {
		// Matched by login_name rather than by position, so other users in the records don't
		// matter; get() throws if this phone never logged in.
		return server.records("user").stream().filter(u -> PHONE.equals(u.get("login_name"))).findFirst().get();
	}

	/** A logged-in user with a balance, and with a pay password when one is given. */
	private static String user(String fees, String payPwd) {
		String uid = login(PHONE, "secret15").getUser_id();
		if (payPwd != null) {
			// The code request must come first: the next call reads back the code the server
			// issued for PHONE and passes the login password as its last argument.
			LoginDataManager.getPhoneCode(PHONE, "22");
			SettingDataManager.setPayPwd(uid, server.verifyCode(PHONE), payPwd, "secret15");
		}
		// The balance is written straight into the record as a two-decimal string, after login and
		// the pay password are done.
		me().put("user_fees", fees);
		return uid;
	}

	@Test
	public void walletShowsBalanceAndOpensEachEntry() {
		user("105.50", null);
		me().put("total_bonus", "3.20");
		AccountWalletMainActivity wallet = open(AccountWalletMainActivity.class);
		waitFor(() -> !text(wallet, R.id.tv_account_my_wallet_money).isEmpty());
		// The screen shows five decimals, so 105.50 reads 105.50000.
		assertEquals("105.50000", text(wallet, R.id.tv_account_my_wallet_money));
		assertEquals("3.20000", text(wallet, R.id.tv_receiver_money));
		assertEquals(AccountRechargeActivity.class.getName(), click(wallet, R.id.tv_account_my_wallet_recharge).getComponent().getClassName());
		// no pay password yet: withdrawing asks for one first, and once it is set, withdraws
		Intent setPwd = click(wallet, R.id.tv_account_my_wallet_promote);
		assertEquals(UserSetPayPwdActivity.class.getName(), setPwd.getComponent().getClassName());
		// The pay password is set behind the screen and the balance changed to 99.00 before
		// RESULT_OK arrives; seeing 99.00000 then proves the wallet reloads on that result.
		LoginDataManager.getPhoneCode(PHONE, "22");
		SettingDataManager.setPayPwd(me().get("user_id"), server.verifyCode(PHONE), "123456", "secret15");
		me().put("user_fees", "99.00");
		shadowOf(wallet).receiveResult(setPwd, Activity.RESULT_OK, null);
		waitFor(() -> text(wallet, R.id.tv_account_my_wallet_money).equals("99.00000"));
		// With a pay password set, the same entry now opens the withdraw screen.
		assertEquals(AccountWithDrawActivity.class.getName(), click(wallet, R.id.tv_account_my_wallet_promote).getComponent().getClassName());
		assertEquals(AccountDetailListActivity.class.getName(), click(wallet, R.id.tv_account_my_wallet_capital_flow).getComponent().getClassName());
		assertEquals(AccountManagerListActivity.class.getName(), click(wallet, R.id.tv_account_my_wallet_account_edit).getComponent().getClassName());
	}

	/** An account added through the app's call with a verify code. */
	private static void account(String uid, String no, String type, String master, String isDefault) {
		LoginDataManager.getPhoneCode(PHONE, "21");
		// Only type 3 gets a bank name; every other type gets an empty one, and the code request
		// must precede the add call.
		AccountDataManager.adduseraccount(uid, server.verifyCode(PHONE), no, type, master, isDefault, "3".equals(type) ? "中国工商银行" : "");
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The page of the add-account screen whose type label reads the given text. */
	private static View page(AccountAddActivity a, int typeText) {
		ViewGroup pager = a.findViewById(R.id.vp_account_add);
		// Pages are found by their label text, not by index, and only among children the pager has
		// already built; the test fails naming the label when none matches.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (text(pager.getChildAt(i), R.id.tv_type_text).equals(a.getString(typeText))) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page " + a.getString(typeText));
	}

	/** Fills a page of the add-account screen, asks for a verify code and confirms. */
	private static void addOn(AccountAddActivity a, View page, String first, String second) {
		((EditText) page.findViewById(R.id.et_account_add_bank_num)).setText(first);
		((EditText) page.findViewById(R.id.et_account_add_user_name)).setText(second);
		// first goes into the bank_num field and second into user_name; the card test passes the
		// holder name first, the Alipay test the account first.
		page.findViewById(R.id.tv_account_add_get_code).performClick();
		waitFor(() -> "验证码已发送".equals(toast()));
		((EditText) page.findViewById(R.id.et_account_add_ver_code)).setText(server.verifyCode(PHONE));
		page.findViewById(R.id.tv_account_add_sure).performClick();
		waitFor(a::isFinishing);
		assertEquals("添加成功", toast());
	}

	private static void clickItem(HHBaseListViewActivity<?> a, int index) {
		ListView list = a.getPageListView();
		// Header views take list positions too, so the data index is shifted by their number
		// before the click.
		list.performItemClick(null, index + list.getHeaderViewsCount(), 0);
		settle();
	}

	/** The row of a list screen, as the list shows it. */
	private static View row(HHBaseListViewActivity<?> a, int index) {
		return rowView(a.getPageListView(), index);
	}

	@Test
	public void addBankCardAndAlipayAccountsThenSetDefaultAndDelete() {
		user("0.00", null);
		AccountManagerListActivity list = open(AccountManagerListActivity.class);
		// The add screen is reached from the top-right button, and its intent is kept to answer
		// and reopen later.
		Intent toAdd = click(list, R.id.hh_ll_top_more);
		AccountAddActivity add = open(AccountAddActivity.class, toAdd);
		View card = page(add, R.string.belongs);
		// the bank comes from the bank list screen
		card.findViewById(R.id.tv_bank_name).performClick();
		Intent toBanks = started();
		AccountManagerBankListActivity banks = open(AccountManagerBankListActivity.class, toBanks);
		// The bank list loads three banks; index 1 is 中国建设银行.
		waitFor(() -> banks.getPageDataList().size() == 3);
		clickItem(banks, 1);
		assertTrue(banks.isFinishing());
		// The bank screen's result is handed to the add screen, which shows the picked bank on the
		// card page.
		shadowOf(add).receiveResult(toBanks, Activity.RESULT_OK, shadowOf(banks).getResultIntent());
		assertEquals("中国建设银行", text(card, R.id.tv_bank_name));
		addOn(add, card, "张三", "6222020200001234");
		// the card number is grouped by four as it is typed
		assertEquals("6222 0202 0000 1234", server.records("user_account").get(0).get("user_account"));
		// The card is stored with type 3, the one type that carries a bank name.
		assertEquals("3", server.records("user_account").get(0).get("account_type"));
		assertEquals("中国建设银行", server.records("user_account").get(0).get("bank_name"));

		// The list is answered and the add screen reopened with the same intent for the second
		// account.
		shadowOf(list).receiveResult(toAdd, Activity.RESULT_OK, null);
		AccountAddActivity add2 = open(AccountAddActivity.class, toAdd);
		add2.findViewById(R.id.rb_account_add_alipay).performClick();
		settle();
		addOn(add2, page(add2, R.string.alipay_pay_num), "zhang@example.com", "张三");
		shadowOf(list).receiveResult(toAdd, Activity.RESULT_OK, null);
		waitFor(() -> list.getPageDataList().size() == 2);
		// The delete label is stripped so the row compares on name, number and the default label.
		assertEquals("张三|6222 0202 0000 1234|默认账户|", texts(row(list, 0)).replaceAll("删除\\|", ""));
		Map<String, String> alipay = server.records("user_account").get(1);
		assertEquals("1", alipay.get("account_type"));
		assertEquals("0", alipay.get("is_default"));

		// the default one can't be deleted; the other becomes the default, then the first is deleted
		row(list, 0).findViewById(R.id.tv_item_account_edit_del).performClick();
		assertEquals(list.getString(R.string.account_default_not_del), toast());
		row(list, 1).findViewById(R.id.tv_item_account_edit_default).performClick();
		// Both the toast and the reloaded row must show, so the check doesn't pass before the list
		// refreshes.
		waitFor(() -> "设置成功".equals(toast()) && "1".equals(list.getPageDataList().get(1).getIs_default()));
		assertEquals("1", alipay.get("is_default"));
		row(list, 0).findViewById(R.id.tv_item_account_edit_del).performClick();
		// A non-default account asks for confirmation in a dialog before it is deleted.
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_sure).performClick();
		waitFor(() -> list.getPageDataList().size() == 1);
		assertEquals("删除成功", toast());
		assertEquals(1, server.records("user_account").size());
		assertEquals("zhang@example.com", server.records("user_account").get(0).get("user_account"));
	}

	@Test
	public void addAccountAsksForEachFieldAndAValidCode() {
		user("0.00", null);
		AccountAddActivity add = open(AccountAddActivity.class);
		add.findViewById(R.id.rb_account_add_wechat).performClick();
		settle();
		View wx = page(add, R.string.wechat_pay_num);
		// With every field empty, the WeChat account is the first one checked.
		wx.findViewById(R.id.tv_account_add_sure).performClick();
		assertEquals(add.getString(R.string.input_wechat_account), toast());
		((EditText) wx.findViewById(R.id.et_account_add_bank_num)).setText("wx_zhang");
		((EditText) wx.findViewById(R.id.et_account_add_user_name)).setText("张三");
		wx.findViewById(R.id.tv_account_add_sure).performClick();
		assertEquals(add.getString(R.string.input_code), toast());
		((EditText) wx.findViewById(R.id.et_account_add_ver_code)).setText("000000");
		wx.findViewById(R.id.tv_account_add_sure).performClick();
		waitFor(() -> "验证码错误".equals(toast()));
		assertFalse(add.isFinishing());
		assertTrue(server.records("user_account").isEmpty());
	}

	/** Presses "confirm" on the withdraw screen and types a pay password into the pad that it shows. */
	private static void withdraw(AccountWithDrawActivity w, String pwd) {
		w.findViewById(R.id.tv_with_draw_sure).performClick();
		// The pad shows after a delay, so the main looper is moved on 100 ms at a time until the
		// newest popup window is showing.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			PopupWindow pad = shadowOf(app()).getLatestPopupWindow();
			return pad != null && pad.isShowing();
		});
		View pad = shadowOf(app()).getLatestPopupWindow().getContentView();
		for (char c : pwd.toCharArray()) {
			// Each key is found by the id named tv_psw_ plus that character; getIdentifier gives 0
			// for a character with no such id, so pwd must hold only pad keys.
			pad.findViewById(w.getResources().getIdentifier("tv_psw_" + c, "id", w.getPackageName())).performClick();
		}
	}

	@Test
	public void withdrawTheMaximumWithItsFeeToTheDefaultAccount() {
		String uid = user("105.00", "123456");
		// The fee rate of 5 is set on the first setting record before the screen reads it.
		server.records("setting").get(0).put("withdraw_rate", "5");
		account(uid, "6222020200001234", "3", "张三", "1");
		AccountWalletMainActivity wallet = open(AccountWalletMainActivity.class);
		waitFor(() -> !text(wallet, R.id.tv_account_my_wallet_money).isEmpty());
		Intent toWithdraw = click(wallet, R.id.tv_account_my_wallet_promote);
		AccountWithDrawActivity w = open(AccountWithDrawActivity.class, toWithdraw);
		waitFor(() -> !text(w, R.id.tv_with_draw_max_money).isEmpty());
		assertEquals("105.00", text(w, R.id.tv_with_draw_max_money));
		assertEquals("张三(银行卡)(6222020200001234)", text(w, R.id.tv_with_draw_chose_account));
		assertEquals("提现将在1-3个工作日内到账", text(w, R.id.tv_with_draw_tip));
		// more than the balance allows is cut down to the most it allows with the fee
		type(w, R.id.et_with_draw_money, "200");
		assertEquals("100.00", text(w, R.id.et_with_draw_money));
		assertEquals("手续费：5.00元", text(w, R.id.tv_poundage));
		withdraw(w, "123456");
		waitFor(w::isFinishing);
		assertEquals("提现申请已提交", toast());
		// Amount and fee both leave the balance, which goes from 105.00 to 0.00, while the record
		// keeps only the 100.00 amount.
		assertEquals("0.00", me().get("user_fees"));
		Map<String, String> record = server.records("withdrawal").get(0);
		assertEquals("100.00", record.get("withdrawals_amount"));

		shadowOf(wallet).receiveResult(toWithdraw, Activity.RESULT_OK, null);
		waitFor(() -> text(wallet, R.id.tv_account_my_wallet_money).equals("0.00000"));
		// The records list opens from the withdraw screen's top-right button.
		AccountWithDrawRecordActivity records = open(AccountWithDrawRecordActivity.class, click(w, R.id.hh_tv_top_more));
		waitFor(() -> records.getPageDataList().size() == 1);
		String shown = texts(row(records, 0));
		// A row starts with the holder and account and ends with the amount and its unprocessed
		// state.
		assertTrue(shown, shown.startsWith("张三(6222020200001234)|") && shown.endsWith("|100.00|未处理|"));
	}

	@Test
	public void withdrawRefusesAnEmptyAmountAWrongPayPasswordAndTooMuch() {
		String uid = user("50.00", "123456");
		AccountWithDrawActivity w = open(AccountWithDrawActivity.class);
		waitFor(() -> !text(w, R.id.tv_with_draw_max_money).isEmpty());
		w.findViewById(R.id.tv_with_draw_sure).performClick();
		// The toast comes after a delay, so the looper is moved on in steps until it shows.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return "请输入提现金额".equals(toast());
		});
		// no account yet: one is chosen from the account list
		type(w, R.id.et_with_draw_money, "30.5");
		w.findViewById(R.id.tv_with_draw_sure).performClick();
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return w.getString(R.string.with_draw_chose_account_type).equals(toast());
		});
		// Added as non-default, so the withdraw screen has none chosen and one must be picked.
		account(uid, "zhang@example.com", "1", "张三", "0");
		Intent choose = click(w, R.id.tv_with_draw_chose_account);
		AccountManagerListActivity list = open(AccountManagerListActivity.class, choose);
		waitFor(() -> list.getPageDataList().size() == 1);
		clickItem(list, 0);
		// Picking a row finishes the list with that account, which the withdraw screen then shows
		// with its type and number.
		shadowOf(w).receiveResult(choose, Activity.RESULT_OK, shadowOf(list).getResultIntent());
		assertEquals("张三(支付宝)(zhang@example.com)", text(w, R.id.tv_with_draw_chose_account));
		// A wrong pad password is refused by the server, the screen stays open and the balance
		// stays 50.00.
		withdraw(w, "654321");
		waitFor(() -> "支付密码错误".equals(toast()));
		assertFalse(w.isFinishing());
		assertEquals("50.00", me().get("user_fees"));
		// the stand-in refuses more than the balance whatever the screen lets through
		String accountId = server.records("user_account").get(0).get("user_account_id");
		// 50.01 is one cent over the 50.00 balance.
		assertTrue(AccountDataManager.addWithDrawApply("50.01", "123456", accountId, uid).contains("余额不足"));
		withdraw(w, "123456");
		waitFor(w::isFinishing);
		// No fee is taken here: 50.00 less 30.50 leaves 19.50.
		assertEquals("19.50", me().get("user_fees"));
	}

	@Test
	public void withdrawLessThanOneOnceEvenWithASeventhDigitTapped() {
		String uid = user("50.00", "123456");
		account(uid, "zhang@example.com", "1", "张三", "1");
		AccountWithDrawActivity w = open(AccountWithDrawActivity.class);
		waitFor(() -> !text(w, R.id.tv_with_draw_max_money).isEmpty());
		type(w, R.id.et_with_draw_money, "0.5");
		// Six of the seven taps form the password; the check is that only one withdrawal is sent
		// and only 0.50 is taken.
		withdraw(w, "1234567");
		waitFor(w::isFinishing);
		// Lets any late request run before the records are counted.
		settle();
		assertEquals("49.50", me().get("user_fees"));
		assertEquals(1, server.records("withdrawal").size());
	}

	/** Makes an app answer the given address, as an installed Alipay or WeChat does. */
	private static void installed(String uri) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		// The package name takes the URI's first five characters, so the two schemes register
		// under different packages.
		info.activityInfo.packageName = "pay." + uri.substring(0, 5);
		info.activityInfo.name = "Pay";
		// Only a VIEW intent with exactly this URI resolves to the fake app.
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
	}

	@Test
	public void rechargeByAlipayOrWeChatStaysUnpaid() {
		user("10.00", null);
		AccountRechargeActivity r = open(AccountRechargeActivity.class);
		r.findViewById(R.id.tv_recharge_sure).performClick();
		assertEquals(r.getString(R.string.recharge_hint), toast());
		// An amount of 0 is refused with its own hint before any record is made.
		type(r, R.id.et_recharge_money, "0");
		r.findViewById(R.id.tv_recharge_sure).performClick();
		assertEquals(r.getString(R.string.recharge_is_zero), toast());
		type(r, R.id.et_recharge_money, "20");
		((RadioButton) r.findViewById(R.id.rb_recharge_alipay_pay)).setChecked(true);
		// No app answers the Alipay address yet, so the install hint shows and no recharge record
		// is made.
		r.findViewById(R.id.tv_recharge_sure).performClick();
		assertEquals(r.getString(R.string.xian_an_zhuang), toast());
		assertTrue(server.records("recharge").isEmpty());

		installed("alipays://platformapi/startApp");
		installed("weixin://platformapi/startApp");
		r.findViewById(R.id.tv_recharge_sure).performClick();
		// Once an app answers, a recharge record is made, but nothing completes the payment, so
		// the screen stays open.
		waitFor(() -> server.records("recharge").size() == 1);
		settle();
		assertFalse(r.isFinishing());
		((RadioButton) r.findViewById(R.id.rb_recharge_wechat_pay)).setChecked(true);
		r.findViewById(R.id.tv_recharge_sure).performClick();
		// WeChat also makes a record before its not-supported toast.
		waitFor(() -> r.getString(R.string.wx_pay_not_support).equals(toast()));
		assertEquals("10.00", me().get("user_fees"));
		// The Alipay attempt made pay_type 1 and the WeChat one pay_type 2, both with pay_state 0,
		// and the balance is unchanged.
		assertEquals("1,0|2,0", server.records("recharge").stream().map(o -> o.get("pay_type") + "," + o.get("pay_state")).collect(Collectors.joining("|")));
	}

	@Test
	public void accountChangesPageByPageWithWhatOtherJobsPaidAndReceived() {
		String uid = user("200.00", "123456");
		// Thirty older change rows are written straight into fees_log, with ids 1 to 30 and one
		// fixed time.
		for (int i = 0; i < 30; i++) {
			Map<String, String> old = new LinkedHashMap<>();
			old.put("log_id", String.valueOf(i + 1));
			old.put("user_id", uid);
			old.put("log_title", "充值");
			old.put("log_desc", "历史" + i);
			old.put("add_time", "2024-01-01 00:00:00");
			old.put("account_balance", "200.00");
			old.put("is_income", "1");
			old.put("account_change_fees", "+1.00");
			server.records("fees_log").add(old);
		}
		// Two jobs made through the app's own calls: a red-packet answer that pays in and a
		// cashier payment that pays out.
		RedDataManager.addRedQuestionAnswer(uid, "1", "1", "B");
		AccountDataManager.hybridpaycashier("P20240501001", "1", "1", "123456", uid);
		AccountDetailListActivity d = open(AccountDetailListActivity.class);
		// The first page holds 30 rows although 32 exist.
		waitFor(() -> d.getPageDataList().size() == 30);
		String first = texts(row(d, 0)), second = texts(row(d, 1));
		// The payment comes first: 200.00 plus the 1.00 red packet less 120.00 leaves 81.00.
		assertTrue(first, first.startsWith("|物业缴费|") && first.contains("P20240501001|") && first.contains("-120.00|") && first.contains("81.00"));
		assertTrue(second, second.startsWith("领取红包|") && second.contains("新店开业大酬宾|") && second.contains("+1.00|"));
		ListView list = d.getPageListView();
		// an income row's view reused for an expense shows the amount in the plain colour again
		View reused = list.getAdapter().getView(list.getHeaderViewsCount(), row(d, 1), list);
		assertEquals(d.getColor(R.color.black_text), ((TextView) reused.findViewById(R.id.tv_item_account_detail_num)).getCurrentTextColor());
		// scrolled to the last row (the one before the footer) the next page comes
		list.setSelection(list.getCount() - 2);
		// The next page loads after a delay, so the looper is moved on 50 ms at a time until all
		// 32 rows are there.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return d.getPageDataList().size() == 32;
		});
		// The last row is the first one inserted.
		assertTrue(texts(row(d, 31)).contains("历史0|"));
	}
}
