package cisco.help.search;

import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Subclass of CompressedSearch that can handle non-ascii languages where the words aren't separated by spaces
 *
 */
public class CKJVCompressedSearch extends CompressedSearch
{
	//Constructors
	/**
	* Default constructor that simply instantiates the text lookup table
	*
	*/
	public CKJVCompressedSearch()
	{
		super();
		// Only this constructor creates the lookup table here. The other constructor leaves that
		// to the superclass.
		textLookupTable = new Hashtable();
	}//CKJVCompressedSearch

	/**
	* Constructor with the following arguments:
	*
	* @param inDir : The location of the execution directory for the command.
	* @param searchFile : The name of the search file.
	* @param runPath : The location of the infotype directory to create the search file for.
	* @param engVer : The version of the engine.
	* @param textSummaryLength : The length of the text summary (if this is specified as zero,
	* 							do not print the TE: field in the file list)
	* @param charset : The encoding of the project.
	*/

	public CKJVCompressedSearch(String inDir, String searchFile, String runPath, String engVer, int textSummaryLength, String charset)
	{
		super(inDir, searchFile, runPath, engVer, textSummaryLength, charset);
	}//CKJVCompressedSearch

	/**
	  *@param p : writer the entry is printed to
	  *@param line : html equivalent of the line to be printed
	  *@param filename : name of the file to be printed
	  *@param title : title to be printed
	  *@param i integer to be printed
	  *
	  * prints the correct fi and te entries
	  *
	*/
	@Override
	protected void printFileEntry(PrintWriter p, String line, String filename, String title, int i)
	{
		// The tokenizer splits on whitespace, so runs of spaces in the summary collapse to single
		// spaces below.
		StringTokenizer st = new StringTokenizer(line);
		//Prepare for printing to conform with encoding
		String line1 = "";
		String line2 = "";

		try
		{
			// Round-tripping through the project charset turns characters it cannot encode into
			// that charset's replacement character.
			line2 = new String(title.getBytes(_encoding), _encoding);
		}
		catch(UnsupportedEncodingException e)
		{
			System.err.println("does not support " + _encoding);
			line2 = title;
		}

		// Entry format: FI[i] = "filename TI:=title TE:=summary"; with TE:= omitted when the
		// summary length is zero or less.
		String rc = "FI[" + i + "] = \"" + filename + " " + "TI:=" + line2;
		if (_textSummaryLength > 0)
		{
			while (st.hasMoreTokens())
			{
				line1 = line1 + st.nextToken() + " ";
			}
			line1 = line1.trim();
//Prepare for printing to conform with encoding
			try
			{
				line1 = new String(line1.getBytes(_encoding), _encoding);
			}
			catch(UnsupportedEncodingException e)
			{
				System.err.println("does not support " + _encoding);
				// The doubled limit stays in the field, so every later entry also uses it.
				_textSummaryLength *= 2;
			}

			// The title is removed from the front of the summary so it is not printed twice.
			if (line1.startsWith(line2))
			{
				line1 = line1.substring(line2.length());
				line1 = line1.trim();
			}
			if (line1.length() > _textSummaryLength)
			{
				// Truncation counts chars, not bytes. A limit of 100 keeps the first 100
				// characters.
				line1 = line1.substring(0, _textSummaryLength);
				line1 = line1.trim();
			}
			rc = rc + " " + "TE:=" + line1;
		}

		rc = rc + "\";";
		p.println(rc);
	}//printFileEntry(PrintWriter, String, String, String, int)

	@Override
	protected void addLookupTableEntry(String line, Integer j) throws Exception
	{
		int val = -1;
		String curr = "";
		int count = 0;

//Prepare for printing to conform with encoding
		try
		{
			String line1 = new String(line.getBytes(_encoding), _encoding);

			for (int i = 0; i < line1.length(); i++)
			{
				//Latin letters and digits have numeric values 0..35
				if (((val = Character.getNumericValue(line1.charAt(i))) <= 35) && (val >= 0))
					count++;
					//End of a run of latin letters or digits
				else if (count > 0)
				{
					// The run just ended is the count characters before i, e.g. "help" when i
					// points at the char after 'p'.
					curr = line1.substring(i - count, i);
					count = 0;
					// A "(s)" or "(es)" right after a word indexes only the plural, so "file(s)"
					// adds "files" and not "file". The length checks keep substring in bounds.
					if (((i + 2) < line1.length()) && (line1.substring(i, i + 3).equals("(s)")))
					{
						addEntry(curr.toLowerCase() + "s", j);
						i += 2;
					}
					else if (((i + 3) < line1.length()) && (line1.substring(i, i + 4).equals("(es)")))
					{
						addEntry(curr.toLowerCase() + "es", j);
						i += 3;
					}
					else
					{
						addEntry(curr.toLowerCase(), j);
						// Steps back so the character that ended the run is examined again, now
						// with count 0.
						i--;
					}
				}
				else if (!Character.isWhitespace(line1.charAt(i)) && Character.isLetterOrDigit(line1.charAt(i)))
				{
					//Japanese and Chinese have no spaces to delimit letters, hence
					// we must treat each one as an individual letter
					curr = line1.substring(i, i + 1);
					addEntry(curr, j);
				}
			}
			// Flushes a Latin run that reaches the end of the text, since no later character ended
			// it.
			if (count > 0)
			{
				curr = line1.substring(line1.length() - count);
				addEntry(curr.toLowerCase(), j);
			}
		}
		catch(UnsupportedEncodingException e)
		{
			throw new Exception("Unsupported encoding: " + _encoding + "\n" + e.getMessage());
		}
	}

	private void addEntry(String word, Integer j)
	{
		String list = "";

		// Each value is a space-delimited list such as " 3 7 12 ". The surrounding spaces make
		// indexOf match whole numbers only, so j=2 does not match "12".
		if (textLookupTable.containsKey(word))
		{
			list = (String) textLookupTable.get(word);
			if (list.indexOf(" " + j + " ") == -1)
			{
				list = list + j;
				list = list + " ";
				textLookupTable.put(word, list);
			}
		}
		else
		{
			list = " " + j + " ";
			textLookupTable.put(word, list);
		}

	}
}
