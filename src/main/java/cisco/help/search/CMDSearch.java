package cisco.help.search;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.Vector;

/**
* Creates a search index file (.sch) from the html files found in the specified directory.
* Each html file is written as one entry with its path, title and text.
*/
public class CMDSearch extends CMDSearchBase
{
// Constructors
	/**
	 * Default constructor
	 */
	public CMDSearch()
	{
	}

	/**
	 * Constructor that takes the necessary parameters for initialization.
	 * Note that all of the parameters are required for initialization.
	 *
	 * @param inDir The directory for which the search file is being created
	 * @param searchFile The name of the search file to be generated
	 * @param runPath	The relative path of the files being searched
	 * @param engVer The version of the engine that the search file should be compatible with
	 */
	public CMDSearch(String inDir, String searchFile, String runPath, String engVer)
	{
		this();
		_inDir = inDir;
		_searchFile = searchFile;
		// A "_sch.js" suffix is dropped and ".sch" appended, so "help_sch.js" becomes "help.sch".
		if(_searchFile.toLowerCase().endsWith("_sch.js"))
		{
			_searchFile =  _searchFile.substring(0, _searchFile.toLowerCase().indexOf("_sch.js"));
		}
		// This tests the original argument, so "x.sch" keeps its name unchanged.
		if (!searchFile.toLowerCase().endsWith(".sch"))
		{
			_searchFile = _searchFile + ".sch";
		}
		_runPath = runPath;
		_engVer = engVer;
	}

	/**
	 * Does nothing.
	 *
	 * @see super
	 */
	@Override
	public void applyBusinessRules()
	{
		return;
	}

	/**
	 * Creates the search file from the html files in the input directory.
	 */
	@Override
	public void start() throws Exception
	{
		// Paths are joined without a separator, so _inDir must end with one. An existing index
		// file is overwritten.
		PrintWriter fi = new PrintWriter(new BufferedWriter(new FileWriter(_inDir + _searchFile)));

		//Process all of the html files and create the search index
		processFiles(_inDir, fi);

		fi.close();
	}

	/**
	 * Writes one search entry for every html file in the directory
	 *
	 * @param dir directory that contains the html files for the search
	 * @param fi print writer wrapped around the output file
	 * @return boolean value indicating if the method completed without incident
	 *
	 */
	@Override
	public boolean processFiles(String dir, PrintWriter fi) throws Exception
	{

		int j;
		File f = new File(dir);
		// Precondition: dir must be a listable directory ending with a separator. Otherwise
		// filelist is null, or the file paths below are wrong.
		String[] filelist = f.list(new CMDSearchBase.HtmlFilter());

		for (j = 0; j < filelist.length; j++)
		{
			BufferedReader in = new BufferedReader(new FileReader(dir + filelist[j]));
			String s = "";
			String lineText = "";
			String title = "";

			while ((s = in.readLine()) != null)
			{
				// Lines are joined without a separator. A word split across lines, such as "foo"
				// then "bar", becomes "foobar".
				lineText += s;
			}
			//Close the file handle
			in.close();
			int k;
			int e;
			if(((k = lineText.indexOf("<TITLE>")) == -1) &&
		       ((k = lineText.indexOf("<title>")) == -1))
			{
				throw new Exception("CMDSearch:ProcFiles: No title found in " + dir + filelist[j] + " Your title tag must be <TITLE> or <title>." + "  Please fix and run again");
			}

			// 7 is the length of "<title>". The title runs up to the next "</", whatever tag that
			// begins.
			if ((e = lineText.indexOf("</", k + 7)) == -1)
			{
				throw new Exception("CMDSearch:ProcFiles: No title found in " + dir + filelist[j] + " Your title tag must be <TITLE> or <title>." + "  Please fix and run again");
			}
			title = lineText.substring(k + 7, e);
			title = title.trim();
			title = removeHtmlTags(title);
			//Remove title from body so that it is not indexed twice
			String tempStr = lineText.substring(0, k);
			// Keeps the text from the closing tag onward, so only the opening tag and title text
			// are removed.
			lineText = tempStr + lineText.substring(e);

			String line = removeHtmlTags(lineText);

			//Collapse the whitespace between words into single spaces
			StringTokenizer st = new StringTokenizer(line);
			line = "";
			String aWord = "";
			while( st.hasMoreTokens() )
			{
				aWord = st.nextToken();
				aWord = aWord.trim();
				line += aWord + " ";
			}

			line = processLine(line, title, CMDSearchFactory.SUMMARY_LENGTH);

			//Put html file reference information in the .sch file
			if(line.equals("")==false)
			{
				String buff = (new StringBuffer()).append("PATH=").append(_runPath).append(filelist[j]).append(" ").append("TITLE=").append(title).append(" ").append("TEXT=").append(line).toString();
				fi.println(buff);
			}
		}
		return true;
	}

	protected String processLine(String lineIn, String title, int summaryLength)
	{
		int anIndex;
		String textSummary;
		String textBody = "";
		String lineOut = "";

		//Strip text summary of the contents of the html title.
		if (lineIn.startsWith(title))
		{
			lineIn = lineIn.substring(title.length());
		}

		//Split text summary from main body of text to remove duplicates
		//Find the first whitespace at or after the specified summary length,
		// the text summary ends there.  The rest of the string will be added
		// to the expanded text body.
		if ((lineIn.length() > summaryLength) && ((anIndex = lineIn.indexOf(" ", summaryLength)) != -1))
		{
			textSummary = lineIn.substring(0, anIndex);
			textBody = lineIn.substring(anIndex);
		}
		else
		{
			textSummary = lineIn;
		}

		//Remove duplicate entries from the text body
		if ((textBody != null) && (! textBody.equals("")))
		{
			// Order matters: title words occupy indices 0..tsize-1, summary words follow up to
			// t2size, and body words come after.
			Vector uniqueWords = new Vector();
			//Tokenize the title first
			StringTokenizer st = new StringTokenizer(title);
			String aWord = "";
			while( st.hasMoreTokens() )
			{
				aWord = st.nextToken();
				aWord = aWord.trim();
				uniqueWords.addElement(aWord);
			}
			//Remember the size of the title words
			int tsize = uniqueWords.size();
			//Add the text summary words to the existing vector as they are
			st = new StringTokenizer(textSummary);
			while( st.hasMoreTokens() )
			{
				aWord = st.nextToken();
				aWord = aWord.trim();
				uniqueWords.addElement(aWord);
			}
			//Remember the size of the title and summary words
			int i;
			int t2size = uniqueWords.size();
			//Add the text body to the existing vector, but check to make sure that
			// there are no repeats
			st = new StringTokenizer(textBody);
			while( st.hasMoreTokens() )
			{
				aWord = st.nextToken();
				aWord = aWord.trim();
				for (i = 0; i < uniqueWords.size(); i++)
				{
					//A word already contained in a kept word is skipped; a body word
					// containing a previously added body word replaces it.
					String lower = (String) uniqueWords.elementAt(i);
					// A body word equal to, or contained in, any kept word is dropped. This
					// includes a word contained in a title or summary word.
					if (lower.equalsIgnoreCase(aWord) || (lower.indexOf(aWord, 0) > -1))
					{
						break;
					}
					else if ((aWord.indexOf(lower, 0) > -1) && (i >= t2size))
					{
						uniqueWords.setElementAt(aWord, i);
						break;
					}
				}
				if (i == uniqueWords.size())
				{
					uniqueWords.addElement(aWord);
				}
			}

			//Output every word after the title words
			for (i = tsize; i < uniqueWords.size(); i++)
			{
				lineOut += ((String) uniqueWords.elementAt(i)) + " ";
			}
			lineOut = lineOut.trim();
		}
		else
		{
			// Without a body, the summary is returned as is, with no duplicate removal or
			// trimming.
			return textSummary;
		}

		return lineOut;
	}
}
