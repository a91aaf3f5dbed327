/*
 * Calls the data-layer managers directly against the test server, with no screen involved, and
 * checks how JsonParse and HHModelUtils read the answers into codes, models and lists. Every test
 * runs after AppTest.startServer has reset the server, so records made here, such as the
 * registered phone, don't carry over into another test. The last test stops the shared server and
 * starts it again, because every later test reuses the static server field.
 */
package com.zenvirix.opendoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.albetia.hhbaseutils.HHModelUtils;
import com.zenvirix.opendoor.data.JsonParse;
import com.zenvirix.opendoor.data.LoginDataManager;
import com.zenvirix.opendoor.data.PropertyDataManager;
import com.zenvirix.opendoor.data.SystemDataManager;
import com.zenvirix.opendoor.model.LoginModel;
import com.zenvirix.opendoor.model.main.MainCommunityModel;

import org.junit.Test;

import java.util.List;

import standin.StandIn;

/** The rules that every job rests on: reading the server's answers, and an account made and used through the data layer. */
public class DataLayerTest extends AppTest {

	@Test
	public void answersAreReadIntoModelsAndLists() {
		String json = PropertyDataManager.getPropertyList("翠湖", "114.06", "22.55", 1);
		assertEquals(100, JsonParse.getResponceCode(json));
		List<MainCommunityModel> list = HHModelUtils.getModelList(MainCommunityModel.class, json);
		assertEquals(1, list.size());
		assertEquals("翠湖小区", list.get(0).getResidential_name());

		// 101 is "no data" for a list: an empty list, not a failure
		List<MainCommunityModel> none = HHModelUtils.getModelList(MainCommunityModel.class,
				PropertyDataManager.getPropertyList("没有这个小区", "114.06", "22.55", 1));
		assertTrue(none.isEmpty());

		// The start-image call needs no login. Only the presence of start_page in its result
		// object is checked, not its value.
		String start = SystemDataManager.getStartImg();
		assertEquals(100, JsonParse.getResponceCode(start));
		assertNotNull(JsonParse.getResult(start, "result", "start_page"));
	}

	@Test
	public void registerThenLogInAndWrongPasswordIsRefused() {
		assertEquals(100, JsonParse.getResponceCode(LoginDataManager.getPhoneCode("13800000001", "1")));
		// Registration needs a code that getPhoneCode first makes the server issue.
		// server.verifyCode hands back the code issued for that phone.
		String code = server.verifyCode("13800000001");
		String regist = LoginDataManager.userRegist("13800000001", code, "secret1", "token");
		// The server's msg is used as the assertion message, so a failed registration reports why
		// it failed.
		assertEquals(JsonParse.getParamInfo(regist, "msg"), 100, JsonParse.getResponceCode(regist));

		String login = LoginDataManager.userLogin("1", "13800000001", "secret1", "", "token");
		LoginModel model = HHModelUtils.getModel("code", "result", LoginModel.class, login, true);
		// The newest user record is the account just registered, so its user_id must be the one
		// that login returned.
		assertEquals(server.records("user").get(server.records("user").size() - 1).get("user_id"), model.getUser_id());

		String wrong = LoginDataManager.userLogin("1", "13800000001", "secret2", "", "token");
		assertEquals(101, JsonParse.getResponceCode(wrong));
		assertTrue(JsonParse.getParamInfo(wrong, "msg").length() > 0);
		// With code 101, getModel gives null instead of a model, which is how a caller tells that
		// a login was refused.
		assertNull(HHModelUtils.getModel("code", "result", LoginModel.class, wrong, true));

		// the same phone can't register twice
		LoginDataManager.getPhoneCode("13800000001", "1");
		String again = LoginDataManager.userRegist("13800000001", server.verifyCode("13800000001"), "x12345", "token");
		assertTrue(JsonParse.getResponceCode(again) != 100);
	}

	@Test
	public void noServerGivesMinusOne() throws Exception {
		// With the server stopped the request can't connect, and the data layer reports that as
		// code -1.
		server.stop();
		try {
			assertEquals(-1, JsonParse.getResponceCode(SystemDataManager.getStartImg()));
		} finally {
			// A new server is started here because startServer only starts one when the static
			// field is null, and the stopped one would fail every later test.
			server = StandIn.start();
		}
	}
}
