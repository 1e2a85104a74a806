/*
 * Checks that while a LogManager log is open, a failing ReaderWriterController step records its
 * error in log.txt inside the log folder and writes nothing to standard error. The empty V2cs
 * folder has no banner template, so createHelpFrame returns false. The log text must start with
 * the error heading, name the missing file and match the file's length.
 */
package cisco.help.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cisco.help.ReaderWriterController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogManagerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** a step whose template is missing fails, and says why in log.txt inside the log folder */
	@Test
	public void missingTemplateIsLoggedInTheOpenLog() throws Exception {
		File logDir = tmp.newFolder("logs");
		File templates = tmp.newFolder("V2cs");
		HelpVariables vars = new HelpVariables("webworks");
		vars.setEngineVersion(2);
		vars.applyRules();
		PrintStream err = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setErr(new PrintStream(buf, true));
		// The log opened here is ended in finally whatever the assertions do.
		LogManager log = LogManager.getInstance(logDir.getPath());
		try {
			ReaderWriterController rwc = new ReaderWriterController(vars, templates.getPath() + "/");
			assertFalse(rwc.createHelpFrame(tmp.getRoot().getPath() + "/"));

			String text = log.showLog();
			assertTrue(text, text.startsWith("ERROR: Not all your Help files were created.\n  Reason: "));
			// The reason carries the missing template's full path and the platform's message.
			assertTrue(text, text.contains(new File(templates, "banner.txt").getPath() + " (No such file or directory)"));
			assertEquals(text.length(), new File(logDir, "log.txt").length());
			assertEquals("", buf.toString());
		} finally {
			System.setErr(err);
			log.endLog();
		}
	}
}
