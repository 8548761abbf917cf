/*
 * Checks the share-answer activities and the voice engine calls. Each share activity, created with
 * an answer intent, is expected to log it under NtShareSdk and finish during create. Each
 * CCVoiceEngine call reaches ShadowCCVoiceEngine, which records it and returns 0 or a new
 * JNIRetObject.
 */
package com.netease.game;

import android.app.Activity;
import android.content.Intent;

import com.netease.cc.voice.CCVoiceEngine;
import com.netease.glycq.wbapi.WBShareActivity;
import com.netease.glycq.wxapi.WXEntryActivity;
import com.netease.glycq.yxapi.YXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import engine.Engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ShareAndVoiceTest extends AbstractGameTest {

	@Test
	public void shareAnswerActivitiesHandTheAnswerOnAndClose() {
		for (Class<? extends Activity> answer : Arrays.asList(WBShareActivity.class, WXEntryActivity.class, YXEntryActivity.class)) {
			Intent intent = new Intent("share.answer").putExtra("errCode", 0);
			// Only create() is run, so isFinishing being true means finish() was called during
			// onCreate.
			assertTrue(answer.getSimpleName(), Robolectric.buildActivity(answer, intent).create().get().isFinishing());
		}
		// Three, one per activity, found by the intent's action in the log text.
		assertEquals(3, logs("NtShareSdk").stream().filter(log -> log.contains("share.answer")).count());
	}

	@Test
	public void voiceCallsReachTheVoiceEngine() {
		assertEquals(0, CCVoiceEngine.StartCCMini(activity, true));
		assertNotNull(CCVoiceEngine.ControlMini("{\"cmd\":\"join\"}", 3));
		assertNotNull(CCVoiceEngine.GetJsonData());
		assertEquals(0, CCVoiceEngine.CloseCCMini());
		assertTrue(Engine.calls.containsAll(Arrays.asList("CCVoiceEngine.StartCCMini(true)",
				"CCVoiceEngine.ControlMini({\"cmd\":\"join\"}, 3)", "CCVoiceEngine.GetJsonData()", "CCVoiceEngine.CloseCCMini()")));
	}
}
