package frame.http.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JsonResponseTest {

	@Test
	public void envelopeIsReadAndBrokenBodiesGiveNull() {
		JsonResponse response = new JsonResponse("{\"ret\":0,\"msg\":\"ok\",\"data\":{\"id\":7}}");
		JSONObject json = response.toJsonObject();
		assertEquals(0, json.optInt("ret"));
		assertEquals(7, json.optJSONObject("data").optInt("id"));
		assertEquals("ok", response.getString2("msg"));

		assertNull(new JsonResponse("<html>").toJsonObject());
		assertNull(new JsonResponse(null).getString2("msg"));
		assertNull(new JsonResponse("{}").getString2("msg"));
	}
}
