package foundation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ffmpeg.FfmpegPaths;
import support.Ui;

/** The path rules of the ffmpeg jobs and the one ffmpeg check. */
class FfmpegPathsTest {

	@TempDir
	File tmp;

	private static final String ASS = "[Script Info]\nScriptType: v4.00+\nPlayResX: 64\nPlayResY: 48\n\n[V4+ Styles]\n"
			+ "Format: Name, Fontname, Fontsize, PrimaryColour, BackColour, Alignment\nStyle: Default,Arial,20,&H00FFFFFF,&H00000000,2\n\n"
			+ "[Events]\nFormat: Layer, Start, End, Style, Text\nDialogue: 0,0:00:00.00,0:00:01.00,Default,Hi\n";

	@Test
	void escapedFilterPathReachesFfmpegIntact() throws Exception {
		// a subtitle file whose folder holds the characters the filter parser treats specially
		File ass = new File(new File(tmp, "it's a:b\\c"), "s.ass");
		ass.getParentFile().mkdirs();
		Files.write(ass.toPath(), ASS.getBytes(StandardCharsets.UTF_8));
		// the filter text as Transcoder builds it
		String vf = "ass='" + FfmpegPaths.escapeFilterPath(ass.getAbsolutePath()) + "'";
		Process p = new ProcessBuilder(FfmpegPaths.getFfmpeg(), "-v", "error", "-f", "lavfi", "-i", "color=s=64x48:d=0.2", "-vf", vf, "-f", "null", "-")
				.redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		assertTrue(p.waitFor(30, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue(), vf + "\n" + out);
	}

	@Test
	void brokenBundledFfmpegFailsTheCheckOnce() throws Exception {
		// run from classes the app folder is the working folder: give it a bundled ffmpeg that cannot start
		File bin = new File(tmp, "ffmpeg/bin");
		bin.mkdirs();
		File fake = new File(bin, "ffmpeg");
		Files.write(fake.toPath(), "#!/bin/sh\necho 'cannot load libavcodec' >&2\nexit 127\n".getBytes());
		fake.setExecutable(true);
		String dir = System.getProperty("user.dir");
		System.setProperty("user.dir", tmp.getAbsolutePath());
		try {
			assertEquals(fake.getAbsolutePath(), FfmpegPaths.getFfmpeg());
			AtomicBoolean ok = new AtomicBoolean(true);
			Thread job = new Thread(() -> ok.set(FfmpegPaths.verify(true)));
			job.start();
			assertTrue(Ui.answer("OK", 20000).contains("127"));
			job.join(10000);
			assertFalse(job.isAlive());
			assertFalse(ok.get());
			// the result is kept: a second check neither runs ffmpeg nor asks again
			Thread again = new Thread(() -> ok.set(FfmpegPaths.verify(true)));
			ok.set(true);
			again.start();
			again.join(5000);
			assertFalse(again.isAlive());
			assertFalse(ok.get());
		} finally {
			System.setProperty("user.dir", dir);
		}
	}
}
