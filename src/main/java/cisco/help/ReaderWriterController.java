/*
 * Drives the generation of a help output tree from a content directory, choosing by engine version
 * which templates to fill and which to copy. Each create method reads its settings from the shared
 * HelpVariables and hands the work to a search engine or to a content, index, TOC or frame
 * reader-writer. Each returns a boolean that is false when a warning count is nonzero or when a
 * caught exception was logged. The TOC ID vector is the only state carried between calls.
 * createTocFile stores it for engine versions 4, 5, 6 and 8, and createHelpContent passes it on,
 * so for those versions the TOC must be built first.
 */
package cisco.help;

import cisco.help.common.HelpVariables;
import cisco.help.common.LogManager;
import cisco.help.search.CMDSearchBase;
import cisco.help.search.CMDSearchFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Vector;

/**
 * Holds the settings, template folder and log handle that every generation step shares; apart from
 * tocIDV, no call leaves state behind for another.
 */
public class ReaderWriterController {
/**
 * Keeps the help settings and the template folder, which is joined directly with names such as
 * "ind.txt", so it must end with a path separator; the log handle is fetched once here and every
 * error handler tests it for null, falling back to standard error.
 */
public ReaderWriterController(HelpVariables hv, String temppath) {
    vars = hv;
    templatePath = temppath;
    logMgr = LogManager.getInstance();
  } // ReaderWriterController

  /**
   * Runs the search engine chosen by CMDSearchFactory over the content directory, then moves the
   * produced search file into targetPath, which is joined directly with the file name and so needs
   * a trailing separator; any exception from the engine or the move gives false.
   */
  public boolean createSearchFile(String targetPath) {
      String[] searchArgs = new String[6];
      // The runtime path is expected to end in a separator, which is cut off, so "/opt/help/"
      // becomes "/opt/help" and a bare "/" becomes empty; an empty runtime path makes substring
      // throw before the try block, so that exception reaches the caller instead of false.
      String runpath = vars.getRuntimePath();
      
      if (runpath.equals("/")) {
          runpath = "";
      }
      else {
          runpath = runpath.substring(0, runpath.length()-1);
      }
      
      // Cuts the configured name at the first case-insensitive match of each suffix, so
      // "Guide.SCH" becomes "Guide" and "guide_sch.js" becomes "guide", while a name with neither
      // suffix passes through unchanged; the engine gets this base name, but the move below uses
      // the full configured name.
      String searchfile = vars.getSearchfileName();
      if (searchfile.toLowerCase().indexOf(".sch") != -1)
      {
          searchfile =searchfile.substring(0, searchfile.toLowerCase().indexOf(".sch"));
      }

      if (searchfile.toLowerCase().indexOf("_sch.js") != -1)
      {
          searchfile =searchfile.substring(0, searchfile.toLowerCase().indexOf("_sch.js"));
      }
      
      // The engine is configured only through these six key=value strings; with a contents
      // directory of "/docs/" and a search file of "Guide.sch", the first one reads
      // "searchFile=/docs/Guide".
      searchArgs[0] = "searchFile=" + vars.getContentsDir()+ searchfile;
      searchArgs[1] = "helpPath=" + runpath;
      searchArgs[2] = "engineVersion=" + vars.getEngineVersion();
      searchArgs[3] = "charset=" + vars.getCharset();
      searchArgs[4] = "textSummaryLength=" + vars.getTextSummaryLength();
      searchArgs[5] = "engineFlag=" + vars.getEngineFlag();

      try {
        // The three calls run in this order: the factory parses the arguments into an engine, its
        // rules are applied, then start writes the search file.
        CMDSearchBase createSearchFiles = CMDSearchFactory.readArgs(searchArgs);
        createSearchFiles.applyBusinessRules();
        createSearchFiles.start();

        // Now, move the searchfile to the target location
        File sf        = new File(vars.getContentsDir() + vars.getSearchfileName());
        File newSF     = new File(targetPath + vars.getSearchfileName());
        // The output is looked for under the full configured name in the contents directory. The
        // move is skipped when that is not an existing regular file, or when the target is the
        // same abstract path (compareTo returns 0), as happens when targetPath equals the contents
        // directory. An existing target is deleted first so it cannot block renameTo.
        if (sf.exists() && sf.isFile() && sf.compareTo(newSF) != 0) { // then move the file
            // if file is there, delete it
            if (newSF.exists())
                newSF.delete();
                
            sf.renameTo(newSF);
        } // if

     } catch (Exception e) {

         // Any exception from the engine or from the move ends up here. It is logged, or written
         // to standard error when no LogManager is open, and turned into false rather than
         // propagated.
         if ( logMgr == null)
             System.err.println("ERROR: Your searchfile was NOT created. Reason: " + e.getMessage());
         else
             logMgr.writeMessage("ERROR: Your searchfile was NOT created.\n  Reason: " + e.getMessage());
         return false;
     } // catch

    // Reached only when the engine run and the move step threw nothing.
    return true;

  } // createSearchFile
    
  /**
   * Writes the content pages through ContentReaderWriter with the TOC ID vector from an earlier
   * createTocFile call; if that call has not run, or ran for a version that does not store the
   * vector, tocIDV is still null here. Returns true only when the writer reports zero warnings.
   */
  public boolean createHelpContent(String targetPath) {
    ContentReaderWriter crw = new ContentReaderWriter(vars,tocIDV);
    int warnings = crw.createHelpContent(templatePath, targetPath);
    
    if (warnings==0) {
      return true;
    }
    else {
      return false;
    } // if

  } // createHelpContent

  /**
   * Copies every subdirectory of the contents directory, except one named help, into targetPath
   * under the same name, adding up the warning counts that copyFolder returns.
   */
  public boolean copySubfolders(String targetPath) {
    int warnings = 0;
    File contentDir = new File(vars.getContentsDir());

    // for every subfolder in contentsDir . . .
    String[] files = contentDir.list(new DirectoryFilter());

    // copy it and the contents to the output directory
    for (int i=0; files != null && i<files.length; i++) {
        // File.list returns null when the contents directory does not exist or cannot be read; the
        // loop guard then skips all copying and the method reports success. Both paths are plain
        // concatenations, so the contents directory and targetPath must end with a separator.
        warnings += cisco.help.common.Utilities.copyFolder(vars.getContentsDir()+files[i], targetPath+files[i]);
    } // for
    
    // One failing folder among many is enough to make the whole step return false.
    if (warnings == 0) {
      return true;
    }
    else {
      return false;
    } // if
  } // copySubfolders

    /**
     * Produces the index for the current engine version, choosing the two templates passed to
     * convertHHK by version; versions outside 2 to 8 take the version 1 branch. Only IOException
     * is caught and logged, and warnings from convertHHK become false without a log line here.
     */
    public boolean createIndexFile(String targetPath) {
    int warnings = 0;

    try {

        IndexReaderWriter irw = new IndexReaderWriter(vars);
        // The reader is built before the version test, so every branch uses the same instance.
        int engVer = vars.getEngineVersion();

        if (engVer==7) { // create index for Eclipse
            
            File indTemplate = new File(templatePath + "ind.txt");
            File indTemplate2 = new File(templatePath + "ind.txt");
            warnings = irw.convertHHK(targetPath, indTemplate, indTemplate2);
        }
        else if (engVer==6 || engVer==8) { // create index
            File indTemplate = new File(templatePath + "ind.txt");
            File indTemplate2 = new File(templatePath + "ind.txt");
            warnings = irw.convertHHK(targetPath, indTemplate, indTemplate2);

        }
        else if (engVer==4 || engVer==5) { // create index and alpha
            // Versions 4 and 5 are the only ones that pass two different templates, alpha.txt
            // first and ind.txt second; every other convertHHK branch passes ind.txt twice.
            File alphaTemplate = new File(templatePath + "alpha.txt");
            File indTemplate = new File(templatePath + "ind.txt");
            warnings = irw.convertHHK(targetPath, alphaTemplate, indTemplate);

        }
        else if (engVer==2 || engVer==3) {
            File indTemplate = new File(templatePath + "ind.txt");
            File indTemplate2 = new File(templatePath + "ind.txt");
            warnings = irw.convertHHK(targetPath, indTemplate, indTemplate2);
          	    
        }
        else { // any other engine version: version 1 index

            // Any version not matched above, such as 1 or 0, writes a single index page from
            // WHIEInd.txt and copies the source HHK file; warnings stay at zero here because
            // neither call returns a count.
            File indTemplate = new File(templatePath + "WHIEInd.txt");
            File indOut = new File(targetPath + "WHIEInd.htm");
            irw.writeV1Index(indTemplate, indOut);
            // The HHK name found in the contents directory is reused for the output, so the copy
            // keeps the same file name in targetPath.
            String hhkname = IndexReaderWriter.getHHKFile(vars.getContentsDir());
            File inFile = new File(vars.getContentsDir() + hhkname);
            File outFile = new File(targetPath + hhkname);
            cisco.help.common.Utilities.copyFile(inFile, outFile);

        } // if
    }

    catch (IOException ex) {
        
      if ( logMgr == null) {

        System.err.println("ERROR: Your index file was NOT created. Reason: " + ex.getMessage());
      }
      else {

          logMgr.writeMessage("ERROR: Your index file was NOT created.\n  Reason: " + ex.getMessage());
      } // if
        
      return false;
    }

    if (warnings == 0) {
      return true;
    }
    else {
      return false;
    } // if
  } // createIndexFile

    /**
     * Builds the table of contents with TocReaderWriter, choosing the template handling by engine
     * version, and returns true only when nothing throws and convertHHC reports zero warnings.
     */
    public boolean createTocFile(String targetPath)
    {
        TocReaderWriter trw = new TocReaderWriter(vars);
        int warnings = 0;
    
        try {
            // Versions 2 and 3 fill toc.txt, while 4, 5, 6, 7 and 8 call convertHHC with a null
            // template.
            if ((vars.getEngineVersion()==2) || (vars.getEngineVersion() ==3)) { // create toc from template

                File templateFile = new File(templatePath + "toc.txt");
                warnings = trw.convertHHC(targetPath, templateFile);          	
            }
            else if (vars.getEngineVersion()==4 || vars.getEngineVersion()==5 || vars.getEngineVersion()==6 || vars.getEngineVersion()==8) { // create toc and keep its id vector
                warnings = trw.convertHHC(targetPath, null);
                // Only this branch copies the reader's ID vector into tocIDV for
                // createHelpContent; version 7 converts the same way but leaves tocIDV as it was.
                tocIDV = trw.tocIDV;
            }
            else if (vars.getEngineVersion()==7) {
                    warnings = trw.convertHHC(targetPath, null);
            }
            else { 
                // Any other version writes two version 1 TOC pages from their own templates, one
                // .htm and one .html, then copies the HHC source file under its own name.
                File template = new File(templatePath + "WHIEToc.txt");
                File out = new File(targetPath + "WHIEToc.htm");
                trw.writeV1Toc(template, out);
                template = new File(templatePath + "WHToc.txt");
                out = new File(targetPath + "WHToc.html");
                trw.writeV1Toc(template, out);
            
                String hhcname = TocReaderWriter.getHHCFile(vars.getContentsDir());
                File inFile = new File(vars.getContentsDir() + hhcname);
                File outFile = new File(targetPath + hhcname);
                cisco.help.common.Utilities.copyFile(inFile, outFile);
            } // if
        }
        catch (FileNotFoundException e) {
            // FileNotFoundException is a subclass of IOException, so it must be listed first; both
            // handlers log the same message and return false.
            if ( logMgr == null) 
                System.err.println("ERROR: Your TOC file was NOT created. Reason: " + e.getMessage());
            else
                logMgr.writeMessage("ERROR: Your TOC file was NOT created.\n  Reason: " + e.getMessage());
        	
            return false;
        }
        catch (IOException e) {
            if ( logMgr == null)
                System.err.println("ERROR: Your TOC file was NOT created. Reason: " + e.getMessage());
            else 
                logMgr.writeMessage("ERROR: Your TOC file was NOT created.\n  Reason: " + e.getMessage());
        	
            return false;
        }

        if (warnings == 0)
            return true;
        else
            return false;
    } // createTocFile

    /**
     * Writes the frame, configuration and support files the chosen engine version needs into
     * targetPath. Templates passed to writeConfig, writeFrameSet or writeBanner are filled in by
     * FrameReaderWriter, and the others are copied by Utilities.copyFile, mostly from a .txt name
     * to the real extension. Versions other than 1 to 8 match no branch, write nothing and still
     * return true.
     */
    public boolean createHelpFrame(String targetPath)
    {
        FrameReaderWriter frameRW = new FrameReaderWriter(vars);
        int engVer = vars.getEngineVersion();
    
        try 
        {
        
            // Version 8 fills config.js and index.html, then copies the style sheets, pages and
            // scripts under their output names. The copies run in sequence, and the first
            // IOException stops the rest, leaving a partly written tree.
            if (engVer==8) {
                File templateFile = new File(templatePath + "config.txt");
                File outputFile = new File(targetPath + "config.js");
                frameRW.writeConfig(templateFile, outputFile);

                templateFile = new File(templatePath + "index.txt");
                outputFile = new File(targetPath + "index.html");
                frameRW.writeFrameSet(templateFile, outputFile);
                
                templateFile = new File(templatePath + "cues_taglib_style.txt");
                outputFile = new File(targetPath + "cues_taglib.css");
                cisco.help.common.Utilities.copyFile(templateFile, outputFile);

                templateFile = new File(templatePath + "engstyle.txt");
                outputFile = new File(targetPath + "engstyle.css");
                cisco.help.common.Utilities.copyFile(templateFile, outputFile);

                templateFile = new File(templatePath + "style.txt");
                outputFile = new File(targetPath + "style.css");
                cisco.help.common.Utilities.copyFile(templateFile, outputFile);

                templateFile = new File(templatePath + "indexEnter.txt");
                outputFile = new File(targetPath + "indexEnter.html");
                cisco.help.common.Utilities.copyFile(templateFile, outputFile);
 
                templateFile = new File(templatePath + "indexList.txt");
                outputFile = new File(targetPath + "indexList.html");
                cisco.help.common.Utilities.copyFile(templateFile, outputFile);
              
                templateFile = new File(templatePath + "navpane_idx.txt");
                outputFile = new File(targetPath + "navpane_idx.html");
                cisco.help.common.Utilities.copyFile(templateFile, outputFile);  
                
                templateFile = new File(templatePath + "navpane_toc.txt");
                outputFile = new File(targetPath + "navpane_toc.html");
                cisco.help.common.Utilities.copyFile(templateFile, outputFile);  
                
                templateFile = new File(templatePath + "navtabs_idx.txt");
                outputFile = new File(targetPath + "navtabs_idx.html");
                cisco.help.common.Utilities.copyFile(templateFile, outputFile);  
                
                templateFile = new File(templatePath + "navtabs_toc.txt");
                outputFile = new File(targetPath + "navtabs_toc.html");
                cisco.help.common.Utilities.copyFile(templateFile, outputFile);  
                
                templateFile = new File(templatePath + "search_results.txt");
                outputFile = new File(targetPath + "search_results.htm");
                cisco.help.common.Utilities.copyFile(templateFile, outputFile);  
                
                templateFile = new File(templatePath + "tocExpand.txt");
                outputFile = new File(targetPath + "tocExpand.html");
                cisco.help.common.Utilities.copyFile(templateFile, outputFile);  

                templateFile = new File(templatePath + "tocFrame.txt");
                outputFile = new File(targetPath + "tocFrame.html");
                cisco.help.common.Utilities.copyFile(templateFile, outputFile);  

                templateFile = new File(templatePath + "bdetect.txt");
                outputFile = new File(targetPath + "bdetect.js");
                cisco.help.common.Utilities.copyFile(templateFile, outputFile);  

                templateFile = new File(templatePath + "con_utils.txt");
                outputFile = new File(targetPath + "con_utils.js");
                cisco.help.common.Utilities.copyFile(templateFile, outputFile);  

                templateFile = new File(templatePath + "cues_drawn.txt");
                outputFile = new File(targetPath + "cues_drawn.js");
                cisco.help.common.Utilities.copyFile(templateFile, outputFile);  

                templateFile = new File(templatePath + "cues_fonts.txt");
                outputFile = new File(targetPath + "cues_fonts.js");
                cisco.help.common.Utilities.copyFile(templateFile, outputFile);  

                templateFile = new File(templatePath + "cues_taglib.txt");
                outputFile = new File(targetPath + "cues_taglib.js");
                cisco.help.common.Utilities.copyFile(templateFile, outputFile);  

                templateFile = new File(templatePath + "cues_taglib_layout.txt");
                outputFile = new File(targetPath + "cues_taglib_layout.js");
                cisco.help.common.Utilities.copyFile(templateFile, outputFile);  

                templateFile = new File(templatePath + "ftiens4.txt");
                outputFile = new File(targetPath + "ftiens4.js");
                cisco.help.common.Utilities.copyFile(templateFile, outputFile);

                templateFile = new File(templatePath + "presearch_code.txt");
                outputFile = new File(targetPath + "presearch_code.js");
                cisco.help.common.Utilities.copyFile(templateFile, outputFile);

                templateFile = new File(templatePath + "searchcode.txt");
                outputFile = new File(targetPath + "searchcode.js");
                cisco.help.common.Utilities.copyFile(templateFile, outputFile);

                templateFile = new File(templatePath + "toc_utils.txt");
                outputFile = new File(targetPath + "toc_utils.js");
                cisco.help.common.Utilities.copyFile(templateFile, outputFile);

                templateFile = new File(templatePath + "ua.txt");
                outputFile = new File(targetPath + "ua.js");
                cisco.help.common.Utilities.copyFile(templateFile, outputFile);

                //copy images
                File im = new File(targetPath + "images");
                // mkdir creates only the last path element, so targetPath itself must already
                // exist; its result is not checked, and an images folder that already exists is
                // fine, since the copies below only need it to be present.
                im.mkdir();

                // Image templates sit in the template images folder under .txt names and are
                // copied to the .gif or .jpg names listed here.
                templateFile = new File(templatePath + "images/back_1082_16.txt");
                outputFile = new File(targetPath + "images/back_1082_16.gif");
                cisco.help.common.Utilities.copyFile(templateFile, outputFile);  
                
                templateFile = new File(templatePath + "images/collapse.txt");
                outputFile = new File(targetPath + "images/collapse.gif");
                cisco.help.common.Utilities.copyFile(templateFile, outputFile);  
                
                templateFile = new File(templatePath + "images/expanded.txt");
                outputFile = new File(targetPath + "images/expanded.gif");
                cisco.help.common.Utilities.copyFile(templateFile, outputFile);  
                
                templateFile = new File(templatePath + "images/faq_16x.txt");
                outputFile = new File(targetPath + "images/faq_16x.gif");
                cisco.help.common.Utilities.copyFile(templateFile, outputFile);  

                templateFile = new File(templatePath + "images/forward_1083_16.txt");
                outputFile = new File(targetPath + "images/forward_1083_16.gif");
                cisco.help.common.Utilities.copyFile(templateFile, outputFile);  

                templateFile = new File(templatePath + "images/ftv2blank.txt");
                outputFile = new File(targetPath + "images/ftv2blank.gif");
                cisco.help.common.Utilities.copyFile(templateFile, outputFile);  

                templateFile = new File(templatePath + "images/ftv2doc.txt");
                outputFile = new File(targetPath + "images/ftv2doc.gif");
                cisco.help.common.Utilities.copyFile(templateFile, outputFile);  

                templateFile = new File(templatePath + "images/ftv2folderclosed.txt");
                outputFile = new File(targetPath + "images/ftv2folderclosed.gif");
                cisco.help.common.Utilities.copyFile(templateFile, outputFile);  

                templateFile = new File(templatePath + "images/ftv2folderopen.txt");
                outputFile = new File(targetPath + "images/ftv2folderopen.gif");
                cisco.help.common.Utilities.copyFile(templateFile, outputFile);  

                templateFile = new File(templatePath + "images/glossary_1060_16.txt");
                outputFile = new File(targetPath + "images/glossary_1060_16.gif");
                cisco.help.common.Utilities.copyFile(templateFile, outputFile);  

                templateFile = new File(templatePath + "images/NavPaneGripperT_V.txt");
                outputFile = new File(targetPath + "images/NavPaneGripperT_V.gif");
                cisco.help.common.Utilities.copyFile(templateFile, outputFile);  

                templateFile = new File(templatePath + "images/open_new_win16.txt");
                outputFile = new File(targetPath + "images/open_new_win16.gif");
                cisco.help.common.Utilities.copyFile(templateFile, outputFile);  

                templateFile = new File(templatePath + "images/open_new_win_icon.txt");
                outputFile = new File(targetPath + "images/open_new_win_icon.gif");
                cisco.help.common.Utilities.copyFile(templateFile, outputFile);  

                templateFile = new File(templatePath + "images/pageBackground.txt");
                outputFile = new File(targetPath + "images/pageBackground.jpg");
                cisco.help.common.Utilities.copyFile(templateFile, outputFile);  

                templateFile = new File(templatePath + "images/print_0004_16.txt");
                outputFile = new File(targetPath + "images/print_0004_16.gif");
                cisco.help.common.Utilities.copyFile(templateFile, outputFile);  

                templateFile = new File(templatePath + "images/sblank.txt");
                outputFile = new File(targetPath + "images/sblank.gif");
                cisco.help.common.Utilities.copyFile(templateFile, outputFile);  

                templateFile = new File(templatePath + "images/toolbar_button_left28px.txt");
                outputFile = new File(targetPath + "images/toolbar_button_left28px.gif");
                cisco.help.common.Utilities.copyFile(templateFile, outputFile);  

                templateFile = new File(templatePath + "images/toolbar_button_right28px.txt");
                outputFile = new File(targetPath + "images/toolbar_button_right28px.gif");
                cisco.help.common.Utilities.copyFile(templateFile, outputFile);  
                
                templateFile = new File(templatePath + "images/toolbar_button_tile28px.txt");
                outputFile = new File(targetPath + "images/toolbar_button_tile28px.gif");
                cisco.help.common.Utilities.copyFile(templateFile, outputFile);  
                
                templateFile = new File(templatePath + "images/toolbarButtonDownLeft28px.txt");
                outputFile = new File(targetPath + "images/toolbarButtonDownLeft28px.gif");
                cisco.help.common.Utilities.copyFile(templateFile, outputFile);  
               
                templateFile = new File(templatePath + "images/toolbarButtonDownRight28px.txt");
                outputFile = new File(targetPath + "images/toolbarButtonDownRight28px.gif");
                cisco.help.common.Utilities.copyFile(templateFile, outputFile);  
                
                templateFile = new File(templatePath + "images/toolbarButtonDownTile28px.txt");
                outputFile = new File(targetPath + "images/toolbarButtonDownTile28px.gif");
                cisco.help.common.Utilities.copyFile(templateFile, outputFile);  
                
                templateFile = new File(templatePath + "images/toolbarButtonDownTile.txt");
                outputFile = new File(targetPath + "images/toolbarButtonDownTile.gif");
                cisco.help.common.Utilities.copyFile(templateFile, outputFile);  
                
                templateFile = new File(templatePath + "images/toolbarGradient3px28.txt");
                outputFile = new File(targetPath + "images/toolbarGradient3px28.gif");
                cisco.help.common.Utilities.copyFile(templateFile, outputFile);  
                
                templateFile = new File(templatePath + "images/vertline.txt");
                outputFile = new File(targetPath + "images/vertline.gif");
                cisco.help.common.Utilities.copyFile(templateFile, outputFile);  

            }
            else if (engVer==7) { // Eclipse plugin generation
                // Version 7 fills plugin.properties from the template of the same name, then
                // whether a MANIFEST.MF template exists decides between a manifest layout and a
                // plain plugin.xml.
                File templateFile = new File(templatePath + "plugin.properties");
                File outputFile = new File(targetPath + "plugin.properties");
                frameRW.writeConfig(templateFile, outputFile);
                templateFile = new File(templatePath + "MANIFEST.MF");
                // With a manifest template, META-INF is created under targetPath, the manifest is
                // copied into it, and plugin.xml is filled from plugin_mf.txt.
                if (templateFile.exists()) {
                    outputFile =    new File(targetPath + "META-INF");
                    outputFile.mkdir();
                    outputFile = new File(targetPath + "META-INF" + File.separator + "MANIFEST.MF");
                    cisco.help.common.Utilities.copyFile(templateFile, outputFile);
                    templateFile = new File(templatePath + "plugin_mf.txt");
                    outputFile =    new File(targetPath + "plugin.xml");
                    frameRW.writeConfig(templateFile, outputFile);
                } 
                else {
                    // check if we're making a single plugin (no TOC link target)
                    if (vars.getTocLinkTo().length() ==0) {
                        templateFile = new File(templatePath + "single_plugin.txt");
                        outputFile =    new File(targetPath + "plugin.xml");
                        frameRW.writeConfig(templateFile, outputFile);
                    }
                    else {
                        // Any nonempty TOC link target selects plugin.txt; both choices write the
                        // same plugin.xml name.
                        templateFile = new File(templatePath + "plugin.txt");
                        outputFile =    new File(targetPath + "plugin.xml");
                        frameRW.writeConfig(templateFile, outputFile);
                    }
                }
                // The book template is copied as document.css for every version 7 build, with or
                // without a PDF.
                templateFile = new File(templatePath + "book.txt");
                outputFile = new File(targetPath + "document.css");
                cisco.help.common.Utilities.copyFile(templateFile, outputFile);
                // The base name is the PDF URL up to its last dot. For example, "guide.pdf" gives
                // "guide-pdf.html" and "toc-guide-pdf.xml". The URL must contain a dot, since
                // lastIndexOf returning -1 makes substring throw StringIndexOutOfBoundsException,
                // which the IOException handlers below do not catch.
                if (!vars.getPdfUrl().equals("")) {
                    String str = vars.getPdfUrl();
                    str = str.substring(0,str.lastIndexOf("."));
                    templateFile =    new File(templatePath + "pdf_html.txt");
                    outputFile =    new File(targetPath + str + "-pdf.html");
                    frameRW.writeConfig(templateFile, outputFile);
                    templateFile =    new File(templatePath + "toc_pdf.txt");
                    outputFile =    new File(targetPath + "toc-" + str + "-pdf.xml");
                    frameRW.writeConfig(templateFile, outputFile);
                }
            }
                
        else if (engVer==6) {
            // Version 6 fills config.js and writes two frame sets, index.html and indexta.html,
            // from separate templates.
            File templateFile = new File(templatePath + "config.txt");
            File outputFile = new File(targetPath + "config.js");
            frameRW.writeConfig(templateFile, outputFile);

            templateFile = new File(templatePath + "index.txt");
            outputFile = new File(targetPath + "index.html");
            frameRW.writeFrameSet(templateFile, outputFile);

            templateFile = new File(templatePath + "indexta.txt");
            outputFile = new File(targetPath + "indexta.html");
            frameRW.writeFrameSet(templateFile, outputFile);

        }
        else if (engVer==4 || engVer==5) {

            // Versions 4 and 5 fill config.js but copy index.txt as it is, unlike versions 6 and
            // 8, which pass it through writeFrameSet.
            File templateFile = new File(templatePath + "config.txt");
            File outputFile = new File(targetPath + "config.js");
            frameRW.writeConfig(templateFile, outputFile);

            templateFile = new File(templatePath + "index.txt");
            outputFile = new File(targetPath + "index.html");
            cisco.help.common.Utilities.copyFile(templateFile, outputFile);

        }
        else if (engVer==1 || engVer==2 || engVer==3) {

            // Versions 1 to 3 share a banner page and a frame set, then differ only in one extra
            // file: version 1 copies WebHelp.jar, and versions 2 and 3 copy an image whose .img
            // template becomes a .gif.
            File templateFile = new File(templatePath + "banner.txt");
            File outputFile = new File(targetPath + "banner.html");
            
            frameRW.writeBanner(templateFile, outputFile);

            templateFile = new File(templatePath + "index.txt");
            outputFile = new File(targetPath + "index.html");
            frameRW.writeFrameSet(templateFile, outputFile);

            if (engVer==1) {
            	templateFile = new File(templatePath + "WebHelp.jar");
            	outputFile = new File(targetPath + "WebHelp.jar");

            } else {
                templateFile = new File(templatePath + "CiscoLogo.img");
                outputFile = new File(targetPath + "CiscoLogo.gif");

            } // if

            // The single copy sits after the if, so both branches share it.
            cisco.help.common.Utilities.copyFile(templateFile, outputFile);

        } // if
        

        }
        catch (FileNotFoundException e) {
            // Any file error stops the remaining writes and returns false; files written before
            // the failure stay in targetPath.
            if ( logMgr == null)
                System.err.println("ERROR: Not all your Help files were created. Reason: " + e.getMessage());
            else 
                logMgr.writeMessage("ERROR: Not all your Help files were created.\n  Reason: " + e.getMessage());
        	
            return false;
        }
        catch (IOException e) {
            if ( logMgr == null)
                System.err.println("ERROR: Not all your Help files were created. Reason: " + e.getMessage());
            else 
                logMgr.writeMessage("ERROR: Not all your Help files were created.\n  Reason: " + e.getMessage());
        	
            return false;
        }

        // Reached when a matching branch finished, and also when no branch matched the version.
        return true;
    } // createHelpFrame

    /**
     * Delegates the HHC name lookup to TocReaderWriter, the same lookup createTocFile uses for
     * versions outside 2 to 8.
     */
    public String getHHCFile(String dirname) {
        return TocReaderWriter.getHHCFile(dirname);
    } // getHHCFile

    /**
     * Delegates the HHK name lookup to IndexReaderWriter, the same lookup the version 1 branch of
     * createIndexFile uses.
     */
    public String getHHKFile(String dirname) {
        return IndexReaderWriter.getHHKFile(dirname);
    } // getHHKFile

	/**
	 * Null until createTocFile runs for version 4, 5, 6 or 8; createHelpContent reads it and
	 * passes it to ContentReaderWriter.
	 */
	public Vector tocIDV;
    /**
     * Settings read by every step, such as paths, engine version, charset and file names.
     */
    private HelpVariables vars;
    /**
     * Prefix for every template path, joined directly with a file name, so it must end with a
     * separator.
     */
    private String templatePath;
    /**
     * Error paths test this for null and write to standard error when it is missing.
     */
    private LogManager logMgr;

  /**
   * Filters the File.list call in copySubfolders so that only subdirectories are copied; as an
   * inner class it needs an enclosing ReaderWriterController, which copySubfolders supplies.
   */
  public class DirectoryFilter implements FilenameFilter {
    // this method is used to select valid target directories (e.g. intro, config, etc.)
    public boolean accept(File dir, String name) {
      
      // Skip the help directory
      if (name.equals("help")) {
        // The match is exact and case-sensitive, so a folder named Help is still copied.
        return false;
      } // if
    
      // Check whether it's a directory
      File temp = new File(dir.getPath() + System.getProperty("file.separator") + name);
      // accept receives the parent and the name separately, so the full path is rebuilt before the
      // test; plain files return false and are left out.
      return temp.isDirectory();
    
    } // accept

  } // DirectoryFilter

} // ReaderWriterController
