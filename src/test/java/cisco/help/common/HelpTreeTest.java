/*
 * Tests how HelpTree reads dropin lines into a menu tree and prints it in two styles. The shared
 * setup feeds a placed entry under a parent, a DROPIN under the same parent, a top-level placed
 * entry, one with a non-numeric level and a SEARCH line. Each path gets the server plus help/ as a
 * prefix. print(4) fills pHHC with menu script lines and pHHK with index rows. print(2) fills pHHC
 * with HTML table rows.
 */
package cisco.help.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import org.junit.Before;
import org.junit.Test;

public class HelpTreeTest {

	/**
	 * Rows end with the platform line separator, so expected strings use it rather than a bare
	 * newline.
	 */
	private static final String NL = System.getProperty("line.separator");

	private static final String FONT = "<font size=\"2\" face=\"Arial, Helvetica, ms sans-serif, sans-serif\">";

	private HelpTree tree;

	/** a placed entry, a DROPIN, a top-level placed entry and a line with a bad level */
	@Before
	public void readDropins() throws IOException {
		tree = new HelpTree();
		// The line with level x and the SEARCH line appear in none of the expected outputs.
		tree.readDropins(new BufferedReader(new StringReader(
				"DROPINPLACE \"1\" \"Guides\" \"Install\" /install/index.html\n"
				+ "DROPIN \"Guides\" \"Admin\" /admin/page.html\n"
				+ "DROPINPLACE \"0\" \"Home\" /home/index.html\n"
				+ "DROPINPLACE \"x\" \"Bad\" /bad/index.html\n"
				+ "SEARCH \"Other\" /other/index.html\n")), "http://srv/");
	}

	@Test
	public void printsJavascriptMenuAndIndexRows() throws IOException {
		tree.print(4);
		// Home, at level 0, comes first; the Guides folder follows with its placed child, which
		// targets _top, then the DROPIN entry, which targets right.
		assertEquals("var level0ID = -1;" + NL + "var level1ID = -1;" + NL
				+ "level0ID = theMenu.addEntry(level0ID, \"Document\", \"Home\", \"http://srv/help/home/index.html\", \"Home\", \"_top\");" + NL
				+ "level0ID = theMenu.addEntry(level0ID, \"Folder\", \"Guides\", \"\", \"Guides\", \"null\");" + NL
				+ "level1ID = theMenu.addChild(level0ID, \"Document\", \"Install\", \"http://srv/help/install/index.html\", \"Install\", \"_top\");" + NL
				+ "level1ID = theMenu.addEntry(level1ID, \"Document\", \"Admin\", \"http://srv/help/admin/page.html\", \"Admin\", \"right\");" + NL,
				tree.pHHC.toString());
		// Only the placed pages get index rows; the DROPIN page and the folder do not.
		assertEquals("<tr><td nowrap>" + FONT + "<a href='http://srv/help/home/index.html' target='_top'>Home</a></font></td></tr>" + NL
				+ "<tr><td nowrap>" + FONT + "<a href='http://srv/help/install/index.html' target='_top'>Install</a></font></td></tr>" + NL,
				tree.pHHK.toString());
	}

	/* a folder that takes a url after its entries keeps the url's target */
	@Test
	public void folderAddedAfterItsEntryGetsTheTarget() throws IOException {
		tree = new HelpTree();
		// The first line creates Guides as a folder for its entry; the second then gives Guides
		// its own url.
		tree.readDropins(new BufferedReader(new StringReader("DROPIN \"Guides\" \"Admin\" /admin/page.html\n"
				+ "DROPIN \"Guides\" /guides/index.html\n")), "http://srv/");
		tree.print(4);
		assertTrue(tree.pHHC.toString(), tree.pHHC.indexOf("\"Guides\", \"http://srv/help/guides/index.html\", \"Guides\", \"_top\");") != -1);
	}

	@Test
	public void printsHtmlRows() throws IOException {
		tree.print(2);
		// Level 0 rows use size 3 bold with one &nbsp;; Guides, which has no url, is an empty
		// anchor after a br; children get four &nbsp;.
		assertEquals("<tr><td nowrap><font size=\"3\" face=\"Arial, Helvetica, ms sans-serif, sans-serif\"><b>"
				+ "<a href=\"http://srv/help/home/index.html\" target=\"_top\" >&nbsp;Home</a></b></font></td></tr>" + NL
				+ "<tr><td nowrap><br><font size=\"3\" face=\"Arial, Helvetica, ms sans-serif, sans-serif\"><b>"
				+ "<a  >&nbsp;Guides</a></b></font></td></tr>" + NL
				+ "<tr><td nowrap>" + FONT + "<b><a href=\"http://srv/help/install/index.html\" target=\"_top\" >"
				+ "&nbsp;&nbsp;&nbsp;&nbsp;Install</a></b></font></td></tr>" + NL
				+ "<tr><td nowrap>" + FONT + "<b><a href=\"http://srv/help/admin/page.html\" target=\"right\" >"
				+ "&nbsp;&nbsp;&nbsp;&nbsp;Admin</a></b></font></td></tr>" + NL,
				tree.pHHC.toString());
	}
}
