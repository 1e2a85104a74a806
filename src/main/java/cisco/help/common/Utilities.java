package cisco.help.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 *
 * This class provides several context independent methods that can be used by other classes.
 *
 */
public class Utilities
{
	/**
	 * Replaces tags found in html or in jsp
	 *
	 * @param line : The line yo be checked for tags
	 * @param pattern : The tag to look for
	 * @param replacement : The thing with which to replace the found tag
	 */
	public static String replaceTag(String line, String pattern, String replacement)
	{
		// Precondition: pattern must occur in line. indexOf returns -1 otherwise, and substring(0,
		// -1) throws StringIndexOutOfBoundsException.
		int		tempIndex = 0;
		String		tempStr = "";

		// Only the first occurrence is replaced. For example, replaceTag("a%X%b%X%", "%X%", "1")
		// gives "a1b%X%".
		tempIndex = line.indexOf(pattern);
		tempStr = line.substring(0, tempIndex);
		line = line.substring(tempIndex + pattern.length());
		line = tempStr + replacement + line;

		return line;
	}

	/*
	 * copies dir to another location recursively
	 * 
	 * @param inputDirName - input dir location
	 * @param outputDirName - output dir location
	 */
	public static int copyFolder(String inputDirName, String outputDirName) 
	{
		// A null log manager falls back to standard error in the catch block.
		LogManager logMgr = LogManager.getInstance();
		File currFolder = new File(inputDirName);
		// Precondition: inputDirName must name a listable directory. Otherwise list() returns null
		// and the loop throws NullPointerException.
		String[] files = currFolder.list();
		String currFilename = "";
		int counter = 0;

		for(int i=0; i<files.length; i++)
		{
			try
			{
				currFilename = inputDirName + System.getProperty("file.separator") + files[i]; 
				String outputFileName = outputDirName + System.getProperty("file.separator") + files[i];
				File currFile = new File(currFilename);

				if(currFile.isDirectory() == true) 
				{
					// The nested call's failure count is not added to counter, so the result
					// covers only files directly in this folder.
					copyFolder(currFilename, outputFileName);
				}
				else if(currFile.isFile() == true) 
				{
					// The output folder is created only when a regular file is found, so a source
					// folder without files produces no output folder.
					File aDirectory = new File(outputDirName);
					File anOutputFile  = new File(outputFileName);

					if (aDirectory.exists() == false) 
					{
						aDirectory.mkdirs();
					}

					copyFile(currFile, anOutputFile);
				}
				currFilename = "";
			}
			catch(IOException ex)
			{
				if(currFilename.equals("") == false)
				{
					if(logMgr != null)
					{
						logMgr.writeMessage("WARNING: File not copied : " + currFilename + "\nIf you look in your created ../help/contents directory, you will notice that this file is missing."); 
					}
					else
					{
						System.err.println("WARNING: File not copied : " + currFilename + "\nIf you look in your created ../help/contents directory, you will notice that this file is missing.");
					}
				}

				// Each failed copy adds one, so 0 means every file at this level was copied.
				counter++;
			}    
		}

		return counter;
	}

	/*
	 * copies a file to another location
	 * 
	 * @param source - source file 
	 * @param dest - desination file
	 */
	public static void copyFile(File source, File dest) throws IOException 
	{
		// FileOutputStream truncates an existing destination, so dest is overwritten rather than
		// appended to.
		FileInputStream in = new FileInputStream(source);
		FileOutputStream out = new FileOutputStream(dest);
		// Copies in 1024-byte chunks. Only bytes_read bytes of each chunk are written, because the
		// last read is usually short.
		byte[] buffer = new byte[1024];
		int bytes_read = 1;

		while (true) 
		{
			//read the data
			bytes_read = in.read(buffer);
			//check for end of file
			if (bytes_read == -1) 
			{
				break;
			}
			out.write(buffer, 0, bytes_read);
		}

		in.close();
		out.close();
	}

	/*
	 * deletes everything inside a folder, including all subfolders with their contents
	 * 
	 * @param folder - folder whose contents are to be deleted
	 */
	public static void deleteFolder(File folder) 
	{
		// Empties folder but does not delete folder itself. Entries that cannot be deleted are
		// left in place without notice.
		File[] files = null;

		try
		{
			// A SecurityException leaves files null, so the method returns without deleting
			// anything.
			files = folder.listFiles();
		}
		catch(SecurityException se)
		{}

		if(files!=null) 
		{ //null when the folder cannot be listed
			for(int i=0; i<files.length; i++) 
			{
				try
				{
					//a non-empty subfolder is emptied first, then its deletion is retried
					if((files[i].delete() == false) && 
							files[i].isDirectory() && 
							files[i].list() != null && 
							files[i].list().length != 0)
					{
						deleteFolder(files[i]);
						// Retries deleting the same entry once, now that it is empty; one that
						// still holds an undeletable file is left in place.
						files[i].delete();
					}
				}
				catch(SecurityException se)
				{}
			}
		} 
	}

	/**
	 * Removes script blocks from the passed in text string and replaces html
	 * character entities with plain text.  The new text body is returned.
	 *
	 * @return String
	 * @param textBody String : The string that should be cleaned up.
	 */
	public static String removeHtmlTags(String textBody)
	{
		// Each loop below repeats until no occurrence remains. None of the replacements contains
		// its own pattern, so every loop ends.
		int		index = 0;
		String	lineOut = "";

		// Only the exact spellings "<SCRIPT" and "<script" are matched. Mixed case such as
		// "<Script" is left in place.
		while((index = textBody.indexOf("<SCRIPT")) > -1)
		{
			lineOut = textBody.substring(0, index);
			index = textBody.indexOf("</SCRIPT>", index);
			// 9 is the length of "</SCRIPT>". Everything from the opening tag through the closing
			// tag is dropped; an unclosed script runs to the end of the text.
			textBody = lineOut + (index == -1 ? "" : textBody.substring(index + 9));
		}
		while((index = textBody.indexOf("<script")) > -1)
		{
			lineOut = textBody.substring(0, index);
			index = textBody.indexOf("</script>", index);
			textBody = lineOut + (index == -1 ? "" : textBody.substring(index + 9));
		}
		// "&amp;" is decoded before the other entities. So "&amp;lt;" becomes "&lt;" here and then
		// " < " below.
		while((index = textBody.indexOf("&amp;")) > -1)
		{
			lineOut = textBody.substring(0, index);
			textBody = lineOut + "&" + textBody.substring(index + 5);
		}
		while((index = textBody.indexOf("&quot;")) > -1)
		{
			lineOut = textBody.substring(0, index);
			textBody = lineOut + " " + textBody.substring(index + 6);
		}
		while((index = textBody.indexOf("&gt;")) > -1)
		{
			lineOut = textBody.substring(0, index);
			// "&gt;" and "&lt;" become the character padded with spaces, so "a&lt;b" yields "a <
			// b".
			textBody = lineOut + " > " + textBody.substring(index + 4);
		}
		while((index = textBody.indexOf("&lt;")) > -1)
		{
			lineOut = textBody.substring(0, index);
			textBody = lineOut + " < " + textBody.substring(index + 4);
		}
		while((index = textBody.indexOf("&nbsp;")) > -1)
		{
			lineOut = textBody.substring(0, index);
			textBody = lineOut + " " + textBody.substring(index + 6);
		}
		while((index = textBody.indexOf("&#160;")) > -1)
		{
			lineOut = textBody.substring(0, index);
			textBody = lineOut + " " + textBody.substring(index + 6);
		}
		while((index = textBody.indexOf("&aacute;")) > -1)
		{
			lineOut = textBody.substring(0, index);
			// The accented-letter entities become the matching Unicode character. Each skip length
			// equals the entity's length, e.g. 8 for "&aacute;".
			textBody = lineOut + "\u00E1" + textBody.substring(index + 8);
		}
		while((index = textBody.indexOf("&agrave;")) > -1)
		{
			lineOut = textBody.substring(0, index);
			textBody = lineOut + "\u00E0" + textBody.substring(index + 8);
		}
		while((index = textBody.indexOf("&acirc;")) > -1)
		{
			lineOut = textBody.substring(0, index);
			textBody = lineOut + "\u00E2" + textBody.substring(index + 7);
		}
		while((index = textBody.indexOf("&auml;")) > -1)
		{
			lineOut = textBody.substring(0, index);
			textBody = lineOut + "\u00E4" + textBody.substring(index + 6);
		}
		while((index = textBody.indexOf("&aring;")) > -1)
		{
			lineOut = textBody.substring(0, index);
			textBody = lineOut + "\u00E5" + textBody.substring(index + 7);
		}
		while((index = textBody.indexOf("&ccedil;")) > -1)
		{
			lineOut = textBody.substring(0, index);
			textBody = lineOut + "\u00E7" + textBody.substring(index + 8);
		}
		while((index = textBody.indexOf("&ntilde;")) > -1)
		{
			lineOut = textBody.substring(0, index);
			textBody = lineOut + "\u00F1" + textBody.substring(index + 8);
		}
		while((index = textBody.indexOf("&oslash;")) > -1)
		{
			lineOut = textBody.substring(0, index);
			textBody = lineOut + "\u00F8" + textBody.substring(index + 8);
		}
		while((index = textBody.indexOf("&szlig;")) > -1)
		{
			lineOut = textBody.substring(0, index);
			textBody = lineOut + "\u00DF" + textBody.substring(index + 7);
		}
		while((index = textBody.indexOf("&#151;")) > -1)
		{
			lineOut = textBody.substring(0, index);
			textBody = lineOut + " " + textBody.substring(index + 6);
		}
		while((index = textBody.indexOf("&#169;")) > -1)
		{
			lineOut = textBody.substring(0, index);
			textBody = lineOut + " " + textBody.substring(index + 6);
		}
		// Replaces each literal backslash-u pair with a space. Any following hex digits stay in
		// the text.
		while ((index = textBody.indexOf("\\u")) > -1 )
		{
			lineOut = textBody.substring(0, index);
			textBody = lineOut + " " + textBody.substring(index + 2);
		}

		//Look for html code of the long unvoiced dash and replace with double-dash ( -- ) form.
		while ((index = textBody.indexOf("&mdash;")) > -1)
		{
			lineOut = textBody.substring(0, index);
			textBody = lineOut + "--" + textBody.substring(index + 7);
		}
		while ((index = textBody.indexOf("&#8212;")) > -1)
		{
			lineOut = textBody.substring(0, index);
			textBody = lineOut + "--" + textBody.substring(index + 7);
		}

		// remove other HTML-specific characters
		while ((index = textBody.indexOf("&ndash;")) > -1)
		{
			lineOut = textBody.substring(0, index);
			textBody = lineOut + " " + textBody.substring(index + 7);
		}
		while ((index = textBody.indexOf("&#8211;")) > -1)
		{
			lineOut = textBody.substring(0, index);
			textBody = lineOut + " " + textBody.substring(index + 7);
		}
		while ((index = textBody.indexOf("&thinsp;")) > -1)
		{
			lineOut = textBody.substring(0, index);
			textBody = lineOut + " " + textBody.substring(index + 8);
		}
		while ((index = textBody.indexOf("&#8201;")) > -1)
		{
			lineOut = textBody.substring(0, index);
			textBody = lineOut + " " + textBody.substring(index + 7);
		}
		while ((index = textBody.indexOf("&emsp;")) > -1)
		{
			lineOut = textBody.substring(0, index);
			textBody = lineOut + " " + textBody.substring(index + 6);
		}
		while ((index = textBody.indexOf("&#8195;")) > -1)
		{
			lineOut = textBody.substring(0, index);
			textBody = lineOut + " " + textBody.substring(index + 7);
		}
		while ((index = textBody.indexOf("&ensp;")) > -1)
		{
			lineOut = textBody.substring(0, index);
			textBody = lineOut + " " + textBody.substring(index + 6);
		}
		while ((index = textBody.indexOf("&#8194;")) > -1)
		{
			lineOut = textBody.substring(0, index);
			textBody = lineOut + " " + textBody.substring(index + 7);
		}
		while ((index = textBody.indexOf("&#39;")) > -1)
		{
			lineOut = textBody.substring(0, index);
			textBody = lineOut + "'" + textBody.substring(index + 5);
		}

		// Leading and trailing whitespace, including spaces produced by the replacements, is
		// trimmed.
		return textBody.trim();
	}// removeHtmlTags(String)
}
