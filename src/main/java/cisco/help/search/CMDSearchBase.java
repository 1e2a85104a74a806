package cisco.help.search;

import java.io.File;
import java.io.FilenameFilter;
import java.io.PrintWriter;

/**
 * Base class for CMDSearch
 */
public abstract class CMDSearchBase {

    /**
     * Set from the command line by subclasses. _inDir ends with "/" and is joined to file names
     * with nothing added, so "c:/out/avr/" plus "help_sch.js" gives the full output path.
     */
    protected String _inDir;
    protected String _searchFile;
    protected String _runPath;
    protected String _engVer;

    public CMDSearchBase() {
    }

    /**
     * Implement this method to process the files and generate a search table
     * 
     * @throws Exception
     */
    public abstract void start() throws Exception;

    /**
     * Implement this method to process all the files within a directory
     * getting the title, text, compiling into a JavaScript string and adding to a JavaScript lookup table
     * for the words.  The table must be printed at the end.
     * 
     * @param dir 
     * @param out 
     * @return
     * @throws Exception
     */
    public abstract boolean processFiles( String dir, PrintWriter out) throws Exception;

    /**
     * The startup process for the CMDSearch interprets the command line arguments
     * and then prepares the startup environment for the search table generation.
     * This method is where the business rules take place in preparing for execution.
     * Implement code to apply any necessary business rules you want to impose on the
     * process of generating the search table.
     */
    public abstract void applyBusinessRules();

    /**
     * Marks the generated search file read-only. Returns false when the file cannot be changed or
     * a SecurityException is raised. The path is _inDir + _searchFile with no separator between
     * them.
     */
    public boolean setReadOnlyAccess() throws NullPointerException {
        try {
            java.io.File searchFile = new java.io.File(_inDir + _searchFile);
            return searchFile.setReadOnly();
        } catch (SecurityException se) {
            return false;
        }
    }

    /**
     * Internal utility method to clean the string of scripts and html tags
     * 
     * @param textBody 
     * @return
     */
    public String removeHtmlTags(String textBody) {
        // Order matters. Script blocks go before the general tag pass; otherwise only their tags
        // would be stripped and the script body would stay in the indexed text. Entities are
        // decoded only after tags are gone, so "&lt;b&gt;" survives as the text " < b > " instead
        // of being removed as a tag.
        int k;
        int e;
        String tempStr;
        // Remove scripts; an unclosed script runs to the end of the text
        while ((k = textBody.indexOf("<SCRIPT")) > -1) {
            tempStr = textBody.substring(0, k);
            e = textBody.indexOf("</SCRIPT>", k);
            textBody = tempStr + (e == -1 ? "" : textBody.substring(e + 9));
        }
        while ((k = textBody.indexOf("<script")) > -1) {
            tempStr = textBody.substring(0, k);
            e = textBody.indexOf("</script>", k);
            textBody = tempStr + (e == -1 ? "" : textBody.substring(e + 9));
        }
        // remove html tags; an unclosed tag runs to the end of the text
        while ((k = textBody.indexOf("<")) > -1) {
            tempStr = textBody.substring(0, k);
            e = textBody.indexOf(">", k);
            // The tag becomes a space so words on either side stay apart: "a<br>b" gives "a b".
            textBody = tempStr + " " + (e == -1 ? "" : textBody.substring(e + 1));
        }
       
        // Replace the character entities from the list
        while ((k = textBody.indexOf("&amp;")) > -1) {
            tempStr = textBody.substring(0, k);
            textBody = tempStr + "&" + textBody.substring(k + 5);
        }
        while ((k = textBody.indexOf("&quot;")) > -1) {
            tempStr = textBody.substring(0, k);
            textBody = tempStr + " " + textBody.substring(k + 6);
        }
        while ((k = textBody.indexOf("&gt;")) > -1) {
            tempStr = textBody.substring(0, k);
            // Padded with spaces so the bracket stands as its own token: "a&gt;b" gives "a > b".
            textBody = tempStr + " > " + textBody.substring(k + 4);
        }
        while ((k = textBody.indexOf("&lt;")) > -1) {
            tempStr = textBody.substring(0, k);
            textBody = tempStr + " < " + textBody.substring(k + 4);
        }
        while ((k = textBody.indexOf("&nbsp;")) > -1) {
            tempStr = textBody.substring(0, k);
            textBody = tempStr + " " + textBody.substring(k + 6);
        }
        while ((k = textBody.indexOf("&#160;")) > -1) {
            tempStr = textBody.substring(0, k);
            textBody = tempStr + " " + textBody.substring(k + 6);
        }
        // Named accented entities become the letter itself, so the output encoding must be able to
        // hold it.
        while ((k = textBody.indexOf("&aacute;")) > -1) {
            tempStr = textBody.substring(0, k);
            textBody = tempStr + "á" + textBody.substring(k + 8);
        }
        while ((k = textBody.indexOf("&agrave;")) > -1) {
            tempStr = textBody.substring(0, k);
            textBody = tempStr + "à" + textBody.substring(k + 8);
        }
        while ((k = textBody.indexOf("&acirc;")) > -1) {
            tempStr = textBody.substring(0, k);
            textBody = tempStr + "â" + textBody.substring(k + 7);
        }
        while ((k = textBody.indexOf("&auml;")) > -1) {
            tempStr = textBody.substring(0, k);
            textBody = tempStr + "ä" + textBody.substring(k + 6);
        }
        while ((k = textBody.indexOf("&aring;")) > -1) {
            tempStr = textBody.substring(0, k);
            textBody = tempStr + "å" + textBody.substring(k + 7);
        }
        while ((k = textBody.indexOf("&ccedil;")) > -1) {
            tempStr = textBody.substring(0, k);
            textBody = tempStr + "ç" + textBody.substring(k + 8);
        }
        while ((k = textBody.indexOf("&ntilde;")) > -1) {
            tempStr = textBody.substring(0, k);
            textBody = tempStr + "ñ" + textBody.substring(k + 8);
        }
        while ((k = textBody.indexOf("&oslash;")) > -1) {
            tempStr = textBody.substring(0, k);
            textBody = tempStr + "ø" + textBody.substring(k + 8);
        }
        while ((k = textBody.indexOf("&szlig;")) > -1) {
            tempStr = textBody.substring(0, k);
            textBody = tempStr + "ß" + textBody.substring(k + 7);
        }
        while ((k = textBody.indexOf("&#151;")) > -1) {
            tempStr = textBody.substring(0, k);
            textBody = tempStr + " " + textBody.substring(k + 6);
        }
        while ((k = textBody.indexOf("&#169;")) > -1) {
            tempStr = textBody.substring(0, k);
            textBody = tempStr + " " + textBody.substring(k + 6);
        }
        // The pattern is a backslash followed by the letter u. Only that pair becomes a space; the
        // hex digits after it stay in the text.
        while ((k = textBody.indexOf("\\u")) > -1) {
            tempStr = textBody.substring(0, k);
            textBody = tempStr + " " + textBody.substring(k + 2);
        }
        // Some em-dashes to handle here
        while ((k = textBody.indexOf("&mdash;")) > -1) {
            tempStr = textBody.substring(0, k);
            textBody = tempStr + "--" + textBody.substring(k + 7);
        }
        while ((k = textBody.indexOf("&#8212;")) > -1) {
            tempStr = textBody.substring(0, k);
            textBody = tempStr + "--" + textBody.substring(k + 7);
        }
        // and the en-dashes 
        while ((k = textBody.indexOf("&ndash;")) > -1) {
            tempStr = textBody.substring(0, k);
            textBody = tempStr + " " + textBody.substring(k + 7);
        }
        while ((k = textBody.indexOf("&#8211;")) > -1) {
            tempStr = textBody.substring(0, k);
            textBody = tempStr + " " + textBody.substring(k + 7);
        }
        while ((k = textBody.indexOf("&thinsp;")) > -1) {
            tempStr = textBody.substring(0, k);
            textBody = tempStr + " " + textBody.substring(k + 8);
        }
        while ((k = textBody.indexOf("&#8201;")) > -1) {
            tempStr = textBody.substring(0, k);
            textBody = tempStr + " " + textBody.substring(k + 7);
        }
        while ((k = textBody.indexOf("&emsp;")) > -1) {
            tempStr = textBody.substring(0, k);
            textBody = tempStr + " " + textBody.substring(k + 6);
        }
        while ((k = textBody.indexOf("&#8195;")) > -1) {
            tempStr = textBody.substring(0, k);
            textBody = tempStr + " " + textBody.substring(k + 7);
        }
        while ((k = textBody.indexOf("&ensp;")) > -1) {
            tempStr = textBody.substring(0, k);
            textBody = tempStr + " " + textBody.substring(k + 6);
        }
        while ((k = textBody.indexOf("&#8194;")) > -1) {
            tempStr = textBody.substring(0, k);
            textBody = tempStr + " " + textBody.substring(k + 7);
        }
        while ((k = textBody.indexOf("&#39;")) > -1) {
            tempStr = textBody.substring(0, k);
            textBody = tempStr + "'" + textBody.substring(k + 5);
        }

        // Callers get no leading or trailing space, even though each tag left one behind.
        textBody = textBody.trim();
        return textBody;
    }

    /**
     * Inner filter class for directories
     */
    protected class DirFilter implements FilenameFilter {

        /**
         * Accepts only subdirectories whose names contain no dot, and skips install and mapfile.
         * The child path is built with "/".
         */
        public boolean accept(File file, String name) {
            //select the subdirectories without an extension
            if (name.indexOf(".") != -1 || name.equals("install") || name.equals("mapfile"))
                return false;
            File f = new File(file.toString() + "/" + name);
            if (f.isDirectory()) {
                return true;
            }
            return false;
        }

    }

    /**
     * Inner filter class for html files
     */
    protected class HtmlFilter implements FilenameFilter {

        /**
         * Rejects the listed navigation and frame pages by exact, case-sensitive name. It then
         * accepts .htm and .html only in all-lower or all-upper case, so "page.Html" is rejected.
         */
        public boolean accept(File file, String name) {
            //select the html file types
            if (name.equals("index.html") || name.equals("WHToc.html") || name.equals("WHIEInd.htm")
                    || name.equals("WHIEToc.htm") || name.equals("tindex.html") || name.equals("banner.html")
                    || name.equals("WHToc.htm") || name.equals("WHStart.htm") || name.equals("logfile.htm")
                    || name.equals("hh_ndx.htm") || name.equals("hh_toc.htm") || name.equals("start.htm")
                    || name.equals("WHInd.html") || name.equals("ind.html") || name.equals("menu.html")
                    || name.equals("toc.html") || name.equals("alpha.html")) {
                return false;
            }
            return name.endsWith(".htm") || name.endsWith(".HTM") || name.endsWith(".html")
                    || name.endsWith(".HTML");
        }

    }
}
