/*
 * Converts a help content directory for one engine version, with settings taken from the command
 * line. main joins the arguments into one string, and readArgs parses its key=value pairs into
 * wwVars. readArgs then adds an engine-specific subdirectory to the template path and builds the
 * ReaderWriterController, so it must run before start. start walks the contents directory several
 * times with File.list and FilenameFilter objects whose accept methods delete or convert files as
 * a side effect, and it calls the controller to generate the search, table of contents, content,
 * index and frame files. For engine 7 it also turns .ctx context files into Eclipse contexts XML
 * and writes a build.properties listing.
 */
package cisco.help;

import cisco.help.common.CharsetEncoding;
import cisco.help.common.HelpVariables;
import cisco.help.common.LogManager;
import cisco.help.common.Utilities;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *
 * This is the main class for the V1 to VX Conversion
 * 
 */
public class V1toVx {

	/**
	 * Help content directory from helpPath, kept ending in the platform separator so file names
	 * can be appended directly.
	 */
	private String _helpDir = "";
	/**
	 * Support directory from supportPath; readArgs then extends it with an engine-specific
	 * subdirectory name.
	 */
	private String _templateDir = "";

	@SuppressWarnings("unused")
	private static LogManager logMgr = null;

	/**
	 * WebWorks specific instance of variables
	 */
	public HelpVariables wwVars = new HelpVariables("webworks");

	/**
	 * Number of ".." occurrences in relativePath, never less than 1 once that key has been parsed.
	 */
	private int _relativePath;

	/**
	 * Built at the end of readArgs, so start depends on readArgs having run first.
	 */
	private ReaderWriterController controller;

	/**
	 * Constructor
	 */
	public V1toVx() {

	}

	/**
	 * Main 
	 * 
	 * @param args
	 *          arguments to launch from command line
	 */
	public static void main(String[] args) {
		// Every argument gets a trailing space. readArgs re-splits on whitespace, so a value that
		// held spaces in one argument is rebuilt there by its token-joining rule.
		V1toVx v = new V1toVx();

		String s = "";
		for (int i = 0; i < args.length; i++)
			s += args[i] + " ";

		// process the args string and run the conversion
		v.readArgs(s);
		v.start();

		// Exits with status 0 even when start swallowed an I/O error.
		System.exit(0);
	}

	/**
	 * This reads the command line parameters.
	 * 
	 * @param args
	 *          arguments to launch from command line
	 */
	public void readArgs(String args) {

		String curTok = "";
		String nextTok = "";

		StringTokenizer st = new StringTokenizer(args);
		// Needs at least one token; an empty argument string makes nextToken throw
		// NoSuchElementException.
		nextTok = st.nextToken();

		boolean done = false;
		// True when only one token exists, so the first pass goes straight to done and that token
		// is still parsed once.
		boolean lastRead = !st.hasMoreTokens();

		// Tokens without '=' are appended to the current token with a single space. For example,
		// "appTitle=My Help" is split into two tokens and rebuilt as one value. lastRead is set once
		// the last token has been read (at once for a single argument), and one more pass then
		// handles the final key before done ends the loop.
		while (!done) {
			// nextToken already holds the next key=value token, found by the inner loop on the
			// previous pass.
			curTok = nextTok;
			if (!lastRead) {
				while (st.hasMoreTokens()) {
					nextTok = st.nextToken();
					if (!st.hasMoreTokens())
						lastRead = true;
					if (nextTok.indexOf('=') != -1)
						break;
					else
						curTok = curTok + " " + nextTok;
				}
			} else
				done = true;

			String tmp;

			// Keys are matched by prefix, in this order, and unknown keys fall through every
			// branch and are ignored. Integer.parseInt throws NumberFormatException for a
			// non-numeric engineVersion.
			if (curTok.startsWith("engineVersion=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setEngineVersion(Integer.parseInt(tmp));
				continue;
			} else if (curTok.startsWith("charset=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				// The encoding derived from the charset is later used by start and
				// processTopicAlias when they write output files.
				wwVars.setCharset(tmp);
				
				// Get the character encoding based on the charset
				wwVars.setEncoding(CharsetEncoding.getCharacterEncoding(tmp));
				continue;
			} else if (curTok.startsWith("relativePath=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				// Counts non-overlapping ".." occurrences. For "../../", d finds 0, then 3, then
				// -1, so c is 2. A value with no ".." still yields 1.
				int d = tmp.indexOf("..");
				int c = 0;
				while (d > -1) {
					++c;
					d = tmp.indexOf("..", d + 2);
				}
				if (c == 0)
					c++;
				_relativePath = c;
				continue;
			} else if (curTok.startsWith("runtimePath=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				// The trailing '/' is relied on by convertTopicIDFile, which cuts the path at its
				// first '/'.
				if (!tmp.endsWith("/")) {
					tmp = tmp + "/";
				}
				wwVars.setRuntimePath(tmp);
				continue;
			} else if (curTok.startsWith("pdfUrl=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setPdfUrl(tmp);
				continue;
			} else if (curTok.startsWith("pdf=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setPdfTxt(tmp);
				continue;
			} else if (curTok.startsWith("pdfTarget=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setPdfTarget(tmp);
				continue;
			} else if (curTok.startsWith("gloss=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setGlossTxt(tmp);
				continue;
			} else if (curTok.startsWith("glossUrl=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				// One fixed glossary address, compared case-insensitively, is stored as an empty
				// string instead.
				if (tmp
						.equalsIgnoreCase("http://docs.example/en/US/docs/internetworking/terms_acronyms/ita.html")) {
					tmp = "";
				}
				wwVars.setGlossUrl(tmp);
				continue;
			} else if (curTok.startsWith("glossTarget=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setGlossTarget(tmp);
				continue;
			} else if (curTok.startsWith("searchfile=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setSearchfileName(tmp);
				continue;
			} else if (curTok.startsWith("search=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setSearchTxt(tmp);
				continue;
			} else if (curTok.startsWith("searchGroup=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setSearchGroup(tmp);
				continue;
			} else if (curTok.startsWith("textSummaryLength")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setTextSummaryLength(Integer.parseInt(tmp));
				continue;
			} else if (curTok.startsWith("engineFlag")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setEngineFlag(Integer.parseInt(tmp));
				continue;
			} else if (curTok.startsWith("home=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setHomeTxt(tmp);
				continue;
			} else if (curTok.startsWith("homeUrl=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setHomeUrl(tmp);
				continue;
			} else if (curTok.startsWith("usingHelp=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setHelpOnHelpTxt(tmp);
				continue;
			} else if (curTok.startsWith("appTitle=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setAppTitle(tmp);
				continue;
			} else if (curTok.startsWith("startPage=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setStartPage(tmp);
				continue;
			} else if (curTok.startsWith("index=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setIndexTxt(tmp);
				continue;
			} else if (curTok.startsWith("contents=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setContentsTxt(tmp);
				continue;
			} else if (curTok.startsWith("back=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setBackTxt(tmp);
				continue;
			} else if (curTok.startsWith("close=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setCloseTxt(tmp);
				continue;
			} else if (curTok.startsWith("favorites=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setFavoritesTxt(tmp);
				continue;
			} else if (curTok.startsWith("feedback=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setFeedbackTxt(tmp);
				continue;
			} else if (curTok.startsWith("feedbackUrl=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setFeedbackUrl(tmp);
				continue;
			} else if (curTok.startsWith("feedbackTarget=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setFeedbackTarget(tmp);
				continue;
			} else if (curTok.startsWith("forward=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setForwardTxt(tmp);
				continue;
			} else if (curTok.startsWith("hide=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setHideTxt(tmp);
				continue;
			} else if (curTok.startsWith("print=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setPrintTxt(tmp);
				continue;
			} else if (curTok.startsWith("seeAlso=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setSeeAlsoTxt(tmp);
				continue;
			} else if (curTok.startsWith("seeAlsoUrl=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setSeeAlsoUrl(tmp);
				continue;
			} else if (curTok.startsWith("seeAlsoTarget=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setSeeAlsoTarget(tmp);
				continue;
			} else if (curTok.startsWith("show=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setShowTxt(tmp);
				continue;
			} else if (curTok.startsWith("collapse=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setCollapseTxt(tmp);
				continue;
			} else if (curTok.startsWith("expand=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setExpandTxt(tmp);
				continue;
			} else if (curTok.startsWith("doSearch=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setDoSearchTxt(tmp);
				continue;
			} else if (curTok.startsWith("favAdd=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setFavAddTxt(tmp);
				continue;
			} else if (curTok.startsWith("favEnter=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setFavEnterTxt(tmp);
				continue;
			} else if (curTok.startsWith("favRemove=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setFavRemoveTxt(tmp);
				continue;
			} else if (curTok.startsWith("indexEnter=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setIndexEnterTxt(tmp);
				continue;
			} else if (curTok.startsWith("indexPopup=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setIndexPopupTxt(tmp);
				continue;
			} else if (curTok.startsWith("pluginName=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setPluginNameTxt(tmp);
				continue;
			} else if (curTok.startsWith("pluginID=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setPluginIDTxt(tmp);
				continue;
			} else if (curTok.startsWith("tocLinkTo=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setTocLinkTo(tmp);
				continue;
			} else if (curTok.startsWith("pdfLinkTo=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setPdfLinkTo(tmp);
				continue;
			} else if (curTok.startsWith("hideSum=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setHideSumTxt(tmp);
				continue;
			} else if (curTok.startsWith("showSum=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setShowSumTxt(tmp);
				continue;
			} else if (curTok.startsWith("totResults=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setTotResultsTxt(tmp);
				continue;
			} else if (curTok.startsWith("searchResults=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setSearchResultsTxt(tmp);
				continue;
			} else if (curTok.startsWith("noMatches=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setNoMatchesTxt(tmp);
				continue;
			} else if (curTok.startsWith("open=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setOpenTxt(tmp);
				continue;
			} else if (curTok.startsWith("newWindow=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setNewWindowTxt(tmp);
				continue;
			} else if (curTok.startsWith("isxmart=")) {
				tmp = curTok.substring(curTok.indexOf('=') + 1);
				wwVars.setIsXmart(Boolean.parseBoolean(tmp));
				continue;
			} else if (curTok.startsWith("helpPath=")) {
				_helpDir = curTok.substring(curTok.indexOf('=') + 1);
				// Forward slashes become the platform's file separator. A separator is then appended
				// if missing, so later code can append file names directly, as in _helpDir +
				// "build.properties".
				_helpDir = _helpDir.replace('/', File.separatorChar);
				if (!_helpDir.endsWith(System.getProperty("file.separator")))
					_helpDir += System.getProperty("file.separator");
				// Contents directory that start lists and filters.
				wwVars.setContentsDir(_helpDir);
				continue;
			} else if (curTok.startsWith("supportPath=")) {
				_templateDir = curTok.substring(curTok.indexOf('=') + 1);
				_templateDir = _templateDir.replace('/', File.separatorChar);
				if (!_templateDir.endsWith(System.getProperty("file.separator")))
					_templateDir += System.getProperty("file.separator");
				// Stored before the engine subdirectory is added, so getSupportDir keeps the bare
				// support path while _templateDir does not.
				wwVars.setSupportDir(_templateDir);
				continue;
			}
		}
		/*
		 * Select the template directory for the engine version
		 */
		if (wwVars.getEngineVersion() == 2) {
			_templateDir += "V2cs" + System.getProperty("file.separator");
		} else if (wwVars.getEngineVersion() == 3) {
			_templateDir += "V2sp" + System.getProperty("file.separator");
		} else if (wwVars.getEngineVersion() == 4) {
			_templateDir += "V3cmf" + System.getProperty("file.separator");
		} else if (wwVars.getEngineVersion() == 5) {
			_templateDir += "V3sp" + System.getProperty("file.separator");
		} else if (wwVars.getEngineVersion() == 6) {
			_templateDir += "V4sp" + System.getProperty("file.separator");
		} else if (wwVars.getEngineVersion() == 7) {
			_templateDir += "eclipse" + System.getProperty("file.separator");
		} else if (wwVars.getEngineVersion() == 8) {
			_templateDir += "kubrick" + System.getProperty("file.separator");
		}

		// applyRules runs before the template directory is set and before the controller is built
		// from wwVars.
		wwVars.applyRules();
		wwVars.setTemplateDir(_templateDir);
		controller = new ReaderWriterController(wwVars, _templateDir);

	}

	/**
	 * Converts the help files in the contents directory for the selected
	 * engine version.
	 */
	public void start() {

		// Each list call below runs its filter once per directory entry. Only the build.properties
		// step uses the returned names; the other calls are made for the deletions and conversions
		// done inside accept.
		File contentsdir = new File(wwVars.getContentsDir());
		// Remove search files from the contents directory
		String[] files = contentsdir.list(new RemoveSearch());

		// Engine 1 only regenerates the search file after clearing old generated help files. Every
		// other engine also clears the old V1 frame files and regenerates the table of contents,
		// content, index and, except for engine 7, the search and frame files.
		if (wwVars.getEngineVersion() == 1) {
			controller.createSearchFile(this._helpDir);
			files = contentsdir.list(new RemoveHelpFiles());
		} else {
			files = contentsdir.list(new RemoveV1Files());
			files = contentsdir.list(new RemoveHelpFiles());
			if (wwVars.getEngineVersion() != 7)
				controller.createSearchFile(this._helpDir);
			controller.createTocFile(this._helpDir);
			controller.createHelpContent(this._helpDir);
			controller.createIndexFile(this._helpDir);
			if (wwVars.getEngineVersion() != 7)
				controller.createHelpFrame(this._helpDir);
			// The .hhc, .hhk and .hhp files and the two dita files are deleted only after the
			// create calls, so they still exist while those calls run.
			files = contentsdir.list(new RemoveV1IndToc());
		}
		/*
		 * Read in the map files for context sensitive help.
		 */
		if (wwVars.getEngineVersion() == 3
				|| wwVars.getEngineVersion() == 5
				|| wwVars.getEngineVersion() == 6
				|| wwVars.getEngineVersion() == 8) {
			// MapFile converts .hlp map files and the TopicAlias.txt and TopicID.txt files into
			// JavaScript and HTML for context-sensitive help.
			files = contentsdir.list(new MapFile());
		}
		if (wwVars.getEngineVersion() == 7) {
			// The contexts are converted first, so wwVars already holds the plugin contexts text
			// set by createContextFiles when createHelpFrame runs.
			files = contentsdir.list(new ContextFileEcl());
			controller.createHelpFrame(this._helpDir);
			files = contentsdir.list(new RemoveMapFile());
			files = contentsdir.list(new RemoveSearch());
			files = contentsdir.list(new RemoveEclipseWorkFiles());
			try {
				// build.properties is written only when the engine template directory has a
				// MANIFEST.MF.
				File templateFile = new File(_templateDir + "MANIFEST.MF");
				if (templateFile.exists()) {
					File outputFile = new File(_helpDir + "build.properties");
					PrintWriter Out = new PrintWriter(new OutputStreamWriter(
							new FileOutputStream(outputFile), wwVars.getEncoding()));
					// Each line after this one ends in ",\\", which continues the bin.includes
					// property onto the next line. Only the final entry has no continuation.
					Out.println("bin.includes = META-INF/,\\");
					templateFile = new File(_helpDir);
					files = templateFile.list(new EclDirectoryFilter());
					// Directories are listed first with a trailing "/", then regular files.
					int i = 0;
					for (i = 0; files != null && i < files.length; i++) {
						Out.println("               " + files[i] + "/,\\");
					}
					files = templateFile.list(new FileFilter());
					// Stops one short of the last file, so i ends at files.length - 1 and that
					// file is written last without a continuation. For a.html, b.html and c.html,
					// the loop writes a.html and b.html, the PDF line may follow, and c.html
					// closes the list.
					for (i = 0; files != null && i < files.length - 1; i++) {
						Out.println("               " + files[i] + ",\\");
					}
					// The PDF is added only when the file named by pdfUrl exists in the support
					// directory.
					templateFile = new File(wwVars.getSupportDir() + wwVars.getPdfUrl());
					if (templateFile.exists()) {
						Out.println("               " + wwVars.getPdfUrl() + ",\\");
					}
					// Needs at least one listed file; an empty list makes files[i] throw
					// ArrayIndexOutOfBoundsException, which the IOException handler does not
					// catch.
					Out.println("               " + files[i]);
					Out.close();
				}
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Filters and removes map files.
	 */
	private class RemoveMapFile implements FilenameFilter {

		@Override
		public boolean accept(File file, String fileName) {
			// Deletes each .hlp file and returns true for it, so the result lists only the removed
			// names.
			if (fileName.endsWith(".hlp")) {
				try {
					File f1 = new File(file.getPath() + System.getProperty("file.separator")
							+ fileName);
					f1.delete();
				} catch (Exception ex1) {
				}
				return true;
			}
			return false;
		}
	}

	/**
	 * Filters and removes Eclipse work files.
	 * 
	 */
	private class RemoveEclipseWorkFiles implements FilenameFilter {

		@Override
		public boolean accept(File file, String fileName) {
			// Deletes every .txt file left in the contents directory. In start this runs after the
			// TopicAlias.txt and TopicID.txt conversions.
			if (fileName.endsWith(".txt")) {
				try {
					File f1 = new File(file.getPath() + System.getProperty("file.separator")
							+ fileName);
					f1.delete();
				} catch (Exception ex1) {
				}
				return true;
			}
			return false;
		}
	}

	/**
	 * Creates the Eclipse contexts files with context-sensitive help
	 * information.
	 * 
	 */

	private class ContextFileEcl implements FilenameFilter {

		/**
		 * One instance serves a whole list call, so allCon collects nodes from every .ctx file met
		 * in that listing.
		 */
		Vector allCon;

		private void initFields() {
			allCon = new Vector();
		}

		public boolean accept(File file, String fileName) {
			// For each .ctx file, the nodes gathered so far are turned into contexts XML files and
			// the .ctx file is deleted. Any exception is swallowed, and that file may then be left
			// in place.
			if (fileName.endsWith(".ctx")) {
				try {
					// Sort the Context Nodes
					createContextVector(file, fileName);

					// Create new contexts files
					createContextFiles(file);

					File f1 = new File(file.getPath() + System.getProperty("file.separator")
							+ fileName);
					f1.delete();

				} catch (Exception ex1) {
				}
				return true;
			}
			return false;
		}

		private void writeContextHeader(PrintWriter out) {
			out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			out.println("<?NLS TYPE=\"org.eclipse.help.contexts\"?>");
			out.println("<contexts>");
		}

		/**
		 * Writes one contexts<N>.xml per run of nodes that share a _pre prefix, starting at
		 * contexts0.xml. It also builds the matching extension element text and stores it in
		 * wwVars. With no nodes it returns early, and the stored text is left unchanged.
		 */
		private void createContextFiles(File file) throws Exception {
			StringBuffer pc = new StringBuffer();
			int x = 0;
			String fname = "contexts";
			if (allCon.size() == 0)
				return;
			int n = 0;
			File f1 = new File(file.getPath() + System.getProperty("file.separator") + fname + x
					+ ".xml");
			PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(f1)));
			
			pc.append("<extension point=\"org.eclipse.help.contexts\">").append(System.getProperty("line.separator"));
			ContextNode cn = (ContextNode) allCon.elementAt(n);
			pc.append("    <contexts file=\"").append(fname + x + ".xml\"");
			// An empty prefix gives a contexts element without a plugin attribute.
			if (!cn._pre.equals(""))
				pc.append(" plugin=\"" + cn._pre + "\"");
			pc.append(" />" + System.getProperty("line.separator"));
			writeContextHeader(out);
			for (; n < allCon.size(); n++) {				
				cn = (ContextNode) allCon.get(n);
				printContext(out, cn._desc, cn._tid);
				// addAllCon keeps nodes with equal prefixes adjacent, so a change of prefix
				// between neighbours closes the current file and opens the next. For nodes with
				// prefixes "", "p1", "p1" and "p2", this writes contexts0 without a plugin,
				// contexts1 for p1 and contexts2 for p2.
				if (n + 1 < allCon.size()) {
					ContextNode cn2 = (ContextNode) allCon.get(n + 1);
					if (cn._pre.compareTo(cn2._pre) != 0) {
						out.println("</contexts>");
						out.close();
						x++;
						f1 = new File(file.getPath() + System.getProperty("file.separator")
								+ fname + x + ".xml");
						out = new PrintWriter(new BufferedWriter(new FileWriter(f1)));
						pc.append("    <contexts file=\"").append(fname + x + ".xml\"");
						if (!cn2._pre.equals(""))
							pc.append(" plugin=\"" + cn2._pre + "\"");
						pc.append(" />" + System.getProperty("line.separator"));						
						writeContextHeader(out);
					}
				} else
					break;
			}
			out.println("</contexts>");
			out.close();
			
			pc.append("</extension>").append(System.getProperty("line.separator"));
			wwVars.setEPluginContexts(pc.toString());
		}

		/**
		 * The description is the text before the first "<a href". Each anchor then becomes a topic
		 * whose label runs from the '>' after the anchor start to the next anchor or the end of
		 * the string.
		 */
		private void printContext(PrintWriter out, String c, String line) {
			out.println("<context id=\"" + line + "\">");
			c = Utilities.removeHtmlTags(c);
			if (c.indexOf("<a href") != -1) {
				out.println("<description>" + c.substring(0, c.indexOf("<a href"))
						+ "</description>");
				// For <a href="x.html">, the first quote sits at i+8, so searching for the closing
				// quote from i+9 gives the href x.html.
				for (int i = c.indexOf("<a href"); i != -1; i = c.indexOf("<a href", i + 1)) {
					if (c.indexOf("<a href", i + 1) == -1)
						out.println("<topic label=\""
								+ c.substring(c.indexOf(">", i) + 1)
								+ "\" href=\""
								+ c.substring(c.indexOf("\"", i) + 1,
										c.indexOf("\"", i + 9)) + "\"/>");
					else
						out.println("<topic label=\""
								+ c.substring(c.indexOf(">", i) + 1, c.indexOf("<a href", i + 1))
								+ "\" href=\""
								+ c.substring(c.indexOf("\"", i) + 1,
										c.indexOf("\"", i + 9)) + "\"/>");
				}
			} else
				out.println("<description>" + c + "</description>");
			out.println("</context>");
		}

		/**
		 * Pairs each non-comment map line with the wwVars contexts entry at the same position,
		 * counted from 0 for each file. The node's topic id is the line's first word.
		 */
		private void createContextVector(File file, String fileName) throws Exception {
			Vector contexts = wwVars.getEContexts();
			File f1 = new File(file.getPath() + System.getProperty("file.separator") + fileName);

			BufferedReader in = new BufferedReader(new FileReader(f1));
			String line = null;

			// An empty file is deleted and contributes nothing. Otherwise the reader is reopened,
			// so reading starts again from the first line.
			if ((line = in.readLine()) == null) {
				in.close();
				f1.delete();
				return;
			}
			in.close();
			in = new BufferedReader(new FileReader(f1));
			int x = 0;
			while ((line = in.readLine()) != null) {
				// Every whitespace character becomes a space, so the indexOf(" ") below also
				// splits tab-separated lines.
				char[] chars = line.toCharArray();
				for (int c = 0; c < chars.length; c++)
					if (Character.isWhitespace(chars[c]))
						chars[c] = ' ';
				line = new String(chars);

				if (line.startsWith("#") || line.equals("") || line.startsWith("DROPIN")
						|| line.equals("") || line.startsWith("SEARCH")) {
					// slough off this line
				} else {
					String c = (String) contexts.get(x);
					ContextNode cn = new ContextNode(c, line.substring(0, line.indexOf(" ")));
					addAllCon(cn);
					x++;
				}
			}
			in.close();
		}

		/**
		 * Keeps equal prefixes adjacent. A node with an empty prefix, or the first node, goes to
		 * index 0. Any other node goes before the first node with the same prefix, or at the end.
		 * Adding a(p1), b(p2) and c(p1) gives [c, a, b].
		 */
		private void addAllCon(ContextNode cn) {
			int i = 0;
			if (allCon.size() == 0 || cn._pre.equals(""))
				allCon.insertElementAt(cn, 0);
			else {
				for (; i < allCon.size(); i++) {
					ContextNode c = (ContextNode) allCon.get(i);
					if (c._pre.compareTo(cn._pre) == 0) {
						allCon.insertElementAt(cn, i);
						return;
					}
				}
				if (i == allCon.size())
					allCon.addElement(cn);
			}
		}

		/**
		 * Writes every map line into a single contexts.xml. It uses the same id, description and
		 * topic rules as createContextVector and printContext, then deletes the map file.
		 */
		private void convertMapFile(File file, String fileName) throws Exception {

			Vector contexts = wwVars.getEContexts();

			File f1 = new File(file.getPath() + System.getProperty("file.separator") + fileName);
			File f2 = new File(file.getPath() + System.getProperty("file.separator")
					+ "contexts.xml");
			BufferedReader in = new BufferedReader(new FileReader(f1));
			String line = null;

			if ((line = in.readLine()) == null) {
				in.close();
				f1.delete();
				return;
			}
			in.close();
			in = new BufferedReader(new FileReader(f1));
			PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(f2)));

			out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			out.println("<?NLS TYPE=\"org.eclipse.help.contexts\"?>");
			out.println("<contexts>");
			int x = 0;
			while ((line = in.readLine()) != null) {
				char[] chars = line.toCharArray();
				for (int c = 0; c < chars.length; c++)
					if (Character.isWhitespace(chars[c]))
						chars[c] = ' ';
				line = new String(chars);

				if (line.startsWith("#") || line.equals("") || line.startsWith("DROPIN")
						|| line.equals("") || line.startsWith("SEARCH")) {
					// slough off this line
				} else {
					out.println("<context id=\"" + line.substring(0, line.indexOf(" ")) + "\">");
					String c = (String) contexts.get(x);
					c = Utilities.removeHtmlTags(c);
					if (c.indexOf("<a href") != -1) {
						out.println("<description>" + c.substring(0, c.indexOf("<a href"))
								+ "</description>");

						for (int i = c.indexOf("<a href"); i != -1; i = c.indexOf("<a href", i + 1)) {
							if (c.indexOf("<a href", i + 1) == -1)
								out.println("<topic label=\""
										+ c.substring(c.indexOf(">", i) + 1)
										+ "\" href=\""
										+ c.substring(c.indexOf("\"", i) + 1,
												c.indexOf("\"", i + 9)) + "\"/>");
							else
								out.println("<topic label=\""
										+ c.substring(c.indexOf(">", i) + 1, c.indexOf("<a href", i + 1))
										+ "\" href=\""
										+ c.substring(c.indexOf("\"", i) + 1,
												c.indexOf("\"", i + 9)) + "\"/>");
						}
					} else
						out.println("<description>" + c + "</description>");

					out.println("</context>");
					x++;
				}
			}
			out.println("</contexts>");
			in.close();
			out.close();
			f1.delete();
		}

		private ContextFileEcl() {
			initFields();
		}
	}

	@SuppressWarnings("unused")
	private class ContextNode {
		public String _pre;

		public String _tid;

		public String _desc;

		private void initFields() {
			_pre = "";
		}

		/**
		 * Splits the id at its last '.'. For "a.b.topic1", _pre is "a.b" and _tid is "topic1".
		 * Without a dot, _pre stays empty and the whole id is the topic id.
		 */
		ContextNode(String desc, String tid) {
			initFields();
			_desc = desc;
			if (tid.indexOf(".") != -1) {
				_pre = tid.substring(0, tid.lastIndexOf("."));
				_tid = tid.substring(tid.lastIndexOf(".") + 1);
			} else
				_tid = tid;
		}
	}

	private class MapFile implements FilenameFilter {

		/**
		 * Only .hlp files return true. The two topic text files are converted, deleted and return
		 * false, and any exception during conversion is swallowed.
		 */
		public boolean accept(File file, String fileName) {
			if (fileName.endsWith(".hlp")) {
				try {
					convertMapFile(file, fileName);
				} catch (Exception ex1) {
				}
				return true;
			} else if (fileName.equalsIgnoreCase("TopicAlias.txt")) {
				try {
					convertTopicAliasFile(file, fileName);
					File f = new File(file.getPath() + System.getProperty("file.separator")
							+ fileName);
					f.delete();
				} catch (Exception ex1) {
				}
			} else if (fileName.equalsIgnoreCase("TopicID.txt")) {
				try {
					convertTopicIDFile(file, fileName);
					File f = new File(file.getPath() + System.getProperty("file.separator")
							+ fileName);
					f.delete();
				} catch (Exception ex1) {
				}
			}
			return false;
		}

		/**
		 * The output is named after the runtime path up to its first '/'. A runtime path of
		 * "myhelp/" gives myhelp_hlp.js, which RemoveHelpFiles deletes on the next run.
		 */
		private void convertTopicIDFile(File file, String fileName) throws Exception {
			File f1 = new File(file.getPath() + System.getProperty("file.separator") + fileName);
			// Get the runtime path
			String path = wwVars.getRuntimePath();

			// create File
			File f2 = new File(file.getPath() + System.getProperty("file.separator")
					+ path.substring(0, path.indexOf('/')) + "_hlp.js");
			BufferedReader in = new BufferedReader(new FileReader(f1));
			PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(f2)));

			// Declares mapSet only when it does not exist yet, so several generated map scripts
			// can append to one shared array.
			out.println("if(!mapSet)");
			out.println("{");
			out.println("var mapSet = new Array();");
			out.println("}");
			out.println("");

			// Write a map entry for each topic id
			in.close();
			in = new BufferedReader(new FileReader(f1));
			String line = null;
			while ((line = in.readLine()) != null) {
				// Each line is file=topicId. A line without '=' makes substring throw, which ends
				// the conversion. With "page.html=intro" and runtime path "myhelp/", the entry
				// written is "intro /myhelp/page.html#intro".
				String tidfile = line.substring(0, line.indexOf('='));
				String tid = line.substring(line.indexOf('=') + 1);
				if (!tid.equals(""))
					out.println("mapSet[mapSet.length] = \"" + tid + " /"
							+ wwVars.getRuntimePath() + tidfile + '#' + tid + "\";");
			}
			in.close();
			out.close();
		}

		/**
		 * For each line start=alias with a non-empty alias, writes alias.html into the help
		 * directory from the engine's topicalias.txt template. "page.html=intro" produces
		 * intro.html with start page "page.html#intro".
		 */
		private void convertTopicAliasFile(File file, String fileName) throws Exception {
			File f1 = new File(file.getPath() + System.getProperty("file.separator") + fileName);

			BufferedReader in = new BufferedReader(new FileReader(f1));
			String line = null;
			while ((line = in.readLine()) != null) {
				String start = line.substring(0, line.indexOf('='));
				String taname = line.substring(line.indexOf('=') + 1);
				if (!taname.equals("")) {
					// create File
					File templateFile = new File(wwVars.getTemplateDir() + "topicalias.txt");
					File outputFile = new File(_helpDir + taname + ".html");
					processTopicAlias(templateFile, outputFile, start + '#' + taname);
				}
			}
			in.close();
		}

		/**
		 * Copies the template line by line, replacing the year, charset and start-page tags.
		 * Output uses the encoding derived from the charset argument. Errors are rethrown with
		 * this class name prefixed to the message.
		 */
		private void processTopicAlias(File filein, File fileout, String startPage)
				throws FileNotFoundException, IOException {

			try {
				BufferedReader In = new BufferedReader(new FileReader(filein));
				PrintWriter Out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(
						fileout), wwVars.getEncoding()));

				String line = null;

				while ((line = In.readLine()) != null) {
					if (line.indexOf("<CR_YEAR>") > -1) {
						line = Utilities.replaceTag(line, "<CR_YEAR>", wwVars.getCopyRightYear()
								+ "");
					}
					if (line.indexOf("<CHARSET>") > -1) {
						line = Utilities.replaceTag(line, "<CHARSET>", wwVars.getCharset());
					}
					if (line.indexOf("<START_PAGE>") > -1) {
						line = Utilities.replaceTag(line, "<START_PAGE>", startPage);
					}

					Out.println(line);
				}
				In.close();
				Out.close();
			} catch (FileNotFoundException e) {
				throw new FileNotFoundException(
						this.getClass()
								+ " cannot create the TopicAlias frameset for the help system."
								+ e.toString());
			} catch (IOException e) {
				throw new IOException(this.getClass()
						+ " cannot create the TopicAlias frameset for the help system."
						+ e.toString());
			}
		}

		/**
		 * The output name replaces every '.' with '_' and adds ".js", so "app.hlp" becomes
		 * app_hlp.js. The source .hlp file is deleted once the output is closed.
		 */
		private void convertMapFile(File file, String fileName) throws Exception {

			File f1 = new File(file.getPath() + System.getProperty("file.separator") + fileName);
			File f2 = new File(file.getPath() + System.getProperty("file.separator")
					+ fileName.replace('.', '_') + ".js");
			BufferedReader in = new BufferedReader(new FileReader(f1));
			PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(f2)));
			String line = null;

			out.println("if(!mapSet)");
			out.println("{");
			out.println("var mapSet = new Array();");
			out.println("}");
			out.println("");

			while ((line = in.readLine()) != null) {
				char[] chars = line.toCharArray();
				for (int c = 0; c < chars.length; c++)
					if (Character.isWhitespace(chars[c]))
						chars[c] = ' ';
				line = new String(chars);

				// '#' lines become JavaScript comments, DROPIN and SEARCH lines are dropped, blank
				// lines are kept, and every other line becomes one quoted mapSet entry.
				if (line.startsWith("#"))
					out.println("//" + line.substring(1));
				else if (line.startsWith("DROPIN") || line.equals("") || line.startsWith("SEARCH")) {
					if (line.equals(""))
						out.println("");
				} else
					out.println("mapSet[mapSet.length] = \"" + line + "\";");
			}
			in.close();
			out.close();
			f1.delete();
		}

		/**
		 * Produces the same output as convertMapFile, line for line.
		 */
		@SuppressWarnings("unused")
		private void convertMapFileV4(File file, String fileName) throws Exception {

			File f1 = new File(file.getPath() + System.getProperty("file.separator") + fileName);
			File f2 = new File(file.getPath() + System.getProperty("file.separator")
					+ fileName.replace('.', '_') + ".js");
			BufferedReader in = new BufferedReader(new FileReader(f1));
			PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(f2)));
			String line = null;

			out.println("if(!mapSet)");
			out.println("{");
			out.println("var mapSet = new Array();");
			out.println("}");
			out.println("");

			while ((line = in.readLine()) != null) {
				char[] chars = line.toCharArray();
				for (int c = 0; c < chars.length; c++)
					if (Character.isWhitespace(chars[c]))
						chars[c] = ' ';
				line = new String(chars);

				if (line.startsWith("#"))
					out.println("//" + line.substring(1));
				else if (line.startsWith("DROPIN") || line.equals("") || line.startsWith("SEARCH")) {
					if (line.equals(""))
						out.println("");
				} else
					out.println("mapSet[mapSet.length] = \"" + line + "\";");
			}
			in.close();
			out.close();
			f1.delete();
		}
	}

	/**
	 * Filters and removes search files.
	 * 
	 */
	private class RemoveSearch implements FilenameFilter {

		public boolean accept(File dir, String file) {
			// The trimmed name is also used to build the path of the file to delete.
			file = file.trim();
			// Returns false for deleted search files, so the listing holds only the names that
			// remain.
			if (file.endsWith(".sch") || file.endsWith("_sch.js")) {
				File f = new File(dir.getPath() + System.getProperty("file.separator") + file);
				f.delete();
				return false;
			}
			return true;
		}
	}

	/**
	 * Filters and removes old V1 help files.
	 * 
	 */
	private class RemoveV1Files implements FilenameFilter {

		public boolean accept(File dir, String file) {
			// Exact, case-sensitive names of the old V1 frame and applet files.
			if (file.equals("WHToc.html") || file.equals("WHIEToc.htm")
					|| file.equals("WHIEInd.htm") || file.equals("banner.html")
					|| file.equals("index.html") || file.equals("tindex.html")
					|| file.equals("WebHelp.jar")) {
				File f = new File(dir.getPath() + System.getProperty("file.separator") + file);
				f.delete();
				return false;
			}
			return true;
		}
	}

	/**
	 * Filters and removes previously generated help files.
	 * 
	 */
	private class RemoveHelpFiles implements FilenameFilter {

		public boolean accept(File dir, String file) {
			// Most entries are exact names. The _hlp.js, tocExpand.html and tocFrame.html entries
			// match by suffix, which also removes earlier map script output.
			if (file.equals("toc.html") || file.equals("toc.js") || file.equals("ind.html")
					|| file.equals("alpha.html") || file.equals("config.js")
					|| file.endsWith("_hlp.js") || file.equals("CiscoLogo.gif")
					|| file.endsWith("tocExpand.html") || file.endsWith("tocFrame.html")
					|| file.equals("search_results.htm") || file.equals("navtabs_toc.html")
					|| file.equals("navtabs_idx.html") || file.equals("navpane_toc.html")
					|| file.equals("navpane_idx.html") || file.equals("indexList.html")
					|| file.equals("indexEnter.html")) {
				File f = new File(dir.getPath() + System.getProperty("file.separator") + file);
				f.delete();
				return false;
			}
			return true;
		}
	}

	/**
	 * Filters and removes old table of contents and index files.
	 * 
	 */
	private class RemoveV1IndToc implements FilenameFilter {

		public boolean accept(File dir, String file) {
			// The three extensions are matched case-insensitively, and the two dita file names
			// exactly.
			if (file.toLowerCase().endsWith(".hhc") || file.toLowerCase().endsWith(".hhk")
					|| file.toLowerCase().endsWith(".hhp") || file.equals("dita.xml.properties")
					|| file.equals("dita.list")) {
				File f = new File(dir.getPath() + System.getProperty("file.separator") + file);
				f.delete();
				return false;
			}
			return true;
		}
	}

	/* used to list directories for build.properties */
	public class EclDirectoryFilter implements FilenameFilter {
		/**
		 * Accepts subdirectories of the help directory, except the four fixed names, for the
		 * bin.includes directory entries.
		 */
		public boolean accept(File dir, String name) {
			if (name.equals("META-INF") || name.equals("ImgDescs") || name.equals("Support")
					|| name.equals("Temp"))
				return false;
			else {
				File temp = new File(dir.getPath() + System.getProperty("file.separator") + name);
				return temp.isDirectory();
			}
		}
	}

	/* used to list files for build.properties */
	public class FileFilter implements FilenameFilter {
		/**
		 * Accepts regular files only, leaving out linkanchors.txt and .hlp map files.
		 */
		public boolean accept(File dir, String name) {
			if (name.equals("linkanchors.txt") || name.endsWith(".hlp"))
				return false;
			File temp = new File(dir.getPath() + System.getProperty("file.separator") + name);
			return temp.isFile();
		}
	}
}
