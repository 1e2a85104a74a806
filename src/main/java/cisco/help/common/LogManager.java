package cisco.help.common;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

/*
 * Manages the logging for a help compile
 */
public class LogManager {
    public static final int LINE_MAX = 100000;
    public static final String NEWLINE = System.getProperty("line.separator");
    public static final String TAB = "\t";
    /**
     * One shared instance is handed out by getInstance. The path below is static too, so building
     * a LogManager directly also changes the path that getInstance checks and showLog reads.
     */
    private static LogManager logMgr = null;
    private PrintWriter log;
    
    private void init() {
        log = null;
    }
    
    
    private static String logFilepath = "";
    
    /*
     * Creates a new log file at the location logpath
     * @param logpath Name and location of the new log file
     */
    public LogManager(String logpath) {
        init();
        try {
            logFilepath = logpath;
            // If the file cannot be opened, log stays null and writeMessage returns false instead
            // of throwing.
            log = new PrintWriter(new FileOutputStream(logpath));
        } catch(FileNotFoundException e) {
            System.err.println("Log File not created: "+e.toString());
        }
    }
    
    /*
     * Returns the log manager with a log at the location given by path
     * @param path Location for the log
     */
    public static LogManager getInstance(String path) {
        if(logMgr == null) {
            // The file name is joined with the file separator. A later call returns null unless the
            // open path starts with the given text, which is a plain prefix match.
            logMgr = new LogManager(path + System.getProperty("file.separator") + "log.txt");
            return logMgr;
        } else if(!logFilepath.startsWith(path)) {
            //a log is already open at another location
            return null;
        } else {
            return logMgr;
        }
    }
    
    /*
     * Returns LogManger obect if one is already defined, otherwise it returns null
     */
    public static LogManager getInstance() {
        return logMgr;
    }
    
    /*
     * Writes msg followed by a line separator to the log
     * @param msg Message data to be logged.
     */
    public boolean writeMessage(String msg) {
        if(null == log) {
          return false;
        }
        
        log.print(msg);
        log.print(NEWLINE);
        // Flushed after every message so showLog, which rereads the file, sees it.
        log.flush();
        return true;   
    }
    
    /*
     * Close the log entry
     */
    public boolean endLog() {
        // Clears the shared instance and path, but closes only the writer of the instance this is
        // called on.
        if(null != logMgr) {
            logMgr = null;
            logFilepath = "";
        }
        if(null != log) {
            log.close();
        }
        
        return true; 
    }
    
    public String showLog() {
        return showLog(LINE_MAX);
    }
    
    public String showLog(int length) {        
        String log = "";
        try {
          // Read as iso-8859-1 with lines joined by "\n". After endLog the path is "", so the
          // not-found message is returned.
          BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(logFilepath),"iso-8859-1"));
          String temp = null;
          while( (temp = in.readLine() ) != null ) {
              log += temp;
              log += "\n";
          }
          in.close();
        } catch (UnsupportedEncodingException e){
        	log = "The log file cannot be opened. Reason: "+e.getMessage() +"\n\nPlease try to open the log.txt file using an external editor.";
        } catch (FileNotFoundException e) {
        	log = "The log file cannot be opened. Reason: "+e.getMessage() +"\n\nPlease try to open the log.txt file using an external editor.";
        } catch (IOException e) {
        	log = "The log file cannot be opened. Reason: "+e.getMessage() +"\n\nPlease try to open the log.txt file using an external editor.";
        }
            
        return log;
    }
    
}
