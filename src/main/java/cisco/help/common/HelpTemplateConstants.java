/*
 * Holds shared string constants: angle-bracket placeholder tokens, HTML comment markers, names of
 * table-of-contents and index files, attribute prefixes and the platform line separator. Every
 * member is a public static final String, so the class keeps no changing state. Each value is
 * fixed once the class is loaded.
 */
package cisco.help.common;

/**
 * Common Constants for the various help components
 * 
 */
public class HelpTemplateConstants
{
    /**
     * Each token's text is its own constant name wrapped in angle brackets, with case kept. A
     * token is therefore recognised only by its exact text, and two constants with the same text
     * could not be told apart.
     */
    public static final String ABOUT           = "<ABOUT>";
    public static final String APP_TITLE       = "<APP_TITLE>";
    public static final String APP_PATH        = "<APP_PATH>";
    public static final String BACK            = "<BACK>";
    public static final String CHARSET         = "<CHARSET>";
    public static final String CISCO_IND       = "<CISCO_IND>";
    public static final String CISCO_TOC       = "<CISCO_TOC>";
    public static final String CLOSE           = "<CLOSE>";
    public static final String CONTENTS        = "<CONTENTS>";
    public static final String COLLAPSE        = "<COLLAPSE>";
    public static final String CR_YEAR         = "<CR_YEAR>";
    public static final String DO_SEARCH       = "<DO_SEARCH>";
    public static final String ECONTEXTS       = "<ECONTEXTS>";
    public static final String ETOCS           = "<ETOCS>";
    public static final String EXPAND          = "<EXPAND>";
    public static final String FAVORITES       = "<FAVORITES>";
    public static final String FAV_ADD         = "<FAV_ADD>";
    public static final String FAV_ENTER       = "<FAV_ENTER>";
    public static final String FAV_REMOVE      = "<FAV_REMOVE>";
    public static final String FEEDBACK        = "<FEEDBACK>"; 
    public static final String FEEDBACK_URL    = "<FEEDBACK_URL>"; 
    public static final String FEEDBACK_TARGET = "<FEEDBACK_TARGET>";
    public static final String FORWARD         = "<FORWARD>"; 
    public static final String GLOSS_TARGET    = "<GLOSS_TARGET>";
    public static final String GLOSS_URL       = "<GLOSS_URL>";
    public static final String GLOSS           = "<GLOSS>";
    public static final String HIDE            = "<HIDE>";
    public static final String HIDE_SUM        = "<HIDE_SUM>";
    public static final String HOME_URL        = "<HOME_URL>";
    public static final String HHC_FILE        = "<HHC_FILE>";
    public static final String HHK_FILE        = "<HHK_FILE>";
    public static final String HOME            = "<HOME>";
    public static final String INDEX           = "<INDEX>";
    public static final String INDEX_ENTER     = "<INDEX_ENTER>";
    public static final String INDEX_POPUP     = "<INDEX_POPUP>";
    public static final String LEVEL           = "<LEVEL>";
    public static final String NEW_WINDOW      = "<NEW_WINDOW>";
    public static final String NO_MATCHES      = "<NO_MATCHES>";
    public static final String OPEN            = "<OPEN>";
    public static final String PLUGIN_ID       = "<PLUGIN_ID>";
    public static final String PLUGIN_NAME     = "<PLUGIN_NAME>";
    public static final String PDF_TARGET      = "<PDF_TARGET>";
    public static final String PDF_URL         = "<PDF_URL>";
    public static final String PDF             = "<PDF>";
    public static final String PDF_LINKTO      = "<PDF_LINKTO>";
    public static final String PDF_HTML        = "<PDF_HTML>";
    public static final String PRINT           = "<PRINT>";
    public static final String SEARCH_FILE     = "<SEARCH_FILE>";
    public static final String SEARCH_GROUP    = "<SEARCH_GROUP>";
    public static final String SEARCH          = "<SEARCH>";
    public static final String SEARCH_RESULTS  = "<SEARCH_RESULTS>";
    public static final String SEEALSO         = "<SEEALSO>";
    public static final String SEEALSO_URL     = "<SEEALSO_URL>";
    public static final String SEEALSO_TARGET  = "<SEEALSO_TARGET>";
    public static final String SHOW            = "<SHOW>";
    public static final String SHOW_SUM        = "<SHOW_SUM>";
    public static final String START_PAGE      = "<START_PAGE>";
    public static final String TOC_ID          = "<TOC_ID>";
    public static final String USING_HELP      = "<USING_HELP>";
    public static final String TOT_RESULTS     = "<TOT_RESULTS>";


    /**
     * Unlike the tokens above, these two are complete HTML comments, so either can sit in a page
     * without showing in a browser.
     */
    public static final String SYSTEM_CONTENT_STRING   = "<!-- DoNotProcess -->";
    public static final String ECLIPSE_CONTEXT = "<!-- Eclipse_Context -->";
    /**
     * This marker has neither the leading angle bracket nor a closing part, and it ends at an
     * opening square bracket. It can therefore only match the start of a longer comment.
     */
    public static final String GROUPTITLE      = "!-- GROUPTITLE [";
	
    /**
     * The contents group holds one HTML page, two JavaScript files and one XML file.
     */
    public static final String TOC             = "toc.html";
    public static final String TOC2            = "toc.js";
    public static final String TOC3            = "tocNodes.js";
    public static final String TOC_ECLIPSE     = "toc.xml";
    
    /**
     * The index group has the same shape as the contents group: one HTML page, two JavaScript
     * files and one XML file.
     */
    public static final String IND             = "ind.html";
    public static final String IND2            = "indexList.js";
    public static final String IND3            = "indexsch.js";
    public static final String IND4            = "index.xml";

    public static final String ALPHA           = "alpha.html";

    /**
     * Both prefixes end with the opening double quote, so the text found right after a match
     * starts at the attribute's value.
     */
    public static final String VALUE           = "value=\"";
    public static final String NAME            = "name=\"";
    
    /**
     * Read once, when the class is initialized, from the line.separator system property, so it is
     * "\r\n" on Windows and "\n" on most other systems. Unlike the other members it is not a
     * compile-time constant, so other classes read it at run time instead of having it inlined.
     */
    public static final String NEWLINE         = System.getProperty("line.separator");
    
    
    
		
	
}
