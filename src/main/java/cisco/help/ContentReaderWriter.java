package cisco.help;

import cisco.help.common.HelpVariables;
import cisco.help.common.LogManager;
import cisco.help.common.Utilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InvalidObjectException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * Copies help topic HTML files into the output directory. Along the way it strips the first script
 * block and inserts the template script before the closing head tag.
 */
public class ContentReaderWriter
{
	// beginning of script tag
	public static final String BEG_SCRIPT = "<script"; //NON-NLS-1$
	// end of script tag
	public static final String END_SCRIPT = "</script>"; //NON-NLS-1$
	// end of HEAD tag
	public static final String END_HEAD = "</head"; //NON-NLS-1$
	// line separator
	public static final String NEWLINE = System.getProperty("line.separator"); //NON-NLS-1$

	//map ids
	private Vector tocIDV;
	private HelpVariables helpVars;
	private LogManager logMgr;
	/**
	 * Shared by all filters and counted during a single createHelpContent call.
	 */
	private int warnings;

	/**
	 * Constructor
	 *
	 * @param hVars
	 */
	public ContentReaderWriter(HelpVariables hVars, Vector v)
	{
		helpVars = hVars;
		tocIDV = v;

	}
	
	/** 
	* Create the HTML help content
	* 
	* @param TemplatePath file path of the template files
	* @param chtmpath     destination of the processed files
	* @return number of warnings raised while processing the files
	* @throws none since exceptions are written to file
	*/
	public int createHelpContent(String TemplatePath, String chtmpath)
	{
		// The filters log through this manager and fall back to System.err when it is null.
		logMgr = LogManager.getInstance();

		File htmlfiles = new File(helpVars.getContentsDir());
		int eversion = helpVars.getEngineVersion();
 
		File dest = new File(chtmpath);
		// Created up front so the filters can open output files in it.
		if (!dest.exists())
			dest.mkdirs();

		// Reset before listing because every filter's accept() increments this counter, so the
		// returned value covers only this run.
		warnings = 0;

		// Each filter rewrites and writes every accepted file from inside accept(), so listing the
		// contents directory is the whole processing step. Versions 4 to 8 use the filter without
		// a relative level, 2 and 3 use V2, and any other value falls back to V1.
		if (eversion == 4 || eversion == 5 || eversion == 6 || eversion == 7 || eversion == 8)
			htmlfiles.list(new UIIHtmlFilter(TemplatePath, chtmpath));
		else if (eversion == 2 || eversion == 3)
			htmlfiles.list(new V2HtmlFilter(TemplatePath, chtmpath, helpVars.getLevel()));
		else
			htmlfiles.list(new V1HtmlFilter(TemplatePath, chtmpath, helpVars.getLevel()));

		return warnings;
	}

	/**
	*	Base class for custom filename filters.
	*/
	public abstract class HtmlFilterBase implements FilenameFilter
	{
		protected String _templatePath;
		protected String _outputPath;
		/**
		 * Substituted for "<LEVEL>" in the script template. It is never set by the two-argument
		 * constructor.
		 */
		protected String _rellevel;

		public HtmlFilterBase(String tPath, String oPath)
		{
			_templatePath = tPath;
			_outputPath = oPath;
		}

		public HtmlFilterBase(String templatePath, String outputPath, String level)
		{
			this(templatePath, outputPath);
			_rellevel = level;
		}

		/**
		 * Create new file copy without <script> tag
		 *
		 * @param dir	current directory
		 * @param name	file name being processed
		 * @return returns new file content
		 * @throws FileNotFoundException, IOException
		 */
		public String removeScript(String dir, String name) throws FileNotFoundException, IOException
		{
			StringBuffer result = new StringBuffer();
			String temp = null;

			// load the old file into a file reader
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(dir+System.getProperty("file.separator")+name),"iso-8859-1")); //NON-NLS-1$
			try
			{
				// read from file
				StringBuffer sb = new StringBuffer();
				String line = null;
				// Line terminators are normalized to the platform separator. ISO-8859-1 maps every
				// byte to one char, so any byte content can be read.
				while (( line = in.readLine()) != null)
				{
					sb.append(line);
					sb.append(NEWLINE);
				}
				temp = sb.toString();
				in.close();

				//v6 and v3 engines uses a special comment to identify files as Internet Zone files
				if ((helpVars.getEngineVersion() == 6 || helpVars.getEngineVersion() == 3) && temp.indexOf("saved from url=(0014)about:internet") < 0) //NON-NLS-1$
				{
					in = new BufferedReader(new InputStreamReader(new FileInputStream(dir+System.getProperty("file.separator")+name),"iso-8859-1")); //NON-NLS-1$
					temp = null;
					sb = new StringBuffer();
					line = null; int c = 0;

					while (( line = in.readLine()) != null)
					{
						if (c == 1)					// add the magic string to second line of each file
						{
							sb.append("<!-- saved from url=(0014)about:internet -->");	//NON-NLS-1$
							sb.append(NEWLINE);
						}
						sb.append(line);
						sb.append(NEWLINE);
						c++;
					}

					temp = sb.toString();
					in.close();

					// add onload for hightlight
					if (helpVars.getEngineVersion() == 6)
					{
						int j = temp.indexOf("<body"); //NON-NLS-1$
						if (j > -1)
						{
							// The attribute goes right after the first case-sensitive "<body", 5
							// characters in. For example, "<body class=x>" becomes "<body
							// onload=\"highlightSearchTerms();\" class=x>".
							String t = temp.substring(0,j+5);
							t += " onload=\"highlightSearchTerms();\"";	//NON-NLS-1$
							t += temp.substring(j+5);
							temp = t;
						}
					}
				}

				// determine V8 highlighting
				// add onload for hightlight
				if (helpVars.getEngineVersion() == 8)
				{
					if (helpVars.getIsXmart())
					{
						int j = temp.indexOf("<body"); //NON-NLS-1$
						if (j > -1)
						{
							String t = temp.substring(0,j+5);
							t += " onload=\"highlightSearchTerms();\"";	//NON-NLS-1$
							t += temp.substring(j+5);
							temp = t;
						}
					}
				}
				// if this file contains eclipse context info
				// then add filename to context file
				if (temp.indexOf("<!-- Eclipse_Context -->") != -1)	//NON-NLS-1$
				{
					helpVars.setEclipseContext(dir+System.getProperty("file.separator")+name);
					result.append(temp);
					return result.toString();
				}

				// strip the first script block unless the file is marked as not to be processed;
				// a script without its end tag is kept as it is
				if (temp.indexOf("<!-- DoNotProcess -->") == -1)	//NON-NLS-1$
				{
					if (temp.toLowerCase().indexOf(BEG_SCRIPT) != -1 && temp.toLowerCase().indexOf(END_SCRIPT) != -1)
					{
						// append everything before script tag and after its end tag
						result.append(temp.substring(0,temp.toLowerCase().indexOf(BEG_SCRIPT)));
						result.append(temp.substring(temp.toLowerCase().indexOf(END_SCRIPT)+END_SCRIPT.length()));
					}
					else
					{
						result.append(temp);
					}
				}
				else
				{
					result.append(temp);
				}
			}
			catch (Exception ex)
			{
				System.err.println("Error processing help topic: "+name); //NON-NLS-1$
			}
			return result.toString();
		}

		/**
		 *	Inserts script from input file into output HTML file before the
		 *	closing Head tag.  Numerous things are checked for validity before
		 *	script can be inserted.  If file is not proper HTML then
		 *	 An exception is thrown.
		 *
		 * @param tempfile	HTML file contents
		 * @param hasParam	has paramater tag
		 * @param name		file name being processed (only for V6 and V8)
		 * @return new file with script inserted before </head> tag
		 * @throws InvalidObjectException, FileNotFoundException, IOException
		 */
		public String addHelpScript(String tempfile, boolean hasParam, String name) throws InvalidObjectException, FileNotFoundException, IOException
		{
			StringBuffer result = new StringBuffer();
			if (tempfile.indexOf("<!-- Eclipse_Context -->") != -1)	//NON-NLS-1$
			{
				result.append(tempfile);
				return result.toString();
			}

			int marker = tempfile.toLowerCase().indexOf(END_HEAD);
			// Checked after the Eclipse context test, so context files need no head tag.
			// DoNotProcess files still must have one.
			if (marker == -1)
				throw new InvalidObjectException("This file does not have matching \"HEAD\" tags."); //NON-NLS-1$

			if (tempfile.indexOf("<!-- DoNotProcess -->") != -1)	//NON-NLS-1$
			{
				result.append(tempfile);
			}
			else
			{
				// The script goes just before the first "</head", which is matched
				// case-insensitively.
				result.append(tempfile.substring(0,marker));
				result.append(writeScript(hasParam, name));			//V6 and V8 require name param
				result.append(tempfile.substring(marker));
			}

			return result.toString();
		}

		/**
		 * Retrieve script template and write to output html
		 *
		 * @param hasParam
		 * @return buffer of header script
		 * @throws FileNotFoundException, IOException
		 */
		public String writeScript(boolean hasParam, String name) throws FileNotFoundException, IOException
		{
			StringBuffer result = new StringBuffer();
			String jsline = null;
			File fjs = null;

			// The template path must end with a separator, because the file name is appended
			// directly.
			fjs = new File(_templatePath+"jsfile.txt"); //NON-NLS-1$
			BufferedReader jsIn = new BufferedReader(new InputStreamReader(new FileInputStream(fjs),"iso-8859-1")); //NON-NLS-1$
			jsline = null;

			if (fjs.exists())
			{
				while ((jsline = jsIn.readLine()) != null)
				{
					// replace the level placeholder with the relative level
					if (jsline.indexOf("<LEVEL>") != -1) //NON-NLS-1$
					{
						result.append(jsline.substring(0,jsline.indexOf("<LEVEL>"))); //NON-NLS-1$
						result.append(_rellevel);
						result.append(jsline.substring(jsline.indexOf("<LEVEL>")+"<LEVEL>".length())); //NON-NLS-1$ //NON-NLS-2$
						result.append(NEWLINE);
					}
					// in V6 and V8, the script requires map id info
					else if ((helpVars.getEngineVersion() == 6 || helpVars.getEngineVersion() == 8) && jsline.indexOf("<TOC_ID>") > -1) //NON-NLS-1$
					{
						// The TOC id is the 1-based position of the name in the map id vector. A
						// name not in the vector yields 0.
						jsline = Utilities.replaceTag(jsline, "<TOC_ID>", String.valueOf(tocIDV.indexOf(name)+1)); //NON-NLS-1$
						result.append(jsline);
						result.append(NEWLINE);
					}
					// write out jsline back into html file
					else
					{
						result.append(jsline);
						result.append(NEWLINE);
					} // end else
				} // end while

				// close the template JS file
				jsIn.close();
			}
			return result.toString();
		}

		/**
		 * Don't copy over any of the following names since they are internal
		 * help system files.
		 * @param name file name
		 * @return boolean value for validity of filename
		 */
		public boolean validFilename(String name)
		{
			String tname = name.toLowerCase();

			// lets make sure we are dealing solely with html files
			if (!(tname.endsWith(".htm") || tname.endsWith(".html"))) //NON-NLS-1$ //NON-NLS-2$
				return false;

			return !(tname.equals("whietoc.htm") || //NON-NLS-1$
				tname.equals("whtoc.html") || //NON-NLS-1$
				tname.equals("toc.html") || //NON-NLS-1$
				tname.equals("whieind.htm") || //NON-NLS-1$
				tname.equals("ind.html") || //NON-NLS-1$
				tname.equals("alpha.html") || //NON-NLS-1$
				tname.equals("banner.html") || //NON-NLS-1$
				tname.equals("index.html") || //NON-NLS-1$
				tname.equals("tindex.html")); //NON-NLS-1$
		}
	}

	public class V1HtmlFilter extends HtmlFilterBase
	{
		public V1HtmlFilter(String templatepath, String outputpath, String rellevel)
		{
			super(templatepath, outputpath, rellevel);
		}

		public boolean accept(File dir, String name)
		{
			try
			{
				if (validFilename(name))
				{
					String tr1 = removeScript(dir.getPath(), name);
					String tr2 = addHelpScript(tr1, true, null);

					// Output goes to _outputPath+name, so the output path must end with a
					// separator.
					PrintWriter dest = new PrintWriter(new OutputStreamWriter(new FileOutputStream(new File(_outputPath+name)),"iso-8859-1")); //NON-NLS-1$
					dest.print(tr2);
					dest.close();

					// True only when the file was written. Every failure is counted as a warning
					// and returns false, leaving the name out of the list.
					return true;
				}
				return false;	// it was an invalid file
			}
			catch (InvalidObjectException e)
			{
				warnings++;
				if (logMgr != null)
					logMgr.writeMessage("WARNING: Not a well-formed HTML file: "+name+"\nThis file is not included in your Online Help System content files."); //NON-NLS-1$ //NON-NLS-2$
				else
					System.err.println("WARNING: Not a well-formed HTML file: "+name+"\nThis file is not included in your Online Help System content files."); //NON-NLS-1$ //NON-NLS-2$
			}
			catch (FileNotFoundException e)
			{
				warnings++;
				if (logMgr != null)
					logMgr.writeMessage("WARNING: This file could not be copied: "+name+". "+e.toString()); //NON-NLS-1$ //NON-NLS-2$
				else
					System.err.println("WARNING: This file could not be copied: "+name+". "+e.toString()); //NON-NLS-1$ //NON-NLS-2$
			}
			catch (IOException e)
			{
				warnings++;
				if (logMgr != null)
					logMgr.writeMessage("WARNING: this HTML file has not been included in your Online Help System content files: "+name); //NON-NLS-1$
				else
					System.err.println("WARNING: this HTML file has not been included in your Online Help System content files: "+name); //NON-NLS-1$
			}

			return false;
		}
	}

	public class V2HtmlFilter extends HtmlFilterBase
	{
		public V2HtmlFilter(String templatepath, String outputpath, String rellevel)
		{
			super(templatepath, outputpath, rellevel);
		}

		public boolean accept(File dir, String name)
		{
			try
			{
				if (validFilename(name))
				{
					String tr1 = removeScript(dir.getPath(), name);
					String tr2 = addHelpScript(tr1, true, null);

					PrintWriter dest = new PrintWriter(new OutputStreamWriter(new FileOutputStream(new File(_outputPath+name)),"iso-8859-1")); //NON-NLS-1$
					dest.print(tr2);
					dest.close();

					// True only when the file was written. Every failure is counted as a warning
					// and returns false, leaving the name out of the list.
					return true;
				}
				return false;	// it was an invalid file
			}
			catch (InvalidObjectException e)
			{
				warnings++;
				if (logMgr != null)
					logMgr.writeMessage("WARNING: Not a well-formed HTML file: "+name+"\nThis file is not included in your Online Help System content files."); //NON-NLS-1$ //NON-NLS-2$
				else
					System.err.println("WARNING: Not a well-formed HTML file: "+name+"\nThis file is not included in your Online Help System content files."); //NON-NLS-1$ //NON-NLS-2$
			}
			catch (FileNotFoundException e)
			{
				warnings++;
				if (logMgr != null)
					logMgr.writeMessage("WARNING: This file could not be copied: "+name+". "+e.toString()); //NON-NLS-1$ //NON-NLS-2$
				else
					System.err.println("WARNING: This file could not be copied: "+name+". "+e.toString()); //NON-NLS-1$ //NON-NLS-2$
			}
			catch (IOException e)
			{
				warnings++;
				if (logMgr != null)
					logMgr.writeMessage("WARNING: this HTML file has not been included in your Online Help System content files: "+name); //NON-NLS-1$
				else
					System.err.println("WARNING: this HTML file has not been included in your Online Help System content files: "+name); //NON-NLS-1$
			}

			return false;
		}
	}

	public class UIIHtmlFilter extends HtmlFilterBase
	{
		public UIIHtmlFilter(String templatepath, String outputpath)
		{
			super(templatepath, outputpath);
		}

		/**
		 * The steps run in order: strip the script, apply formatText, insert the script, then
		 * collect contexts if this file was recorded as a context file.
		 */
		public boolean accept(File dir, String name)
		{
			Vector contexts = new Vector();
			try
			{
				if (validFilename(name))
				{
					String tr1 = removeScript(dir.getPath(), name);

					tr1 = formatText(tr1);

					String tr2 = addHelpScript(tr1, false, name);

					// if this file has eclipse context
					// then collect its contexts
					if (helpVars.getEclipseContext() != "")	//NON-NLS-1$
					{
						//get internal contexts
						String Desc, xref;

						// Each heading's description runs from the end of its opening "<h2" tag to
						// the next "</h2>". Each "<a href" before the following heading is appended
						// from its start up to, but not including, its "</a>", or up to the next
						// heading when that comes first.
						int i = tr2.indexOf("<h2");	//NON-NLS-1$
						int j;

						while (i != -1)
						{
							Desc = tr2.substring(tr2.indexOf(">",i)+1, tr2.indexOf("</h2>",i));		//NON-NLS-1$ //NON-NLS-2$
							Desc = Desc.trim();	// get rid of extra spaces

							j = tr2.indexOf("<a href", i);			//NON-NLS-1$
							i = tr2.indexOf("<h2", i+1);			//NON-NLS-1$

							// if no more H2 - no xrefs - we're done
							if (i == -1 && j == -1)
							{
								contexts.add(Desc);
								break;
							}
							//if next H2 not found, process till the end
							if (i == -1)
								i = tr2.length();

							while (j < i && j != -1)
							{
								int k = tr2.indexOf("</a>", j);		//NON-NLS-1$
								xref = tr2.substring(j, (k == -1 || k > i) ? i : k);
								j = tr2.indexOf("<a href", j+1);						//NON-NLS-1$

								Desc+= xref;		// accumulate the cross references

								// With no anchors left after the last heading, i is set to -1 so
								// the outer loop also ends after this description is added.
								if (j == -1 && i == tr2.length())
								{
									i = -1;
									break;
								}
								if (j == -1)
									break;
							}
							contexts.add(Desc);
						}
					}

					PrintWriter dest = new PrintWriter(new OutputStreamWriter(new FileOutputStream(new File(_outputPath+name)),"iso-8859-1")); //NON-NLS-1$
					dest.print(tr2);
					dest.close();

					// the source context file is deleted and its contexts handed over
					if (helpVars.getEclipseContext() != "")	//NON-NLS-1$
					{
						File f = new File(dir, name);
						f.delete();
						helpVars.setEclipseContext("");		//NON-NLS-1$
						helpVars.setEContexts(contexts);
					}

					// True only when the file was written. Every failure is counted as a warning
					// and returns false, leaving the name out of the list.
					return true;
				}
				return false;	// it was an invalid file
			}
			catch (InvalidObjectException e)
			{
				warnings++;
				if (logMgr != null)
					logMgr.writeMessage("WARNING: Not a well-formed HTML file: "+name+"\nThis file is not included in your Online Help System content files."); //NON-NLS-1$ //NON-NLS-2$
				else
					System.err.println("WARNING: Not a well-formed HTML file: "+name+"\nThis file is not included in your Online Help System content files."); //NON-NLS-1$ //NON-NLS-2$
			}
			catch (FileNotFoundException e)
			{
				warnings++;
				if (logMgr != null)
					logMgr.writeMessage("WARNING: This file could not be copied: "+name+". "+e.toString()); //NON-NLS-1$ //NON-NLS-2$
				else
					System.err.println("WARNING: This file could not be copied: "+name+". "+e.toString()); //NON-NLS-1$ //NON-NLS-2$
			}
			catch (IOException e)
			{
				warnings++;
				if (logMgr != null)
					logMgr.writeMessage("WARNING: this HTML file has not been included in your Online Help System content files: "+name); //NON-NLS-1$
				else
					System.err.println("WARNING: this HTML file has not been included in your Online Help System content files: "+name); //NON-NLS-1$
			}

			return false;
		}

		// applies the head tag replacement patterns before further processing
		private String formatText(String temp)
		{
			temp = temp.replaceAll("/<head/g", "<HEAD");	//NON-NLS-1$ //NON-NLS-2$
			temp = temp.replaceAll("/<//head/g", ">/HEAD");	//NON-NLS-1$ //NON-NLS-2$
			return temp;
		}
	}
}
