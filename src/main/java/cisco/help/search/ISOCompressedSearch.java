package cisco.help.search;

import java.io.PrintWriter;

public class ISOCompressedSearch extends CompressedSearch {
	
	public ISOCompressedSearch() {
		super();
	} 

	public ISOCompressedSearch( 
		String inDir, 
		String searchFile, 
		String runPath, 
		String engVer, 
		int textSummaryLength, 
		String charset ) {
		super( inDir, searchFile, runPath, engVer, textSummaryLength, charset );
	}

	/**
	 * Writes FI[j] = "name TI:=title TE:=summary". A summary length of 0 or less leaves out the
	 * TE:= part.
	 */
	protected void printFileEntry(PrintWriter out, String line, String filename, String title, int j) {
		java.util.StringTokenizer words = new java.util.StringTokenizer(line);
		String text = "";
		
		String entry = "FI[" + j + "] = \"" + filename + " " + CMDSearchFactory.TITLE_MARKER_COMPR + title;
		if ( _textSummaryLength > 0 ) {
			// remove line spaces:
			while (words.hasMoreTokens())
				text += words.nextToken() + " ";
			text = text.trim();
			// strip any duplicate title at the beginning of the text buffer.
			if (text.startsWith(title)) { 
			    text = text.substring(title.length());
				text = text.trim();
			}	
			// one more check for the size of the summary
			if (text.length() > _textSummaryLength ) {
				// Cuts at the first space at or after the limit so no word is split. With a limit
				// of 100 and the next space at 104, the summary is 104 characters.
				int ind = text.indexOf(" ", _textSummaryLength);
				if ( ind != -1) {
					text = text.substring(0,ind);
					text = text.trim();
				}
					
			}
			entry += " " + CMDSearchFactory.TEXT_MARKER_COMPR + text; 
		}
		entry += "\";";
		out.println(entry);
	}
	
	/**
	 * Each word maps to file indexes padded by spaces, as in " 0 3 ", so a search for " 3 " cannot
	 * match 13.
	 */
	protected void addLookupTableEntry(String line, Integer fileInd) throws Exception {
		java.util.StringTokenizer words = new java.util.StringTokenizer(line);
		String curr = "";
		String next = "";
		String files = new String();
		while (words.hasMoreTokens() || !next.equals("")) {
			if (next.equals("")) {
				curr = words.nextToken();
				curr = curr.toLowerCase();
			} else {
				curr = next;
				next = "";
			}
			
			// Convert the plural end marker tokens to single to combine plural and singles
			if (curr.endsWith("(s)")) {
				curr = curr.substring(0, curr.indexOf("(s)"));
				curr += "s"; // just make them an s end.
			}
			if (curr.endsWith("(es)")) {
				curr = curr.substring(0, curr.indexOf("(es)"));
				curr += "es"; // just make them an es end.
			}

			// Strips leading punctuation except "&" and trailing punctuation except ";", which
			// keeps entity-like tokens. At least one character always remains.
			char ch;
			for (  ch = curr.charAt(0); 
						!Character.isLetterOrDigit(ch) && ch != '&' && curr.length() > 1; 
						ch = curr.charAt(0)) {
				curr = curr.substring(1);
			}
			ch = curr.charAt(curr.length() - 1);
			while (!Character.isLetterOrDigit(ch) && ch != ';' && curr.length() > 1) {
				curr = curr.substring(0, curr.length() - 1);
				ch = curr.charAt(curr.length() - 1);
			}

			// Added to handle embedded slash tokens
			java.util.StringTokenizer subwords = new java.util.StringTokenizer(curr, "//:-[]=().");
			// should process them one at a time also
			if (subwords.countTokens() > 1) {
				next = curr.substring(subwords.nextToken().length() + 1); // length, +1 (.)
				curr = curr.substring(0, curr.length() - next.length() - 1);
			}
			// Single-character words are not indexed.
			if (curr.length() > 1) {
				if (textLookupTable.containsKey(curr)) {
					files = (String) textLookupTable.get(curr);
					// Append the file index if not yet listed
					if (files.indexOf(" " + fileInd + " ") == -1) {
						// Not present and still needs to be added.
						files += fileInd;
						files += " ";
						textLookupTable.put(curr, files);
					}
				} else {
					String newFile = " " + fileInd + " ";
					textLookupTable.put(curr, newFile);
				}
			}
		}
	}
	
	
}
