package cisco.help.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Vector;

/**
 * HelpTree class
 *
 */
public class HelpTree
{
	/**
	 * Output buffers: pHHC receives the contents tree and pHHK receives the index rows. print
	 * replaces both, so references taken before a print go stale.
	 */
	public StringBuffer pHHC;
	public StringBuffer pHHK;
	
	private void initFields ()
	{
	  pHHC  = new StringBuffer();
	  pHHK  = new StringBuffer();
	}
	private static final String TAB = "      ";
	private static final String INDEX = "index.html";
    
	/**
	 * Level given to intermediate path nodes and to DROPIN entries. Being large, it sorts after
	 * every explicit level, and the first explicit level given later replaces it.
	 */
	private static final int DEFAULTLEVEL = 999;
    
	/**
	 * Static, so it is shared by every HelpTree. A value of 0 means the next level-0 HTML row is
	 * the first one and gets no leading <br>. print resets it afterwards.
	 */
	private static int NoBreak = 0;
	private static String newline = System.getProperty("line.separator");
	/**
	 * Length of the longest path passed to add. printHeader sizes _vars from it, and print2
	 * indexes _vars by depth, which stays below this value for every printed node.
	 */
	private int    _max;
	private String _vars[];
	/**
	 * Current print2 recursion depth, also static and shared. It is back at 0 after a print that
	 * completes normally.
	 */
	private static int clevel = 0;
    
	private Vector topNodes;
	private Vector indexNodes;
    
	
	/**  Constructor - intialize local variables
	 * 
	 */
	public HelpTree()
	{
		initFields();
		topNodes 	= new Vector();
		indexNodes 	= new Vector();
	    _max       	= 0; 
	}
    
	/**
	 * Print Help File into pHHC and pHHK
	 * @param  engType  Type of help engine
	 * @throws IOException      
	 */
	public void print(int engType) throws IOException
	{
		pHHC  = new StringBuffer();
		pHHK  = new StringBuffer();
		
		// The header must come first, because for engine type 4 it declares the levelNID variables
		// that the entries assign. printHHKBody must follow print2, which fills indexNodes.
		printHeader(pHHC, pHHK, engType);             
		print2(pHHC, pHHK, topNodes, engType);
		printHHKBody(pHHK);
		NoBreak=0;
	}
    
	
    /**
     * Depth-first walk that writes a node and then its children one level deeper. Nodes with
     * children are written as Folder and leaves as Document. A null url becomes "", which gives
     * the HTML anchor no href. In JavaScript output, a first child links to its parent's variable
     * through addChild; every other entry passes its own level's variable, which still holds the
     * previous sibling's id.
     */
    private void print2(StringBuffer pHHC, StringBuffer pHHK, Vector v, int engType) throws IOException
    {
        String file = "";
        String type = "";
        String target = "";
        for(int i=0; i<v.size(); i++)
        {
            HelpTreeNode t1 = (HelpTreeNode)v.elementAt(i);
            Vector next     = t1.getVector();
            if(t1.getUrl() == null)
            {
                file = "";
            }
            else
            {
                file = t1.getUrl();
            }
            
            target = t1.getTarget();
            
            if(!next.isEmpty())
                type = "Folder";
            else
                type = "Document";

            // engine type 4 writes JavaScript tree entries, others write HTML rows
            if(clevel== 0)
            {
                if (engType == 4)
                    printTreeEntry(pHHC, _vars[clevel], _vars[clevel], type, t1.getName(), file, target);
                else
                    printEntry(pHHC, clevel, type, t1.getName(), file, target);
            }
            else if(i==0)
            {
                // if beginning of child nodes
                if (engType == 4)
                    printTreeChild(pHHC, _vars[clevel], _vars[clevel-1], type, t1.getName(), file, target);
                else
                    printEntry(pHHC, clevel, type, t1.getName(), file, target);
            }
            else
            {
                if (engType == 4)
                    printTreeEntry(pHHC, _vars[clevel], _vars[clevel], type, t1.getName(), file, target);
                else
                    printEntry(pHHC, clevel, type, t1.getName(), file, target);
            }
            
            // add the file to the index tree is applicable
            if (file.endsWith(INDEX))
            {
              // The copy gets level 1 so that every entry in indexNodes shares one level, and
              // insertSort orders them by name alone.
              HelpTreeNode t2 = new HelpTreeNode (t1.getName(), t1.getUrl(),1, t1.getTarget());
              insertSort(indexNodes, t2);
            }
    
            clevel++;
            print2(pHHC, pHHK, next, engType);
            clevel--;
        }
    }
	
	/** print the header of the helpcontent tree
	 * @throws IOException      
	 */
	private void printHeader(StringBuffer pHHC, StringBuffer pHHK, int engType) throws IOException
	{
        if (engType == 4)
        {
    	    // One variable per depth, level0ID up to level(_max-1)ID, each starting at -1. With
    	    // _max 3, this writes three declarations.
    	    _vars = new String[_max];
    	    for(int i=0; i<_max; i++)
    	    {
    		    _vars[i] = "level"+i+"ID";
    	        pHHC.append("var "+"level"+i+"ID = "+"-1;").append(newline);
    	    }
        }
	}
	

	/** print Tree Entry 
	 * @param pHHC	StringBuffer of HTML file
	 * @param level	level of tree
	 * @param type	type: document or folder
	 * @param name	name of node
	 * @param file	url of node
	 * @param target	target frame of link
	 * @throws IOException     
	 */
    private static void printEntry(StringBuffer pHHC, int level, String type, String name, String file, String target) throws IOException
    {
        // Indent is one &nbsp; plus three per level, so level 0 gets 1 and level 2 gets 7.
        String space = "&nbsp;";
        String spaces = space;

        for (int i=0; i<level; i++)
        {
            spaces += (space+space+space);
        }

        if (file!="")
            file = "href=\""+file+"\""+" target=\""+target+"\"";

        // Level 0 rows use size 3, and every one except the first since the last print gets a
        // leading <br>. Level 1 rows are bold at size 2; deeper rows are plain.
        if(level==0)
        {
            if(NoBreak==0)
            {
                pHHC.append("<tr><td nowrap>" +
					      "<font size=\"3\" face=\"Arial, Helvetica, ms sans-serif, sans-serif\">" +
						  "<b>" +
						  "<a " + file +" >" + spaces +  name + "</a>" +
						  "</b></font></td></tr>").append(newline);
                NoBreak=1;
            }
            else
            {
                pHHC.append("<tr><td nowrap><br>" +
                    "<font size=\"3\" face=\"Arial, Helvetica, ms sans-serif, sans-serif\">" +
                    "<b>" +
                    "<a " + file +" >" + spaces +  name + "</a>" +
                    "</b></font></td></tr>").append(newline);
            }
        }
        else if(level==1)
        {
            pHHC.append("<tr><td nowrap>" +
				  "<font size=\"2\" face=\"Arial, Helvetica, ms sans-serif, sans-serif\">" +
					"<b>" +
					"<a " + file +" >" + spaces +  name + "</a>" +
					"</b></font></td></tr>").append(newline);
        }
        else
            pHHC.append("<tr><td nowrap>" +
			          "<font size=\"2\" face=\"Arial, Helvetica, ms sans-serif, sans-serif\">" +
						"<a " + file +" >" + spaces +  name + "</a>" +
						"</font></td></tr>").append(newline);

    }
   
    /** print Tree Entry for eclipse
	 * @param pHHC	StringBuffer of HTML file
	 * @param id1	variable receiving the new entry id
	 * @param id2	id of the previous entry
	 * @param type	type: document or folder
	 * @param name	name of node
	 * @param file	url of node
	 * @param target	target frame of link
	 * @throws IOException      
	 */
    private static void printTreeEntry(StringBuffer pHHC, String id1, 
        String id2, String type, String name, String file, String target) throws IOException
    {
        pHHC.append(id1+" = theMenu.addEntry("+id2+", \""+type+"\", \""+name+"\", \""+file+"\", \""+name+"\""+", \""+target+"\");" ).append(newline);
    }

    private static void printTreeChild(StringBuffer pHHC, String id1, 
        String id2, String type, String name, String file, String target) throws IOException
    {
        pHHC.append(id1+" = theMenu.addChild("+id2+", \""+type+"\", \""+name+"\", \""+file+"\", \""+name+"\""+", \""+target+"\");" ).append(newline);
    }

	/** print the index entries
	 * @param pHHK	StringBuffer of index HTML
      */
	private void printHHKBody(StringBuffer pHHK)
	{
        // indexNodes is kept in name order, so rows come out alphabetically. Only urls ending in
        // index.html are written.
        for (int i=0; i<indexNodes.size(); i++)
        {
          HelpTreeNode t = (HelpTreeNode)indexNodes.elementAt(i);
          String name = t.getName();
          String url = t.getUrl();
          if (url != null && url.endsWith(INDEX))
          {
            pHHK.append("<tr><td nowrap>" +
                       	"<font size=\"2\" face=\"Arial, Helvetica, ms sans-serif, sans-serif\">" +
            		  	"<a href=" + "'" + url + "'" + " target='_top'>" + name + "</a>" + 
            		 	"</font></td></tr>").append(newline);
          }
        }	           
	}
	
	/** add html tree url to the tree data structure
	 * @param v	vector of Strings, name of elements
	 * @param url	url file
	 * @param level	level of tree
	 */
	public void add (Vector v, String url,int level,String target)
	{
	    
		// An empty path adds nothing and leaves _max unchanged.
		if(v.size()==0)
			return;

		if(v.size()>_max)
			_max=v.size();
		
		add2(v, 0, topNodes, url, level, target);
	}

	/** helper method to add html tree to vector structure
	 * @param v		vector
	 * @param vindex	index
	 * @param tv		temp vector
	 * @param url	url file
	 * @param level	level of tree
	 */
	private void add2(Vector v, int vindex,Vector tv, String url, int level , String target)
	{
	  // Handles one path element per call. Existing nodes are found by name ignoring case, as
	  // insertSortByName compares them, and missing intermediate nodes are created with
	  // DEFAULTLEVEL. The node for the last element receives url and level.
	  String str = (String)v.elementAt(vindex);
	  int i=exists(tv,str);	   
	 
	  if(vindex==v.size()-1)
	  {
	 	if(i>=0) //already exists, but no html file to show
	 	{
	 	  HelpTreeNode end = (HelpTreeNode)tv.elementAt(i);
	      // The node is removed and reinserted because a changed level moves it within the level
	      // ordering. The url and target are always replaced; the level is replaced only while it
	      // is still DEFAULTLEVEL.
	      tv.removeElementAt(i);
	      if(end.getLevel()==DEFAULTLEVEL)
	        end.setLevel(level);
	      end.setUrl (url);
	      end.setTarget (target);
	      insertSort (tv, end);
	  	}
	  	else
	  	{
	  	   HelpTreeNode end = new HelpTreeNode((String)v.elementAt(vindex), url, level,target);
	  	   insertSort (tv, end);
	  	}
	  }
	  else
	  {
	  	if(i>=0)
	    {
	      HelpTreeNode next = (HelpTreeNode)tv.elementAt(i);
	      add2(v, vindex+1, next.getVector(), url, level,target );
	    }
	    else
	    {
	  	  HelpTreeNode next = new HelpTreeNode (str, DEFAULTLEVEL);
	  	  insertSort (tv, next);
		  add2(v, vindex+1, next.getVector(), url, level,target);
	    }	
	  }	 	
	  return;
	}
	
	/** check if string exists in the vector
	 * @param v	vector
	 * @param str	string to find in vector
	 * @return index if exists, else -1
	 */   
	private int exists(Vector v, String str)
	{
		int size = v.size();
		int i;
		
		for(i=0; i<size; i++)
		{
		    HelpTreeNode temp = (HelpTreeNode)v.elementAt(i);
		    if(temp.getName().compareToIgnoreCase(str) == 0)
		        break;
		}
		if(i==size)
		  i=-1;
		return i;
	}
	
	/** insert html tree node to sorted place in vector, ordered by level and then by name
	 * @param v	vector
	 * @param NewNode	node to insert
	 */  
	private void insertSort(Vector v, HelpTreeNode NewNode)
	{		
		// Expects v to be ordered by ascending level, so equal levels form one run. The new node
		// goes before the first higher level, into its own level's run by name, or at the end.
		int i=0, j;
		int size = v.size();
		
		if(v.isEmpty())
		{
		    v.addElement(NewNode);
		    return;
		    }
		     
		HelpTreeNode CurrentNode;
		
        for(i=0; i<size; i++)
        {
            CurrentNode = (HelpTreeNode)v.elementAt(i);
            
            if (NewNode.getLevel() < CurrentNode.getLevel())
            {
                v.insertElementAt(NewNode, i);
                break;
            }
            else if (NewNode.getLevel() == CurrentNode.getLevel())
            {
                // j ends one past the last node of this level, which bounds the name search to [i,
                // j).
                for(j=i+1; j<size; j++)
                {
                    CurrentNode = (HelpTreeNode)v.elementAt(j);
                    if(NewNode.getLevel() != CurrentNode.getLevel())
                        break;
                }
                insertSortByName(v, i, j, NewNode);
                break;
            }
        }
        if(i==size)
        {
            v.addElement(NewNode);
        }
        return;

	}
    
	/** insert html tree node to sorted place in vector based on name (alphabetical)
	 * @param v	vector
	 * @param begin  beginning of the level where the insertion must occur
	 * @param end ending index 
	 * @param NewNode	node to insert
	 */   	
	private void insertSortByName(Vector v, int begin, int end, HelpTreeNode NewNode)
	{
		int i=begin;
		int size = end;
		// Names are compared ignoring case. An equal name is not inserted; the existing node keeps
		// its place and only takes the new url if it has none.
		String lowerCaseNewName = NewNode.getName().toLowerCase();
		String lowerCaseCurrentName;
		while(i<size)
		{
		    HelpTreeNode CurrentNode = (HelpTreeNode)v.elementAt(i);
		    lowerCaseCurrentName = CurrentNode.getName().toLowerCase();
		    if(lowerCaseCurrentName.compareTo(lowerCaseNewName)<0)
		    {
		        i++;
		        continue;
		    }
		    else if(lowerCaseCurrentName.compareTo(lowerCaseNewName)==0) // if same url name
		    {
		        if (CurrentNode.getUrl() == null)
		            CurrentNode.setUrl(NewNode.getUrl());
		    }
		    else
		        v.insertElementAt(NewNode, i);
		    break;
		}
		
		// Reached when no name in the run sorts after the new one: append at the end of the
		// vector, or insert right after the run.
		if(i==v.size())
		    v.addElement(NewNode);
		else if(i==size)
		    v.insertElementAt(NewNode, i);
		return;
	}
	
	/** read dropins 
	 * @param in	input stream 
	 * @param server	server url prefix
	 * @throws IOException 
	 */ 
	public void readDropins(BufferedReader in, String server) throws IOException, InterruptedIOException
	{
	  // Lines starting with DROPINPLACE must be tested before DROPIN, which is a prefix of it. 34
	  // is the character code of '"'.
	  String line = null;
	  int b=0, e=0;
      String target = "right";

	  while ((line = in.readLine()) != null)
	  {
	    if (line.startsWith("DROPINPLACE"))
	    {
		  Vector tv = new Vector();
		  b=0;
		  e=0;
		  // The first quoted field is the level, the remaining ones are path names, and the url is
		  // the text after the first '/'. For example, DROPINPLACE "2" "A" "B" /x/index.html gives
		  // level 2, path A, B, url server+"help/x/index.html" and target _top.
		  b = line.indexOf(34, e + 1);
		  b++;
		  e = line.indexOf(34, b);
		  try
		  {
		    // A non-numeric level throws NumberFormatException, which is caught, so the whole line
		    // is skipped.
		    Integer level = new Integer(line.substring(b, e));		  
		  
		    while ((b=line.indexOf(34,e+1)) != -1)
		    {
		      b++;
		      e = line.indexOf(34,b);
		      // With no closing quote, e is -1. Setting e to b lets the next search continue past
		      // that opening quote.
		      if (e > 0)
		      {
			    tv.addElement(line.substring(b,e));		
		      }
			  else
			    e=b;
		    }	    	    		    	
	    	    
		  if ((b=line.indexOf('/'))> 0 && !tv.isEmpty())
		  {
		     String u = line.substring(b+1, line.length()); 
             // Urls containing index.html open with target _top; all others open in right.
             if (u.indexOf(INDEX) > -1)
                target = "_top";
            else
            target = "right";
            add(tv, server+"help/"+line.substring(b+1, line.length()), level, target);
          }
          else if (!tv.isEmpty())
          {
            add(tv,null,level,target);
          }
		  }		      
		catch (NumberFormatException ne)
		{
		}
	   	   tv.removeAllElements();
	   }
	   else
	   {
	   	 if (line.startsWith("DROPIN"))
		 {
		  b=0;
		  e=0;
		  Vector tv = new Vector();
		  while ((b=line.indexOf(34,e+1)) != -1)
		  {
		     b++;
		     e = line.indexOf(34,b);
		     if (e > 0)
		     {
			   tv.addElement(line.substring(b,e));		
		     }
			 else
				e=b;
		  }	    	    		    	
		  if ((b=line.indexOf('/'))> 0 && !tv.isEmpty())
		  {
			 String u = line.substring(b + 1,line.length()); 
			 if(u.indexOf(INDEX) > -1)
			 	target = "_top";
		  	else
		  		target = "right";
		    // DROPIN entries carry no level, so they get DEFAULTLEVEL and sort after placed
		    // entries.
		    add(tv, server+"help/"+u,DEFAULTLEVEL, target);
		  }          
		  tv.removeAllElements();
	    }	  
	  }
	  }
	}
}
