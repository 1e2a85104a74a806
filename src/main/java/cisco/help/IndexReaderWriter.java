/*
 * Converts a keyword index file with the ".hhk" extension into index output whose format depends
 * on the engine version in helpVars. convertHHK reads the file, splits it into tag tokens and
 * tracks list depth. For versions below 6 it renders rows at once through indEntry into a buffer;
 * for 6 and above it collects iEntry objects in iEntries. printIndex then picks the output file
 * and, for versions 6 to 8, runs correctiEntries and renders the stored entries through indEntry
 * before merging everything into a template. The instance holds iEntries and the indID counter as
 * shared state, so convertHHK must run before printIndex sees any entries.
 */
package cisco.help;

import cisco.help.common.HelpTemplateConstants;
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

/**
 * Nothing but initFields at construction clears iEntries, so a second convertHHK call on the same
 * instance adds its entries to those of the first.
 */
public class IndexReaderWriter
{

    /** Help HTML variables object. * */
    private HelpVariables helpVars;
    
    /** The Log Mananger. * */          
    private LogManager logMgr;
 
    /** Index counter */
    private int indID;
    
    /** Index entry vector, used only on engine versions 6 and above * */
    private Vector iEntries;
    
    /**
     * Method to initialize all fields.
     */
    private void initFields() 
    {
        // indID numbers the rows written for versions 6 and 8; printIndex sets it back to 0 before
        // writing them, so ids in one output run 0, 1, 2 and so on.
        indID = 0;
        iEntries = new Vector();
    }
    
    /**
     * Basic Contructor.
     * @param vars - Help Variables properties object.
     */
    public IndexReaderWriter(HelpVariables vars)
    {
        initFields();
        helpVars = vars;
        // When logMgr is null, convertHHK writes its warnings to System.err instead.
        logMgr=LogManager.getInstance();
    }
    
    
    /**
     * Returns the number of object entries that were skipped because a value could not be
     * isolated. Paths are built by plain concatenation (helpDir+hhkFile, outDir+"alpha.html"), so
     * the contents directory and outDir must end with a separator. More than one .hhk file in the
     * contents directory raises an IOException that lists their names.
     */
    public int convertHHK(String outDir,
          File alphaTemplateFile, 
          File indTemplateFile) throws FileNotFoundException, IOException
    {
        String helpDir = helpVars.getContentsDir();
        String line = "";
        int warnings=0;

        File f = new File(helpDir);                
        String[] files = f.list(new HHKFilter());
        if (files.length > 1) 
        {
            throw new IOException("There are too many \".hhk\" files. Found: "+java.util.Arrays.asList(files));
        }
        try
        {
            String hhkFile = files[0];
            // The file is decoded with the encoding from helpVars. Lines are joined with no
            // separator, so text that continues on the next line runs straight into it.
            BufferedReader in = new BufferedReader(
                                       new InputStreamReader(
                                       new FileInputStream(helpDir+hhkFile),
                                       helpVars.getEncoding()));
                
            String tmp = null;
            while ( (tmp=in.readLine()) != null) 
            {                        
                line=line + tmp;                             
            }
            in.close();
            
            // Splitting on "<" drops the delimiter, so each token begins with a tag name and
            // carries its text up to the next tag. For example, <param name="Name" value="Setup">
            // becomes the token param name="Name" value="Setup">.
            StringTokenizer st = new StringTokenizer(line,"<");
               
            StringBuffer sbout = new StringBuffer();
            StringBuffer alpha = new StringBuffer();
            String target = "right";
            // Starting at -1 means the first <UL> puts top-level entries at level 0 and each
            // nested list adds one. An object outside any list keeps level -1.
            int indent = -1;  // marks the level of index entry
            // group holds the pending GROUPTITLE text, and cur_a holds the group that last got a
            // heading, so a repeated group is headed only once.
            String group = null;
            String cur_a = null;
            boolean entry = false;
            while (st.hasMoreElements()) 
            {
                line = st.nextToken();
                if (line.toLowerCase().startsWith("ul")) 
                {
                    indent++;
                } 
                else 
                  if (line.toLowerCase().startsWith("/ul"))
                  {
                        indent--;
                  }
                  else 
                    if (line.startsWith("!-- GROUPTITLE ["))
                    {
                        // For example, "!-- GROUPTITLE [ A ] --" leaves the text between the
                        // bracket and the first "]", then trims it to "A".
                        group=line.substring("!-- GROUPTITLE [".length());
                        group=group.substring(0,group.indexOf("]"));
                        group=group.trim();
                    }
                    else 
                      if (line.toLowerCase().startsWith("object")) 
                      {
                          entry = true;
                          String title="";
                          String htmlfile="";
                          String subtitle ="";
                          try
                          {
                              // The first token after <object> must be a param and must not
                              // mention FrameName. Otherwise the object is not treated as an
                              // entry, title stays "" and nothing is written for it.
                              line = st.nextToken();
                              if (!line.startsWith("param"))
                                    entry = false;
                              if (line.indexOf("FrameName") != -1)
                                    entry = false;
                              if (entry) 
                              {
                           		    title = isolateTitle(line);
                              }
                              if (entry) 
                              {
                                // The second param supplies subtitle and the third supplies
                                // htmlfile. If the third token is not a param, htmlfile stays ""
                                // and the title is written as plain text without a link.
                                line = st.nextToken();
                                if (!line.startsWith("param")) 
                                {
                                  entry = false;       
                                }
                                else 
                                {             
                                  subtitle = isolateTitle(line);            
                                }
                              }
                              if (entry) 
                              {
                                line = st.nextToken();                    
                                if (!line.startsWith("param")) 
                                {
                                  entry = false;           
                                }
                                else 
                                {                
                                  htmlfile = isolateEntry(line);               
                                }                
                              }                                           
                              
                              String spaces;
                              if (!title.equals("")) 
                              {   
                                // A group heading is considered only at top level (indent 0), when
                                // the pending group is non-empty, differs from cur_a and the
                                // engine is not 6 or 7. Version 8 passes this test but writes
                                // nothing; it only consumes the group.
                                if (indent == 0
                                    && group != null && (cur_a==null || cur_a.compareTo(group)!=0) && group.length() > 0
                                                     && helpVars.getEngineVersion() != 6
                                                     && helpVars.getEngineVersion() != 7) 
                                {           
                                  if (helpVars.getEngineVersion() != 8)
                                  {
                                   if ((helpVars.getEngineVersion() != 4) && (helpVars.getEngineVersion() != 5))
                                   {
                                    // Versions other than 4, 5 and 8 get an anchor named by the
                                    // group in the index rows and a matching link in alpha.
                                    // printIndex prints alpha above the rows for versions 2 and 3.
                                    sbout.append("<tr><td><br>" +
                                    "<big>" +
                                    "<font face=\"Arial, Helvetica, ms sans-serif, sans-serif\"><a name="+group+">&nbsp;"+ group +
                                    "</font></big></td></tr>").append(HelpTemplateConstants.NEWLINE);
                                    alpha.append("<a href=\"#"+group+"\">"+group+"</a>").append(HelpTemplateConstants.NEWLINE);
                                   }
                                   else // Version 4,5
                                   {
                                       // For versions 4 and 5, alpha becomes a plain string of
                                       // group text. For example, groups "A" and "B" give "AB",
                                       // which constructUIIIndexAlphabet later matches character
                                       // by character. A group starting with a digit, when alpha
                                       // already begins with "#", gets a "#" heading instead of
                                       // its own name.
                                       if (Character.isDigit(group.charAt(0)) && alpha.length() > 0 && alpha.substring(0,1).compareTo("#") == 0 ) // Append as subheading.
                                       {
                                           sbout.append("<tr><td><br>" +
                                           	               "<span class=\"indHeader\">" +
                                           	               "<a name=\"#\">&nbsp;#</span>" +
                                           	               "</td></tr>").append(HelpTemplateConstants.NEWLINE);
                                           alpha.append("#"); // Also append number sign to the alpha object. 
                                       }
                                      else  // Process new mainheading
                                      {
                                           sbout.append("<tr><td><br>" +
                                                   "<span class=\"indHeader\">" +
                                                   "<a name="+group+">&nbsp;"+ group +
                                                   "</span></td></tr>").append(HelpTemplateConstants.NEWLINE);
                                           alpha.append(group); // Also append this entry to the alpha object.
                                      }
                                   }
                                  }
                                  // Clearing group means no further heading is written until the
                                  // next GROUPTITLE token differs from cur_a.
                                  cur_a = group;
                                  group = null;
                                }                            

                                // Three &nbsp; per level. Example: level 2 gives six.
                                spaces = addIndent(indent*3);                        
                                // Versions below 6 are rendered at once. Higher versions are
                                // stored, because printIndex has to adjust links with
                                // correctiEntries and, for version 7, see all levels in order to
                                // nest the XML.
                                if (helpVars.getEngineVersion() < 6) // Version 2,3,4,5
                                {
                                    sbout = indEntry(sbout,htmlfile,target,spaces,title);
                                }
                                else  // Version 6,7,8
                                {
                                    iEntry ie = new iEntry(htmlfile,indent,target,title);
                                    iEntries.add(ie);
                                }
                              }
      
                              if (entry) 
                              {               
                                // A fourth param means more name and file pairs follow. The
                                // subtitle is first written one level deeper with the same
                                // htmlfile as the title.
                                line = st.nextToken();
                                if (line.startsWith("param")) 
                                {
                                  spaces = addIndent((indent+1)*3);
                                  if (helpVars.getEngineVersion() < 6) // Version 2,3,4,5
                                  {
                                      sbout = indEntry(sbout,htmlfile,target,spaces,subtitle);
                                  }
                                  else  // Version 6,7,8
                                  {
                                      iEntry ie = new iEntry(htmlfile,indent+1,target,subtitle);
                 				      iEntries.add(ie);                                         
                                  }
                                  // The remaining params are read in pairs: title, then file. If a
                                  // title param is followed by a non-param token, the loop stops
                                  // and that title is not written.
                                  while(line.startsWith("param")) 
                                  {                             
                                    subtitle = isolateTitle(line);
                                    line = st.nextToken();
                                    if (!line.startsWith("param")) 
                                    {
                                        // we might be at the next heading so break
                                        break;
                                    }
                                    htmlfile = isolateEntry(line);               
                                    if (helpVars.getEngineVersion() < 6) // Version 2,3,4,5
                                    {
                                        sbout = indEntry(sbout,htmlfile,target,spaces,subtitle);
                                    }
                                    else  // Version 6,7,8
                                    {
                                        iEntry ie = new iEntry(htmlfile,indent+1,target,subtitle);
                     				    iEntries.add(ie);                                     
                                    }
                                    line = st.nextToken();          
                                  }                 
                                }
                              }
                          }
                          catch (StringIndexOutOfBoundsException e) 
                          {
                              if (logMgr != null)
                                  logMgr.writeMessage("Warning: entry not written. "+e.getMessage());
                              else
                                  System.err.println("Warning: entry not written. "+e.getMessage());
                              warnings++;
                          }
                          finally 
                          {
                              // The finally block skips tokens up to </object> on both the normal
                              // and the warning path, so the outer loop resumes after the object.
                              // If line is already /object, nothing is skipped.
                              while (!line.toLowerCase().startsWith("/object")) 
                              {                                 
                                  line = st.nextToken();
                              }
                              entry = false;
                           }                    
                      }
    
            }
    
            // alpha.html is built only for versions 4 and 5. printIndex runs for every version.
            if ((helpVars.getEngineVersion() == 4) || (helpVars.getEngineVersion() == 5))
            {
                constructUIIIndexAlphabet(outDir,alphaTemplateFile,alpha);
            }
            printIndex(outDir,indTemplateFile,alpha,sbout);
        }
        catch (FileNotFoundException e) 
        {
            // Errors are rethrown with the class name prefixed. A missing file keeps its own type;
            // encoding and other IO errors become IOException.
            throw new FileNotFoundException (getClass() + "could not create the index. "+e.toString());
        }
        catch (UnsupportedEncodingException e) 
        {
            throw new IOException (getClass() + " could not create the index. "+e.toString());
        }
        catch (IOException e) 
        {
            throw new IOException (getClass() + "could not create the index. "+e.toString());
        }
        return warnings;
    }
    

    
    /**
     * Takes the text from just after the first value=" up to the last double quote in the token.
     * For example, param name="Local" value="a.htm"> gives a.htm. Double quotes inside the value
     * become single quotes, which is why indEntry escapes apostrophes for versions 6 and 8. If the
     * last quote lies before the start, substring fails and the error is rethrown with the whole
     * token in its message.
     */
    private String isolateEntry(String entry) throws StringIndexOutOfBoundsException 
    {
        try {
            String temp = entry.substring(entry.indexOf("value=\"")+"value=\"".length(),entry.lastIndexOf("\""));
            temp = temp.replace('"','\'');
            return temp;
        }
        catch (StringIndexOutOfBoundsException e) 
        {
            throw new StringIndexOutOfBoundsException ("Malformed Index entry causing exception: "+entry);
        }
    }
    
    
    /**
     * Method to isolate entry and strip pre/postfixed nbsp fields.
     * @param entry - Entry string.
     * @return Stripped string without pre/postfix nbsp fields.
     */
    private String isolateTitle(String entry) throws StringIndexOutOfBoundsException {
        // Trims first and then strips &nbsp; runs. Example: " &nbsp;&nbsp;Setup&nbsp;" gives
        // "Setup".
        String title = isolateEntry(entry);
        String nbsp="&nbsp;";
        title=title.trim();
        while (title.startsWith(nbsp)) title = title.substring(nbsp.length());
        while (title.endsWith(nbsp))   title = title.substring(0,title.length()-nbsp.length());
        
        return title;
    }
    
    /**
     * Returns indent copies of &nbsp;. Callers pass level*3, so level 1 gives three copies, and 0
     * or a negative count gives "".
     */
    protected String addIndent(int indent) 
    {
        String tmp = "";
        for (int i=0;i<indent;i++) 
        {
            tmp += "&nbsp;";
        }
        return tmp;
    }
    
    /**
     * Returns indent+1 pairs of spaces for the XML layout in printIndex. Level 0 gives 2 spaces
     * and level 2 gives 6.
     */
    protected String addBlankIndent(int indent) 
    {
        String tmp = "";
        for (int i=0;i<indent+1;i++) 
        {
            tmp += "  ";
        }
        return tmp;
    }
    
    /**
     * Appends one entry's markup to buffer, chosen by engine version, and returns the same buffer.
     * An empty htmlfile gives text without a link. Versions 7 and any version not matched by the
     * earlier branches get an XML <entry> element that is left open; printIndex writes the closing
     * tags.
     */
    protected StringBuffer indEntry(StringBuffer buffer, String htmlfile,String target, String spaces, String title) 
    {
        // Versions 2 and 3 use font tags inside a table row; versions 4 and 5 use the indEntry CSS
        // class instead.
        if ((helpVars.getEngineVersion() == 2) || (helpVars.getEngineVersion() == 3) )
        {
            if (htmlfile.equals(""))
            {
                buffer.append("<tr><td nowrap><font size=\"2\" face=\"Arial, Helvetica, ms sans-serif, sans-serif\">&nbsp;")
                      .append(spaces+title)
                      .append("</font></td></tr>").append(HelpTemplateConstants.NEWLINE);
            }
            else 
            {               
                buffer.append(   //indent spaces
                      "<tr><td nowrap><font size=\"2\" face=\"Arial, Helvetica, ms sans-serif, sans-serif\">"+
                      "<a href=\""+htmlfile+"\""+            //file to open
                      " target=\""+target+"\">"+              //destination
                      "&nbsp;"+spaces+title+"</a></font></td></tr>").append(HelpTemplateConstants.NEWLINE);
            }
        } 
        else if ((helpVars.getEngineVersion() == 4) || (helpVars.getEngineVersion() == 5) )
        {
          if (htmlfile.equals("")) 
          {
             buffer.append("<tr><td nowrap><span class=\"indEntry\">&nbsp;")
             .append(spaces+title)
             .append("</span></td></tr>").append(HelpTemplateConstants.NEWLINE);
          } 
          else 
          {
             buffer.append(   //indent spaces
                     "<tr><td nowrap><a href=\""+htmlfile+"\""+            //file to open
                     " target=\""+target+"\" class=\"indEntry\">"+    //destination
                     "&nbsp;"+spaces+title+"</a></td></tr>").append(HelpTemplateConstants.NEWLINE);
          }
        }           
        else if  (helpVars.getEngineVersion() == 6)  // ONLY FOR VERSION 6
        {
            // We might have to correct for "'" in the title - otherwise javascript breaks.
            int b=0;
            // Puts a backslash before each apostrophe so the title can sit inside a single-quoted
            // JavaScript string. For "it's", b=2 gives "it\'s", and b becomes 4 so the search
            // continues after the escaped quote; without the +2 the same quote would be found
            // again and again.
            while (title.indexOf("'",b)>-1)
            {
                b=title.indexOf("'",b);
                String tmp=title.substring(0,b); 
                tmp=tmp+"\\";
                tmp=tmp+title.substring(b);
                
                b=b+2;
                title=tmp;
            }
            
            if (htmlfile.equals("")) 
            {
                buffer.append("indexList.push('<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\"><tr><td id=\""+indID+"b\">"+spaces+"</td>" +
                "<td id=\""+indID+"t\" nowrap><span id=\""+indID+"\">"+title+
                "</span></td></tr></table>');").append(HelpTemplateConstants.NEWLINE);       
            }
            else
            {
                // Each row carries the ids indID (the text or link), indID+"b" (the indent cell)
                // and indID+"t" (the text cell), and the onClick handler passes indID. For version
                // 6, href is prefixed with "../" and the runtime path, and the target is basefrm.
                buffer.append("indexList.push('<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\"><tr><td id=\""+indID+"b\">"+spaces+"</td>" +
                              "<td id=\""+indID+"t\" nowrap><a href=\"../"+helpVars.getRuntimePath()+
                              htmlfile+"\" onClick=\"parent.indexEnter.setIndexEntry("+indID+");\" target=\"basefrm\" id=\""+ 
                              indID+"\" title=\""+title+"\">"+title+
                              "</a></td></tr></table>');").append(HelpTemplateConstants.NEWLINE);       
            }
          // indID increases only in the version 6 and 8 branches, so output for the other versions
          // carries no ids.
          indID++;
        }
        else if  (helpVars.getEngineVersion() == 8)  // ONLY FOR VERSION 8
        {
           // We might have to correct for "'" in the title - otherwise javascript breaks.
            int b=0;
            while (title.indexOf("'",b)>-1)
            {
                b=title.indexOf("'",b);
                String tmp=title.substring(0,b);
                tmp=tmp+"\\";
                tmp=tmp+title.substring(b);
                
                b=b+2;
                title=tmp;
            }
            
            if (htmlfile.equals(""))
            {
                // Version 8 differs from 6 in three ways: two extra &nbsp; before the indent,
                // three after the title, and an href that is neither prefixed nor aimed at basefrm
                // but targets contentiframe.
                buffer.append("indexList.push('<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\"><tr><td id=\""+indID+"b\">&nbsp;&nbsp;"+spaces+"</td>" +
                              "<td id=\""+indID+"t\" nowrap><span id=\""+indID+"\">"+title+
                              "&nbsp;&nbsp;&nbsp;</span></td></tr></table>');").append(HelpTemplateConstants.NEWLINE);
            }
            else
            {
              buffer.append("indexList.push('<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\"><tr><td id=\""+indID+"b\">&nbsp;&nbsp;"+spaces+"</td>" +
                            "<td id=\""+indID+"t\" nowrap><a href=\""+htmlfile+
                            "\" onClick=\"parent.indexEnter.setIndexEntry("+indID+");\" target=\"contentiframe\" id=\""+indID+"\" title=\""+title+"\">"+
                            title+"&nbsp;&nbsp;&nbsp;</a></td></tr></table>');").append(HelpTemplateConstants.NEWLINE);
            }
          indID++;
        }        
        else 
        {
            // An entry with a file gets a <topic href> child; without a file it is a keyword-only
            // entry.
            if (htmlfile.equals("")) 
            { 
                buffer.append(spaces+"<entry keyword=\"")
                      .append(title)
                      .append("\">").append(HelpTemplateConstants.NEWLINE);
            }
          else 
          {
            buffer.append(spaces+"<entry keyword=\"")
                  .append(title)
                  .append("\">").append(HelpTemplateConstants.NEWLINE);
            buffer.append(spaces+"<topic href=\""+htmlfile+"\"/>").append(HelpTemplateConstants.NEWLINE); 
          }
        }
        
      return buffer;
    }

        
    /**
     * For versions 4 and 5, this builds the alphabet indicator at the top of the index. 
     */
    private void constructUIIIndexAlphabet(String outDir,File alphaTemplateFile,StringBuffer alpha) throws FileNotFoundException, IOException, UnsupportedEncodingException {
        // The template is read with FileReader, in the platform default charset, while alpha.html
        // is written in the helpVars encoding.
        BufferedReader in = new BufferedReader (
                new FileReader(alphaTemplateFile));   
            
        File fout = new File(outDir+"alpha.html");  

        PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(fout),helpVars.getEncoding()));
        String s=null;
        int x=0;
        char[] al=alpha.toString().toCharArray();
        while ((s=in.readLine()) != null) 
        {
            // Replace HTML fields
            if(s.indexOf("<CHARSET>") > -1) 
              s= Utilities.replaceTag(s,"<CHARSET>",helpVars.getCharset());
            
            // Only the first <IND_ tag on a line is handled; its seven characters, such as
            // <IND_A>, are compared with each character of alpha.
            if(s.indexOf("<IND_") > -1)
            {
                x = s.indexOf("<IND_");
                String ss = s.substring(x,x+7);                
        	    int k=0;
        	    for(k=0; k<al.length; k++) 
        	    {
                	// With alpha "AB", the tag <IND_B> becomes a link to ind.html#B in indexFrame,
                	// which points at the anchor that the version 4 and 5 heading code wrote for
                	// group B.
                	if(ss.equals("<IND_" + al[k] + ">")) 
                	{
                        out.print(s.substring(0,x));
                        out.print("<a href=\"ind.html#" + al[k] + "\" target=\"indexFrame\" class=\"alpha\">" + al[k] + "</a>");
                        out.println(s.substring(x+7));
                        break;
                	}
        	    }
                // k reaches al.length only when no character matched. The letter at x+5, the X in
                // <IND_X>, is then shown without a link as an alpha2 span.
                if (k == al.length) // Failed..
                {
                    out.print(s.substring(0,x));
                    out.print("<span class=\"alpha2\">" + s.charAt(x+5) + "</span>");
                    out.println(s.substring(x+7));
                }
            }
            else
            {
                out.println(s);
            }
        }  
        out.close();        
    }

    
    
    
    /**
     * Selects the output file from the engine version and from whether any entries were collected,
     * then copies the index template into it and replaces the index content tag with the rendered
     * entries.
     */
    private void printIndex(String outDir, File indTemplateFile, StringBuffer alpha, StringBuffer sbout) throws FileNotFoundException, IOException, UnsupportedEncodingException 
    {    
        // Read content from index template file  
        BufferedReader in = new BufferedReader(new FileReader(indTemplateFile));

        File fout;
        
        // In relation to content, the HTML may require some adjustment.
        if ((helpVars.getEngineVersion() == 7) && (iEntries.size() != 0))
        {
            StringBuffer sb = new StringBuffer();
            int plev=0;
            
            fout = new File(outDir+"index.xml");  
            sb.append("<index>").append(HelpTemplateConstants.NEWLINE);
            // correctiEntries runs before rendering, so a heading whose run of children ends at
            // the same file loses its own link.
            correctiEntries();

            String spaces;
            for (int i=0; i<iEntries.size(); i++)
            {
                iEntry ie = (iEntry)iEntries.elementAt(i);                        
                spaces = addBlankIndent(plev);
                // Closing tags depend on the previous level. For levels 0,1,1,0: entry 2 closes
                // one entry and entry 3 closes two (levels 1 and 0). With the final loop closing
                // one more, the four opened entries get four closes. A deeper level closes
                // nothing, which nests the entry.
                if (i != 0) 
                {
                    if (plev > ie._level)
                    {
                        for (int j=plev; j>= ie._level; j--) 
                        {
                            spaces = addBlankIndent(j);
                            sb.append(spaces + "</entry>").append(HelpTemplateConstants.NEWLINE);
                        }                                            
                    }
                    if (plev == ie._level) 
                    {
                       sb.append(spaces+"</entry>").append(HelpTemplateConstants.NEWLINE);
                    }   
                }
                spaces = addBlankIndent(ie._level);
                sb = indEntry(sb,ie._file,ie._target,spaces,ie._title);                    
                plev=ie._level;  
            }
            // This closes every entry still open, from the last level down to 0.
            for (int j=plev; j>= 0; j--) 
            {
                spaces = addBlankIndent(j);
                sb.append(spaces + "</entry>").append(HelpTemplateConstants.NEWLINE);
            }
            sb.append("</index>");
            // convertHHK left sbout empty for version 7, so the nested XML takes its place.
            sbout=sb;
        }
        else if ((helpVars.getEngineVersion() == 7) && (iEntries.size() == 0))
        {
	       // With no entries, index.xml is still written from the template, with nothing at the
	       // index content tag.
	       fout = new File(outDir+"index.xml");  
        }        
        else if (((helpVars.getEngineVersion() == 6) || (helpVars.getEngineVersion() == 8)) && (iEntries.size() != 0))
        {
            StringBuffer sb = new StringBuffer();
            int j=0;
	        File f = new File(outDir+"indexsch.js");      
            // indexsch.js defines searchElement and fills the array Sa with top-level titles for
            // searching.
            PrintWriter fo = new PrintWriter(new OutputStreamWriter(new FileOutputStream(f),helpVars.getEncoding()));   
            fo.println("function searchElement(index,text)");
            fo.println("{ this.index = index;  this.text = text; }");
            fo.println("Sa = new Array();");

            fout = new File(outDir+"indexList.js");         
            correctiEntries();
                      
            // The reset makes the ids written by indEntry start at 0, so for levels of -1 and
            // above j equals the id of the same row.
            indID=0;
            for (int i=0; i<iEntries.size(); i++)
            {
                iEntry ie = (iEntry)iEntries.elementAt(i);
                String spaces = addIndent(ie._level*3);
                sb = indEntry(sb,ie._file,ie._target,spaces,ie._title);                    
                
                // Only level 0 entries go into Sa, each with j, its position in indexList.
                if (ie._level == 0) // collect all level L0 hits
                       fo.println("Sa[Sa.length]=new searchElement(" + j +",\"" + ie._title + "\");");
                   
                if (ie._level >= -1) j++;
            }
            sbout=sb;
            fo.close();
        }    
        else if (((helpVars.getEngineVersion() == 6) || (helpVars.getEngineVersion() == 8)) && (iEntries.size() == 0))
        {
            // With no entries, indexsch.js is created empty and indexList.js gets only the
            // template.
            fout = new File(outDir+"indexList.js");
	        File f = new File(outDir+"indexsch.js");      
            PrintWriter fo = new PrintWriter(new OutputStreamWriter(new FileOutputStream(f),helpVars.getEncoding()));
            fo.close();
        }
        else
        {
            // Open ind.html for output  
            fout = new File(outDir+"ind.html");    
        }
        // The output is written in the helpVars encoding; the template is read with FileReader.
        PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(fout),helpVars.getEncoding()));
            
        // Read line from index template, and insert content if necessary.
        String tmp=null; 
        while ( (tmp=in.readLine()) != null) 
        {
          // Replace HTML fields
          if(tmp.indexOf("<INDEX>") > -1) 
            tmp= Utilities.replaceTag(tmp,"<INDEX>",helpVars.getIndexTxt());                
          if(tmp.indexOf("<CR_YEAR>") > -1)
            tmp= Utilities.replaceTag(tmp,"<CR_YEAR>",helpVars.getCopyRightYear()+"");
          if(tmp.indexOf("<CHARSET>") > -1) 
            tmp= Utilities.replaceTag(tmp,"<CHARSET>",helpVars.getCharset());
          if(tmp.indexOf("<CONTENTS>") > -1) 
              tmp= Utilities.replaceTag(tmp,"<CONTENTS>",helpVars.getContentsTxt());
            
          // The whole line holding the index content tag is replaced by the content, so any other
          // text on that line is dropped.
          if(tmp.indexOf("<CISCO_IND>") > -1) 
          {
              if ((helpVars.getEngineVersion() == 2) || (helpVars.getEngineVersion() == 3))
              {        
                  // Pre version 4 also construct an alphabet              
                out.println("<table><tr><td><font face=\"Arial, Helvetica, ms sans-serif, sans-serif\"><big>");                            
                out.print(alpha.toString());                            
                out.println("</big></font></td></tr></table>");    
              }
              if (helpVars.getEngineVersion() < 6)
              {
                  out.println("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\">");
                  out.print(sbout.toString());                    
                  out.println("</table>");
              }
              else
              {
                  // For versions 6 and above, sbout is printed only when entries exist.
                  if (iEntries.size() != 0)
                      out.print(sbout.toString());
              }
          }
          else
          {
            out.println(tmp);
          }
       }
       in.close();
       out.close();
    }
    
    
    /** 
     * Called from printIndex before the entries are written.
     * For each entry, it looks at the run of following entries that are exactly 
     * one level deeper. If the last entry of that run is deeper than the entry 
     * in question and points to the same file, the file of the entry in question 
     * is cleared, so that it is written as a heading without a link.
     */
    private void correctiEntries()
    {
        // For example, levels and files [0 a.htm, 1 a.htm, 1 a.htm, 0 b.htm]: for pri 0 the scan
        // stops at sec 3, ie2 is entry 2 with a.htm, so entry 0 loses its file.
        int pri=0, sec=0;
        
        if (iEntries.size() == 0) 
          return;
    
          iEntry ie1;            
          // Every element is a newly built iEntry, so the null test never ends the loop; it ends
          // when pri reaches the size.
          while ((ie1 = (iEntry)iEntries.elementAt(pri)) != null) 
          {
             for (sec=pri+1; sec<iEntries.size(); sec++) 
             {
                 if (ie1._level + 1 != ((iEntry)iEntries.elementAt(sec))._level) 
                   break;
             }
             // If no following entry is one level deeper, sec-1 equals pri, ie2 is ie1 itself and
             // its level is not greater, so nothing changes.
             iEntry ie2 = (iEntry)iEntries.elementAt(sec-1);
             if (ie2._level > ie1._level)  // Level can go from L0,L1 to, say, L2, when there might roll back afterwards.
             {
               if (ie1._file.equals(ie2._file)) // If same filename, then delete filename
                 iEntries.setElementAt(new iEntry("",ie1._level,ie1._target,ie1._title),pri);
             }
             pri++;
             if (pri == iEntries.size())
                break;
          }
            
 
    }
    
    /**
     * Method to write version 1 file.     
     * @param filein - HTML Skeleton.
     * @param fileout - the HTML destination to write.
     * @throws FileNotFoundException - if file is not found.
     * @throws IOException - if IO error occours.
     */
    public void writeV1Index(File filein, File fileout) throws FileNotFoundException, IOException {
        // Copies the template to fileout, replacing the text tags, and closes both streams in
        // finally.
        BufferedReader in = null;
        PrintWriter out = null;

        try {

            // Open file readers and writers.
            in = new BufferedReader(
                   new FileReader(filein));
            out = new PrintWriter(new OutputStreamWriter(
                    new FileOutputStream(fileout),helpVars.getEncoding()));
            // Read contents of the template file 
            // and replace fields if relevant.
            String tmp=null;
            while ( (tmp=in.readLine()) != null) 
            {
                if(tmp.indexOf("<INDEX>") > -1) 
                  tmp=Utilities.replaceTag(tmp,"<INDEX>",helpVars.getIndexTxt());
                if(tmp.indexOf("<CR_YEAR>") > -1) 
                  tmp=Utilities.replaceTag(tmp,"<CR_YEAR>",helpVars.getCopyRightYear()+"");
                if(tmp.indexOf("<CHARSET>") > -1) 
                  tmp=Utilities.replaceTag(tmp,"<CHARSET>",helpVars.getCharset());
                if(tmp.indexOf("<CONTENTS>") > -1) 
                  tmp=Utilities.replaceTag(tmp,"<CONTENTS>",helpVars.getContentsTxt());
                // The tag becomes the first .hhk name that File.list returns in the contents
                // directory, and File.list returns names in no specified order.
                if (tmp.indexOf("<HHK_FILE>") > -1) { 
                	File contentDir = new File(helpVars.getContentsDir());
                	String hhkfilename[] = contentDir.list(new HHKFilter());
                	tmp = Utilities.replaceTag(tmp,"<HHK_FILE>",hhkfilename[0]);
                }
                out.println(tmp);
            }

        } 
        catch (FileNotFoundException ex) 
        {
            throw new FileNotFoundException(getClass() + " could not create Version "+
                                          "1 index: "+ ex.toString());
        } 
        catch (UnsupportedEncodingException ex) 
        {
            throw new IOException(getClass() + " could not create Version "+
                                          "1 index: "+ ex.toString());
        } 
        catch (IOException ex) 
        {
            throw new IOException(getClass() + " could not create Version "+
                                          "1 index: "+ ex.toString());
        }
        finally
        {
            // Make sure that we close reader and writer streams.
            if (in != null) in.close();
            if (out != null) out.close();
        }
    }

    /**
     * Method that returns the HHK filename, and null if not found. 
     */
    public static String getHHKFile(String dirname) {

    	// Returns null when the directory cannot be listed or holds no .hhk file; otherwise
    	// returns the first name listed, in an order File.list does not specify.
    	File dir = new File(dirname);
    	String[] files;

    	// Filter string for the the "*.hhk" fileextension. 
    	HHKFilter hhkFilter = new HHKFilter();
    	files = dir.list(hhkFilter);    
    	// If hhk file do not exist, return null.
    	if ((files == null) || (files.length == 0)) {             
    		return null;
    	} else {
    		return files[0];
    	}
    }

    /**
     * Holds one index entry between convertHHK and printIndex. _level is the list depth of the
     * object, -1 outside any list. convertHHK sets _target to "right", which only the version 2 to
     * 5 rows use; versions 6 and 8 use their own frame names.
     */
    private class iEntry 
    {
       public String _file;
       public int _level;
       public String _target;
       public String _title;
       
       public iEntry(String file, int level, String target, String title)
       {
         this._file = file;
         this._level = level;
         this._target = target;
         this._title = title;
       }
    }

    /**
     * Accepts only names ending in ".hhk" or ".HHK", so a mixed-case extension such as ".Hhk" is
     * rejected. The class is static so the static getHHKFile can create it.
     */
    private static class HHKFilter implements FilenameFilter {
        /* (non-Javadoc)
         * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
         */
        public boolean accept(File file, String string) {
          if ( (!string.endsWith(".hhk")) && (!string.endsWith(".HHK")) )
             return false;
          return true;
        }

    }


}
