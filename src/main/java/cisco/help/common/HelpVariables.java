/*
 * Holds the settings shared by the steps that build an HTML help output, as mutable fields with
 * plain getters and setters. The constructors pick one of three default sets by a variant name,
 * and setters then override single values. applyRules must run after the engine version, runtime
 * path, contents dir and search file name are set: it fills some labels by engine version,
 * normalizes both paths to forward slashes with a trailing slash, and gives the search file name
 * the suffix that version uses. getLevel turns the normalized runtime path into a "../" prefix,
 * and printvariables writes a subset of the values to a UTF-8 text file.
 */
package cisco.help.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Vector;

/**
 * This Class stores the variables that are used across the various
 * transformations that go into generating an HTML based Help.
 * 
 */
public class HelpVariables {

	/* CALL BACK TO ECLIPSE HELP CONTEXT MAPPING INFORMATION */
	private Vector _eContexts;

	private String _eclipseContext;

	/**
	 * Returns the stored Vector itself, not a copy, so changes a caller makes to it are seen by
	 * every later reader; it stays null unless a setter or the WebWorks defaults assign it.
	 */
	public Vector getEContexts() {
		return this._eContexts;
	}

	public String getEclipseContext() {
		return this._eclipseContext;
	}

	public void setEContexts(Vector val) {
		this._eContexts = val;
	}

	public void setEclipseContext(String val) {
		this._eclipseContext = val;
	}

	/* PLUGIN ECLIPSE CONTEXT MAPPING INFORMATION */
	private String _ePluginContexts;

	public String getEPluginContexts() {
		return this._ePluginContexts;
	}

	public void setEPluginContexts(String val) {
		this._ePluginContexts = val;
	}

	/* PLUGIN TOC MAPPING INFORMATION */
	private String _eTocs;

	public String getETocs() {
		return this._eTocs;
	}

	public void setETocs(String val) {
		this._eTocs = val;
	}

	/* SEE ALSO LINKS */
	private String _seeAlso;

	private String _seeAlsoUrl;

	private String _seeAlsoTarget;

	public String getSeeAlsoTxt() {
		return _seeAlso;
	}

	public String getSeeAlsoUrl() {
		return _seeAlsoUrl;
	}

	public String getSeeAlsoTarget() {
		return _seeAlsoTarget;
	}

	public void setSeeAlsoTxt(String val) {
		this._seeAlso = val;
	}

	public void setSeeAlsoUrl(String val) {
		this._seeAlsoUrl = val;
	}

	public void setSeeAlsoTarget(String val) {
		this._seeAlsoTarget = val;
	}

	/* PDF LINKS */
	private String _pdf;

	private String _pdfUrl;

	private String _pdfTarget;

	private String _pdfLinkTo;

	public String getPdfTxt() {
		return _pdf;
	}

	public String getPdfUrl() {
		return _pdfUrl;
	}

	public String getPdfTarget() {
		return _pdfTarget;
	}

	public String getPdfLinkTo() {
		return _pdfLinkTo;
	}

	public void setPdfTxt(String val) {
		this._pdf = val;
	}

	public void setPdfUrl(String val) {
		this._pdfUrl = val;
	}

	public void setPdfTarget(String val) {
		this._pdfTarget = val;
	}

	public void setPdfLinkTo(String val) {
		this._pdfLinkTo = val;
	}

	/* GLOSSARY LINKS */
	private String _gloss;

	private String _glossUrl;

	private String _glossTarget;

	public String getGlossTxt() {
		return _gloss;
	}

	public String getGlossUrl() {
		return _glossUrl;
	}

	public String getGlossTarget() {
		return _glossTarget;
	}

	public void setGlossTxt(String val) {
		this._gloss = val;
	}

	public void setGlossUrl(String val) {
		this._glossUrl = val;
	}

	public void setGlossTarget(String val) {
		this._glossTarget = val;
	}

	/* FEEDBACK LINKS */
	private String _feedback;

	private String _feedbackUrl;

	private String _feedbackTarget;

	public String getFeedbackTxt() {
		return _feedback;
	}

	public String getFeedbackUrl() {
		return _feedbackUrl;
	}

	public String getFeedbackTarget() {
		return _feedbackTarget;
	}

	public void setFeedbackTxt(String val) {
		this._feedback = val;
	}

	public void setFeedbackUrl(String val) {
		this._feedbackUrl = val;
	}

	public void setFeedbackTarget(String val) {
		this._feedbackTarget = val;
	}

	/* TOC LINKS */
	private String _tocLinkTo;

	public String getTocLinkTo() {
		return _tocLinkTo;
	}

	public void setTocLinkTo(String val) {
		this._tocLinkTo = val;
	}

	/* TEXT SUMMARY */
	private int _textSummaryLength;

	/**
	 * All three default sets start this at 100; nothing in this class reads it.
	 */
	public int getTextSummaryLength() {
		return _textSummaryLength;
	}

	public void setTextSummaryLength(int val) {
		this._textSummaryLength = val;
	}

	/* THE APPLICATION TITLE */
	private String _appTitle;

	public String getAppTitle() {
		return _appTitle;
	}

	public void setAppTitle(String val) {
		this._appTitle = val;
	}

	/* THE BACK BUTTON TEXT */
	private String _back;

	public String getBackTxt() {
		return _back;
	}

	public void setBackTxt(String val) {
		this._back = val;
	}

	/* THE NAME OF THE PRINT BUTTON */
	private String _print;

	public String getPrintTxt() {
		return _print;
	}

	public void setPrintTxt(String val) {
		this._print = val;
	}

	/* THE CLOSE BUTTON TEXT */
	private String _close;

	public String getCloseTxt() {
		return _close;
	}

	public void setCloseTxt(String val) {
		this._close = val;
	}

	/* THE CHARSET OF THE HELP DOCUMENTS */
	private String _charset;

	/**
	 * For engine versions 4 and 5, applyRules resets this and the encoding to iso-8859-1, so a
	 * value set before that call is lost.
	 */
	public String getCharset() {
		return _charset;
	}

	public void setCharset(String val) {
		this._charset = val;
	}

	/* THE CONTENTS BUTTON TEXT */
	private String _contents;

	public String getContentsTxt() {
		return _contents;
	}

	public void setContentsTxt(String val) {
		this._contents = val;
	}

	/* THE DIR NAME OF TOC FILES */
	private String _contentsDir;

	/**
	 * After applyRules this always ends with "/" and uses forward slashes, so an empty value
	 * becomes "/".
	 */
	public String getContentsDir() {
		return _contentsDir;
	}

	public void setContentsDir(String val) {
		this._contentsDir = val;
	}

	/* THE COPYRIGHT YEAR */
	private int _crYear;

	/**
	 * Set from the current year of the default Calendar when the object is built, not from the
	 * help content.
	 */
	public int getCopyRightYear() {
		return _crYear;
	}

	public void setCopyRightYear(int val) {
		this._crYear = val;
	}

	/* THE ENCODING OF THE HELP */
	private String _encoding;

	public String getEncoding() {
		return _encoding;
	}

	public void setEncoding(String val) {
		this._encoding = val;
	}

	/* THE FAVORITES BUTTON TEXT */
	private String _favorites;

	public String getFavoritesTxt() {
		return _favorites;
	}

	public void setFavoritesTxt(String val) {
		this._favorites = val;
	}

	/* THE ENGINE FLAG OF THE HELP BUILD */
	private int _engineFlag;

	public int getEngineFlag() {
		return _engineFlag;
	}

	public void setEngineFlag(int val) {
		this._engineFlag = val;
	}

	/* THE ENGINE VERSION OF THE HELP BUILD */
	private int _engVer;

	/**
	 * Drives applyRules: 0 skips all rules, 4 and 5 force fixed labels and charset, and 3, 5, 6
	 * and 8 select the "_sch.js" search file suffix.
	 */
	public int getEngineVersion() {
		return _engVer;
	}

	public void setEngineVersion(int val) {
		this._engVer = val;
	}

	/* THE HELP ON HELP TEXT */
	private String _helpOnHelp;

	public String getHelpOnHelpTxt() {
		return _helpOnHelp;
	}

	public void setHelpOnHelpTxt(String val) {
		this._helpOnHelp = val;
	}

	/* THE HOME BUTTON TEXT */
	private String _home;

	public String getHomeTxt() {
		return _home;
	}

	public void setHomeTxt(String val) {
		this._home = val;
	}

	/* THE HOME URL */
	private String _homeUrl;

	public String getHomeUrl() {
		return _homeUrl;
	}

	public void setHomeUrl(String val) {
		this._homeUrl = val;
	}

	/* THE INDEX BUTTON TEXT */
	private String _index;

	public String getIndexTxt() {
		return _index;
	}

	public void setIndexTxt(String val) {
		this._index = val;
	}

	/* THE RUNTIMEPATH TEXT */
	private String _runtimePath;

	/**
	 * After applyRules this has no leading slash, ends with "/" and uses forward slashes; getLevel
	 * relies on that form.
	 */
	public String getRuntimePath() {
		return _runtimePath;
	}

	public void setRuntimePath(String val) {
		this._runtimePath = val;
	}

	/* THE SEARCH BUTTON TEXT */
	private String _search;

	public String getSearchTxt() {
		return _search;
	}

	public void setSearchTxt(String val) {
		this._search = val;
	}

	/* THE SEARCH FILE NAME */
	private String _searchfileName;

	/**
	 * After a non-zero-version applyRules this holds a base name plus either ".sch" or "_sch.js",
	 * whatever suffix was given before.
	 */
	public String getSearchfileName() {
		return _searchfileName;
	}

	public void setSearchfileName(String val) {
		this._searchfileName = val;
	}

	/* THE SEARCH GROUP NAME */
	private String _searchGroup;

	public String getSearchGroup() {
		return _searchGroup;
	}

	public void setSearchGroup(String val) {
		this._searchGroup = val;
	}

	/* THE DOSEARCH BUTTON TEXT */
	private String _doSearch;

	public String getDoSearchTxt() {
		return _doSearch;
	}

	public void setDoSearchTxt(String val) {
		this._doSearch = val;
	}

	/* THE SHOW BUTTON TEXT */
	private String _show;

	public String getShowTxt() {
		return _show;
	}

	public void setShowTxt(String val) {
		this._show = val;
	}

	/* THE HIDE BUTTON TEXT */
	private String _hide;

	public String getHideTxt() {
		return _hide;
	}

	public void setHideTxt(String val) {
		this._hide = val;
	}

	/* THE INDEX ENTER TEXT */
	private String _indexEnter;

	public String getIndexEnterTxt() {
		return _indexEnter;
	}

	public void setIndexEnterTxt(String val) {
		this._indexEnter = val;
	}

	/* THE INDEX POPUP TEXT */
	private String _indexPopup;

	public String getIndexPopupTxt() {
		return _indexPopup;
	}

	public void setIndexPopupTxt(String val) {
		this._indexPopup = val;
	}

	/* SUPPORT DIR */
	private String _supportDir;

	public String getSupportDir() {
		return _supportDir;
	}

	public void setSupportDir(String val) {
		this._supportDir = val;
	}

	/* TEMPLATE DIR */
	private String _templateDir;

	public String getTemplateDir() {
		return _templateDir;
	}

	public void setTemplateDir(String val) {
		this._templateDir = val;
	}

	/* THE FAVORITES EDIT BOX TEXT */
	private String _favEnter;

	public String getFavEnterTxt() {
		return _favEnter;
	}

	public void setFavEnterTxt(String val) {
		this._favEnter = val;
	}

	/* THE FAVORITES ADD BUTTON TEXT */
	private String _favAdd;

	public String getFavAddTxt() {
		return _favAdd;
	}

	public void setFavAddTxt(String val) {
		this._favAdd = val;
	}

	/* THE FAVORITES REMOVE BUTTON TEXT */
	private String _favRemove;

	public String getFavRemoveTxt() {
		return _favRemove;
	}

	public void setFavRemoveTxt(String val) {
		this._favRemove = val;
	}

	/* THE SEARCH RESULTS TEXT */
	private String _searchResults;

	public String getSearchResultsTxt() {
		return _searchResults;
	}

	public void setSearchResultsTxt(String val) {
		this._searchResults = val;
	}

	/* THE TOTAL RESULTS TEXT */
	private String _totResults;

	public String getTotResultsTxt() {
		return _totResults;
	}

	public void setTotResultsTxt(String val) {
		this._totResults = val;
	}

	/* THE NO SEARCH MATCHES TEXT */
	private String _noMatches;

	public String getNoMatchesTxt() {
		return _noMatches;
	}

	public void setNoMatchesTxt(String val) {
		this._noMatches = val;
	}

	/* THE PLUGIN NAME */
	private String _pluginName;

	public String getPluginNameTxt() {
		return _pluginName;
	}

	public void setPluginNameTxt(String val) {
		this._pluginName = val;
	}

	/* THE PLUGIN ID */
	private String _pluginID;

	public String getPluginIDTxt() {
		return _pluginID;
	}

	public void setPluginIDTxt(String val) {
		this._pluginID = val;
	}

	/* THE EXPAND BUTTON TEXT */
	private String _expand;

	public String getExpandTxt() {
		return _expand;
	}

	public void setExpandTxt(String val) {
		this._expand = val;
	}

	/* THE COLLAPSE BUTTON TEXT */
	private String _collapse;

	public String getCollapseTxt() {
		return _collapse;
	}

	public void setCollapseTxt(String val) {
		this._collapse = val;
	}

	/* THE FORWARD BUTTON TEXT */
	private String _forward;

	public String getForwardTxt() {
		return _forward;
	}

	public void setForwardTxt(String val) {
		this._forward = val;
	}

	/* THE INDEX DIALOG OPEN TEXT */
	private String _open;

	public String getOpenTxt() {
		return _open;
	}

	public void setOpenTxt(String val) {
		this._open = val;
	}

	/* THE NEW WINDOW TEXT */
	private String _newWindow;

	public String getNewWindowTxt() {
		return _newWindow;
	}

	public void setNewWindowTxt(String val) {
		this._newWindow = val;
	}

	/* THE SHOW SUMMARY TEXT */
	private String _showSum;

	public String getShowSumTxt() {
		return _showSum;
	}

	public void setShowSumTxt(String val) {
		this._showSum = val;
	}

	/* THE HIDE SUMMARY TEXT */
	private String _hideSum;

	public String getHideSumTxt() {
		return _hideSum;
	}

	public void setHideSumTxt(String val) {
		this._hideSum = val;
	}

	/* THE STARTPAGE URL OF THE HELP BUILD */
	private String _startPage;

	public String getStartPage() {
		return _startPage;
	}

	public void setStartPage(String val) {
		this._startPage = val;
	}

	/* THE XMART FLAG */
	private boolean _isxmart;

	/**
	 * Only the WebWorks defaults assign this, and they set false, which is also the field's
	 * default.
	 */
	public boolean getIsXmart() {
		return _isxmart;
	}

	public void setIsXmart(boolean val) {
		this._isxmart = val;
	}

	/**
	 * Default Constructor
	 */
	public HelpVariables() {
		// Uses the generic defaults, the same set the String constructor falls back to for unknown
		// names.
		initAll();
	}

	/**
	 * Constructor selecting the defaults for "cohg", "webworks" or any other
	 * value.
	 */
	public HelpVariables(String val) {
		// Lower-casing first makes the match case-insensitive, so "CoHG" or "WEBWORKS" also select
		// their variant; a null name throws NullPointerException here.
		val = val.toLowerCase();
		if (val.equals("cohg"))
			initCOHG();
		else if (val.equals("webworks"))
			initWW();
		else
			initAll();
	}

	/**
	 * Initializing for a CoHg variant.
	 */
	private void initCOHG() {
		// Fields not assigned here, such as the back, favorites, Eclipse context and see-also
		// values, keep their Java defaults (null, 0 or false).
		_appTitle = "";
		_close = "Close";
		_charset = "iso-8859-1";
		_contents = "Contents";
		_contentsDir = "";
		Calendar rightNow = Calendar.getInstance();
		_crYear = rightNow.get(Calendar.YEAR);
		_encoding = "iso-8859-1";
		_feedback = "Feedback";
		_engineFlag = 0;
		_engVer = 0;
		_gloss = "Glossary";
		_glossTarget = "";
		_glossUrl = "";
		_helpOnHelp = "";
		_home = "";
		_homeUrl = "index.html";
		_index = "Index";
		_pdf = "";
		_pdfTarget = "";
		_pdfUrl = "";
		// A runtime path of "/" comes out of applyRules as "/" again: the leading slash is
		// stripped to "" and the trailing slash added back; getLevel treats "/" as the root and
		// returns "".
		_runtimePath = "/";
		_search = "Search";
		_searchfileName = "";
		_searchGroup = "";
		_startPage = "";
		_textSummaryLength = 100;
	}

	/**
	 * Initializing for a WebWorks variant.
	 */
	private void initWW() {
		// Sets most text fields to empty strings so labels come from later setters, but a few,
		// such as the expand, collapse, do-search, index-entry and favorites edit texts, are not
		// assigned here and stay null.
		_appTitle = "";
		_back = "";
		_close = "";
		_charset = "iso-8859-1";
		_close = "";
		_contents = "";
		_contentsDir = "";
		Calendar rightNow = Calendar.getInstance();
		_crYear = rightNow.get(Calendar.YEAR);
		_encoding = "iso-8859-1";
		_favorites = "";
		_feedback = "";
		_feedbackUrl = "";
		_feedbackTarget = "";
		_forward = "";
		_eclipseContext = "";
		// Only this variant creates the context Vector; the other default sets leave it null, so
		// callers of getEContexts must allow for that.
		_eContexts = new Vector();
		_ePluginContexts = "";
		_eTocs = "";
		_engineFlag = 0;
		_engVer = 0;
		_gloss = "";
		_glossTarget = "";
		_glossUrl = "";
		_helpOnHelp = "";
		_hide = "";
		_hideSum = "";
		_home = "";
		_homeUrl = "";
		_index = "";
		_isxmart = false;
		_newWindow = "";
		_noMatches = "";
		_open = "";
		_pluginID = "";
		_pluginName = "";
		_pdfLinkTo = "";
		_pdf = "";
		_pdfTarget = "";
		_pdfUrl = "";
		_print = "";
		_runtimePath = "";
		_search = "";
		_searchfileName = "";
		_searchGroup = "";
		_searchResults = "";
		_seeAlso = "";
		_seeAlsoTarget = "";
		_seeAlsoUrl = "";
		_show = "";
		_showSum = "";
		_startPage = "";
		_supportDir = "";
		_templateDir = "";
		_textSummaryLength = 100;
		_tocLinkTo = "";
		_totResults = "";

	}

	/**
	 * Initializing the default values.
	 */
	private void initAll() {
		// Differs from the CoHg set by a "_blank" glossary target, "View PDF" text with a "_pdf"
		// target, an empty runtime path, the "All" search group, and by also setting the Eclipse
		// context, favorites and TOC link values.
		_appTitle = "";
		_close = "Close";
		_charset = "iso-8859-1";
		_contents = "Contents";
		_contentsDir = "";
		Calendar rightNow = Calendar.getInstance();
		_crYear = rightNow.get(Calendar.YEAR);
		_eclipseContext = "";
		_encoding = "iso-8859-1";
		_favorites = "";
		_feedback = "Feedback";
		_engineFlag = 0;
		_engVer = 0;
		_gloss = "Glossary";
		_glossTarget = "_blank";
		_glossUrl = "";
		_helpOnHelp = "";
		_home = "";
		_homeUrl = "index.html";
		_index = "Index";
		_pdf = "View PDF";
		_pdfTarget = "_pdf";
		_pdfUrl = "";
		// An empty runtime path still becomes "/" in applyRules, since it neither starts nor ends
		// with a slash.
		_runtimePath = "";
		_search = "Search";
		_searchfileName = "";
		_searchGroup = "All";
		_startPage = "";
		_textSummaryLength = 100;
		_tocLinkTo = "";
	}

	/**
	 * Apply certain rules to the variables alter the variables.
	 * 
	 */
	public void applyRules() {
		// Version 0, which every default set uses, leaves all values exactly as set, including
		// unnormalized paths and the search file name without suffix.
		if (this._engVer == 0)
			return;

		// Versions 4 and 5 overwrite the help-on-help and home labels and both charset fields
		// unconditionally, discarding any values set earlier.
		if ((this._engVer == 4) || (this._engVer == 5)) {
			_helpOnHelp = "About";
			_home = "Main";
			_charset = "iso-8859-1";
			_encoding = "iso-8859-1";
		} else {
			// Other versions only fill in labels that are still empty, so values set by the caller
			// are kept.
			if (_helpOnHelp.equals(""))
				_helpOnHelp = "Using Help";
			if (_home.equals(""))
				_home = "Home";
		}
		// Backslashes are turned into slashes before the slash checks below, so "help\docs"
		// becomes "help/docs" and then "help/docs/".
		_runtimePath = _runtimePath.replace('\\', '/');
		_contentsDir = _contentsDir.replace('\\', '/');

		// Only one leading slash is removed, so "//help" becomes "/help", not "help".
		if (_runtimePath.startsWith("/"))
			_runtimePath = _runtimePath.substring(1, (_runtimePath.length()));

		if (!_runtimePath.endsWith("/"))
			_runtimePath = _runtimePath + "/";

		// Unlike the runtime path, a leading slash is kept here; only the trailing slash is
		// ensured.
		if (!_contentsDir.endsWith("/"))
			_contentsDir = _contentsDir + "/";

		// The position is found in a lower-cased copy and used to cut the original text, so
		// "Main.SCH" and "Main.sch" both become "Main"; everything after the first match is
		// dropped.
		if (_searchfileName.toLowerCase().indexOf(".sch") != -1) {
			_searchfileName = _searchfileName.substring(0,
					_searchfileName.toLowerCase().indexOf(".sch"));
		}
		// Stripping both known suffixes before appending one means a second call to applyRules
		// does not double the suffix: "Main_sch.js" becomes "Main" and then "Main_sch.js" again.
		if (_searchfileName.toLowerCase().indexOf("_sch.js") != -1) {
			_searchfileName = _searchfileName.substring(0,
					_searchfileName.toLowerCase().indexOf("_sch.js"));
		}

		/* Engine versions 3, 5, 6 and 8 use a JavaScript search file */
		if ((_engVer == 3) || (_engVer == 5) || (_engVer == 6) || (_engVer == 8))
			_searchfileName = _searchfileName + "_sch.js";
		else {
			// For example, with version 2 "Main_sch.js" is cut to "Main" and leaves as "Main.sch",
			// while version 5 turns "Main.sch" into "Main_sch.js".
			_searchfileName = _searchfileName + ".sch";
		}
	}

	/**
	 * @return the relative path of a file w.r.t the root directory based on the
	 *         file structure / location
	 */
	public String getLevel() {
		// Counts the directory levels in the runtime path to build a prefix that leads from a page
		// back to the output root, e.g. "help/docs/" gives "../../".
		String _sLevel = "";
		String runpath = _runtimePath; /* Assuming Slashes have been replaced */

		// A path of just "/" names the root itself, so no prefix is needed.
		if (runpath.equals("/"))
			runpath = "";
		else {
			// One leading and one trailing slash are trimmed so that only the separators between
			// segments are counted: "help/docs/" becomes "help/docs".
			if (runpath.startsWith("/"))
				runpath = runpath.substring(1);
			if (runpath.endsWith("/"))
				runpath = runpath.substring(0, runpath.length() - 1);
		}

		// An empty path, the root, gives the empty prefix.
		if (runpath.equals(""))
			return _sLevel;
		// The first segment gets one "../" and each further slash adds another: "help/docs" has
		// one slash, giving "../../"; "a/b/c" gives "../../../".
		_sLevel = "../";
		int mark = 0;
		// Each pass finds the next slash at or after mark and moves mark one past it, so every
		// slash is counted once.
		while ((mark = runpath.indexOf("/", mark)) != -1) {
			_sLevel += "../";
			mark++;
			// Ends the loop when the slash just found was the last character, which can happen
			// only if the path ended with two or more slashes before trimming.
			if (mark == runpath.length())
				break;
		}

		return _sLevel;
	}

	/**
	 * Utility function: Used for debugging
	 */
	public void printvariables(String file) {
		// The file is created if missing and then overwritten from its start by the stream below;
		// the values are written as "name= value" lines.
		File fout = new File(file);
		// Any exception, for example from a path that cannot be written, is caught and ignored, so
		// the caller gets no sign that nothing was written.
		try { // PrintWriter's print() method does not throw any exceptions
			fout.createNewFile();
			// Always writes UTF-8, regardless of the charset or encoding values held here.
			PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(fout), "UTF-8"));
			out.println("appTitle= " + this.getAppTitle());
			out.println("backText= " + this.getBackTxt());
			out.println("charset= " + this.getCharset());
			out.println("collapseText= " + this.getCollapseTxt());
			out.println("contexntText= " + this.getContentsTxt());
			out.println("contentsDir= " + this.getContentsDir());
			out.println("copyrightyear= " + this.getCopyRightYear());
			out.println("doSearchText= " + this.getDoSearchTxt());
			out.println("encoding= " + this.getEncoding());
			out.println("engineFlag= " + this.getEngineFlag());
			out.println("engineVersion= " + this.getEngineVersion());
			out.println("expandText= " + this.getExpandTxt());
			out.println("favoritesText= " + this.getFavoritesTxt());
			out.println("favAddText= " + this.getFavAddTxt());
			out.println("favEnterText= " + this.getFavEnterTxt());
			out.println("favRemoveText= " + this.getFavRemoveTxt());
			out.println("feedbackText= " + this.getFeedbackTxt());
			out.println("feedbackUrl= " + this.getFeedbackUrl());
			out.println("feedbackTarget= " + this.getFeedbackTarget());
			out.println("forwardText= " + this.getForwardTxt());
			out.println("glossText= " + this.getGlossTxt());
			out.println("glossTarget= " + this.getGlossTarget());
			out.println("glossURL= " + this.getGlossUrl());
			out.println("helpOnHelpText= " + this.getHelpOnHelpTxt());
			out.println("hideText= " + this.getHideTxt());
			out.println("homeText= " + this.getHomeTxt());
			out.println("homeURL= " + this.getHomeUrl());
			out.println("indexText= " + this.getIndexTxt());
			out.println("indexEnterText= " + this.getIndexEnterTxt());
			out.println("indexPopupText= " + this.getIndexPopupTxt());
			out.println("pdfText= " + this.getPdfTxt());
			out.println("pdfTarget= " + this.getPdfTarget());
			out.println("pdfURL= " + this.getPdfUrl());
			out.println("printText= " + this.getPrintTxt());
			out.println("runtimePAth= " + this.getRuntimePath());
			out.println("searchText= " + this.getSearchTxt());
			out.println("searchFilename= " + this.getSearchfileName());
			out.println("searchGroup= " + this.getSearchGroup());
			out.println("seeAlsoText= " + this.getSeeAlsoTxt());
			out.println("seeAlsoURL= " + this.getSeeAlsoUrl());
			out.println("seeAlsoTarget= " + this.getSeeAlsoTarget());
			out.println("showText= " + this.getShowTxt());
			out.println("supportDir= " + this.getSupportDir());
			out.println("templateDir= " + this.getTemplateDir());
			// Closing flushes the buffered writer; without it the lines written above might never
			// reach the file.
			out.close();
		} catch (Exception ioe) {
		}

	}

}
