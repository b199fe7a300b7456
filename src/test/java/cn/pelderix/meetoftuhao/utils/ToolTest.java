package cn.pelderix.meetoftuhao.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ToolTest {

	@Test
	public void imageUrlsAreNormalisedBeforeUriParse() {
		assertEquals("", Tool.checkUrl(null));
		assertEquals("http://img.example/a.jpg", Tool.checkUrl(" http://img.example/a.jpg "));
		assertEquals("http://img.example/a.jpg", Tool.checkUrl("//img.example/a.jpg"));
		assertEquals("http://img.example/a.jpg", Tool.checkUrl("img.example/a.jpg"));
		assertEquals("res://cn.pelderix.meetoftuhao/12", Tool.checkUrl("res://cn.pelderix.meetoftuhao/12"));
	}

	@Test
	public void wholeAmountsParseAsLong() {
		assertEquals(120L, Long.parseLong(Tool.doubleTrans(120.0)));
		assertEquals(0L, Long.parseLong(Tool.doubleTrans(Double.valueOf(0))));
		assertEquals("12.5", Tool.doubleTrans(12.5));
	}

	@Test
	public void passwordAndPhoneRules() {
		assertTrue(Tool.isPass("abc_123"));
		assertFalse(Tool.isPass("abc12"));
		assertFalse(Tool.isPass("abcdefghij1234567"));
		assertFalse(Tool.isPass("abc 123!"));

		assertTrue(Tool.isPhone("13800138000"));
		assertFalse(Tool.isPhone("12800138000"));
		assertFalse(Tool.isPhone("1380013800"));
		assertFalse(Tool.isPhone(null));
	}
}
