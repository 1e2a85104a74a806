package cisco.help.search;

import cisco.help.common.CharsetEncoding;

import java.io.PrintWriter;

/**
 * Factory Class for the Search Engine Generation module of the Online Help.
 * <br>The CMDSearchFactory class builds a JavaScript search engine for an online help project.  
 * <br>The JavaScript search engine contains:
 * <br><li>documentation file tags listed by file index
 * <br><li>a words table with a list of file indexes which have that word.
 * <p>
 * Usage: CMDSearchFactory searchFile=[helpfilepath/searchfilename] helpPath=[runtime_file_path]
 * engineVersion=[engine version].  
 * The CMDSearchFactory will assemble a list of the words in the text body of each file
 * of the user content and record the words by file index for future lookup by the help engine.
 * The search engine list will be formatted in a fairly compressed form, removing duplicate word forms
 * and removing html tags.
 * The usage will require the search file name, path of documentation files and requested search engine type.
 */
public class CMDSearchFactory {

	//Default length of the text summary
	public static final int SUMMARY_LENGTH = 100;
	
	/**
	 * Markers written into each FI entry: TI:= comes before the title and TE:= before the summary.
	 */
	public static final String PATH = "PATH=";
	public static final String TITLE = "TITLE=";
	public static final String TEXT = "TEXT=";
	public static final String TITLE_MARKER_COMPR = "TI:=";
	public static final String TEXT_MARKER_COMPR = "TE:=";
	
	//Debug
	public static PrintWriter debug = null;

	/**
	 * @param args
	 */
	public static void main(String[] args) {
		// Any exception is reported and the process exits with status 1, as usage and ErrorMsg
		// do.
		int status = 0;
		try {
			CMDSearchBase createSearchFiles = readArgs(args);
			if (debug != null) {
				debug.println(
					"** Search object instantiated: " + createSearchFiles.getClass());
			}
			createSearchFiles.applyBusinessRules();
			createSearchFiles.start();
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println( e.toString() );
			System.err.println("???");
			if (debug != null) {
				debug.println(
					"CMDSearchFactory THREW AN EXCEPTION: " + e.toString());
			}
			status = 1;
		} finally {
			//Close debug
			if (debug != null) {
				debug.close();
			}
		}
		System.exit(status);
	} // end method main


	/**
	 *  Write out usage message instructions.
	 */
	public static void usage(String[] args) {

		// Never returns: exits with status 1 after echoing the arguments.
		System.out.println(
			"Usage: CMDSearch searchFile=[helpfilepath\\searchfilename]"
				+ " helpPath=[runtime_file_path] engineVersion=[desired online help version]");
		System.out.println(
			"The helpPath is the path under \\help\\ where the help files reside at run-time.");
		System.out.println(
			"You only need to specify the directory name after \\help\\."); 
		System.out.println(
			"If your help files are located at \\help\\avr\\*.html then the runtime_file_path would simply be \"avr\"");
		System.out.println();
		System.out.println(
			"Example: CMDSearch c:\\myproject\\output\\avr avr");
		System.out.println("The engine versions are as follows:");
		System.out.println("1 = Version 1");
		System.out.println("2 = Version 2 with servlets");
		System.out.println("3 = Version 2 without servlets. no DROPIN support.");
		
		String params = new String();
		for (int i = 0; i < args.length; i++)
			params += (args[i] + " ");
		System.out.println();
		System.out.println(params);
		
		System.exit(1);
	}

	/**
	 *  Alert user to an incorrect usage error condition.
	 */
	public static void ErrorMsg( String err ) {
		System.out.println( err );
		System.exit(1);
	}

	/**
	 *  Read the command line arguments and conditions and return a CMDSearch object.
	 */
	public static CMDSearchBase readArgs( String[] args ) throws Exception {
		//Initialize variables with defaults or null string
		String _inDir = "";
		String _searchFile = "";
		String _runPath = "";
		String _engVer = "";
		int _engineFlag = 0;

		int _textSummaryLength = SUMMARY_LENGTH;
		String _charset = "iso-8859-1";  // set default to iso
		String _encoding = "iso-8859-1";

		if (args.length < 3)
			usage(args);

		String temp = "";
		for (int i = 0; i < args.length; i++) {
			// get each argument
			temp = args[i];
			// An argument without "=" is joined to the one before it with a space, which rebuilds
			// paths the shell split apart: "searchFile=c:/My" "Docs/h.sch" gives "searchFile=c:/My
			// Docs/h.sch".
			while (i + 1 < args.length && args[i + 1].indexOf("=") == -1) {
				temp += " ";
				temp += args[i + 1];
				i++;
			}
			if (debug != null)
				debug.println("CMDSearchFactory arg: " + temp);

			// replace the search file criteria
			if (temp.startsWith("searchFile=")) {
				// Backslashes become "/" first. The value must include a directory, and _inDir
				// keeps the trailing slash: "searchFile=c:/out/h.sch" gives _inDir "c:/out/" and
				// _searchFile "h.sch".
				temp = temp.replace('\\', '/');
				_inDir = temp.substring(temp.indexOf("=") + 1, temp.lastIndexOf("/") + 1);
				_searchFile = temp.substring(temp.lastIndexOf("/") + 1);
			} else if (temp.startsWith("helpPath=")) {
				// replace the runpath criteria
				_runPath = temp.substring(temp.indexOf("=") + 1);
				// Normalised to start and end with "/": "avr" gives "/avr/", and an empty value
				// gives "/".
				if (!_runPath.equals("")) {
					_runPath = _runPath.replace('\\', '/');
					if (!_runPath.startsWith("/")) {
						_runPath = '/' + _runPath;
					}
					if (!_runPath.endsWith("/")) {
						_runPath = _runPath + '/';
					}
				} else
					_runPath = "/";
			} else if (temp.startsWith("engineVersion=")) {
				//  replace the engine version criteria
				_engVer = temp.substring(temp.indexOf("=") + 1);
			} else if (temp.startsWith("charset=")) { 
				_charset = temp.substring(temp.indexOf("=") + 1);
				_encoding = CharsetEncoding.getCharacterEncoding(_charset);
			} else if (temp.startsWith("textSummaryLength=")) { 
				// A non-numeric value throws NumberFormatException, which main reports.
				_textSummaryLength = Integer.parseInt(temp.substring(temp.indexOf("=") + 1));
			} else if (temp.startsWith("engineFlag=")) {
				_engineFlag = Integer.parseInt(temp.substring(temp.indexOf("=") + 1));
			} 
		}

		// All four values are required. textSummaryLength, charset and engineFlag keep their
		// defaults when absent.
		if (_inDir.equals("") || _searchFile.equals("") || _runPath.equals("") || _engVer.equals(""))
			usage(args);

		// For versions 3, 6 and 8, engineFlag 1 selects JavascriptSearch. Otherwise the four CJK
		// charsets, matched by name ignoring case, get CKJVCompressedSearch and all others get
		// ISOCompressedSearch. Version 5 compresses with iso-8859-1 whatever charset was given.
		// Any other version uses CMDSearch.
		if (_engVer.equals("3") || _engVer.equals("6") || _engVer.equals("8")) {
			if (_engineFlag == 1) {
				return new JavascriptSearch(_inDir, _searchFile, _runPath, _engVer, _textSummaryLength, _charset);
			} else { 
				// the CJK character sets get their own search engine
				if (_charset.equalsIgnoreCase("shift_jis") || _charset.equalsIgnoreCase("euc-kr") || _charset.equalsIgnoreCase("gb2312") || 
					_charset.equalsIgnoreCase("big5")) {
					return new CKJVCompressedSearch(_inDir, _searchFile,_runPath, _engVer, _textSummaryLength, _charset);
				} else {
					return new ISOCompressedSearch(_inDir, _searchFile,_runPath, _engVer, _textSummaryLength, _charset);
				}
			}
		} else if (_engVer.equals("5")) {
			if (_engineFlag == 1) {
				return new JavascriptSearch(_inDir, _searchFile, _runPath, _engVer, _textSummaryLength, _charset);
			} else { 
				return new ISOCompressedSearch(_inDir, _searchFile,_runPath, _engVer, _textSummaryLength, "iso-8859-1"); 
			}
		} else {
			return new CMDSearch(_inDir, _searchFile, _runPath, _engVer);
		}
	} // end method readArgs

} // end class CMDSearchFactory
