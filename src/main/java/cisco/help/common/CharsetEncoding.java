/*
 * Maps charset names, as given in lower case, to the encoding names Java's I/O classes accept, and
 * checks whether a name belongs to the supported set. The eleven *_CHARSET constants are the
 * accepted names, and the eleven constants below them hold the matching Java names. isValid and
 * getCharacterEncoding both lower-case their input before comparing, so matching ignores case.
 */
package cisco.help.common;

/**
 * Charset Encoding class
 *
 */
public class CharsetEncoding
{
	public static final String DEFAULT_CHARSET            = "iso-8859-1";
	public static final String UNICODE_CHARSET            = "utf-8";
	public static final String JAPANESE_CHARSET           = "shift_jis";
	public static final String KOREAN_CHARSET             = "euc-kr";
	public static final String SIMPLIFIED_CHINESE_CHARSET = "gb2312";
	public static final String TRADITIONAL_CHINESE_CHARSET= "big5";
	public static final String CYRILLIC_CHARSET           = "windows-1251";
	public static final String CENTRAL_EUROPE_CHARSET     = "windows-1250";
	public static final String GREEK_CHARSET              = "windows-1253";
	public static final String TURKISH_CHARSET            = "windows-1254";
	public static final String BALTIC_CHARSET             = "windows-1257";
	
	/**
	 * Java-side names, paired by position with the names above. DEFAULT has the same text as
	 * DEFAULT_CHARSET, so the Latin-1 case needs no separate branch when mapping.
	 */
	public static final String DEFAULT     =  "iso-8859-1";        
	public static final String UNICODE     =  "UTF8" ;             
	public static final String JAPANESE    =  "SJIS" ;             
	public static final String KOREAN      =  "EUC_KR"; 				
	public static final String TRAD_CHINESE=  "Big5" ;  		    
	public static final String SIMP_CHINESE=  "EUC_CN" ;			
	public static final String CYRILLIC    =  "Cp1251";
	public static final String CENTRAL_EUROPE =	"Cp1250";			
	public static final String GREEK       =  "Cp1253";           
	public static final String TURKISH     =  "Cp1254";           
	public static final String BALTIC      =  "Cp1257";           
	                   	           	
					                 
	/**
	 * Validates charset  
	 * @param str charset
	 * @return True if it is valid charset, false otherwise
	 */
	public static boolean isValid(String str)
	{
		// A null argument throws NullPointerException here, while getCharacterEncoding treats null
		// as the default. Example: "UTF-8" becomes "utf-8" and returns true; "utf8" matches
		// nothing and returns false.
		str = str.toLowerCase();
		if( str.compareTo(DEFAULT_CHARSET) == 0)
			return true;
		if( str.compareTo(JAPANESE_CHARSET) == 0)
			return true;
		if( str.compareTo(KOREAN_CHARSET) == 0)
			return true;
		if( str.compareTo(UNICODE_CHARSET) == 0)
			return true;
		if( str.compareTo(SIMPLIFIED_CHINESE_CHARSET) == 0)
			return true;
		if( str.compareTo(TRADITIONAL_CHINESE_CHARSET) == 0 )
			return true;
		if( str.compareTo(CYRILLIC_CHARSET) == 0 )
			return true;
		if( str.compareTo(CENTRAL_EUROPE_CHARSET) == 0 )
			return true;
		if( str.compareTo(GREEK_CHARSET) == 0 )
			return true;
		if( str.compareTo(TURKISH_CHARSET) == 0 )
			return true;
		if( str.compareTo(BALTIC_CHARSET) == 0 )
			return true;
		return false;
	}
	
	/**
	 * Returns Java specific character encoding
	 * @param str charset
	 * @return Java specific character encoding
	 */
	public static String getCharacterEncoding(String str)
	{
		// Null, empty and unknown names, and "iso-8859-1" itself, all fall through to DEFAULT. The
		// caller always gets a usable encoding name but cannot tell an unsupported input from
		// Latin-1. Example: "Shift_JIS" lower-cases to "shift_jis" and yields "SJIS".
		if ((str != null) && str.length() >= 1 )
        {
			str = str.toLowerCase();
			if (str.compareTo(JAPANESE_CHARSET) == 0)
	           	return JAPANESE;
	        if (str.compareTo(KOREAN_CHARSET) == 0)
				return KOREAN;
	        if (str.compareTo(UNICODE_CHARSET) == 0)
				return UNICODE;
	        if (str.compareTo(SIMPLIFIED_CHINESE_CHARSET) == 0)
				return SIMP_CHINESE;
	        if (str.compareTo(TRADITIONAL_CHINESE_CHARSET) == 0)
				return TRAD_CHINESE;
	        if (str.compareTo(CYRILLIC_CHARSET) == 0)
				return CYRILLIC;
	        if (str.compareTo(CENTRAL_EUROPE_CHARSET) == 0)
				return CENTRAL_EUROPE;
	        if (str.compareTo(GREEK_CHARSET) == 0)
				return GREEK;
	        if (str.compareTo(TURKISH_CHARSET) == 0)
				return TURKISH;
	        if (str.compareTo(BALTIC_CHARSET) == 0)
				return BALTIC;
        }
		return DEFAULT;
	}
}
