/*
 * Robolectric tests of the community forum screens against AppTest's in-process server. Topics and
 * comments are mostly created through TopicDataManager calls and read back as the last record of a
 * table, and then the screens are opened or clicked to check what they show and what they send.
 * page() finds a pager's page view by the fragment tag, and texts() joins the visible texts with
 * "|". Before each test, the static comment dialog is cleared so that a dialog left open by one
 * test cannot leak into the next.
 */
package com.zenvirix.opendoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.zenvirix.opendoor.base.BaseKeyWordsActivity;
import com.zenvirix.opendoor.base.comment.CommentDialogFragment;
import com.zenvirix.opendoor.data.TopicDataManager;
import com.zenvirix.opendoor.ui.LoginActivity;
import com.zenvirix.opendoor.ui.MainActivity;
import com.zenvirix.opendoor.ui.topic.TopicAddActivity;
import com.zenvirix.opendoor.ui.topic.TopicClassActivity;
import com.zenvirix.opendoor.ui.topic.TopicDetailActivity;
import com.zenvirix.opendoor.ui.topic.TopicSearchListActivity;
import com.zenvirix.opendoor.ui.topic.UserTopicListReportActivity;
import com.zenvirix.opendoor.ui.topic.UserTopicMainActivity;
import com.zenvirix.opendoor.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** The community forum: the topics tab, search, publishing, a topic's page and the user's own topics. */
public class TopicJobsTest extends AppTest {
	/**
	 * Two user logins and their shared password; ME is logged in last wherever both are used, so
	 * it is the acting user.
	 */
	private static final String ME = "13800000001", OTHER = "13800000002", PWD = "123456";

	/**
	 * Nulls CommentDialogFragment's static fragment field by reflection before every test.
	 */
	@Before
	public void freshCommentDialog() throws Exception {
		// the app keeps one comment dialog for good; a test that ends with it open must not leave it to the next
		java.lang.reflect.Field f = CommentDialogFragment.class.getDeclaredField("fragment");
		f.setAccessible(true);
		f.set(null, null);
	}

	@Test
	public void topicsTabShowsATabPerClassWithItsTopicsPageByPage() {
		String uid = login(ME, PWD).getUser_id();
		String newest = null;
		// 31 topics in class "1" and one in class "2"; newest ends as the id of "Help 31", the
		// last one added.
		for (int i = 1; i <= 31; i++) newest = topic(uid, "Help " + i, "1");
		topic(uid, "Bike", "2");
		MainActivity main = openTopics();
		ViewPager pager = main.findViewById(R.id.vp_topic_index_page);
		TabLayout tabs = main.findViewById(R.id.tl_topic_index_tab);
		waitFor(() -> texts(page(main, pager, 0)).contains("Bike"));
		// The tab strip must show the all tab followed by three class tabs, in that order.
		assertEquals("全部|邻里互助|二手闲置|吃喝玩乐|", texts(tabs));

		// Selecting tab 2 moves the pager, and moving the pager back to 1 moves the tab selection,
		// so the two stay in step both ways.
		tab(tabs, 2).performClick();
		settle();
		assertEquals(2, pager.getCurrentItem());
		String bikes = texts(page(main, pager, 2));
		assertTrue(bikes, bikes.contains("|Bike|") && !bikes.contains("Help"));
		pager.setCurrentItem(1);
		settle();
		assertTrue(tab(tabs, 1).isSelected() && !tab(tabs, 2).isSelected());

		// 30 a page: scrolling to the end of the list loads the next page
		ListView list = listIn(page(main, pager, 1));
		// data() counts only topic rows, without headers; page one holds 30 of the 31 class-1
		// topics.
		assertEquals(30, data(list).getCount());
		// Scrolls at most 100 times by 200 px, stopping once the last row is visible, which
		// triggers loading the next page.
		for (int i = 0; i < 100 && list.getLastVisiblePosition() < list.getCount() - 1; i++) list.scrollListBy(200);
		waitFor(() -> data(list).getCount() == 31);
		// Row index 30 is the 31st, the oldest topic "Help 1", so the list is newest first; the 7
		// characters "Help 1|" end with the separator, so "Help 10" to "Help 19" cannot match.
		assertEquals("Help 1|", texts(data(list).getView(30, null, list)).substring(0, 7));

		// The first row after the headers is the newest topic, so its detail intent carries the id
		// kept in newest.
		clickItem(list, list.getHeaderViewsCount());
		Intent detail = started();
		assertEquals(TopicDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(newest, detail.getStringExtra("topic_id"));
	}

	@Test
	public void searchListsTheTopicsWithTheKeyword() {
		String uid = login(ME, PWD).getUser_id();
		topic(uid, "Blue bike", "2");
		topic(uid, "Lost cat", "1");
		MainActivity main = openTopics();
		main.findViewById(R.id.tv_include_search_search).performClick();
		Intent keyIntent = started();
		BaseKeyWordsActivity keys = open(BaseKeyWordsActivity.class, keyIntent);
		EditText key = keys.findViewById(R.id.et_key_word);
		// A keyword of only spaces is refused with the hint_key toast and the screen stays open;
		// "bi ke" is accepted and reaches the search as "bike", with the space removed.
		key.setText("   ");
		enter(key);
		assertEquals(app().getString(R.string.hint_key), toast());
		assertFalse(keys.isFinishing());
		key.setText("bi ke");
		enter(key);
		assertTrue(keys.isFinishing());

		// Hands the keyword screen's result to the main screen as if it had returned, which starts
		// the search list.
		shadowOf(main).receiveResult(keyIntent, Activity.RESULT_OK, shadowOf(keys).getResultIntent());
		settle();
		Intent searchIntent = started();
		assertEquals("bike", searchIntent.getStringExtra("key_words"));
		TopicSearchListActivity search = open(TopicSearchListActivity.class, searchIntent);
		waitFor(() -> texts(search).contains("Blue bike"));
		assertFalse(texts(search).contains("Lost cat"));
		// the keyword is kept in the search history
		BaseKeyWordsActivity again = open(BaseKeyWordsActivity.class, keyIntent);
		waitFor(() -> texts(again).contains("|bike|"));
	}

	@Test
	public void publishATopicWithClassAndPhotoShowsItInItsClassList() throws Exception {
		login(ME, PWD);
		// Sets audit_sate to "2" on the first user record, and the second login runs after that
		// change; without it, publishing is refused, as the next test shows.
		server.records("user").get(0).put("audit_sate", "2");
		String uid = login(ME, PWD).getUser_id();
		MainActivity main = openTopics();
		ViewPager pager = main.findViewById(R.id.vp_topic_index_page);
		// The class-2 page starts empty, so the new topic appearing there later comes from the
		// refresh.
		waitFor(() -> texts(page(main, pager, 2)).contains("暂无数据"));
		main.findViewById(R.id.iv_include_search_right).performClick();
		TopicAddActivity add = open(TopicAddActivity.class, started());
		((EditText) add.findViewById(R.id.et_topic_add_title)).setText("My bike");
		((EditText) add.findViewById(R.id.et_topic_add_content)).setText("Blue, almost new");

		add.findViewById(R.id.tv_topic_add_class).performClick();
		Intent classIntent = started();
		TopicClassActivity classes = open(TopicClassActivity.class, classIntent);
		waitFor(() -> texts(classes).contains("二手闲置"));
		ListView classList = listIn(classes.getWindow().getDecorView());
		// Header count + 1 is the second class row, which makes the topic's class id "2".
		clickItem(classList, classList.getHeaderViewsCount() + 1);
		// Passes the class screen's result code and intent back to the add screen, which then
		// shows the chosen class.
		shadowOf(add).receiveResult(classIntent, shadowOf(classes).getResultCode(), shadowOf(classes).getResultIntent());
		settle();
		assertTrue(texts(add).contains("|二手闲置|"));

		// a photo from the album
		clickItem(add.findViewById(R.id.gv_topic_add_photo), 0);
		// The first grid cell opens the option list, and option 1 of it goes to the album.
		clickItem(listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView()), 1);
		albumPhoto(add, started());
		assertEquals(2, ((AdapterView<?>) add.findViewById(R.id.gv_topic_add_photo)).getCount());

		add.findViewById(R.id.tv_topic_add_sure).performClick();
		waitFor(add::isFinishing);
		assertEquals("发布成功", toast());
		Map<String, String> t = last("topic");
		// One assertion compares the title, class, content and author of the last topic record;
		// the last gallery row belongs to the same topic.
		assertEquals("My bike|2|Blue, almost new|" + uid,
				t.get("topic_title") + "|" + t.get("topic_class_id") + "|" + t.get("topic_content") + "|" + t.get("user_id"));
		assertEquals(t.get("topic_id"), last("topic_gallery").get("topic_id"));
		// the lists refresh on the broadcast: the topic shows in its class, not in another
		waitFor(() -> texts(page(main, pager, 2)).contains("My bike"));
		assertFalse(texts(page(main, pager, 1)).contains("My bike"));
	}

	@Test
	public void publishingNeedsACertifiedUserATitleAndAClass() {
		// As a guest, publishing goes to the login screen; a logged-in user who is not certified
		// gets please_certification and nothing is started.
		MainActivity main = openTopics();
		main.findViewById(R.id.iv_include_search_right).performClick();
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
		login(ME, PWD);
		main.findViewById(R.id.iv_include_search_right).performClick();
		assertNull(started());
		assertEquals(app().getString(R.string.please_certification), toast());

		TopicAddActivity add = open(TopicAddActivity.class);
		// The title is checked first and then the class; with the class missing, no request is
		// made.
		add.findViewById(R.id.tv_topic_add_sure).performClick();
		assertEquals(app().getString(R.string.please_input_topic_title), toast());
		((EditText) add.findViewById(R.id.et_topic_add_title)).setText("My bike");
		((EditText) add.findViewById(R.id.et_topic_add_content)).setText("Blue");
		add.findViewById(R.id.tv_topic_add_sure).performClick();
		assertEquals(app().getString(R.string.please_select_topic_class), toast());
		// Lets any pending work run before checking that no topic was stored.
		settle();
		assertTrue(server.records("topic").isEmpty());
	}

	@Test
	public void commentOnATopicAndReplyToCommentsAndReplies() {
		String other = login(OTHER, PWD).getUser_id();
		String uid = login(ME, PWD).getUser_id();
		String tid = topic(other, "Hello", "1");
		// A comment with parent "0" is top level; the second call passes that comment's id, which
		// makes "+1" a reply to it.
		TopicDataManager.topicComment("0", "0", "first!", tid, other);
		String first = last("comment").get("comment_id");
		TopicDataManager.topicComment("0", first, "+1", tid, other);
		TopicDetailActivity detail = openDetail(tid);
		assertTrue(texts(detail).contains("|用户0002|"));
		// The count of 2 includes the reply, and the web view loads the opendoor.server property
		// followed by page/topic/ and the id.
		assertTrue(texts(detail).contains("|评论 2|"));
		assertEquals(System.getProperty("opendoor.server") + "page/topic/" + tid,
				shadowOf((WebView) detail.findViewById(R.id.wv_topic_detail_advert_link)).getLastLoadedUrl());

		detail.findViewById(R.id.tv_news_to_comment).performClick();
		settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Sending an empty comment is refused with hint_comment.
		dialog.findViewById(R.id.tv_send).performClick();
		assertEquals(app().getString(R.string.hint_comment), toast());
		// the emotion panel opens; its last key deletes
		EditText edit = dialog.findViewById(R.id.et_comment);
		// The cursor is at the end (6) of "Nice!!", so pressing the delete key at index 20 removes
		// one "!" and "Nice!" is sent.
		edit.setText("Nice!!");
		edit.setSelection(6);
		dialog.findViewById(R.id.cb_biaoqing).performClick();
		settle();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_viewpager).getVisibility());
		clickItem((AdapterView<?>) ((ViewGroup) dialog.findViewById(R.id.viewpager)).getChildAt(0), 20);
		dialog.findViewById(R.id.tv_send).performClick();
		waitFor(() -> texts(detail).contains("Nice!|"));
		assertFalse(dialog.isShowing());
		// A top-level comment has both the parent id and the replied user as "0".
		assertComment("Nice!", "0", "0", uid);

		// newest first: row 1 is "first!", with the reply "+1"
		ListView list = detail.getPageListView();
		// Row 1 is "first!", since the newest comment "Nice!" now sits in row 0; its reply button
		// answers that comment and its writer.
		rowView(list, 1).findViewById(R.id.tv_reply).performClick();
		reply("Thanks");
		assertComment("Thanks", first, other, uid);
		// The first line under that row is the other user's "+1" reply; tapping it answers the
		// same parent comment and the same user.
		View replyLine = ((ViewGroup) rowView(list, 1).findViewById(R.id.ll_topic_comment_second)).getChildAt(0);
		assertEquals("用户0002:+1", texts(replyLine).replace("|", ""));
		replyLine.performClick();
		reply("Agreed");
		assertComment("Agreed", first, other, uid);
		waitFor(() -> texts(rowView(list, 1)).contains("用户0001回复用户0002:Agreed"));
	}

	@Test
	public void praiseCollectAndReportATopic() {
		String other = login(OTHER, PWD).getUser_id();
		String tid = topic(other, "Hello", "1");
		TopicDataManager.topicComment("0", "0", "first!", tid, other);
		String uid = login(ME, PWD).getUser_id();
		TopicDetailActivity detail = openDetail(tid);
		// The first tap adds a praise record of type 0 keyed by the topic id; the second removes
		// it and leaves the table empty.
		detail.findViewById(R.id.tv_topic_detail_top_praise).performClick();
		waitFor(() -> texts(detail).contains("|赞 1|"));
		assertEquals(uid + "|0|" + tid, last("praise").get("user_id") + "|" + last("praise").get("type") + "|" + last("praise").get("key_id"));
		detail.findViewById(R.id.tv_topic_detail_top_praise).performClick();
		waitFor(() -> texts(detail).contains("|赞 0|"));
		assertTrue(server.records("praise").isEmpty());
		// Praising a comment row stores type "1", and the row text then starts with its author and
		// a count of 1.
		rowView(detail.getPageListView(), 0).findViewById(R.id.tv_praise).performClick();
		waitFor(() -> texts(rowView(detail.getPageListView(), 0)).startsWith("用户0002|1|"));
		assertEquals("1", last("praise").get("type"));

		detail.findViewById(R.id.tv_topic_detail_top_collect).performClick();
		waitFor(() -> texts(detail).contains("|已收藏|"));
		assertEquals(tid, last("topic_collect").get("topic_id"));

		// The report screen refuses an empty reason, then stores a type 0 report on the topic with
		// the reason "spam".
		detail.findViewById(R.id.tv_topic_detail_top_operate).performClick();
		UserTopicListReportActivity report = open(UserTopicListReportActivity.class, started());
		report.findViewById(R.id.tv_user_topiclist_report_sure).performClick();
		assertEquals(app().getString(R.string.us_topic_list_report_msg), toast());
		((EditText) report.findViewById(R.id.et_userinfo_topiclist_report_reason)).setText("spam");
		report.findViewById(R.id.tv_user_topiclist_report_sure).performClick();
		waitFor(report::isFinishing);
		Map<String, String> r = last("topic_report");
		assertEquals("0|" + tid + "|spam|" + uid, r.get("topic_report_type") + "|" + r.get("key_id") + "|" + r.get("report_reason") + "|" + r.get("user_id"));
	}

	@Test
	public void deleteOwnCommentAndTopicAndTheListsRefresh() {
		String uid = login(ME, PWD).getUser_id();
		String tid = topic(uid, "Hello", "1");
		TopicDataManager.topicComment("0", "0", "mine", tid, uid);
		MainActivity main = openTopics();
		waitFor(() -> texts(main).contains("Hello"));
		TopicDetailActivity detail = openDetail(tid);
		View row = rowView(detail.getPageListView(), 0);
		// On one's own comment, the report button reads delete; confirming it leaves no comments
		// and shows a count of 0.
		assertEquals(app().getString(R.string.delete), texts(row.findViewById(R.id.tv_report)).replace("|", ""));
		row.findViewById(R.id.tv_report).performClick();
		sure();
		waitFor(() -> texts(detail).contains("|评论 0|"));
		assertTrue(server.records("comment").isEmpty());

		// For the topic's author, the operate button offers delete_topic; confirming it finishes
		// the page and removes the record.
		detail.findViewById(R.id.tv_topic_detail_top_operate).performClick();
		settle();
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(app().getString(R.string.delete_topic)));
		sure();
		waitFor(detail::isFinishing);
		assertTrue(server.records("topic").isEmpty());
		// The main screen, still open, drops the topic without being reopened.
		waitFor(() -> !texts(main).contains("Hello"));
	}

	@Test
	public void shareOnlyGoesThroughWeChatAndItsAnswerEarnsTheReward() {
		String uid = login(ME, PWD).getUser_id();
		TopicDetailActivity detail = openDetail(topic(uid, "Hello", "1"));
		detail.findViewById(com.albetia.hhbaseutils.R.id.hh_ll_top_more).performClick();
		settle();
		Dialog choose = ShadowDialog.getLatestDialog();
		// The share dialog offers only the two WeChat targets, and the first one reports WeChat as
		// not installed and adds no points.
		assertEquals("微信好友|微信朋友圈|", texts(choose.getWindow().getDecorView()));
		clickItem(listIn(choose.getWindow().getDecorView()), 0);
		assertEquals(app().getString(R.string.hh_ui_wx_not_installed), toast());
		assertEquals("0", server.records("user").get(0).get("point"));

		// WeChat's answer that the share went through
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
		resp.errCode = 0;
		entry.onResp(resp);
		// Waits for a new dialog, which is the reward message raising point from "0" to "5".
		waitFor(() -> ShadowDialog.getLatestDialog() != choose);
		assertEquals("分享成功，获得5积分|确定|", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
		assertEquals("5", server.records("user").get(0).get("point"));
	}

	@Test
	public void myTopicsShowRepliesPublishedAndCollected() {
		// The other user's topic is collected by ME through collectUpdate, and other writes a
		// comment and a reply under ME's topic; pager page 0 shows replies and page 2 shows
		// collections.
		String other = login(OTHER, PWD).getUser_id();
		String theirs = topic(other, "Other topic", "1");
		String uid = login(ME, PWD).getUser_id();
		String mine = topic(uid, "My topic", "1");
		TopicDataManager.topicComment("0", "0", "nice one", mine, other);
		String comment = last("comment").get("comment_id");
		TopicDataManager.topicComment("0", comment, "me too", mine, other);
		TopicDataManager.collectUpdate(uid, theirs, "0");
		MainActivity main = mainTab(4);
		main.findViewById(R.id.tv_user_my_post).performClick();
		UserTopicMainActivity my = open(UserTopicMainActivity.class, started());
		ViewPager pager = my.findViewById(R.id.vp_topic_list);
		waitFor(() -> texts(page(my, pager, 0)).contains("nice one") && texts(page(my, pager, 2)).contains("Other topic"));

		// replied: a line under the comment that answers no one reads "name:content", and tapping it answers its writer
		ListView replies = listIn(page(my, pager, 0));
		View line = ((ViewGroup) rowView(replies, 0).findViewById(R.id.ll_topic_my_reply_comment)).getChildAt(0);
		assertEquals("用户0002:me too", texts(line).replace("|", ""));
		click(line);
		reply("Sure");
		// Tapping the reply line answers the comment with its writer as the replied user.
		assertComment("Sure", comment, other, uid);

		// the popup's "reply" answers the comment
		clickItem(replies, replies.getHeaderViewsCount());
		android.widget.PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		assertEquals("删除|查看话题|回复|取消|", texts(popup.getContentView()));
		clickItem(listIn(popup.getContentView()), 2);
		reply("Thank you");
		Map<String, String> c = last("comment");
		assertEquals(mine + "|" + comment + "|" + other + "|" + uid, c.get("topic_id") + "|" + c.get("post_id") + "|" + c.get("puser_id") + "|" + c.get("user_id"));

		// collected: taking the collection back on the topic's page empties the list
		((RadioButton) my.findViewById(R.id.rb_user_topic_collect)).performClick();
		settle();
		assertEquals(2, pager.getCurrentItem());
		ListView collected = listIn(page(my, pager, 2));
		clickItem(collected, collected.getHeaderViewsCount());
		Intent open = started();
		TopicDetailActivity detail = open(TopicDetailActivity.class, open);
		waitFor(() -> texts(detail).contains("|已收藏|"));
		detail.findViewById(R.id.tv_topic_detail_top_collect).performClick();
		waitFor(() -> server.records("topic_collect").isEmpty());
		settle();
		detail.findViewById(com.albetia.hhbaseutils.R.id.hh_tv_top_back).performClick();
		// Returns the detail page's result code with no data, which makes the collected list
		// reload and show it empty.
		shadowOf(my).receiveResult(open, shadowOf(detail).getResultCode(), null);
		waitFor(() -> texts(page(my, pager, 2)).contains("暂无数据"));

		// published: delete one's own topic
		((RadioButton) my.findViewById(R.id.rb_user_topic_publish)).performClick();
		settle();
		assertEquals(1, pager.getCurrentItem());
		ListView published = listIn(page(my, pager, 1));
		assertTrue(texts(published).contains("|My topic|"));
		rowView(published, 0).findViewById(R.id.tv_topic_list_operate).performClick();
		sure();
		waitFor(() -> texts(page(my, pager, 1)).contains("暂无数据"));
		assertEquals(1, server.records("topic").size());
	}

	@Test
	public void aPhotoOfATopicOpensInTheViewer() {
		String tid = topic(login(ME, PWD).getUser_id(), "Photos", "1");
		// three photos, the first without a thumbnail
		for (String name : new String[] { "a", "b", "c" }) {
			Map<String, String> g = new java.util.LinkedHashMap<>();
			g.put("topic_id", tid);
			// The first photo has an empty thumbnail path while the other two have one, so the
			// viewer must be built from the big images.
			g.put("topic_thumb_img", "a".equals(name) ? "" : "/upload/" + name + "_s.jpg");
			g.put("topic_big_img", "/upload/" + name + ".jpg");
			server.records("topic_gallery").add(g);
		}
		TopicDetailActivity detail = openDetail(tid);
		ViewGroup photos = detail.findViewById(R.id.miv_topic_detail_top_picture);
		// The multi-image view's first child holds the cells, and index 2 is the third photo.
		View third = ((ViewGroup) photos.getChildAt(0)).getChildAt(2).findViewById(R.id.iv_multi_image);
		// Clicked twice, so a second opening must still give the list and position of the third
		// photo.
		for (int i = 0; i < 2; i++) {
			click(third);
			Intent viewer = started();
			List<?> shown = (List<?>) viewer.getSerializableExtra("flag_image_list");
			int at = viewer.getIntExtra("flag_image_position", -1);
			assertTrue(((com.albetia.hhbaseutils.imp.HHSmallBigImageImp) shown.get(at)).getBigImage().endsWith("/upload/c.jpg"));
		}
	}

	// ---- steps ----

	/** A topic published through the app's data call; its id. */
	private static String topic(String uid, String title, String cls) {
		// Stores the content as the title plus " text" and passes null as the last argument, then
		// returns the id of the last topic record.
		TopicDataManager.addTopicInfo(uid, title, cls, title + " text", null);
		return last("topic").get("topic_id");
	}

	private static Map<String, String> last(String kind) {
		// Returns the newest record; an empty table throws IndexOutOfBoundsException.
		List<Map<String, String>> l = server.records(kind);
		return l.get(l.size() - 1);
	}

	private static MainActivity openTopics() {
		// Bottom tab index 3 is the topics tab.
		return mainTab(3);
	}

	/** The main screen on one of its bottom tabs. */
	private static MainActivity mainTab(int tab) {
		MainActivity main = open(MainActivity.class);
		tab(main, tab);
		return main;
	}

	/** A topic's page, opened as the topic lists open it. */
	private static TopicDetailActivity openDetail(String tid) {
		// The extras match those the topic lists send; waiting for the comment count text means
		// the page has loaded.
		TopicDetailActivity detail = open(TopicDetailActivity.class,
				new Intent(app(), TopicDetailActivity.class).putExtra("topic_id", tid).putExtra("is_advert", "0"));
		waitFor(() -> texts(detail).contains("|评论 "));
		return detail;
	}

	/** Types into the open comment dialog and sends. */
	private static void reply(String text) {
		settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The count is taken before sending, so the wait holds until exactly one new comment is
		// stored and the dialog has closed.
		int before = server.records("comment").size();
		((EditText) dialog.findViewById(R.id.et_comment)).setText(text);
		dialog.findViewById(R.id.tv_send).performClick();
		waitFor(() -> server.records("comment").size() == before + 1 && !dialog.isShowing());
		settle();
	}

	private static void assertComment(String content, String post, String puser, String uid) {
		Map<String, String> c = last("comment");
		// The four fields are joined with "|" so that one failed assertion shows all of them.
		assertEquals(content + "|" + post + "|" + puser + "|" + uid, c.get("content") + "|" + c.get("post_id") + "|" + c.get("puser_id") + "|" + c.get("user_id"));
	}

	/** The view of a pager's page, by the tag that its fragment adapter gives it, in the screen's or a page's fragment manager. */
	private static View page(Activity activity, ViewPager pager, int position) {
		// "android:switcher:" with the pager id and the position is the tag FragmentPagerAdapter
		// gives its pages; the activity's manager is searched first, then each fragment's child
		// manager, and page keeps the first match.
		String tag = "android:switcher:" + pager.getId() + ":" + position;
		android.app.Fragment page = activity.getFragmentManager().findFragmentByTag(tag);
		for (android.app.Fragment f : activity.getFragmentManager().getFragments()) {
			page = page != null ? page : f.getChildFragmentManager().findFragmentByTag(tag);
		}
		return page.getView();
	}

	private static View tab(TabLayout tabs, int position) {
		// The TabLayout's first child is the strip that holds one view per tab.
		return ((ViewGroup) tabs.getChildAt(0)).getChildAt(position);
	}

	private static android.widget.ListAdapter data(ListView list) {
		// Unwraps the header and footer adapter, so counts and row indexes cover only data rows.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static ListView listIn(View view) {
		return find(view, ListView.class);
	}
}
