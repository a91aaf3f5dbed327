/*
 * Tests the screens that hand off to maps, web pages, images and video, running each against the
 * test server and reading the results through Robolectric's shadows. red() opens the seeded red
 * advert detail, which is where the route and gallery tests start. upload() puts real bytes on the
 * server through the app's own head-image call, so the image browser has a file to download. The
 * map fix comes from the opendoor.lat and opendoor.lng system properties, which are cleared in
 * finally. Map apps are marked installed with installPackage, so the route popup lists only those
 * packages.
 */
package com.zenvirix.opendoor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.zenvirix.opendoor.base.ImageBrowerActivity;
import com.zenvirix.opendoor.base.WebViewHelperActivity;
import com.zenvirix.opendoor.base.setting.AboutWeActivity;
import com.zenvirix.opendoor.constant.ConstantParam;
import com.zenvirix.opendoor.data.UserInfoDataManager;
import com.zenvirix.opendoor.ui.BrowerActivity;
import com.zenvirix.opendoor.ui.MainActivity;
import com.zenvirix.opendoor.ui.MapActivity;
import com.zenvirix.opendoor.ui.VideoPlayActivity;
import com.zenvirix.opendoor.ui.red.RedAdvertInfoActivity;
import com.zenvirix.opendoor.ui.user.UserBusinessAddActivity;
import com.zenvirix.huahansoftcustomviewutils.banner.view.BannerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/** The map and the route's map app, web pages, the image browser and the video player. */
public class MediaJobsTest extends AppTest {

	@Test
	public void theMapShowsTheFixATapIsGeocodedAndThePointGoesBackToTheMerchantForm() {
		// The app takes these values as the current fix, and the map shows them to six decimals.
		System.setProperty("opendoor.lat", "22.5");
		System.setProperty("opendoor.lng", "114.0");
		try {
			login("13900000001", "123456");
			UserBusinessAddActivity add = open(UserBusinessAddActivity.class);
			click(add.findViewById(R.id.linear_select_adress));
			Intent request = next(MapActivity.class);
			MapActivity map = open(MapActivity.class, request);
			TextView address = map.findViewById(R.id.tv_di_tu_di_zhi);
			waitFor(() -> "北纬22.500000 东经114.000000".equals(address.getText().toString()));

			BaiduMap baidu = ((TextureMapView) map.findViewById(R.id.map)).getMap();
			// A tap at 22.6, 114.1 is turned into the same text format. Exactly one overlay then
			// remains on the map.
			baidu.performMapClick(new LatLng(22.6, 114.1));
			waitFor(() -> "北纬22.600000 东经114.100000".equals(address.getText().toString()));
			assertEquals(1, baidu.getOverlays().size());
			// The top-right button finishes the map and returns the point as the string extras la
			// and lo.
			click(map.findViewById(R.id.hh_ll_top_more));
			assertTrue(map.isFinishing());
			Intent result = shadowOf(map).getResultIntent();
			assertEquals("22.6", result.getStringExtra("la"));
			assertEquals("114.1", result.getStringExtra("lo"));
			// The result is handed to the form by hand, and the form shows it in the same 北纬/东经
			// format.
			shadowOf(add).receiveResult(request, shadowOf(map).getResultCode(), result);
			settle();
			assertEquals("北纬22.600000 东经114.100000",
					((TextView) add.findViewById(R.id.tv_add_business_adress)).getText().toString());
		} finally {
			System.clearProperty("opendoor.lat");
			System.clearProperty("opendoor.lng");
		}
	}

	@Test
	public void theRouteListsTheMapAppsOnTheDeviceOrSaysThereIsNone() {
		RedAdvertInfoActivity red = red();
		click(red.findViewById(R.id.tv_address));
		// With no map app installed, the route only shows the no_map_can_use toast and opens no
		// popup.
		assertEquals(red.getString(R.string.no_map_can_use), toast());
		assertNull(shadowOf(app()).getLatestPopupWindow());

		install("com.baidu.BaiduMap");
		install("com.autonavi.minimap");
		click(red.findViewById(R.id.tv_address));
		View pop = shadowOf(app()).getLatestPopupWindow().getContentView();
		ListView maps = pop.findViewById(R.id.listView);
		assertEquals(2, maps.getAdapter().getCount());
		assertEquals("百度地图|高德地图|", texts(maps.getAdapter().getView(0, null, maps)) + texts(maps.getAdapter().getView(1, null, maps)));
		maps.performItemClick(maps.getAdapter().getView(1, null, maps), 1, 1);
		settle();
		Intent route = started();
		assertTrue(route.getDataString(), route.getDataString().startsWith("androidamap://route?"));
		assertTrue(route.getDataString().contains("dlat=22.54&dlon=113.95&dname=" + Uri.encode("深圳市南山区科技园路2号") + "&"));
	}

	@Test
	public void aBannerOpensItsPageAndTheAboutPageIsTheHelperPageById() {
		MainActivity main = open(MainActivity.class);
		BannerView banner = main.findViewById(R.id.bv_main);
		// The banner's first child holds one page once the seeded banner has loaded.
		waitFor(() -> ((ViewGroup) banner.getChildAt(0)).getChildCount() == 1);
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point make a tap, not a swipe, so the banner treats it as a
		// click on its page.
		banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		BrowerActivity page = open(BrowerActivity.class, next(BrowerActivity.class));
		// The seeded banner links to helper page 4. BrowerActivity shows a 刷新 button, which the
		// helper page shown below doesn't have.
		assertEquals(server() + "page/helper/4", loaded(page));
		assertTrue(texts(page).contains("欢迎使用开门宝|") && texts(page).contains("|刷新|"));

		AboutWeActivity about = open(AboutWeActivity.class);
		click(about.findViewById(R.id.tv_use_help));
		WebViewHelperActivity helper = open(WebViewHelperActivity.class, next(WebViewHelperActivity.class));
		// The about screen's use-help entry opens helper page 1, titled help_user.
		assertEquals(server() + "page/helper/1", loaded(helper));
		assertTrue(texts(helper).contains(about.getString(R.string.help_user) + "|") && !texts(helper).contains("刷新"));
	}

	@Test
	public void aGalleryImageOpensTheBrowserWhichSavesTheImageShown() throws Exception {
		String uid = login("13900000001", "123456").getUser_id();
		byte[] second = { 2, 2, 2 };
		// Four entries are made: two uploaded files, a path the server has no file for, and an
		// empty one.
		String[] images = { upload(uid, new byte[] { 1 }), upload(uid, second), "/upload/gone.jpg", "" };
		for (int i = 0; i < images.length; i++) {
			Map<String, String> g = new LinkedHashMap<>();
			g.put("gallery_id", String.valueOf(10 + i));
			g.put("red_id", "1");
			g.put("big_img", images[i]);
			server.records("red_gallery").add(g);
		}
		// Removing index 0 takes out the entry already at the front, so the browser counts only
		// the four added here.
		server.records("red_gallery").remove(0);
		RedAdvertInfoActivity red = red();
		click(page(red.findViewById(R.id.viewpager), 0).findViewById(R.id.imageview));
		ImageBrowerActivity browser = open(ImageBrowerActivity.class, next(ImageBrowerActivity.class));
		assertTrue(texts(browser).contains("|1/4|"));
		ViewPager pager = browser.getViewPager();
		// setCurrentItem(1) moves to the second image, the one whose bytes are 2, 2, 2.
		pager.setCurrentItem(1);
		assertTrue(texts(browser).contains("|2/4|"));
		View save = browser.findViewById(R.id.hh_tv_top_more);
		// The listing taken now lets the final count ignore files that are already in the folder.
		String[] before = new File(ConstantParam.IMAGE_SAVE_CACHE).list(); // other tests' uploads are kept there too
		click(save);
		waitFor(() -> toast() != null);
		// The toast is the down_finish_save_to text followed by the saved path, so cutting off
		// that prefix leaves the file's path.
		String path = toast().substring(browser.getString(R.string.down_finish_save_to).length());
		assertTrue(path.startsWith(ConstantParam.IMAGE_SAVE_CACHE));
		// The saved file holds exactly the uploaded bytes, so the saved image is the one shown.
		assertArrayEquals(second, Files.readAllBytes(new File(path).toPath()));

		// an image that the server no longer has
		pager.setCurrentItem(2);
		click(save);
		// A path with no file on the server ends in the down_image_failed toast.
		waitFor(() -> browser.getString(R.string.down_image_failed).equals(toast()));
		// no image at all: nothing to save, and no dialog left waiting
		pager.setCurrentItem(3);
		click(save);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Only one file is added to the folder: the failed download and the empty entry leave
		// nothing behind.
		assertEquals((before == null ? 0 : before.length) + 1, new File(ConstantParam.IMAGE_SAVE_CACHE).list().length);
	}

	@Test
	public void aGalleryVideoPlaysInThePlayer() {
		// A video_url on the first gallery entry makes a click on it open the player instead of
		// the image browser.
		server.records("red_gallery").get(0).put("video_url", "/upload/shop.mp4");
		RedAdvertInfoActivity red = red();
		click(page(red.findViewById(R.id.viewpager), 0).findViewById(R.id.imageview));
		VideoPlayActivity player = open(VideoPlayActivity.class, next(VideoPlayActivity.class));
		assertTrue(texts(player).contains("|" + player.getString(R.string.video_play) + "|"));
		ShadowVideoView video = shadowOf(find(player.getWindow().getDecorView(), VideoView.class));
		// The /upload/ path is resolved against SERVER_ADDRESS, and the player has been told to
		// start.
		assertEquals(server() + "upload/shop.mp4", video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
	}

	/** The detail of the seed's first red advert, as its list opens it. */
	private static RedAdvertInfoActivity red() {
		RedAdvertInfoActivity red = open(RedAdvertInfoActivity.class,
				new Intent(app(), RedAdvertInfoActivity.class).putExtra("red_id", "1"));
		// Waiting for the address text makes sure the detail has loaded before any click.
		waitFor(() -> texts(red).contains("深圳市南山区科技园路2号"));
		return red;
	}

	private static View page(ViewPager pager, int position) {
		// Reads the pager's child view by its index among the children, not by adapter position.
		return pager.getChildAt(position);
	}

	/** A file on the stand-in, uploaded as a head image by the app's own call: its /upload/ path. */
	private static String upload(String uid, byte[] bytes) throws Exception {
		File file = File.createTempFile("img", ".jpg");
		Files.write(file.toPath(), bytes);
		UserInfoDataManager.editUserHeadImg(uid, file.getPath());
		// The server stores the file's bytes and puts their /upload/ path in head_img on the
		// user's record, which is read back here.
		return user(uid).get("head_img");
	}

	private static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		// A PackageInfo with only its package name is enough for the package manager to count the
		// package as installed.
		shadowOf(app().getPackageManager()).installPackage(info);
	}

	private static String server() {
		// The base address the app loads pages and media from, on which the expected URLs are
		// built.
		return ConstantParam.SERVER_ADDRESS;
	}

	/** The address that the page's WebView was asked to load. */
	private static String loaded(Activity page) {
		waitFor(() -> find(page.getWindow().getDecorView(), WebView.class) != null);
		// The wait is needed because the WebView may be added after setup. Its shadow records the
		// last address passed to loadUrl.
		return shadowOf(find(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
	}
}
