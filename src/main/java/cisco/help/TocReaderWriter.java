package cisco.help;

import cisco.help.common.HelpVariables;
import cisco.help.common.LogManager;
import cisco.help.common.Utilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;
import java.util.Vector;

/*
 Reads the Microsoft HTML help compiler (hhc) file and writes the Table Of
 Contents (TOC) in the format of the selected help engine: toc.html,
 toc.js, tocNodes.js or Eclipse toc xml files.
 */
public class TocReaderWriter {
	
	private void initFields() {
		tocIDV = new Vector();
	}
	
	public Vector tocIDV;	
	private HelpVariables helpVars;
	private LogManager logMgr;
	private int warnings;
	private int maxLevels;
	
	//system specific characters
	private static String newline = System.getProperty("line.separator");
	/**
	 * Static, so it is shared by every instance and keeps its value between calls; engine 7 output
	 * relies on it starting at -1, and printSingleEToc and printMultiTocBodyEcl reset it to -1
	 * after each file they write.
	 */
	private static int prev_level = -1;
	
	/**
	 * Constructor
	 *
	 * @param vars used for default strings and processing information.
	 */
	public TocReaderWriter(HelpVariables vars) {
		initFields();
		helpVars = vars;
		logMgr = LogManager.getInstance();
		warnings = 0;
		maxLevels = 0;
	}
	
	/**
	 *
	 * Reads the hhc file found in the contents directory and converts it
	 * to the output TOC (HTML/javascript/xml) for the configured engine.
	 *
	 * @param outDir  the output directory
	 * @param templateFile the template to be used
	 * @return the number of warnings issued while parsing the
	 *           entries in the hhc file.
	 */
	public int convertHHC(String outDir,  File templateFile) throws FileNotFoundException, IOException {
		
		Vector toc = new Vector();
		StringBuffer hhcContents = new StringBuffer();
		// PROCESS TOC
		File f = new File(helpVars.getContentsDir());
		String[] files = f.list(new HHCFilter());
		
		String hhcFile = "";
		
		// More than one .hhc file in the contents directory is rejected.
		if(files.length > 1){
			throw new FileNotFoundException(
			"There are too many \".hhc\" files. Found: " + java.util.Arrays.asList(files));
		}else{
			hhcFile = files[0];
		}
		
		int engine = helpVars.getEngineVersion();
		
		// The contents directory is concatenated directly, so it must end with a separator; the
		// same holds for outDir everywhere below.
		File fin = new File(helpVars.getContentsDir()+hhcFile);
		
		BufferedReader in = new BufferedReader(
			new InputStreamReader(new FileInputStream(fin), helpVars.getEncoding()));
		String line = null;
		
		// Lines are joined with no separator, so only '<' marks token boundaries.
		while((line = in.readLine()) != null) 
			hhcContents.append(line);
		in.close();
		StringTokenizer st = new StringTokenizer(hhcContents.toString(),"<");
		
		toc = createTocDOM(st, 0);
		printToc(templateFile, outDir, toc, engine);
		
		//returns warnings found/issued
		return warnings;
		
	}
	
	/*
	 *
	 * Write the DHTML tree text file hh.txt
	 * 	 
	 */
	public void printIDV(String outDir) throws FileNotFoundException, IOException{
		File fout = new File(outDir+"hh.txt");
		PrintWriter out = new PrintWriter(new OutputStreamWriter(
			new FileOutputStream(fout), helpVars.getEncoding()));
		// Writes the Vector's toString form, for example [a.html, b.html]; tocIDV is filled only
		// while printing for engines 6 and 8, so call this after printToc.
		out.print(tocIDV.toString());
		out.close();
	}
	
	
	/**
	* Create the vector which is the DOM of the HTML file of the hhc file.
	* Uses a StringTokenizer split on '<'.
	*/
	private Vector createTocDOM(StringTokenizer st, int tocLevel) {
		
		Vector tocFrag = new Vector();
		String line = "";
		boolean entry = false;
		String title;
		String htmlfile;
		String target="right";
		
		while (st.hasMoreElements()) {
			line = st.nextToken();
			try {
				if(line.toLowerCase().startsWith("ul")){
					maxLevels = Math.max(maxLevels, (tocLevel+1));
					Vector tocChildren = createTocDOM(st, (tocLevel +1));
					// The outermost list has no entry to attach to, so its children become the
					// result; top-level entries therefore carry level 1, which is what printEntry
					// treats as the top.
					if(tocFrag.size() == 0) return tocChildren; //eliminate level 0
					if(tocChildren.size() > 0){
						((TocEntry)tocFrag.lastElement()).addChildren(tocChildren);
					}
					continue;
				} else if(line.toLowerCase().startsWith("/ul")){
					return tocFrag;
				} else if(line.toLowerCase().startsWith("object")){
					entry = true;
					continue;
				} else if(line.toLowerCase().startsWith("/object")){
					entry = false;
					continue;
				}
				
				if(entry){
					if(line.startsWith("param")){
						// "FrameName" also contains "Name", so it is excluded explicitly to pick
						// up only the title param.
						if(line.indexOf("Name") != -1 &&
						line.indexOf("FrameName") == -1){
							// sometime the string got split to more than one
							// lines. When thtat happen, this is the proper way
							// to get the full string.
							while(line.indexOf("\"", line.indexOf("value=\"") +
							"value=\"".length()) == -1){
								//seends the next line of data
								if(line.toLowerCase().indexOf("</object") != -1){
									entry = false;
									break;
								}
								// we need to keep the white space.... "
								line = line + "<";
								line = line + st.nextToken();
							}
							if(entry){
								title = "";
								htmlfile = "";
								
								title = isolateTitle(line);
								line = st.nextToken();
								// An object with only a title still becomes an entry, with an
								// empty URL.
								if(line.toLowerCase().indexOf("/object") != -1){
									TocEntry t = new	TocEntry(title, htmlfile, target, tocLevel);
									tocFrag.add(t);
									entry = false;
								}
								// skip everything untill we find the next "param"
								if(entry){
									while(line.indexOf("\"", line.indexOf("value=\"") +
									"value=\"".length()) == -1){
										// sest the next line of data
										if(line.toLowerCase().indexOf("</object") != -1){
											entry = false;
											break;
										}
										// we need to keep the white space.... "
										line = line + "<";
										line = line + st.nextToken();
									}
									
									if(entry){
										if(line.indexOf("Local") > 0){
											htmlfile = isolateEntry(line);
											// Backslash paths become forward slashes, and '?'
											// becomes '#' so asdf?123.html reads as a page plus an
											// anchor.
											htmlfile = htmlfile.replace('\\', '/');
											// for file name like asdf?123.html
											htmlfile = htmlfile.replace('?', '#');
										}
										TocEntry t = new TocEntry(title, htmlfile, target, tocLevel);
										tocFrag.add(t);
										entry = false;
									}
								}
							}
							
						}
					}
				}
			}catch (StringIndexOutOfBoundsException e) {
				entry = false;
				warnings++;
				if(logMgr != null){
					logMgr.writeMessage("Warning: entry not written. " + e.getMessage());
				}else{
					System.err.println("Warning: entry not written. " + e.getMessage());
				}
			}
		}
		return tocFrag;
		
	}
	
	/**
	 * Isolate the value within double quotes.
	 *
	 * @param entry Line of text to search for <param name="Local"
	 value=somefile.html">
	 value="Some Expression">
	 A malformed entry causes a StringIndexOutOfBoundsException.
	 * @return String the value between the double quotes
	 */
	private String isolateEntry(String entry) throws StringIndexOutOfBoundsException {
		try {
			// Takes everything from the first value=" up to the last quote on the line, so for
			// `param name="Local" value="a.html">` the result is a.html.
			String temp = entry.substring(entry.indexOf("value=\"") + "value=\"".length(), entry.lastIndexOf("\""));
			// replace any double quotes inside the value with single quotes
			temp = temp.replace('"','\'');
			return temp;
		} catch(StringIndexOutOfBoundsException e){
			throw new StringIndexOutOfBoundsException("Malformed TOC entry causing "
			+"exception (partial line from .hhc file): " + entry);
		}
	} // End isolateEntry
	
	
	/**
	 * Isolates the title and strips leading and trailing &nbsp; from it.
	 */
	private String isolateTitle(String entry) throws StringIndexOutOfBoundsException {
		String title = isolateEntry(entry);
		String nbsp = "&nbsp;";
		// Trimming happens before the &nbsp; stripping, so " &nbsp;&nbsp;Intro&nbsp; " becomes
		// "Intro", but "&nbsp; Intro" keeps its leading space.
		title = title.trim();
		while(title.startsWith(nbsp))
			title = title.substring(nbsp.length());
		while(title.endsWith(nbsp))
			title = title.substring(0, title.length()-nbsp.length());
		return title;
	} // End isolateTitle
	
	/**
	 * Print the toc out.
	 *
	 * @param templateFile template of the output appropriate towards the type
	 * @param outDir directory for writing the file, e.g. [outDir]/toc.html
	 * @param toc an up-to-date Vector of the Table of Contents data.
	 * @param engine the version of the TOC to be created.
	 */
	public void printToc( File templateFile, String outDir, Vector toc, int engine)
	throws FileNotFoundException, IOException{
		try{
			
			File fout;
			PrintWriter out;
			
			if(engine == 2 || engine == 3){
				// The template is read with the platform default encoding while the output uses
				// the configured encoding.
				BufferedReader in = new BufferedReader(new FileReader(templateFile));
				fout = new File(outDir+"toc.html");
				out = new PrintWriter(new OutputStreamWriter(
					new FileOutputStream(fout), helpVars.getEncoding()));
				String line = null;
				while((line = in.readLine()) != null) {
					if(line.indexOf("<INDEX>")>-1)
						line = Utilities.replaceTag(line,"<INDEX>", helpVars.getIndexTxt());
					if(line.indexOf("<CR_YEAR>")>-1)
						line = Utilities.replaceTag(line,"<CR_YEAR>", helpVars.getCopyRightYear()+"");
					if(line.indexOf("<CHARSET>")>-1)
						line = Utilities.replaceTag(line,"<CHARSET>", helpVars.getCharset());
					if(line.indexOf("<CONTENTS>")>-1)
						line = Utilities.replaceTag(line,"<CONTENTS>", helpVars.getContentsTxt());
					// The whole marker line is replaced by the TOC body; any other text on it is
					// not written.
					if(line.indexOf("<CISCO_TOC>")>-1) {
						printTocBody(toc, out, engine);
					} else {
						out.println(line);
					}
				} // End while
				in.close();
				out.close();
			} else if(engine == 4 || engine == 5) {
				fout = new File(outDir+"toc.js");
				out = new PrintWriter(new OutputStreamWriter(
					new FileOutputStream(fout), helpVars.getEncoding()));
				// Declares level0ID up to level(maxLevels-1)ID, which covers the deepest entry,
				// since a level L entry writes level(L-1)ID.
				for(int i = 0; i < maxLevels; i++)
					out.println("var level" + i +"ID = -1;");
				printTocBody(toc, out, engine);
				out.close();
			} else if(engine == 6 || engine == 8) {
				// default the start page to the first TOC entry
				if(helpVars.getStartPage().equals("")) {
					TocEntry entry = (TocEntry)toc.elementAt(0);
					helpVars.setStartPage(entry.getUrl());
				}
				fout = new File(outDir+"tocNodes.js");
				out = new PrintWriter(new OutputStreamWriter(
					new FileOutputStream(fout), helpVars.getEncoding()));
				out.println("foldersTree = gFld(\"\", \"\");");
				for(int i = 0; i < maxLevels; i++)
					out.println("var level" + i +"ID = -1;");
				printTocBody(toc, out, engine);
				out.close();
			} else if(engine == 7) {		
				if(helpVars.getTocLinkTo().length() == 0){
					printSingleEToc(toc, engine, outDir, "toc.xml", null);
				}else{
					//if there is no '@' set on Template
					if((getLink2(outDir)).size() == 0){
						printSingleEToc(toc, engine, outDir, "toc.xml", null);
					}else{
						printMultiTocBodyEcl(toc, engine, outDir);
					}
				}
				 // getLink2 is called here in every case, so engine 7 always needs linkanchors.txt
				 // in outDir.
				 buildEToc(outDir);
			}
		}catch(FileNotFoundException e){
			throw new FileNotFoundException(this.getClass() + "could not create the table of "
			+ "contents. " + e.toString());
		}catch(IOException e){
			throw new IOException(this.getClass() + "could not create the table of "
			+ "contents. " + e.toString());
		}
		
	} // End printToc
	
	/*
	 * creates a single toc file for eclipse help v. 2 
	 */
	private void printSingleEToc(Vector toc, int engine, String outDir, String filename, String anchor)
	throws IOException {
		File fout = new File(outDir+filename);
		PrintWriter out = new PrintWriter(new OutputStreamWriter(
				new FileOutputStream(fout), helpVars.getEncoding()));
		out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		out.println("<?NLS TYPE=\"org.eclipse.help.toc\"?>");
		
		//if the user wants to link from another bookshelf..
		// write out the 'link_to' info.
		out.print("<toc ");
		if(helpVars.getTocLinkTo().length() != 0) {
			out.print("link_to=\"" + helpVars.getTocLinkTo());
			if(anchor != null) out.print("#" + anchor);
			out.print("\"");
		}
			out.println( " label=\"" + helpVars.getAppTitle() + "\" >");
		printTocBody(toc, out, engine);
		// One topic per level is still open after the body, so prev_level closing tags balance it.
		for(int i = 1; i <= (prev_level); i++) {
			out.println("</topic>");
		}
		out.println("</toc>");
		out.close();		
		// Reset so a later toc starts with a fresh topic, as printMultiTocBodyEcl does.
		prev_level = -1;
	} // End printSingleEToc
	
	/*
	 * Creates multiple toc files (toc-<name>.xml) for eclipse help v. 2 
	 */
	public void printMultiTocBodyEcl(Vector toc, int engine, String outDir) 
	throws IOException{
		int j, i;
		PrintWriter out;
		File fout;
		
		String link2 = "", link2file = "", extraLvl = "";
		int v_link2i = 0;
		Vector v_link2 = getLink2(outDir);
		
		for(i = 0; i < toc.size(); i++) {
			TocEntry entry = (TocEntry)toc.elementAt(i);
			String filename = entry.getUrl();
			// The file name is the URL up to its first '.', so intro.html is written to
			// toc-intro.xml; a URL without one, as of an entry with only a title, is kept whole.
			if(filename.indexOf(".") != -1)
				filename = filename.substring(0,filename.indexOf("."));
			fout = new File(outDir+"toc-"+filename+".xml");
			out = new PrintWriter(new OutputStreamWriter(
				new FileOutputStream(fout), helpVars.getEncoding()));
			out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			out.println("<?NLS TYPE=\"org.eclipse.help.toc\"?>");
			// Each line of linkanchors.txt has the form anchor+file or anchor::heading+file; the
			// heading becomes an extra wrapping topic.
			if(v_link2i < v_link2.size()) {
				link2 = (String)v_link2.elementAt(v_link2i);
				link2file = link2.substring((link2.indexOf("+")+1));
				link2 = link2.substring(0, link2.indexOf("+"));
			}
			if(link2.indexOf("::") > -1) {
				extraLvl = link2.substring(link2.indexOf("::")+2);
				link2 = link2.substring(0, link2.indexOf("::"));
			} else
				extraLvl = "";
			
			out.print("<toc ");
			if(link2file.equals(entry.getUrl())) {
				out.print("link_to=\"" + helpVars.getTocLinkTo()+
					"#" + link2+"\" ");
				v_link2i++;
			}
			out.println("label=\"" + entry.getText() + "\">");
			if(!extraLvl.equals(""))
				out.println("<topic label=\"" + extraLvl + "\">");
			printEntry(toc, i, engine, out);
			if(entry.hasChildren()) {
				printTocBody(entry.getChildren(),out, engine);
			}
			// write the following entries until the next link anchor entry
			while((i+1 < toc.size())) {
				if(v_link2i < v_link2.size()) {
					link2 = (String)v_link2.elementAt(v_link2i);
					link2file = link2.substring((link2.indexOf("+")+1));
					link2 = link2.substring(0, link2.indexOf("+"));
				} else {
					link2file = "";
					link2 = "";
				}
				entry = (TocEntry)toc.elementAt(i+1);
				if(link2file.equals(entry.getUrl())) {
					break;
				}
				i++;
				printEntry(toc, i, engine, out);
				if(entry.hasChildren()) {
					printTocBody(entry.getChildren(),out, engine);
				}
			}
			for(j = 1; j <= (prev_level); j++) {
				out.println("</topic>");
			}
			//create extra level if toc-link1.html has
			//heading, eg: News
			if(!extraLvl.equals(""))
				out.println("</topic>");
			out.println("</toc>");
			out.close();
			// Reset so the next file's first entry opens a fresh topic instead of closing one from
			// the previous file.
			prev_level = -1;
		}
	}	// End printMultiTocBodyEcl
	/*
	 * builds the toc extension entries so that main toc contain toc of others bookshelves
	 */
	
	private void buildEToc(String outDir) throws IOException {
		int k;
		StringBuffer sTocs = new StringBuffer();
		Vector v = getLink2(outDir);
		String link2file;
		sTocs.append("<extension point=\"org.eclipse.help.toc\">").append(newline);
		
		if(helpVars.getTocLinkTo().length() != 0){
			for(k = 0; k < v.size(); k++){
				link2file = (String)v.elementAt(k);
				link2file = link2file.substring((link2file.indexOf("+")+1));
				// Each anchor file name up to its first '.' names the toc-<name>.xml written by
				// printMultiTocBodyEcl.
				link2file = link2file.substring(0, link2file.indexOf("."));
				sTocs.append("<toc file=\"toc-").append(link2file).append(".xml\" />").append(newline);
			}
			// With no anchors the single toc.xml is the primary toc.
			if(v.size() == 0)
				sTocs.append("<toc file=\"toc.xml\" primary=\"true\" />").append(newline);
		}
		if(!helpVars.getPdfUrl().equals("")){
			link2file = helpVars.getPdfUrl();
			link2file = link2file.substring(0, link2file.lastIndexOf("."));
			sTocs.append("<toc file=\"toc-").append(link2file).append("-pdf.xml\" />").append(newline);
		}
		sTocs.append("</extension>");
		helpVars.setETocs(sTocs.toString());
	} 	// End buildEToc
	
	/*
	 * Returning link anchor file(s)
	 */
	private Vector getLink2(String outDir) throws IOException {
		Vector v_link2 = new Vector();
		String s;
		BufferedReader in = new BufferedReader(
			new InputStreamReader(
			new FileInputStream(outDir+"linkanchors.txt"), helpVars.getEncoding()));
		while((s = in.readLine()) != null)  {
			v_link2.add(s);
		}
		in.close();
		return v_link2;
	} // End getlink2
	
	/**
	 * printTocBody
	 * Process ALL possible entries, recursing into the children:
	 * parent, child, parent, child, child, parent, child, parent
	 *
	 * @param toc the toc entries
	 * @param out the writer
	 * @param engine the engine version
	 */
	public void printTocBody(  Vector toc, PrintWriter out, int engine){
		
		for(int i = 0; i < toc.size(); i++){
			printEntry(toc, i, engine, out);
			TocEntry entry = (TocEntry)toc.elementAt(i);
			if(entry.hasChildren()){
				printTocBody(entry.getChildren(),out, engine);
			}
		}
	} // End printTocBody
	
	
	/**
	 * printEntry
	 * Print one toc entry in the format of the engine
	 *
	 * @param tocFrag the toc entries
	 * @param index the index of the entry to print
	 * @param engine the engine version
	 * @param out the writer
	 */
	public void printEntry(Vector tocFrag, int index, int engine, PrintWriter out){
		
		TocEntry entry = (TocEntry)tocFrag.elementAt(index);
		String padding;
		
		switch(engine){
			case 2: case 3:			
				// extra padding for indentation
				padding = constructPadding(entry.getLevel());
				// construct formatting of text
				switch(entry.getLevel()){
					// Level 1 is bold at size 3 with a break before it, level 2 bold at size 2,
					// and deeper levels plain.
					case 1:
						out.print("<tr><td nowrap><br/><font size=\"3\""+
						" face=\"Arial, Helvetica, ms sans-serif, sans-serif\">"+
						"<b><a href=\"" + entry.getUrl()  + "\""+
						" target=\"" + entry.getWindowname() + "\" >"+ padding +
						entry.getText() +"</a></b></font></td></tr>" + newline);
						break;
					case 2:
						out.print("<tr><td nowrap><font size=\"2\" face=\"Arial,"+
						" Helvetica, ms sans-serif, sans-serif\">"+
						"<b><a href=\"" + entry.getUrl()  + "\""+
						" target=\"" + entry.getWindowname() + "\" >"+ padding +
						entry.getText() +"</a></b></font></td></tr>" + newline);
						break;
					default:
						out.print("<tr><td nowrap><font size=\"2\" face=\"Arial,"+
						" Helvetica, ms sans-serif, sans-serif\"><a"+
						" href=\"" + entry.getUrl()  + "\" target=\"" +
						entry.getWindowname() + "\" >"+ padding +
						entry.getText() +"</a></font></td></tr>" + newline);
				} // switch
				break;
				
			case 4: case 5:
				String entryType = "Document";
				if(entry.hasChildren()){
					entryType = "Folder";
				}
				switch(entry.getLevel()){
					case 1:
						out.print("level0ID = theMenu.addEntry(level0ID, \"" +
						entryType +  "\", \"" + entry.getText() + "\", \"" +
						entry.getUrl() + "\", \"" + entry.getText() + "\", \"" +
						entry.getWindowname() + "\");" + newline);
						break;
					default:
						// The first entry of a child list attaches to its parent's variable,
						// level(L-2)ID; later siblings chain from level(L-1)ID. A first entry at
						// level 3 writes level2ID = theMenu.addChild(level1ID, ...).
						if(index == 0){
							out.print("level" + (entry.getLevel() - 1) + "ID = "+
							"theMenu.addChild(level" + (entry.getLevel() - 2) +
							"ID, \"" + entryType + "\", \"" + entry.getText() +
							"\", \"" + entry.getUrl() + "\", \"" +
							entry.getText() + "\", \"" + entry.getWindowname() +
							"\");" + newline);
						}else{
							out.print("level" + (entry.getLevel() - 1) +"ID = "+
							"theMenu.addEntry(level" + (entry.getLevel() - 1) +
							"ID, \"" + entryType + "\", \""+ entry.getText()+"\", \"" +
							entry.getUrl() + "\", \"" + entry.getText() + "\", \"" +
							entry.getWindowname() + "\");"+ newline);
						}
				} // switch
				
				break;
			case 6: case 8:
				String u;
				entryType = "Document";
				if(entry.hasChildren()){
					entryType = "Folder";
				}
				switch(entry.getLevel()){
					case 1:
						// empty urls will cause problems in dtree.
						if(entry.getUrl().equalsIgnoreCase("")) {
							u = "javascript:void(0)";
						} else if(engine == 6) {
							u = "../"+ helpVars.getRuntimePath() + entry.getUrl();
						} else {
							u = entry.getUrl();
						}
						if(entryType == "Folder"){
							out.print("level0ID = insFld(foldersTree,"+
							" gFld(\"" + entry.getText() + "\", "+
							" \"" + u + "\"))" + newline);
						} else {
							out.print("level0ID = insDoc(foldersTree,"+
							" gLnk(\"R\", \"" + entry.getText() + "\", "+
							"\"" + u + "\"))" + newline);
						}
						// Records the page without its fragment, so a.html#s2 is stored as a.html;
						// an empty URL is stored as "".
						if(entry.getUrl().indexOf('#') > -1)
							tocIDV.add(entry.getUrl().substring(0, entry.getUrl().indexOf('#')));
						else
							tocIDV.add(entry.getUrl().substring(0, entry.getUrl().length()));
						break;
					default:
						// empty urls will cause problems in dtree.
						if(entry.getUrl().equalsIgnoreCase("")) {
							u = "javascript:void(0)";
						} else if(engine == 6) {
							u = "../"+ helpVars.getRuntimePath() + entry.getUrl();
						} else {
							u = entry.getUrl();
						}
						if(entryType == "Folder"){
							out.print("level" + (entry.getLevel() - 1) + "ID = "+
							"insFld(level" + (entry.getLevel() - 2) + "ID, "+
							"gFld(\"" + entry.getText() + "\", \"" +
							u + "\"))" + newline);
						} else {
							out.print("level" + (entry.getLevel() - 1) + "ID = "+
							"insDoc(level" + (entry.getLevel() - 2) + "ID, "+
							"gLnk(\"R\", \"" + entry.getText() + "\", \"" +
							u + "\"))" + newline);
						}
						if(entry.getUrl().indexOf('#') > -1) {
							tocIDV.add(entry.getUrl().substring(0, entry.getUrl().indexOf('#')));
						} else {
							tocIDV.add(entry.getUrl().substring(0, entry.getUrl().length()));
						}
				}
				break;
				// eclipse help v. 2 topics
			case 7:
				// The first topic of a file opens without closing anything.
				if(prev_level == -1) {
					out.println(" <topic label=\"" + entry.getText() + "\" href=\"" + entry.getUrl() + "\">");
				}
					else if(entry.getLevel() == prev_level) {
						out.println("</topic>");
						out.println("<topic label=\"" + entry.getText() + "\" href=\"" + entry.getUrl() + "\">");
					}
					else if(entry.getLevel() > prev_level) {
						out.println("<topic label=\"" + entry.getText() + "\" href=\"" + entry.getUrl() + "\">");
					}
					else if(entry.getLevel() < prev_level) {
						// Going shallower closes the previous topic and every ancestor down to the
						// new level, prev_level - level + 1 tags in all; from level 3 back to
						// level 1 that is three closing tags before the new topic opens.
						for(int i = 0; i <= (prev_level - entry.getLevel()); i++)
							out.println("</topic>");
						out.println("<topic label=\"" + entry.getText() + "\" href=\"" + entry.getUrl() + "\">");
					}
					prev_level = entry.getLevel();
					break;
				} //end switch
				} // end printEntry
				/**
				 * Builds the indentation padding used to show the
				 * hierarchy in the table based toc.
				 *
				 * @param level the entry level of the toc file
				 *
				 * @return a String of the spaces
				 */
				private String constructPadding(int level){
					// One &nbsp; plus three per level above 1; level 3 gives seven.
					StringBuffer spaces = new StringBuffer("&nbsp;");
					while(level > 1){
						spaces.append("&nbsp;&nbsp;&nbsp;");
						level--;
					}
					return spaces.toString();
				}
				
				/**
				 * Writes a Version 1.x toc.html file.
				 *
				 * @param filein takes in a file object relative to a .hhc or toc.html file
				 * @param fileout takes in a file object
				 *
				 */
				public void writeV1Toc(File filein, File fileout) throws FileNotFoundException,
				IOException{
					BufferedReader in = null;
					PrintWriter out = null;
					try{
						in = new BufferedReader(new FileReader(filein));
						out = new PrintWriter(new OutputStreamWriter(new
							FileOutputStream(fileout), helpVars.getEncoding()));
						String tmp = null;
						while((tmp = in.readLine()) != null){
							if(tmp.indexOf("<INDEX>")>-1)
								tmp = Utilities.replaceTag(tmp,"<INDEX>", helpVars.getIndexTxt());
							if(tmp.indexOf("<CR_YEAR>")>-1)
								tmp = Utilities.replaceTag(tmp,"<CR_YEAR>", helpVars.getCopyRightYear()+"");
							if(tmp.indexOf("<CHARSET>")>-1)
								tmp = Utilities.replaceTag(tmp,"<CHARSET>", helpVars.getCharset());
							if(tmp.indexOf("<CONTENTS>")>-1)
								tmp = Utilities.replaceTag(tmp,"<CONTENTS>", helpVars.getContentsTxt());
							if(tmp.indexOf("<HHC_FILE>") > -1){
								File contentsDir = new File(helpVars.getContentsDir());
								
								String[] hhcfilename = contentsDir.list(new HHCFilter());
								// Uses the first .hhc file the directory lists.
								tmp = Utilities.replaceTag(tmp,"<HHC_FILE>", hhcfilename[0]);
							}
							if(tmp.indexOf("<HHK_FILE>") > -1){
								String hhkname = IndexReaderWriter.getHHKFile(helpVars.getContentsDir());
								tmp = Utilities.replaceTag(tmp,"<HHK_FILE>",hhkname);
							}
							out.println(tmp);
						}
						
					}catch(FileNotFoundException ex){
						throw new FileNotFoundException(this.getClass() +
						" cannot create Version 1 TOC: " + ex.toString());
					}catch(UnsupportedEncodingException ex){
						throw new IOException(this.getClass() +
						" cannot create Version 1 TOC: " + ex.toString());
					}catch(IOException ex){
						throw new IOException(this.getClass() +
						" cannot create Version 1 TOC: " + ex.toString());
					}finally{
						if(in != null){
							in.close();
						}
						if(out != null){
							out.close();
						}
					}
				}
				
				/**
				 * Returns the name of the hhc file found in the
				 * directory name given as a parameter.  Only
				 * accepts directories.  If not a directory or if
				 * there are no hhc files, the method returns null.
				 */
				public static String getHHCFile(String dirname){
					File dir = new File(dirname);
					
					HHCFilter hhcFilter = new HHCFilter();
					String[] files = dir.list(hhcFilter);
					
					if(files == null || files.length == 0){
						return null;
					}
					
					return files[0];
					
				}// End getHHCFile
				
				/**
				 * This is a little utility class which implements
				 * the FilenameFilter interface and accepts .hhc files.
				 */
				private static class HHCFilter implements FilenameFilter{
					public boolean accept(File file, String string){
						// Only all-lowercase or all-uppercase extensions match; a mixed-case one
						// such as .Hhc does not.
						if (string.endsWith(".hhc") || string.endsWith(".HHC")){
							return true;
						}
						
						return false;
					}
				}// End HHCFilter
				
				
				
				
				/**
				 * Simple toc entry structure.  This class helps
				 * keep all the toc entries and their parent-child
				 * relationship.
				 */
				public class TocEntry{
					
					private String text;
					private String url;
					private String windowname;
					private int level;
					private Vector childEntries;
					
					public TocEntry(String t, String link, String target, int l){
						text = t;
						url = link;
						windowname = target;
						level = l;
					}
					
					public String getText(){
						return text;
					}
					
					public String getUrl(){
						return url;
					}
					
					public void setUrl(String u){
						url = u;
					}
					
					public String getWindowname(){
						return windowname;
					}
					
					public int getLevel(){
						return level;
					}
					
					public Vector getChildren(){
						return childEntries;
					}
					
					/**
					 * Replaces any children set earlier rather than appending.
					 */
					public void addChildren(Vector val){
						childEntries = val;
					}
					
					/**
					 * A null or empty child list both count as no children.
					 */
					public boolean hasChildren(){
						if(childEntries != null && childEntries.size() > 0){
							return true;
						}
						return false;
					}
					
				}// End TocEntry
			} // End TocReaderWriter
