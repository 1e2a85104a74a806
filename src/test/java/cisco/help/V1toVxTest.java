/*
 * Runs the full V1toVx conversion, as its main does, on a fresh copy of the test help project and
 * checks the files written in place into that copy, one test per engine version and per error
 * path. Each test calls copyHelp first, which sets the shared help field that read, write,
 * assertHas and assertExists resolve names against. It then calls convert, which adds fixed
 * helpPath, supportPath, searchfile and appTitle arguments to the test's own and captures standard
 * error. Several tests edit the copied project before converting. They then assert on the captured
 * error text and on which steps still wrote their files.
 */
package cisco.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cisco.help.common.Utilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs V1toVx as its main does (readArgs, then start) on a copy of the help project in
 * src/test/resources/help, with the shipped Support templates.
 */
public class V1toVxTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String year = "" + Calendar.getInstance().get(Calendar.YEAR);

	/**
	 * Set by copyHelp; every file helper below resolves names against it, so copyHelp must run
	 * before them.
	 */
	private File help;

	/**
	 * One test points this at a modified template copy; JUnit builds a new instance per test, so
	 * the change does not reach other tests.
	 */
	private String support = new File("Support").getAbsolutePath();

	/** copies the help project into the temporary folder */
	private File copyHelp() {
		help = new File(tmp.getRoot(), "help");
		// The conversion writes into helpPath itself, so it runs on a copy and the checked-in
		// resources stay as they are; the test fails unless copyFolder returns 0.
		assertEquals(0, Utilities.copyFolder(new File("src/test/resources/help").getPath(), help.getPath()));
		return help;
	}

	/** converts the copied help project, returning what was written to standard error */
	private String convert(String args) {
		PrintStream err = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Standard error goes to an autoflushing buffer and is restored in finally, so a
		// conversion that throws does not leave later output captured.
		System.setErr(new PrintStream(buf, true));
		try {
			V1toVx v = new V1toVx();
			// All arguments form one space-separated string; the assertions on My Help and My
			// Plugin expect readArgs to keep a value's later words up to the next key=value pair.
			v.readArgs("helpPath=" + help.getPath() + " supportPath=" + support
					+ " searchfile=proj appTitle=My Help " + args);
			v.start();
		} finally {
			System.setErr(err);
		}
		// Empty when the conversion reported nothing on standard error.
		return buf.toString();
	}

	private String read(String name) throws IOException {
		// ISO-8859-1 maps bytes to chars one to one, so output in any charset, such as shift_jis,
		// can be searched for ASCII fragments.
		return new String(Files.readAllBytes(new File(help, name).toPath()), StandardCharsets.ISO_8859_1);
	}

	private void write(String name, String text) throws IOException {
		FileOutputStream out = new FileOutputStream(new File(help, name));
		out.write(text.getBytes(StandardCharsets.ISO_8859_1));
		out.close();
	}

	private void assertHas(String name, String text) throws IOException {
		String content = read(name);
		// The whole file is in the failure message so a missing fragment can be located.
		assertTrue(name + " lacks " + text + ":\n" + content, content.indexOf(text) != -1);
	}

	private void assertExists(String name, boolean exists) {
		assertEquals(name, exists, new File(help, name).exists());
	}

	/* helpPath and supportPath given with forward slashes */
	@Test
	public void engine2ConvertsTheHelpDirInPlace() throws IOException {
		copyHelp();
		// Empty captured error means engine 2 converted the project without any reported problem.
		assertEquals("", convert("engineVersion=2 startPage=intro.html contents=Contents index=Index"));

		// Engine 2 writes the plain-text table named after searchfile, one PATH, TITLE and TEXT
		// line per page.
		assertHas("proj.sch", "PATH=/intro.html TITLE=Introduction TEXT= This guide explains routers");
		assertHas("toc.html", "<title>Contents</title>");
		assertHas("toc.html", "&copy; " + year);
		// A level 1 entry such as Installing is indented with four &nbsp; under its parent.
		assertHas("toc.html", "<a href=\"setup.html\" target=\"right\" >&nbsp;&nbsp;&nbsp;&nbsp;Installing</a>");
		// With no runtimePath the helpRoot is empty, and the page's old script is gone, as the
		// next line checks.
		assertHas("intro.html", "var helpRoot = \"\";\n</script>\n</head>");
		assertFalse(read("intro.html").contains("oldScript"));
		assertHas("ind.html", "<a href=\"#I\">I</a>");
		assertHas("ind.html", "<a name=R>&nbsp;R</font>");
		assertHas("ind.html", "<a href=\"ref.html#ports\" target=\"right\">&nbsp;&nbsp;&nbsp;&nbsp;ports</a>");
		assertHas("banner.html", "<title>My Help</title>");
		assertHas("index.html", "<frame src=\"intro.html\" name=\"right\">");
		assertHas("index.html", "content=\"proj.sch\"");
		assertExists("CiscoLogo.gif", true);
		// Engine 2 deletes the .hhc, .hhk and .hhp sources after converting, whereas engine 1
		// keeps project.hhc.
		assertExists("project.hhc", false);
		assertExists("project.hhk", false);
		assertExists("project.hhp", false);
	}

	@Test
	public void engine3WritesCompressedSearchAndMarksPages() throws IOException {
		copyHelp();
		// Engine 3 writes a compressed proj_sch.js instead of proj.sch, opening with the charset
		// and the root path built from runtimePath.
		convert("engineVersion=3 runtimePath=myhelp charset=shift_jis");

		assertHas("proj_sch.js", "var charsetEncoding = \"shift_jis\";\nvar rootPath = \"/myhelp/\";");
		assertHas("proj_sch.js", "intro.html TI:=Introduction TE:=This guide explains routers and switches.\";");
		assertHas("proj_sch.js", "routers=[");
		// Pages get a comment between html and head, and with runtimePath set their helpRoot is
		// ../.
		assertHas("intro.html", "<html>\n<!-- saved from url=(0014)about:internet -->\n<head>");
		assertHas("intro.html", "var helpRoot = \"../\";");
		assertHas("toc.html", "charset=shift_jis");
		assertHas("ind.html", "install</a>");
		assertHas("index.html", "<script type=\"text/javascript\" src=\"proj_sch.js\"></script>");
		assertExists("banner.html", true);
		assertExists("proj.sch", false);
	}

	@Test
	public void engine4WritesMenuScriptAlphabetAndConfig() throws IOException {
		copyHelp();
		convert("engineVersion=4 startPage=intro.html");

		assertHas("proj.sch", "PATH=/setup.html TITLE=Installing");
		// One line per contents entry: an entry with children becomes a Folder, level 0 entries
		// use addEntry on level0ID, and level 1 entries use addChild under it.
		assertEquals("var level0ID = -1;\nvar level1ID = -1;\n"
				+ "level0ID = theMenu.addEntry(level0ID, \"Folder\", \"Introduction\", \"intro.html\", \"Introduction\", \"right\");\n"
				+ "level1ID = theMenu.addChild(level0ID, \"Document\", \"Installing\", \"setup.html\", \"Installing\", \"right\");\n"
				+ "level0ID = theMenu.addEntry(level0ID, \"Document\", \"Reference\", \"ref.html\", \"Reference\", \"right\");\n",
				read("toc.js"));
		// alpha.html links letters that have entries, R here, and shows others, such as S, as
		// plain alpha2 spans.
		assertHas("alpha.html", "<a href=\"ind.html#R\" target=\"indexFrame\" class=\"alpha\">R</a>");
		assertHas("alpha.html", "<span class=\"alpha2\">S</span>");
		assertHas("ind.html", "<span class=\"indHeader\"><a name=I>&nbsp;I</span>");
		assertHas("config.js", "var startPage = \"intro.html\";");
		// index.html is the V3cmf template copied unchanged.
		assertEquals(new String(Files.readAllBytes(new File(support, "V3cmf/index.txt").toPath()),
				StandardCharsets.ISO_8859_1), read("index.html"));
	}

	@Test
	public void engine5ForcesIsoAndAboutMainTexts() throws IOException {
		copyHelp();
		// Engine 5 writes iso-8859-1 despite charset=utf-8, and its config texts are About and
		// Main rather than the home value given.
		convert("engineVersion=5 charset=utf-8 home=Start usingHelp=Help");

		assertHas("proj_sch.js", "var charsetEncoding = \"iso-8859-1\";");
		assertHas("config.js", "var aboutText = \"About\";");
		assertHas("config.js", "var homeText = \"Main\";");
		assertHas("config.js", "var searchFile = \"proj_sch.js\";");
		assertHas("toc.js", "theMenu.addChild(level0ID");
		assertHas("alpha.html", "charset=iso-8859-1");
		assertExists("ind.html", true);
	}

	@Test
	public void engine6WritesTreeNodesIndexListsAndMarksPages() throws IOException {
		copyHelp();
		// Engine 6 prefixes tree links with ../ and the runtimePath, and marks each page;
		// setup.html, the second contents entry, gets tocID 2.
		convert("engineVersion=6 runtimePath=myhelp");

		assertHas("proj_sch.js", "FI = new Array();");
		assertHas("tocNodes.js", "foldersTree = gFld(\"\", \"\");");
		assertHas("tocNodes.js", "level0ID = insFld(foldersTree, gFld(\"Introduction\",  \"../myhelp/intro.html\"))");
		assertHas("tocNodes.js", "level1ID = insDoc(level0ID, gLnk(\"R\", \"Installing\", \"../myhelp/setup.html\"))");
		assertHas("setup.html", "<!-- saved from url=(0014)about:internet -->");
		assertHas("setup.html", "var tocID = 2;");
		assertHas("setup.html", "<body onload=\"highlightSearchTerms();\">");
		assertHas("indexList.js", "var indexList = new Array();\nindexList.push(");
		assertHas("indexList.js", "href=\"../myhelp/ref.html#ports\" onClick=\"parent.indexEnter.setIndexEntry(3);\"");
		assertHas("indexsch.js", "Sa[Sa.length]=new searchElement(1,\"router\");");
		assertHas("config.js", "var appTitle = \"My Help\";");
		// the start page defaults to the first entry of the contents
		assertHas("index.html", "<frame src=\"intro.html\" name=\"basefrm\">");
		assertHas("indexta.html", "src=\"indexList.js\"");
	}

	@Test
	public void engine7WritesPluginWithContexts() throws IOException {
		copyHelp();
		// The pdfUrl user.guide.pdf becomes user.guide-pdf in the names of its redirect page and
		// of its toc, which plugin.xml then lists.
		convert("engineVersion=7 pluginName=My Plugin pdfUrl=user.guide.pdf pdf=Guide");

		// Without linkanchors a single toc.xml is written, labelled with appTitle, with Installing
		// nested inside Introduction.
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<?NLS TYPE=\"org.eclipse.help.toc\"?>\n"
				+ "<toc  label=\"My Help\" >\n <topic label=\"Introduction\" href=\"intro.html\">\n"
				+ "<topic label=\"Installing\" href=\"setup.html\">\n</topic>\n</topic>\n"
				+ "<topic label=\"Reference\" href=\"ref.html\">\n</topic>\n</toc>\n", read("toc.xml"));
		assertHas("index.xml", "  <entry keyword=\"router\">\n  <topic href=\"ref.html\"/>\n"
				+ "    <entry keyword=\"overview\">");
		// The project's context page gives help_setup with its heading as description;
		// context.html and project.ctx are removed afterwards.
		assertHas("contexts0.xml", "<context id=\"help_setup\">\n<description>Set up the device</description>\n"
				+ "<topic label=\"Installing\" href=\"setup.html\"/>");
		assertHas("plugin.properties", "pluginName = My Plugin");
		assertHas("plugin.xml", "<contexts file=\"contexts0.xml\" />");
		assertHas("plugin.xml", "<toc file=\"toc-user.guide-pdf.xml\" />");
		assertHas("META-INF/MANIFEST.MF", "Bundle-SymbolicName:");
		// build.properties lists META-INF and each subfolder of the project, such as art.
		assertHas("build.properties", "bin.includes = META-INF/,\\\n               art/,\\");
		assertHas("document.css", "body");
		assertHas("user.guide-pdf.html", "url=user.guide.pdf");
		assertHas("toc-user.guide-pdf.xml", "href=\"user.guide-pdf.html\"");
		assertHas("intro.html", "href=\"document.css\">\n</head>");
		assertExists("context.html", false);
		assertExists("project.ctx", false);
		assertExists("proj.sch", false);
		assertExists("linkanchors.txt", false);
		assertExists("TopicAlias.txt", false);

		// a second conversion in the same JVM writes the same contents
		String toc = read("toc.xml");
		// Deleting and recopying makes the second run start from the unconverted project in the
		// same JVM, so state kept between runs would show as a different toc.xml.
		Utilities.deleteFolder(help);
		copyHelp();
		convert("engineVersion=7");
		assertEquals(toc, read("toc.xml"));
	}

	/* plain headings and a link without its closing tag still give their contexts */
	@Test
	public void engine7ReadsContextsOfPlainHeadings() throws IOException {
		copyHelp();
		// A hand-written context page with the marker comment: each heading is a bare h2 and the
		// first link has no closing tag.
		write("context.html", "<html>\n<!-- Eclipse_Context -->\n<head>\n<title>Contexts</title>\n</head>\n<body>\n"
				+ "<h2>Start</h2>\n<a href=\"intro.html\">Introduction\n<h2>Setup</h2>\n<a href=\"setup.html\">Installing</a>\n</body>\n</html>\n");
		assertEquals("", convert("engineVersion=7"));

		// The context id is help_ plus the page name, and the description is the heading before
		// the link.
		assertHas("contexts0.xml", "<context id=\"help_intro\">\n<description>Start</description>\n"
				+ "<topic label=\"Introduction\" href=\"intro.html\"/>");
		assertHas("contexts0.xml", "<context id=\"help_setup\">\n<description>Setup</description>\n"
				+ "<topic label=\"Installing\" href=\"setup.html\"/>");
	}

	/* a toc file per anchor, linked to tocLinkTo, in the plugin.xml of plugin.txt */
	@Test
	public void engine7WithoutManifestLinksOneTocPerAnchor() throws IOException {
		copyHelp();
		File eclipse = new File(tmp.getRoot(), "Support/eclipse");
		Utilities.copyFolder(new File(support, "eclipse").getPath(), eclipse.getPath());
		new File(eclipse, "MANIFEST.MF").delete();
		// The conversion takes the eclipse templates from support, so pointing support at the
		// copy's parent makes it use the copy without MANIFEST.MF.
		support = eclipse.getParent();
		// start::Guides+intro.html gives toc-intro.xml linked to #start with a Guides topic around
		// the entry; refs+ref.html gives toc-ref.xml linked to #refs with no wrapping topic.
		write("linkanchors.txt", "start::Guides+intro.html\nrefs+ref.html\n");
		// a first entry with only a title
		write("project.hhc", read("project.hhc").replaceFirst("<UL>\n\t<LI>",
				"<UL>\n\t<LI> <OBJECT type=\"text/sitemap\">\n\t\t<param name=\"Name\" value=\"Welcome\">\n\t\t</OBJECT>\n\t<LI>"));
		convert("engineVersion=7 pluginID=my.plugin tocLinkTo=../other/toc.xml");

		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<?NLS TYPE=\"org.eclipse.help.toc\"?>\n"
				+ "<toc link_to=\"../other/toc.xml#start\" label=\"Introduction\">\n<topic label=\"Guides\">\n"
				+ " <topic label=\"Introduction\" href=\"intro.html\">\n<topic label=\"Installing\" href=\"setup.html\">\n"
				+ "</topic>\n</topic>\n</topic>\n</toc>\n", read("toc-intro.xml"));
		assertHas("toc-ref.xml", "<toc link_to=\"../other/toc.xml#refs\" label=\"Reference\">\n <topic");
		// The title-only first entry has no page, so its toc file is toc-.xml, labelled Welcome.
		assertHas("toc-.xml", "<toc label=\"Welcome\">");
		assertExists("toc.xml", false);
		assertHas("plugin.xml", "<plugin id=\"my.plugin\"");
		assertHas("plugin.xml", "<toc file=\"toc-intro.xml\" />\n<toc file=\"toc-ref.xml\" />");
		// Without MANIFEST.MF neither META-INF nor build.properties is written.
		assertExists("META-INF", false);
		assertExists("build.properties", false);
	}

	@Test
	public void engine8CopiesTheEnginePagesAndImages() throws IOException {
		copyHelp();
		// Engine 8 with isxmart=true copies the engine's pages, styles, scripts and images,
		// checked here by name and by count.
		convert("engineVersion=8 isxmart=true");

		assertHas("proj_sch.js", "FI[");
		assertHas("tocNodes.js", "level0ID = insDoc(foldersTree, gLnk(\"R\", \"Reference\", \"ref.html\"))");
		assertHas("indexList.js", "target=\"contentiframe\" id=\"1\" title=\"router\">router&nbsp;&nbsp;&nbsp;</a>");
		assertHas("indexsch.js", "Sa[Sa.length]=new searchElement(0,\"install\");");
		assertHas("config.js", "var searchFile = \"proj_sch.js\";");
		assertHas("index.html", "<frame src=\"intro.html\" name=\"contentiframe\">");
		assertHas("setup.html", "var tocID = 2;");
		assertHas("setup.html", "<body onload=\"highlightSearchTerms();\">");
		String[] copied = { "cues_taglib.css", "engstyle.css", "style.css", "indexEnter.html", "indexList.html",
				"navpane_idx.html", "navpane_toc.html", "navtabs_idx.html", "navtabs_toc.html",
				"search_results.htm", "tocExpand.html", "tocFrame.html", "bdetect.js", "con_utils.js",
				"cues_drawn.js", "cues_fonts.js", "cues_taglib.js", "cues_taglib_layout.js", "ftiens4.js",
				"presearch_code.js", "searchcode.js", "toc_utils.js", "ua.js" };
		for (int i = 0; i < copied.length; i++)
			assertExists(copied[i], true);
		assertEquals(25, new File(help, "images").list().length);
		// pageBackground.jpg is copied from a .txt template under kubrick/images and compared by
		// size.
		assertEquals(new File(support, "kubrick/images/pageBackground.txt").length(),
				new File(help, "images/pageBackground.jpg").length());
	}

	@Test
	public void engine1RegeneratesTheSearchFileAndRemovesGeneratedFiles() throws IOException {
		copyHelp();
		// A stale .sch and an old toc.html are planted; engine 1 removes both while writing a
		// fresh proj.sch.
		write("old.sch", "stale");
		write("toc.html", "<html><head><title>Old</title></head></html>");
		convert("engineVersion=1");

		assertHas("proj.sch", "PATH=/ref.html TITLE=Reference TEXT= The router has eight ports.");
		assertExists("old.sch", false);
		assertExists("toc.html", false);
		assertExists("project.hhc", true);
	}

	@Test
	public void mapFilesBecomeScriptsAndAliasPages() throws IOException {
		copyHelp();
		// The map and alias text files become scripts and redirect pages such as start.html, and
		// the source files are deleted.
		convert("engineVersion=3 runtimePath=myhelp");

		assertHas("project_hlp.js", "//Context map\nmapSet[mapSet.length] = \"help_intro intro.html\";");
		assertHas("start.html", "url=intro.html#start");
		assertHas("start.html", "&copy; " + year);
		assertHas("myhelp_hlp.js", "mapSet[mapSet.length] = \"T_setup /myhelp/setup.html#T_setup\";");
		assertExists("project.hlp", false);
		assertExists("TopicAlias.txt", false);
		assertExists("TopicID.txt", false);
	}

	/* a single argument is read once, not forever */
	@Test(timeout = 10000)
	public void oneArgumentIsRead() {
		// The timeout turns a readArgs that never returns into a failure instead of a hung build.
		new V1toVx().readArgs("engineVersion=2");
	}

	@Test
	public void twoContentsFilesLeaveTheTocOut() throws IOException {
		copyHelp();
		// A second .hhc makes only the toc step fail with its reason on standard error; the index
		// is still written.
		write("second.hhc", read("project.hhc"));
		String err = convert("engineVersion=2");

		assertTrue(err, err.indexOf("ERROR: Your TOC file was NOT created. Reason: ") != -1);
		assertTrue(err, err.indexOf("There are too many \".hhc\" files.") != -1);
		assertExists("toc.html", false);
		assertHas("ind.html", "install</a>");
	}

	@Test
	public void malformedIndexEntryIsWarnedAndTheRestWritten() throws IOException {
		copyHelp();
		// The Name param loses its quotes and the value its closing quote, so that entry is
		// skipped with a warning while router is still written.
		write("project.hhk", read("project.hhk").replace("<param name=\"Name\" value=\"install\">\n\t\t<param",
				"<param name=Name value=\"install>\n\t\t<param"));
		String err = convert("engineVersion=2");

		assertTrue(err, err.indexOf("Warning: entry not written. Malformed Index entry") != -1);
		assertFalse(read("ind.html").contains("install"));
		assertHas("ind.html", "router</a>");
	}

	@Test
	public void pageWithoutHeadEndIsWarnedAndLeftOut() throws IOException {
		copyHelp();
		// With no </head> the page is left unchanged, while other pages still get their helpRoot.
		write("nohead.html", "<html><head><title>No head</title><script>var x;</script><body>Text</body></html>");
		String err = convert("engineVersion=2");

		assertTrue(err, err.indexOf("WARNING: Not a well-formed HTML file: nohead.html") != -1);
		assertTrue(read("nohead.html").contains("var x;"));
		assertHas("intro.html", "var helpRoot");
	}

	/* without a LogManager the search error goes to standard error and the steps go on */
	@Test
	public void pageWithoutTitleStopsOnlyTheSearchFile() throws IOException {
		copyHelp();
		// With no title the search step fails, while the toc, index and frame steps still write
		// their files.
		write("notitle.html", "<html><head></head><body>Text</body></html>");
		String err = convert("engineVersion=2");

		assertTrue(err, err.indexOf("ERROR: Your searchfile was NOT created. Reason: ") != -1);
		assertTrue(err, err.indexOf("No title found in") != -1);
		assertHas("toc.html", "Introduction</a>");
		assertHas("ind.html", "router</a>");
		assertExists("index.html", true);
	}
}
