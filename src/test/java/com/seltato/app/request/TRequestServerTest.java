/*
 * Runs TRequest calls end to end. Each call goes through send(), which blocks by idling the main
 * looper until the success or failure callback fires. The JSON envelope is then read with
 * TRequest.fastParse and judged by BaseResult's status helpers. Tests that need a verification
 * code first request one and read it back with server.lastCode, so that request must come before
 * registration or payment. Several tests act on the seeded user id "1" and estate "1".
 */
package com.seltato.app.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.seltato.app.AppTestBase;
import com.seltato.app.bean.BaseResult;
import com.seltato.app.bean.Gift;
import com.seltato.app.bean.HousingDetailed;
import com.seltato.app.bean.User;
import com.solmetia.exception.HttpException;
import com.solmetia.http.ResponseInfo;
import com.solmetia.http.callback.RequestCallBack;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.Consumer;

/** TRequest and the real HttpUtils against the backend replacement, reached as the HTTP proxy. */
public class TRequestServerTest extends AppTestBase {
	private static final String TEL = PHONE; // the seeded user, id 1

	/** Sends one request and idles the main looper (where the callback lands) until the answer's body arrives. */
	private static String send(Consumer<RequestCallBack<String>> request) throws InterruptedException {
		// Slot 0 holds the success body and slot 1 the failure message; an array lets the
		// anonymous callback write to them.
		final String[] body = new String[2];
		request.accept(new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				body[0] = responseInfo.result;
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				body[1] = msg;
			}
		});
		// Waits at most 500 rounds of 20 ms, about ten seconds plus idling time. Idling runs the
		// callbacks posted to the main looper, and the sleep gives the request thread time to
		// answer.
		for (int i = 0; i < 500 && body[0] == null && body[1] == null; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		// The failure check comes first, so a failed request reports its message rather than a
		// bare "no answer".
		assertEquals("request failed", null, body[1]);
		assertNotNull("no answer", body[0]);
		return body[0];
	}

	private static BaseResult call(Consumer<RequestCallBack<String>> request) throws InterruptedException {
		// Reads only the envelope (code and msg). Callers that need the payload use send with
		// fastParse(json, "data") instead.
		return TRequest.fastParse(send(request));
	}

	@Test
	public void registerThenLogin() throws Exception {
		final String tel = "13912345678";
		// Each action has its own helper: the code request is judged by checkStatus, registration
		// by registerStatus and login by loginStatus.
		assertTrue(BaseResult.checkStatus(call(cb -> TRequest.getVertifyCode(tel, 4369, cb)).getCode()));
		// The issued code is read from the server side, since the response is never inspected for
		// it.
		final String code = server.lastCode(tel);
		String json = send(cb -> TRequest.userRegister(tel, "小李", 1, "pw1234", "pw1234", code, cb));
		assertTrue(json, BaseResult.registerStatus(TRequest.fastParse(json).getCode()));
		// The data member is parsed on its own into a User so its fields can be compared.
		User registered = JSON.parseObject(TRequest.fastParse(json, "data"), User.class);
		assertEquals(tel, registered.getTel());

		json = send(cb -> TRequest.userLogin(tel, "pw1234", cb));
		assertTrue(json, BaseResult.loginStatus(TRequest.fastParse(json).getCode()));
		User user = JSON.parseObject(TRequest.fastParse(json, "data"), User.class);
		// Login must return the same account that registration created, matched by id, with the
		// nickname given at registration.
		assertEquals(registered.getId(), user.getId());
		assertEquals("小李", user.getWechaname());
	}

	@Test
	public void accountRefusals() throws Exception {
		final String tel = "13912345679";
		call(cb -> TRequest.getVertifyCode(tel, 4369, cb));
		// Appending a digit gives a longer string, so it cannot equal the issued code whatever
		// that code is.
		final String wrong = server.lastCode(tel) + "9";
		BaseResult br = call(cb -> TRequest.userRegister(tel, "小李", 1, "pw1234", "pw1234", wrong, cb));
		assertFalse(BaseResult.registerStatus(br.getCode()));
		// A refusal must carry a message, not just a failing code.
		assertFalse(br.getMsg().isEmpty());

		br = call(cb -> TRequest.userLogin(TEL, "wrong-password", cb));
		assertFalse(BaseResult.loginStatus(br.getCode()));
		assertFalse(br.getMsg().isEmpty());
		// One refused password does not block a later correct login for the same phone.
		assertTrue(BaseResult.loginStatus(call(cb -> TRequest.userLogin(TEL, "123456", cb)).getCode()));

		// Registering the seeded phone is refused. The code here was never requested from the
		// server, so either cause must still give a refusal with a message.
		br = call(cb -> TRequest.userRegister(TEL, "小王", 1, "pw1234", "pw1234", "123456", cb));
		assertFalse(BaseResult.registerStatus(br.getCode()));
		assertFalse(br.getMsg().isEmpty());
	}

	@Test
	public void followThenUnfollow() throws Exception {
		// The last argument picks the action: 0 follows and 1 cancels, each judged by its own
		// helper. The detail's is_fous then reads "1", then "0".
		assertTrue(BaseResult.attentionStatus(call(cb -> TRequest.attentionOrNotDetail("1", "1", 0, cb)).getCode()));
		assertEquals("1", detail("1", "1").getIs_fous());
		assertTrue(BaseResult.attentionCancelStatus(call(cb -> TRequest.attentionOrNotDetail("1", "1", 1, cb)).getCode()));
		assertEquals("0", detail("1", "1").getIs_fous());
	}

	@Test
	public void oneSnapUpPerUser() throws Exception {
		// A second snap-up of the same deal by the same user must be refused with a message, while
		// the detail keeps is_activity at "1".
		assertTrue(BaseResult.PanicBuyStatus(call(cb -> TRequest.PanicBuying("1", "1", cb)).getCode()));
		BaseResult again = call(cb -> TRequest.PanicBuying("1", "1", cb));
		assertFalse(BaseResult.PanicBuyStatus(again.getCode()));
		assertFalse(again.getMsg().isEmpty());
		assertEquals("1", detail("1", "1").getIs_activity());
	}

	@Test
	public void purchaseWithWrongCodeRefused() throws Exception {
		call(cb -> TRequest.getVertifyCode(TEL, 4371, cb));
		final String code = server.lastCode(TEL);
		// A wrong code is refused, yet the same issued code is still accepted afterwards, so a
		// failed attempt does not use the code up. The accepted answer must carry a non-empty
		// prepayid.
		assertFalse(BaseResult.checkStatus(call(cb -> TRequest.pay(TEL, code + "9", "1", "1", cb)).getCode()));
		String json = send(cb -> TRequest.pay(TEL, code, "1", "1", cb));
		assertTrue(json, BaseResult.checkStatus(TRequest.fastParse(json).getCode()));
		assertFalse(JSON.parseObject(TRequest.fastParse(json, "data")).getString("prepayid").isEmpty());
	}

	@Test
	public void deletedGiftBagGone() throws Exception {
		List<Gift> gifts = gifts();
		// The first gift is deleted, and the list is then fetched twice more: once for the count
		// and once to confirm the id is absent.
		final String id = gifts.get(0).getId();
		assertTrue(BaseResult.deleteGiftBagStatus(call(cb -> TRequest.deleteMyGiftBag("1", id, cb)).getCode()));
		// Exactly one fewer: with three gifts before, two must remain.
		assertEquals(gifts.size() - 1, gifts().size());
		for (Gift g : gifts()) {
			assertFalse(id.equals(g.getId()));
		}
	}

	@Test
	public void readingNewsClearsTheFlag() throws Exception {
		// checkNews succeeds while there is unread news. Fetching MessageData marks it read, so
		// the same check then fails.
		assertTrue(BaseResult.checkNewsStatus(call(cb -> TRequest.checkNews("1", cb)).getCode()));
		assertTrue(BaseResult.checkStatus(call(cb -> TRequest.MessageData("1", cb)).getCode()));
		assertFalse(BaseResult.checkNewsStatus(call(cb -> TRequest.checkNews("1", cb)).getCode()));
	}

	private static HousingDetailed detail(final String id, final String uid) throws InterruptedException {
		// Flags such as is_fous and is_activity are read as seen by the user uid.
		return JSON.parseObject(TRequest.fastParse(send(cb -> TRequest.HousingDetails(id, uid, cb)), "data"), HousingDetailed.class);
	}

	private static List<Gift> gifts() throws InterruptedException {
		return JSON.parseArray(TRequest.fastParse(send(cb -> TRequest.giftDataDetail("1", cb)), "data"), Gift.class);
	}
}
