package com.ralnoro.tkts;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Class to track and help with Resource usage issues
 * 
 * You put a little bit of code into the resource constructor and your close/free routines 
 * and you should be good to go.
 *
 */
public class TrackResource
{
  /**
   *  This String array causes some help with statements that repeat and are clutter.
   *  Simply skip the ones you don't care about.
   */
  protected static final String[] stackSkipStrings = {"org.junit.internal",
                                                      "org.junit.runners",
                                                      "org.eclipse",
                                                      "sun.reflect.NativeMethodAccessorImpl:invoke0",
                                                      "sun.reflect.NativeMethodAccessorImpl:invoke",
                                                      "sun.reflect.DelegatingMethodAccessorImpl:invoke",
                                                      "org.junit.rules.TestWatchman$1:evaluate"
                                                      };

  /**
   *  A tracked resource with its description and the stack trace at creation
   */
  public class Resource
  {
    FedSrvJDBC resource;
    String     desc;
    StackTraceElement[] stackTrace;

    /**
     * Captures the creating thread's stack so display can show where an unreleased resource came
     * from.
     */
    public Resource(FedSrvJDBC inRes, String inDesc)
    {
      resource  = inRes;
      desc      = inDesc;
      Thread myThread = Thread.currentThread();
      stackTrace = myThread.getStackTrace();
    }

    @Override
    public String toString()
    {
      // Only valid before untrack, which nulls resource and stackTrace; display never meets such
      // entries because untrack removes them from the map first.
      String outDesc;
      if ( desc == null )
        outDesc =     "";
      else
        outDesc = ":"  + desc;

      Class myClass = resource.getClass();
      String out = myClass.getSimpleName() + outDesc;
      {
    	  // Frame 0 is normally Thread.getStackTrace, 1 this constructor and 2 track, so the
    	  // listing begins at track's caller.
    	  int e = stackTrace.length;
          // Start at 3 to skip the frames at the top of the captured stack

          for (int i = 3; i < e; i++)
          {
            StackTraceElement ste = stackTrace[i];
            String className = ste.getClassName();
            if ( !FedSrvJDBC.findStrings(className, stackSkipStrings ) )
              out += "\n " + className + ":" + ste.getMethodName() + ":" + ste.getLineNumber() + ":";
          }    	  
      }

      return out;
    }
  }
  //
  // The map to Track the live Connections
  //
  protected transient Map<Long,Resource> mapByID;
  protected transient long                    tracks           = 0;
  protected transient long                    untracks         = 0;
  protected transient long                    duplicates       = 0;
  protected transient long                    notFounds        = 0;
  protected transient long                    trackExceptions  = 0;
  protected transient long                    untrackExceptions= 0;
  protected transient String                  className;
  protected transient boolean                 logDetails = false;

  public TrackResource(String inClassName)
  {
    className = inClassName;
    // Initial capacity of 1000 entries; the map grows past that as needed.
    mapByID   = new HashMap<Long,Resource>(1000);
  }
   /**
    * track() - Call this method when a resource is created
    *
    * @param inRes
    * @param desc
    */
   public void track(FedSrvJDBC inRes, String desc)
   {
      // Every access to mapByID holds this lock, and the counters are updated under it as well.
      synchronized (mapByID)
      {
         try
         {
            Resource tr    = new Resource(inRes, desc);
            long     resID = inRes.getMyID();
            // Keyed by getMyID, so tracking the same object again replaces its entry and counts a
            // duplicate instead of a track.
            Resource trOld = mapByID.put(resID, tr);
            if ( logDetails ) System.out.println("Track Added:" + desc + " Count:" + mapByID.size());
            //
            if ( trOld == null ) tracks++;
            else
            {
               if ( logDetails )
                  System.err.println("Track Already added:" + desc);
               duplicates++;
            }
         }  
         catch (Exception tEx)
         {
            // Failures, including a null resource reaching getMyID, are counted rather than
            // thrown, so tracking never breaks the caller.
            System.err.println("Exception in Track:" + tEx);
            trackExceptions++;
         }
         catch (Error le)
         {
            System.err.println("javaLangError in Track:" + le);
            trackExceptions++;
         }
      }
   } // track
   /**
    * untrack() -When you finally say Release() then this call will
    * eliminate the connection from your list of live connections.
    * This call is a bit smarter as it determines if you are
    * already released and will not throw an exception.
    *
    * @param inRes
    */
   public void untrack(FedSrvJDBC inRes)
   {
      synchronized (mapByID)
      {
         try
         {
            long resID = inRes.getMyID();

            // An id never tracked, already untracked or already cleared by display counts as
            // notFound.
            Resource tr = mapByID.remove(resID);
            if ( tr == null )
            {
               if ( logDetails )
                  System.err.println("Untrack Already released ID:" + resID);
               notFounds++;
            }
            else
            {
               if ( logDetails ) System.out.println("Untrack Released:" + tr.desc + " Count:" + mapByID.size());
               untracks++;
               tr.resource  = null; // Help GC out
               tr.desc      = null;
               tr.stackTrace= null;
            }
         }
         catch (Exception tEx)
         {
            System.err.println("Exception in untrack:" + tEx);
            untrackExceptions++;
         }
         catch (Error le)
         {
            System.err.println("javaLangError in untrack:" + le);
            untrackExceptions++;
         }
      } // Synch
   } // untrack
   /**
    * displayHelper()
    * Displays basic statistics
    */
   public void displayHelper()
   {
      // Reads the map and counters without locking; displaySummary and display call it under the
      // mapByID lock.
      System.out.println("");
      System.out.println(className + " TrackResource Output:");
      System.out.println("Tracks:  " + tracks  );
      System.out.println("Untracks:" + untracks);
      if ( duplicates      > 0 ) System.out.println("Duplicates:" + duplicates);
      if ( notFounds       > 0 ) System.out.println("NotFound:" + notFounds);
      if ( untrackExceptions>0 ) System.out.println("untrackExceptions:" + untrackExceptions);
      if ( trackExceptions > 0 ) System.out.println("trackExceptions:" + trackExceptions);
      System.out.println("Orphan Resources:" + mapByID.size());
   }
   /**
    * displaySummary()
    * Displays basic stats synchronized
    */
   public void displaySummary()
   {
      synchronized (mapByID)
      {
         displayHelper();
      }
   }
   /**
    * display()
    * Everything that is left in your map and some statistics.
    * Really use me at the end of a test
    */
   public void display()
   {
      synchronized (mapByID)
      {
         displayHelper();
         // Each printed entry is removed, so afterwards count() is 0 and later untrack calls for
         // these resources count as notFounds.
         Iterator<Map.Entry<Long, Resource>> it = mapByID.entrySet().iterator();
         while (it.hasNext())
         {
            @SuppressWarnings("rawtypes")
            Map.Entry pair = (Map.Entry) it.next();
            Resource tr = (Resource) pair.getValue();
            System.out.println(tr.toString());
            System.out.println("");
            // avoids a ConcurrentModificationException
            it.remove();
         }
         System.out.println("");
      }
   }
   /**
    * Count 
    * return - count of active resources
    */
   public long count()
   {
      long out;
      synchronized (mapByID)
      {
         out = mapByID.size();
      }
      return out;
   }
   /**
    * setLogDetails
    * @param inValue - true will log every Resource add/remove
    */
   public void setLogDetails(boolean inValue)
   {
      logDetails = inValue;
   }
}
