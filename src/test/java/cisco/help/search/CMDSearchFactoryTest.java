/*
 * Builds search tables from a temporary folder of pages through CMDSearchFactory, in the order its
 * main uses, and checks the table written beside the pages. Before each test, two titled pages and
 * an untitled index.html are written. build passes the folder's help prefix as searchFile and avr
 * as helpPath, then returns the name and ISO-8859-1 text of the file starting with help. Depending
 * on engine, flag and charset, the tests expect a plain sch table, a compressed script table or a
 * dataSet script. The last two tests run main in a child JVM to check its exit code and output.
 */
package cisco.help.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Builds search tables the way CMDSearchFactory.main does: readArgs, applyBusinessRules, start.
 */
public class CMDSearchFactoryTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File dir;

	@Before
	public void pages() throws IOException {
		dir = tmp.newFolder("pages");
		write("a.html", "iso-8859-1", "<html><head><title>Ports</title><script>var hidden;</script></head>"
				+ "<body><p>Configure the ports &amp; cables.</p></body></html>");
		write("b.htm", "iso-8859-1", "<HTML><HEAD><TITLE>Cables</TITLE></HEAD><BODY>Cables and ports.</BODY></HTML>");
		// Unlike the untitled c.html in pageWithoutTitleIsAnError, this untitled page is named
		// index.html, and builds with it still succeed.
		write("index.html", "iso-8859-1", "<html><head></head><body>no title, left out</body></html>");
	}

	private void write(String name, String encoding, String text) throws IOException {
		FileOutputStream out = new FileOutputStream(new File(dir, name));
		// Pages are encoded in the charset given, so a test can write them in a code page other
		// than ISO-8859-1.
		out.write(text.getBytes(encoding));
		out.close();
	}

	private String build(String args) throws Exception {
		CMDSearchBase search = CMDSearchFactory.readArgs(
				(("searchFile=" + dir.getPath() + "/help helpPath=avr ") + args).split(" "));
		search.applyBusinessRules();
		search.start();
		// list() has no fixed order, but only the table's name starts with help.
		String[] names = dir.list();
		for (int i = 0; i < names.length; i++)
			if (names[i].startsWith("help"))
				return names[i] + "\n" + new String(Files.readAllBytes(new File(dir, names[i]).toPath()), "iso-8859-1");
		return "";
	}

	/** engines other than 3, 5, 6 and 8 */
	@Test
	public void otherEnginesWriteTheSchTable() throws Exception {
		String sch = build("engineVersion=2");
		assertTrue(sch, sch.startsWith("help.sch\n"));
		assertTrue(sch, sch.contains("PATH=/avr/a.html TITLE=Ports TEXT=Configure the ports & cables. \n"));
		// The body's leading Cables, the same word as the title, is not in the text, which starts
		// with and ports.
		assertTrue(sch, sch.contains("PATH=/avr/b.htm TITLE=Cables TEXT= and ports. \n"));
		assertTrue(sch, !sch.contains("hidden"));
	}

	@Test
	public void isoCompressedTableListsFilesPerWord() throws Exception {
		// textSummaryLength=9 cuts a.html's summary to the single word Configure.
		String js = build("engineVersion=3 textSummaryLength=9");
		assertTrue(js, js.startsWith("help_sch.js\nvar charsetEncoding = \"iso-8859-1\";\nvar rootPath = \"/avr/\";\nFI = new Array();\n"));
		int a = js.indexOf(" = \"a.html TI:=Ports TE:=Configure\";");
		assertTrue(js, a > 0);
		assertTrue(js, js.contains(" = \"b.htm TI:=Cables TE:=and ports.\";"));
		// The entry reads FI[n] = "a.html..., so the char two before the match is a.html's index
		// digit, and configure lists only that index.
		assertTrue(js, js.contains("configure=[" + js.charAt(a - 2) + "]"));
		// cables is in both pages, and their indexes depend on listing order.
		assertTrue(js, js.contains("cables=[0 1]") || js.contains("cables=[1 0]"));
		assertTrue(js, js.endsWith("\";\n"));
	}

	/* the Windows Cyrillic charset reads and writes pages in its own code page */
	@Test
	public void cyrillicPagesAreIndexedInTheirCodePage() throws Exception {
		write("c.html", "windows-1251", "<html><head><title>\u0427\u0430\u0439</title></head><body>\u0427\u0410\u0419 \u043a\u043e\u0444\u0435</body></html>");
		// build decodes as ISO-8859-1, so the text is turned back into bytes and decoded as
		// windows-1251; the mixed-case title and upper-case body both give the lower-case word.
		String js = new String(build("engineVersion=3 charset=windows-1251").getBytes("iso-8859-1"), "windows-1251");
		assertTrue(js, js.contains("\u0447\u0430\u0439=["));
	}

	@Test
	public void cjkCharsetIndexesEachIdeograph() throws Exception {
		write("c.html", "SJIS", "<html><head><title>\u8a2d\u5b9a</title></head><body>\u8a2d\u5b9a ports</body></html>");
		new File(dir, "a.html").delete();
		new File(dir, "b.htm").delete();
		// Here start runs without applyBusinessRules; engine 6 with shift_jis gives a
		// CKJVCompressedSearch.
		CMDSearchBase search = CMDSearchFactory.readArgs(
				("searchFile=" + dir.getPath() + "/help helpPath=avr engineVersion=6 charset=shift_jis").split(" "));
		assertTrue(search instanceof CKJVCompressedSearch);
		search.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(
				new java.io.FileInputStream(new File(dir, "help_sch.js")), "SJIS"));
		StringBuffer js = new StringBuffer();
		String line;
		while ((line = in.readLine()) != null)
			js.append(line).append('\n');
		in.close();
		assertTrue(js.toString(), js.indexOf("var charsetEncoding = \"shift_jis\";") == 0);
		assertTrue(js.toString(), js.indexOf("FI[0] = \"c.html TI:=\u8a2d\u5b9a TE:=ports\";") != -1);
		// Each ideograph of the CJK text is indexed as its own word, while ports stays whole.
		assertTrue(js.toString(), js.indexOf("\u8a2d=[0]") != -1);
		assertTrue(js.toString(), js.indexOf("\u5b9a=[0]") != -1);
		assertTrue(js.toString(), js.indexOf("ports=[0]") != -1);
	}

	@Test
	public void engineFlagOneWritesTheJavascriptDataSet() throws Exception {
		write("c.html", "iso-8859-1", "<html><head><title>The \"caf\u00e9\" page</title></head><body>Caf\u00e9 au lait</body></html>");
		// engineFlag=1 makes engine 8 write a dataSet script of PATH, TITLE and TEXT strings.
		String js = build("engineVersion=8 engineFlag=1");
		assertTrue(js, js.startsWith("help_sch.js\nvar dataSet = new Array();\n"));
		assertTrue(js, js.contains("dataSet[dataSet.length] = \"PATH=/avr/a.html TITLE=Ports TEXT=Configure the ports & cables. \";"));
		// the page's own charset and a title with quotes
		assertTrue(js, js.contains("dataSet[dataSet.length] = \"PATH=/avr/c.html TITLE=The  caf\u00e9  page TEXT=Caf\u00e9 au lait \";"));
	}

	@Test
	public void pageWithoutTitleIsAnError() throws Exception {
		write("c.html", "iso-8859-1", "<html><head></head><body>Loose text</body></html>");
		try {
			build("engineVersion=5");
			fail("no error");
		} catch (Exception e) {
			// The message gives the untitled page's full path.
			assertTrue(e.getMessage(), e.getMessage().contains("No title found in " + dir.getPath() + "/c.html"));
		}
	}

	/** main as users run it: a build that fails exits 1 */
	@Test
	public void failedBuildExitsOne() throws Exception {
		// The child JVM runs main with this JVM's java binary and class path; the missing
		// subfolder makes writing the table fail.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), CMDSearchFactory.class.getName(),
				"searchFile=" + dir.getPath() + "/missing/help", "helpPath=avr", "engineVersion=2").redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), "iso-8859-1");
		// All output is read before waitFor, so a full pipe cannot block the child.
		assertEquals(out, 1, p.waitFor());
		assertTrue(out, out.contains("FileNotFoundException"));
	}

	/** main as users run it: missing arguments print the usage and exit 1 */
	@Test
	public void missingArgumentsPrintUsageAndExitOne() throws Exception {
		// Without searchFile, main prints the usage line followed by the arguments it was given.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), CMDSearchFactory.class.getName(), "helpPath=avr",
				"engineVersion=3", "charset=big5").redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), "iso-8859-1");
		assertEquals(1, p.waitFor());
		assertTrue(out, out.startsWith("Usage: CMDSearch searchFile="));
		assertTrue(out, out.contains("helpPath=avr engineVersion=3 charset=big5"));
	}
}
