package cisco.help.search;

import cisco.help.common.CharsetEncoding;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * CompressedSearch
 */
public abstract class CompressedSearch extends CMDSearchBase {

	protected String _charset;
	protected String _encoding;

	// Hashtable for words in the body of a document with references
	protected Hashtable textLookupTable = new Hashtable();
	protected int _textSummaryLength;

	/**
	 * Defaults used when the command line gives no charset or summary length.
	 */
	public CompressedSearch() {
		super();
		// initialize above command line
		_charset = "iso-8859-1";
		_encoding = "iso-8859-1";
		_textSummaryLength = CMDSearchFactory.SUMMARY_LENGTH;
	}

	public CompressedSearch(
		String inDir,
		String searchFile,
		String runPath,
		String engVer,
		int textSummaryLength,
		String charset) {
		this();
		_inDir = inDir;
		_searchFile = searchFile;
		// The output name always ends in "_sch.js": "help.sch" and "help" both give "help_sch.js",
		// and "help_sch.js" is kept as is.
		if (searchFile.toLowerCase().endsWith(".sch"))
			_searchFile= _searchFile.substring(0, _searchFile.toLowerCase().lastIndexOf(".sch"));
		if (!searchFile.toLowerCase().endsWith("_sch.js"))
			_searchFile += "_sch.js";
		
		_runPath = runPath;
		_engVer = engVer;
		_textSummaryLength = textSummaryLength;
		setCharset(charset);
	}

	public void setCharset(String val) {
		_charset = val;
		_encoding = CharsetEncoding.getCharacterEncoding(val);				
	}
	
	public String getCharset() {
		return _charset;
	}

	public String getEncoding() {
		return _encoding;
	}

	public void applyBusinessRules() {
	}

	/**
	 *  Assemble a search list from the directory structure specified and write
	 *  it to the search file.
	 *
	 */
	public void start() throws Exception {

		try {
			// Set output file name
			java.io.File searchFile = new java.io.File(_inDir + _searchFile);
			// Written in the same encoding used to read the pages, so decoded text is stored
			// unchanged.
			PrintWriter out =
				new PrintWriter(
					new OutputStreamWriter(
						new FileOutputStream(searchFile),
						_encoding),
					false);

			// Output order is charsetEncoding, rootPath, the FI array, one FI entry per page, then
			// the words table.
			out.println(
					"var charsetEncoding = \""
							+ _charset.toLowerCase() + "\";");

			// printout the common calling sequence
			out.println("var rootPath = \"" + _runPath + "\";");

			// printout the beginning of the array
			out.println("FI = new Array();");

			// Process the files as arrays of line in the specified directory
			processFiles(_inDir, out);

			// Close the file.
			out.close();

		}
		catch (Exception e) {
			// Every exception is rethrown as a plain Exception whose message names the concrete
			// class.
			throw new Exception(
				"Class: "+getClass()+"Could not execute. " + e.toString());
		}
	} // end method start

	/**
	 *  processFiles
	 *  Reads the files in the specified directory that are either
	 *  html or htm file extensions and writes them to the output
	 *  stream.
	 *
	 */
	public boolean processFiles( String dir, PrintWriter out ) throws Exception{

		String lineText, tempStr, line;
		String[] filelist;
		String title;
		int j, k, e;

		// dir must be an existing directory ending in a separator, because file paths are built as
		// dir + name.
		File f = new File(dir);
		filelist = f.list(new HtmlFilter());
		try {
			// The FI index is the page's position in filelist. A page with no body text gets no FI
			// entry, which leaves a gap.
			for (j=0; j < filelist.length; j++) {	
				
				// j holds the index into the original html page list
				
				BufferedReader in =  new BufferedReader( new InputStreamReader(new FileInputStream(dir + filelist[j]),_encoding));
				StringBuffer sb = new StringBuffer();
				
				// readLine drops line breaks, so the last word of one line joins the first word of
				// the next.
				while ((line = in.readLine()) != null) {
					sb.append(line);
				}
				lineText = sb.toString();
				in.close();
				
				// first extract, remove title
				// handle to account for case sensitive stuff
				title = "";
				if ((k = lineText.indexOf("<TITLE>")) == -1 
					&& (k = lineText.indexOf("<title>")) == -1)
					throw new Exception(
						"CMDSearch:ProcFiles: No title found in "
							+ dir
							+ filelist[j]
							+ " Your title tag must be <TITLE> or <title>.  Please fix and run again");

				// 7 is the length of the title tag. The title ends at the next "</", whatever tag
				// that opens.
				if ((e = lineText.indexOf("</", k + 7)) == -1)
					throw new Exception(
				            						"CMDSearch:ProcFiles: No title found in "
				            							+ dir
				            							+ filelist[j]
				            							+ " Your title tag must be <TITLE> or <title>.  Please fix and run again");

		               title = lineText.substring(k + 7, e);
				// remove line spaces:
				title = title.trim();
				title = removeHtmlTags(title);

				// operate on file parts
				title = cleanString( title );

				// Title text is cut from the body, so title words reach the words table only if
				// they also appear in the body.
				tempStr = lineText.substring(0, k);
				lineText = tempStr + lineText.substring(e); // e is at / of /title
				// remove all the tags from the body of the file
				line = removeHtmlTags(lineText);
				// operate on file parts
				line = cleanString( line );
				addLookupTableEntry(line, new Integer(j));
				
				if (line.length() > 0)
					printFileEntry(out, line, filelist[j], title, j);
				
			}
				
		} catch (Error ex) {
			ex.fillInStackTrace();
			ex.printStackTrace();
			throw ex;
		}
		printLookupTable(out);
		return true;
	} // end method processFiles()

	protected abstract void printFileEntry(PrintWriter out, String line, String filename, String title, int j);
	
	protected abstract void addLookupTableEntry(String line, Integer fileInd) throws Exception;
	
	/**
	 * Writes one JavaScript string: var words = "key=[0 3]key=[5]..."; and the lines are joined by
	 * backslash continuations. Order follows Hashtable enumeration, which is unspecified. An empty
	 * table gives var words = "";.
	 */
	protected void printLookupTable(PrintWriter out) {
		Enumeration lookupKeys = textLookupTable.keys();
		String currKey;
		String currKeyFiles;
		String currEntry = "var words = \"";
		String recordSeparator = "";

		if (lookupKeys.hasMoreElements()) {
			currKey = (String) lookupKeys.nextElement();
			currKeyFiles = (String) textLookupTable.get(currKey);
			// Trimming turns the stored " 0 3 " into "0 3".
			currKeyFiles = currKeyFiles.trim();

			currEntry += currKey;
			currEntry += "=[";
			currEntry += currKeyFiles;
			currEntry += "]";
			if (!lookupKeys.hasMoreElements()) {
				currEntry += "\";";
				out.print(currEntry);
				out.print('\n');
				return;
			}
		}

		recordSeparator += System.getProperty("line.separator");
		while (lookupKeys.hasMoreElements()) {
			currKey = (String) lookupKeys.nextElement();
			currKeyFiles = (String) textLookupTable.get(currKey);
			currKeyFiles = currKeyFiles.trim();
			currEntry += currKey;
			currEntry += "=[";
			currEntry += currKeyFiles;
			currEntry += "]\\";
			out.print(currEntry);
			out.print('\n');
			currEntry = "";
		}
		currEntry += "\";";
		out.print(currEntry);
		out.print('\n');
	}
	
	// operate on file parts
	protected String cleanString( String line ) {
		// Backslashes become spaces and double quotes become apostrophes, so the text can sit
		// inside a double-quoted JavaScript string.
		String result = line;
		result = result.replace( '\\', ' ');
		result = result.replace( '"', (char)39 );
		return result;
	}
	
}
