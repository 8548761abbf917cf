/*
 * Checks the crash reports Dump writes under crash_reports in the files dir. These cover the
 * header built from ShadowDump's engine values and the entity params, a body section named after
 * the report kind, the identify and error_type lines, and the report from the default
 * uncaught-exception handler with the engine's script stack. Each take removes its report, so the
 * next take sees only the next report.
 */
package com.netease.game;

import android.os.Build;

import com.netease.androidcrashhandler.AndroidCrashHandler;
import com.netease.messiah.Dump;

import org.junit.Test;

import java.io.File;

import engine.Engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DumpTest extends AbstractGameTest {

	/** The one report written since the last call, which is then removed. */
	private String takeReport() throws Exception {
		File[] reports = new File(activity.getFilesDir(), "crash_reports").listFiles();
		assertEquals(1, reports.length);
		String report = read(reports[0]);
		assertTrue(reports[0].delete());
		return report;
	}

	@Test
	public void reportsCarryTheEngineValuesAndEntityParams() throws Exception {
		Dump dump = Dump.getInstance();
		dump.setEntityParam("uid", "42");
		dump.setResVersion("1.2.3");
		dump.postScriptError("main", "Traceback: boom");

		String report = takeReport();
		// project, appkey and 1.0 are Engine's default fields as returned by ShadowDump; uid sits
		// between engine_version and res_version here.
		assertTrue(report, report.startsWith("project=project\nappkey=appkey\nengine_version=1.0\nuid=42\nres_version=1.2.3\n"));
		// The body is one section headed by the name plus .script and the type text/plain,
		// followed by the text.
		assertTrue(report, report.endsWith("--- main.script (text/plain)\nTraceback: boom\n"));

		assertTrue(dump.getDeviceInfo().contains("model=" + Build.MODEL + "\n"));
		assertEquals(Build.MODEL, dump.getDeviceInfoDict().get("model"));
	}

	@Test
	public void identifierGoesUnderIdentifyAndOtherReportsAreMarkedOther() throws Exception {
		Dump dump = Dump.getInstance();
		dump.postScriptErrorWithIdentifier("main", "trace", "id-1");
		String script = takeReport();
		assertTrue(script, script.contains("identify=id-1\n") && script.contains("--- main.script (text/plain)\ntrace\n"));

		dump.postOther("lag", "frame took 2 s");
		String other = takeReport();
		assertTrue(other, other.contains("error_type=OTHER\n") && other.contains("--- lag.other (text/plain)\nframe took 2 s\n"));

		dump.postOtherWithIdentifier("lag", "again", "id-2");
		String otherWithId = takeReport();
		// When both are present, identify comes right before error_type.
		assertTrue(otherWithId, otherWithId.contains("identify=id-2\nerror_type=OTHER\n"));
	}

	@Test
	public void crashAttachesTheEngineScriptStackUnderTheCrashIdentity() throws Exception {
		// Set before the crash, so the handler's NativeGetScriptStack call returns this text.
		Engine.scriptStack = "script.py line 3";
		// Calls the default handler directly instead of throwing, so the test thread survives. The
		// launch installed this handler, since AbstractGameTest cleared it to null beforehand.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("crash!"));

		// Read after the crash, since the stack and java sections are named with this identity.
		String identity = AndroidCrashHandler.getInstance().getCrashIdentity();
		String report = takeReport();
		assertTrue(report, report.contains("--- " + identity + ".stack (text/plain)\nscript.py line 3\n"));
		assertTrue(report, report.contains("--- " + identity + ".java (text/plain)\njava.lang.IllegalStateException: crash!"));
	}
}
