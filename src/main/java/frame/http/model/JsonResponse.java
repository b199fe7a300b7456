package frame.http.model;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponse {
	/**
	 * json的原始数据
	 */
	private String json;

	/**
	 * {@link JsonResponse} 非常简单的包装类
	 * 
	 * @param json
	 *            原始json数据
	 */
	public JsonResponse(String json) {
		this.json = json;
	}

	/**
	 * 将数据转换成json对象
	 * 
	 * @return 转换失败返回null
	 */
	public JSONObject toJsonObject() {
		if (json == null) {
			return null;
		}
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取json中指定key对象的字符串值
	 * 
	 * @param key
	 * @return 获取失败返回null
	 */
	public String getString2(String key) {
		if (json == null) {
			return null;
		}
		try {
			JSONObject jsonObject = new JSONObject(json);
			return jsonObject.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * 返回原始json数据
	 * 
	 * @return null if it not have raw data
	 */
	public String getRawJson() {
		return json;
	}
}
