package cisco.help.search;

import cisco.help.common.CharsetEncoding;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.StringTokenizer;

/**
 * generate js search database
 */
public class JavascriptSearch extends CMDSearch {
    private int _textSummaryLength; // first _textSummaryLength chars
    private String _charset;
    private String _encoding;

    public JavascriptSearch() {
        super();
    }

    /**
     * Specify search directory, search file, run path, text summary length and charset
     *
     * @param inDir         - directory containing the help files to search
     * @param searchFile    - name of the search file to write
     * @param runPath       - run path for fullpath search results
     * @param engVer        - major english version
     * @param textSummaryLength     - text summary length
     * @param charset       - charset of the help files
     */
    public JavascriptSearch(String inDir, String searchFile, String runPath, String engVer, int textSummaryLength,
            String charset) {
        super(inDir, searchFile, runPath, engVer);

        // java script search
        if (_searchFile.endsWith(".sch")) {
            // Cuts at the last ".sch", so "help.sch" becomes "help" and then "help_sch.js".
            _searchFile = _searchFile.substring(0, _searchFile.lastIndexOf(".sch"));
        }
        // A name that already ends in "_sch.js" is kept as is, so the suffix is never added twice.
        if (!_searchFile.endsWith("_sch.js")) {
            _searchFile = _searchFile + "_sch.js";
        }
        _textSummaryLength = textSummaryLength;
        _charset = charset;
        _encoding = CharsetEncoding.getCharacterEncoding(_charset);
    }

    public String getCharset() {
        return _charset;
    }

    public String getEncoding() {
        return _encoding;
    }

    /**
     * Builds the java script search files
     *
     * @throws Exception
     */
    public void start() throws Exception {
        PrintWriter out;

        //create the output file, in the encoding the pages are read with
        out =
        new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(_inDir + _searchFile), _encoding)));

        // write the header and process the files
        out.println("var dataSet = new Array();");

        processFiles(_inDir, out);

        //close the output file
        out.close();

    }

    /**
     * Scan a directory for html files and parse them to create the
     * java script search data.
     *
     * @param dir - directory containing the html files
     * @param out - PrintWriter to send the search entries to
     * @return <code>boolean</code> - always true; a file without a title throws an exception
     */
    public boolean processFiles(String dir,PrintWriter out) throws Exception {
        String line;
        String filelist[];
        BufferedReader reader;

        File dirFile = new File(dir);

        // create new HtmlFilter object to pass to the list method
        filelist = dirFile.list(new CMDSearchBase.HtmlFilter());

        // Each name is appended directly to dir, so dir must already end with a path separator.
        for (int i = 0; i < filelist.length; i++) {

            // open the file
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(dir + filelist[i]), _encoding));

            String carray = "";
            while((line = reader.readLine()) != null)
                carray = carray + line;
            reader.close();

            /* TITLE PROCESSING */
            String title = "";
            int titleStart, titleEnd;

            // find index of title start
            if((titleStart = carray.indexOf("<TITLE>")) == -1) {
                if((titleStart = carray.indexOf("<title>")) == -1) {
                    throw new Exception("CMDSearch:ProcFiles: No title found in " + dir + filelist[i] +
                     " Your title tag must be <TITLE> or <title>.  Please fix and run again");
                }
            }

            // find index of title end
            if((titleEnd = carray.indexOf("</",titleStart + 7)) == -1) {
                throw new Exception("CMDSearch:ProcFiles: No title found in " + dir + filelist[i] +
                " Your title tag must be <TITLE> or <title>.  Please fix and run again");
            }

            // extract the title
            title = carray.substring(titleStart+7, titleEnd);
            title = title.trim();
            title = removeHtmlTags(title);

            // remove title from the file
            String tempStr = carray.substring(0,titleStart);
            // The title text is cut out so it is not repeated in the body text. The closing title
            // tag is kept here and stripped later with the other tags.
            carray = tempStr + carray.substring(titleEnd);

            /*  EOF TITLE PROCESSING */

            line = removeHtmlTags(carray);


            // A file whose text is empty once tags are removed gets no search entry.
            if(line.length() > 0) {
                printFileEntry(out, line, filelist[i], title);
            }
        }
        return true;
    }

    /**
     * Outputs a single line of search file entry
     *
     */
    private void printFileEntry(PrintWriter out, String line, String filename, String title) {
        StringBuffer entry = new StringBuffer();
        // Each entry is appended to the dataSet array declared by the header written in start().
        entry.append("dataSet[dataSet.length] = \"");
        entry.append("PATH=" + _runPath + filename);
        entry.append(" TITLE=" + title.replace('"', ' '));

        // Tokenizing turns each run of whitespace into one space and leaves a trailing space.
        StringTokenizer words = new StringTokenizer(line);
        String text = "";
        while (words.hasMoreTokens()) {
            String tk = words.nextToken() + " ";
            text += tk;
        }

        // Process the line into a text summary
        text = processLine(text, title, _textSummaryLength);
        // Double quotes would end the JavaScript string literal, so they become spaces, in the
        // title as in the text.
        text = text.replace('"', ' ');
        entry.append(" TEXT=" + text);
        entry.append("\";");
        out.println(entry.toString());
    }
}
