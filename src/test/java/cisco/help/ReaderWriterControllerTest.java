/*
 * Runs a ReaderWriterController set to engine version 1 through its library steps in order: toc,
 * page content, index, frame, then subfolders. Each step writes into a temporary output folder,
 * and the test checks the files each one leaves there. The HelpVariables are filled and applyRules
 * is called before the controller is built. The templates come from the Support folder in the
 * working directory. The second test builds a project whose first listed subfolder cannot be
 * copied, and checks that copySubfolders still copies the later one but returns false.
 */
package cisco.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cisco.help.common.HelpVariables;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The library calls of a version 1 build from a help project into a separate target folder.
 */
public class ReaderWriterControllerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Decodes as ISO-8859-1, which maps each byte to one char, so copied files compare byte for
	 * byte whatever their own encoding.
	 */
	private String read(File dir, String name) throws IOException {
		return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.ISO_8859_1);
	}

	@Test
	public void engine1WritesEachStepIntoTheTarget() throws IOException {
		File help = new File("src/test/resources/help");
		File out = tmp.newFolder("out");
		HelpVariables vars = new HelpVariables("webworks");
		vars.setEngineVersion(1);
		vars.setContentsDir(help.getAbsolutePath());
		vars.setContentsTxt("Contents");
		vars.setAppTitle("My Help");
		vars.applyRules();
		// The Support path is relative, so the test must run from the project root; like the
		// target below, it is passed with a trailing separator.
		ReaderWriterController rwc = new ReaderWriterController(vars, new File("Support").getAbsolutePath() + "/");
		String target = out.getPath() + "/";

		assertTrue(rwc.createTocFile(target));
		// The version 1 toc page links the raw project.hhc into the right frame, and the hhc
		// itself is copied unchanged, as the next assertion checks.
		assertTrue(read(out, "WHIEToc.htm").contains("<a href=\"project.hhc\" target=\"right\">\nproject.hhc</a>"));
		assertTrue(read(out, "WHToc.html").contains("<title>Contents</title>"));
		assertEquals(read(help, "project.hhc"), read(out, "project.hhc"));

		assertTrue(rwc.createHelpContent(target));
		// Each page gets a helpRoot script placed after its title inside the head.
		assertTrue(read(out, "intro.html").contains("<title>Introduction</title>\n\n<script type=\"text/javascript\">\nvar helpRoot"));
		assertTrue(read(out, "ref.html").contains("var helpRoot"));

		assertTrue(rwc.createIndexFile(target));
		assertTrue(read(out, "WHIEInd.htm").contains("<a href=\"project.hhk\" target=\"right\">\nproject.hhk</a>"));
		assertEquals(read(help, "project.hhk"), read(out, "project.hhk"));

		assertTrue(rwc.createHelpFrame(target));
		assertTrue(read(out, "banner.html").contains("<b>My Help</b>"));
		assertTrue(read(out, "index.html").contains("<frame src=\"WHToc.html\" name=\"left\">"));
		assertEquals(22, new File(out, "WebHelp.jar").length());

		assertTrue(rwc.copySubfolders(target));
		assertEquals("Artwork notes.\n", read(out, "art/notes.txt"));
		// Copying leaves the source project in place.
		assertTrue(new File(help, "project.hhc").exists());
	}

	/* a folder that fails to copy is reported even when a later one copies */
	@Test
	public void copySubfoldersReportsAnEarlierFailure() throws IOException {
		File help = tmp.newFolder("help");
		File out = tmp.newFolder("out");
		new File(help, "art").mkdir();
		new File(help, "docs").mkdir();
		Files.write(new File(help, "art/notes.txt").toPath(), "a".getBytes());
		Files.write(new File(help, "docs/notes.txt").toPath(), "d".getBytes());
		// the folder listed first cannot be copied: its file's target is a folder
		new File(out, help.list()[0] + "/notes.txt").mkdirs();
		HelpVariables vars = new HelpVariables("webworks");
		// Only the contents dir is set, with a trailing separator, and the template path below is
		// empty.
		vars.setContentsDir(help.getPath() + "/");

		// False reports the earlier failure even though the second folder copied afterwards.
		assertFalse(new ReaderWriterController(vars, "").copySubfolders(out.getPath() + "/"));
		assertTrue(new File(out, help.list()[1] + "/notes.txt").isFile());
	}
}
