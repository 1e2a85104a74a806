/*
 * Represents one entry of a help tree: a name, an optional URL and target, a level and a vector of
 * child nodes. The four-argument constructor sets every field, while the two-argument one leaves
 * the URL and target null. getVector returns the child vector itself, so callers add children by
 * changing it directly, and the setters change a node in place.
 */
package cisco.help.common;

import java.util.Vector;

public class HelpTreeNode
{
   String name;
   String Url;
   int 	  level;
   String target;
   Vector children;

   private void initFields()
   {
         name=null;
         Url=null;
         level=0;
         target=null;
         children=null;
   }

   HelpTreeNode (String name, String Url, int level, String target)
   {
         initFields();
         this.name = name;
         this.Url = Url;
         this.level = level;
         this.target = target;
         children = new Vector (1);       
   }
   
   HelpTreeNode (String name, int level)
   {
         initFields();
         this.name = name;
         children = new Vector (4,4);  
         Url = null;
         this.level = level;
   }
   
   public final String getName()
   { 
   	return name;
   }
   
   public final int getLevel()
   { 
   	return level;
   }
   
   public final void setLevel(int lev)
   { 
   	level = lev;
   }
   
   public final String getTarget()
   { 
   	return target;
   }
   
   public final void setTarget(String tar)
   {
   	target = tar;
   }
   
   public final Vector getVector()
   { 
   	return children;
   }
   
   public final String getUrl()
   { 
   	return Url;
   }
   
   public final void setUrl(String url)
   { 
    Url = url;
   }
   
   
}
