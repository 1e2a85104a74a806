/*
 * Builds help-system output files by copying text templates line by line and replacing
 * angle-bracket tags such as <APP_TITLE> with values taken from a shared HelpVariables object.
 * Each of the three public writers reads its template with the platform default charset, writes
 * its output in the encoding the variables supply, and runs its own fixed list of tag checks on
 * every line, in a set order, before printing it. The banner writer first passes every line
 * through replaceLevelTag, and it fills glossary and PDF tags only when their URLs are set. Open
 * and read failures are rethrown as new exceptions of the same type, with the class name added to
 * the message.
 */
package cisco.help;

import cisco.help.common.HelpVariables;
import cisco.help.common.Utilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * Keeps no state besides the variables object, so the three writers do not depend on each other
 * and may be called in any order; each call opens, writes and closes its own files.
 */
public class FrameReaderWriter {

    /**
     * Source of every substituted value and of the output encoding; its getters are called at the
     * point of use rather than read once up front.
     */
    private HelpVariables helpVars;

    /**
     * Creates a new instance of FrameReaderWriter 
     */
    public FrameReaderWriter(HelpVariables vars) {
        // The reference is stored without a null check, so a null argument shows up as a
        // NullPointerException at the first write call.
        this.helpVars = vars;
    }
    
    /**
     * Fills out the main frameset page template file inserting variable and
     * locale-specific data and output the resulting HTML.
     * @param filein The frame template to insert data into.
     * @param fileout The resulting output file with the inserted data.
     */
    public void writeFrameSet(File filein, File fileout)
            throws FileNotFoundException, IOException {

        try {
            // FileReader decodes the template with the platform default charset, while the writer
            // below encodes with helpVars.getEncoding(), so the bytes read in and written out may
            // use different charsets.
            BufferedReader in = new BufferedReader(new FileReader(filein));
            // Opening the output truncates any existing file; an unknown encoding name raises
            // UnsupportedEncodingException, a kind of IOException, which the second catch reports.
            PrintWriter out = new PrintWriter(
                    new OutputStreamWriter(new FileOutputStream(fileout), helpVars.getEncoding()));

            String line = null;
            // readLine drops each line terminator and println adds the platform line separator, so
            // output line endings follow the platform rather than the template.
            while ((line = in.readLine()) != null) {
                // Each check runs on the line as already rewritten, so text inserted by an earlier
                // substitution is searched by the later checks; a title that contained <CR_YEAR>
                // would have that tag replaced as well.
                if (line.indexOf("<APP_TITLE>") > -1) {
                    line = Utilities.replaceTag(line, "<APP_TITLE>", helpVars.getAppTitle());
                }

                if (line.indexOf("<CR_YEAR>") > -1) {
                    // Concatenating with an empty string turns the year value into text before it
                    // is inserted.
                    line = Utilities.replaceTag(line, "<CR_YEAR>", helpVars.getCopyRightYear() + "");
                }

                if (line.indexOf("<CHARSET>") > -1) {
                    line = Utilities.replaceTag(line, "<CHARSET>", helpVars.getCharset());
                }

                if (line.indexOf("<SEARCH_FILE>") > -1) {
                    line = Utilities.replaceTag(line, "<SEARCH_FILE>", helpVars.getSearchfileName());
                }

                if (line.indexOf("<START_PAGE>") > -1) {
                    line = Utilities.replaceTag(line, "<START_PAGE>", helpVars.getStartPage());
                }

                // Lines with no tag are copied through unchanged.
                out.println(line);
            }

            // Closing the writer flushes its buffered output to fileout; PrintWriter does not
            // throw on write failures, so only open, read and encoding errors reach the catches
            // below.
            in.close();
            out.close();
        } catch (FileNotFoundException e) {
            throw new FileNotFoundException(
                    this.getClass() + " cannot create the main frameset for the help system." + e.toString());
        } catch (IOException e) {
            throw new IOException(
                    this.getClass() + " cannot create the main frameset for the help system." + e.toString());
        }
    }

    /**
     * Fills out the banner page template file inserting variable and locale-
     * specific data and output the resulting HTML.
     * @param filein The banner template to insert data into.
     * @param fileout The resulting output file with the inserted data.
     */
    public void writeBanner(File filein, File fileout)
            throws FileNotFoundException, IOException {

        // Read once before the loop and reused for every line of the template.
        String level = helpVars.getLevel();
        try {
            BufferedReader in = new BufferedReader(new FileReader(filein));
            PrintWriter out = new PrintWriter(
                    new OutputStreamWriter(new FileOutputStream(fileout), helpVars.getEncoding()));

            String line = null;
            while ((line = in.readLine()) != null) {

                // Runs before all the other checks, so any <LEVEL> text that a later substitution
                // inserts is left in the output.
                line = replaceLevelTag(line, level);

                if (line.indexOf("<CR_YEAR>") > -1) {
                    line = Utilities.replaceTag(line, "<CR_YEAR>", helpVars.getCopyRightYear() + "");
                }

                if (line.indexOf("<CHARSET>") > -1) {
                    line = Utilities.replaceTag(line, "<CHARSET>", helpVars.getCharset());
                }

                if (line.indexOf("<APP_TITLE>") > -1) {
                    line = Utilities.replaceTag(line, "<APP_TITLE>", helpVars.getAppTitle());
                }

                if (line.indexOf("<HOME_URL>") > -1) {
                    line = Utilities.replaceTag(line, "<HOME_URL>", helpVars.getHomeUrl());
                }

                // Checked after <HOME_URL>; the two tags cannot match each other, because only
                // <HOME> has '>' directly after the word.
                if (line.indexOf("<HOME>") > -1) {
                    line = Utilities.replaceTag(line, "<HOME>", helpVars.getHomeTxt());

                }
                // Spaces in the group name become '+', so "Router Tools" becomes "Router+Tools";
                // no other character is changed.
                if (line.indexOf("<SEARCH_GROUP>") > -1) {
                    String search_str = helpVars.getSearchGroup();
                    search_str = search_str.replace(' ', '+');
                    line = Utilities.replaceTag(line, "<SEARCH_GROUP>", search_str);
                }

                // <SEARCH> and <SEARCH_GROUP> are distinct tags for the same reason as the home
                // pair above.
                if (line.indexOf("<SEARCH>") > -1) {
                    line = Utilities.replaceTag(line, "<SEARCH>", helpVars.getSearchTxt());
                }

                if (line.indexOf("<USING_HELP>") > -1) {
                    line = Utilities.replaceTag(line, "<USING_HELP>", helpVars.getHelpOnHelpTxt());
                }

                // Glossary tags are filled only when a glossary URL is set; when the URL is empty
                // they pass into the output unchanged. getGlossUrl() must not return null, since
                // equals is called on its result.
                if (!helpVars.getGlossUrl().equals("")) {
                    if (line.indexOf("<GLOSS_URL>") > -1) {
                        line = Utilities.replaceTag(line, "<GLOSS_URL>", helpVars.getGlossUrl());
                    }

                    if (line.indexOf("<GLOSS_TARGET>") > -1) {
                        line = Utilities.replaceTag(line, "<GLOSS_TARGET>", helpVars.getGlossTarget());
                    }

                    if (line.indexOf("<GLOSS>") > -1) {
                        line = Utilities.replaceTag(line, "<GLOSS>", helpVars.getGlossTxt());
                    }
                }

                // The PDF tags follow the same rule: they are replaced only when getPdfUrl()
                // returns a non-empty string, and it must not return null.
                if (!helpVars.getPdfUrl().equals("")) {
                    if (line.indexOf("<PDF_URL>") > -1) {
                        line = Utilities.replaceTag(line, "<PDF_URL>", helpVars.getPdfUrl());
                    }

                    if (line.indexOf("<PDF>") > -1) {
                        line = Utilities.replaceTag(line, "<PDF>", helpVars.getPdfTxt());
                    }

                    if (line.indexOf("<PDF_TARGET>") > -1) {
                        line = Utilities.replaceTag(line, "<PDF_TARGET>", helpVars.getPdfTarget());
                    }
                }

                out.println(line);
            }

            in.close();
            out.close();

        } catch (FileNotFoundException e) {
            // Same wrap-and-rethrow as in writeFrameSet; the original exception again survives
            // only as text in the message.
            throw new FileNotFoundException(
                    this.getClass() + " cannot create banner file: " + e.toString());
        } catch (IOException e) {
            throw new IOException(
                    this.getClass() + " cannot create banner file: " + e.toString());
        }
    }

    /**
     * Replaces every <LEVEL> tag in a help system banner template line
     * with the given level string.
     * @param line The line in the banner template file that needs to have the 
     *             <LEVEL> tag replaced.
     * @param level The text inserted in place of each <LEVEL> tag.
     * @return Returns the line with the <LEVEL> replaced.
     */
    private String replaceLevelTag(String line, String level) {
        int index;
        // Each pass searches from the start of the line, so level must not contain <LEVEL> or the
        // loop never ends. With "a<LEVEL>b<LEVEL>" and level "x", index 1 gives "axb<LEVEL>", then
        // index 3 gives "axbx", then indexOf returns -1 and the loop exits.
        while ((index = line.indexOf("<LEVEL>")) >= 0) {
            String start = line.substring(0, index);
            // start.length() equals index, so this keeps the text after the tag and skips the
            // tag's seven characters.
            line = line.substring(start.length() + "<LEVEL>".length());
            line = start + level + line;
        }
        // A line without the tag is returned as given.
        return line;
    }

    /**
     * Reads the template config file and inserts the template data and
     * dynamically generated data for this particular build, writing the
     * result to the output file.
     * @param filein The template config file
     * @param fileout The resulting config file.
     */
    public void writeConfig(File filein, File fileout)
            throws FileNotFoundException, IOException {

        // Declared outside the try so the finally block can close whichever stream was opened, on
        // success or failure; either may still be null if its constructor threw.
        BufferedReader in = null;
        PrintWriter out = null;
        try {
            in = new BufferedReader(new FileReader(filein));
            out = new PrintWriter(
                    new OutputStreamWriter(new FileOutputStream(fileout), helpVars.getEncoding()));

            String line = null;
            while ((line = in.readLine()) != null) {

                // The tags are tested in a fixed order against the line as it is rewritten, as in
                // the other writers; unlike writeBanner, this method replaces glossary and PDF
                // tags whatever their URL values are.
                if (line.indexOf("<ABOUT>") > -1) {
                    line = Utilities.replaceTag(line, "<ABOUT>", helpVars.getHelpOnHelpTxt());
                }

                if (line.indexOf("<APP_TITLE>") > -1) {
                    line = Utilities.replaceTag(line, "<APP_TITLE>", helpVars.getAppTitle());
                }

                if (line.indexOf("<APP_PATH>") > -1) {
                    String path = helpVars.getRuntimePath();
                    // Keeps everything before the last '/', so "help/run/index.html" gives
                    // "help/run". A path with no '/' makes lastIndexOf return -1, and substring
                    // then throws StringIndexOutOfBoundsException, which neither catch handles.
                    path = path.substring(0, path.lastIndexOf('/'));
                    line = Utilities.replaceTag(line, "<APP_PATH>", path);
                }

                if (line.indexOf("<BACK>") > -1) {
                    line = Utilities.replaceTag(line, "<BACK>", helpVars.getBackTxt());
                }

                if (line.indexOf("<CLOSE>") > -1) {
                    line = Utilities.replaceTag(line, "<CLOSE>", helpVars.getCloseTxt());
                }

                if (line.indexOf("<COLLAPSE>") > -1) {
                    line = Utilities.replaceTag(line, "<COLLAPSE>", helpVars.getCollapseTxt());
                }

                if (line.indexOf("<CONTENTS>") > -1) {
                    line = Utilities.replaceTag(line, "<CONTENTS>", helpVars.getContentsTxt());
                }

                if (line.indexOf("<CR_YEAR>") > -1) {
                    line = Utilities.replaceTag(line, "<CR_YEAR>", helpVars.getCopyRightYear() + "");
                }

                if (line.indexOf("<DO_SEARCH>") > -1) {
                    line = Utilities.replaceTag(line, "<DO_SEARCH>", helpVars.getDoSearchTxt());
                }

                if (line.indexOf("<ECONTEXTS>") > -1) {
                    line = Utilities.replaceTag(line, "<ECONTEXTS>", helpVars.getEPluginContexts());
                }

                if (line.indexOf("<ETOCS>") > -1) {
                    line = Utilities.replaceTag(line, "<ETOCS>", helpVars.getETocs());
                }

                if (line.indexOf("<EXPAND>") > -1) {
                    line = Utilities.replaceTag(line, "<EXPAND>", helpVars.getExpandTxt());
                }

                if (line.indexOf("<FAVORITES>") > -1) {
                    line = Utilities.replaceTag(line, "<FAVORITES>", helpVars.getFavoritesTxt());
                }

                if (line.indexOf("<FAV_ADD>") > -1) {
                    line = Utilities.replaceTag(line, "<FAV_ADD>", helpVars.getFavAddTxt());
                }

                if (line.indexOf("<FAV_ENTER>") > -1) {
                    line = Utilities.replaceTag(line, "<FAV_ENTER>", helpVars.getFavEnterTxt());
                }

                if (line.indexOf("<FAV_REMOVE>") > -1) {
                    line = Utilities.replaceTag(line, "<FAV_REMOVE>", helpVars.getFavRemoveTxt());
                }

                if (line.indexOf("<FEEDBACK>") > -1) {
                    line = Utilities.replaceTag(line, "<FEEDBACK>", helpVars.getFeedbackTxt());
                }

                if (line.indexOf("<FEEDBACK_URL>") > -1) {
                    line = Utilities.replaceTag(line, "<FEEDBACK_URL>", helpVars.getFeedbackUrl());
                }

                if (line.indexOf("<FEEDBACK_TARGET>") > -1) {
                    line = Utilities.replaceTag(line, "<FEEDBACK_TARGET>", helpVars.getFeedbackTarget());
                }

                if (line.indexOf("<FORWARD>") > -1) {
                    line = Utilities.replaceTag(line, "<FORWARD>", helpVars.getForwardTxt());
                }

                if (line.indexOf("<GLOSS>") > -1) {
                    line = Utilities.replaceTag(line, "<GLOSS>", helpVars.getGlossTxt());
                }

                if (line.indexOf("<GLOSS_TARGET>") > -1) {
                    line = Utilities.replaceTag(line, "<GLOSS_TARGET>", helpVars.getGlossTarget());
                }

                if (line.indexOf("<GLOSS_URL>") > -1) {
                    line = Utilities.replaceTag(line, "<GLOSS_URL>", helpVars.getGlossUrl());
                }

                if (line.indexOf("<HIDE>") > -1) {
                    line = Utilities.replaceTag(line, "<HIDE>", helpVars.getHideTxt());
                }

                if (line.indexOf("<HOME>") > -1) {
                    line = Utilities.replaceTag(line, "<HOME>", helpVars.getHomeTxt());
                }

                if (line.indexOf("<HOME_URL>") > -1) {
                    line = Utilities.replaceTag(line, "<HOME_URL>", helpVars.getHomeUrl());
                }

                if (line.indexOf("<INDEX>") > -1) {
                    line = Utilities.replaceTag(line, "<INDEX>", helpVars.getIndexTxt());
                }

                if (line.indexOf("<INDEX_ENTER>") > -1) {
                    line = Utilities.replaceTag(line, "<INDEX_ENTER>", helpVars.getIndexEnterTxt());
                }

                if (line.indexOf("<INDEX_POPUP>") > -1) {
                    line = Utilities.replaceTag(line, "<INDEX_POPUP>", helpVars.getIndexPopupTxt());
                }

                if (line.indexOf("<PDF>") > -1) {
                    line = Utilities.replaceTag(line, "<PDF>", helpVars.getPdfTxt());
                }

                // <PDF_LINKTO>, <PDF_HTML>, <PDF_TARGET> and <PDF_URL> are not consumed by the
                // earlier <PDF> check, because only the short tag has '>' directly after PDF.
                if (line.indexOf("<PDF_LINKTO>") > -1) {
                    line = Utilities.replaceTag(line, "<PDF_LINKTO>", helpVars.getPdfLinkTo());
                }

                if (line.indexOf("<PDF_HTML>") > -1) {
                    String pdfBase = helpVars.getPdfUrl();
                    // Cuts at the last '.', so "docs/guide.pdf" gives "docs/guide-pdf.html" and
                    // "v1.2/guide.pdf" gives "v1.2/guide-pdf.html". A URL with no '.' throws
                    // StringIndexOutOfBoundsException.
                    pdfBase = pdfBase.substring(0, pdfBase.lastIndexOf("."));

                    line = Utilities.replaceTag(line, "<PDF_HTML>", pdfBase + "-pdf.html");
                }

                if (line.indexOf("<PDF_TARGET>") > -1) {
                    line = Utilities.replaceTag(line, "<PDF_TARGET>", helpVars.getPdfTarget());
                }

                if (line.indexOf("<PDF_URL>") > -1) {
                    line = Utilities.replaceTag(line, "<PDF_URL>", helpVars.getPdfUrl());
                }

                if (line.indexOf("<PRINT>") > -1) {
                    line = Utilities.replaceTag(line, "<PRINT>", helpVars.getPrintTxt());
                }

                if (line.indexOf("<PLUGIN_ID>") > -1) {
                    line = Utilities.replaceTag(line, "<PLUGIN_ID>", helpVars.getPluginIDTxt());
                }

                if (line.indexOf("<PLUGIN_NAME>") > -1) {
                    line = Utilities.replaceTag(line, "<PLUGIN_NAME>", helpVars.getPluginNameTxt());
                }

                if (line.indexOf("<SEARCH>") > -1) {
                    line = Utilities.replaceTag(line, "<SEARCH>", helpVars.getSearchTxt());
                }

                // Uses the same space-to-plus conversion as writeBanner.
                if (line.indexOf("<SEARCH_GROUP>") > -1) {
                    String search_str = helpVars.getSearchGroup();
                    search_str = search_str.replace(' ', '+');
                    line = Utilities.replaceTag(line, "<SEARCH_GROUP>", search_str);
                }

                if (line.indexOf("<SEARCH_FILE>") > -1) {
                    line = Utilities.replaceTag(line, "<SEARCH_FILE>", helpVars.getSearchfileName());
                }

                if (line.indexOf("<SEEALSO>") > -1) {
                    line = Utilities.replaceTag(line, "<SEEALSO>", helpVars.getSeeAlsoTxt());
                }

                if (line.indexOf("<SEEALSO_URL>") > -1) {
                    line = Utilities.replaceTag(line, "<SEEALSO_URL>", helpVars.getSeeAlsoUrl());
                }

                if (line.indexOf("<SEEALSO_TARGET>") > -1) {
                    line = Utilities.replaceTag(line, "<SEEALSO_TARGET>", helpVars.getSeeAlsoTarget());
                }

                if (line.indexOf("<SHOW>") > -1) {
                    line = Utilities.replaceTag(line, "<SHOW>", helpVars.getShowTxt());
                }

                if (line.indexOf("<START_PAGE>") > -1) {
                    line = Utilities.replaceTag(line, "<START_PAGE>", helpVars.getStartPage());
                }

                // Does not collide with the earlier <SHOW> and <HIDE> checks, since those need '>'
                // directly after the word.
                if (line.indexOf("<SHOW_SUM>") > -1) {
                    line = Utilities.replaceTag(line, "<SHOW_SUM>", helpVars.getShowSumTxt());
                }

                if (line.indexOf("<HIDE_SUM>") > -1) {
                    line = Utilities.replaceTag(line, "<HIDE_SUM>", helpVars.getHideSumTxt());
                }

                if (line.indexOf("<TOT_RESULTS>") > -1) {
                    line = Utilities.replaceTag(line, "<TOT_RESULTS>", helpVars.getTotResultsTxt());
                }

                if (line.indexOf("<SEARCH_RESULTS>") > -1) {
                    line = Utilities.replaceTag(line, "<SEARCH_RESULTS>", helpVars.getSearchResultsTxt());
                }

                if (line.indexOf("<NO_MATCHES>") > -1) {
                    line = Utilities.replaceTag(line, "<NO_MATCHES>", helpVars.getNoMatchesTxt());
                }

                if (line.indexOf("<OPEN>") > -1) {
                    line = Utilities.replaceTag(line, "<OPEN>", helpVars.getOpenTxt());
                }

                if (line.indexOf("<NEW_WINDOW>") > -1) {
                    line = Utilities.replaceTag(line, "<NEW_WINDOW>", helpVars.getNewWindowTxt());
                }

                // Each template line is written once, after every check has run on it.
                out.println(line);
            }

        } catch (FileNotFoundException fex) {
            // Same wrap-and-rethrow as the other writers; the finally block below still runs
            // before the new exception leaves the method.
            throw new FileNotFoundException(
                    this.getClass() + " cannot create the banner file:" + fex.toString());
        } catch (IOException ioex) {
            throw new IOException(
                    this.getClass() + " cannot create the banner file:" + ioex.toString());
        } finally {
            // Each stream is closed only if it was created; closing the PrintWriter flushes its
            // buffered output to fileout.
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }
}
