/*
 * Outcome callbacks, each given the caller's request code: empty result, parsed response and test
 * data, with separate InThread methods for the null and success cases.
 */
package frame.http;

import frame.http.model.JsonResponse;

/**
 * 用于详细对接调用方法Listener
 * 
 */
public interface ResultCallback {

	void nullResultHC(int requestCode);

	void nullResultInThreadHC(int requestCode);

	void successHC(JsonResponse response, int requestCode);
	
	void successInThreadHC(JsonResponse response, int requestCode);

	void testDataHC(int requestCode);

}
