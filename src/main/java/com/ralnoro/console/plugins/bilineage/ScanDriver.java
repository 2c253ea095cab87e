package com.ralnoro.console.plugins.bilineage;

import com.ralnoro.management.util.Util;

import java.util.Properties;

/**
 *  Command line entry point that dispatches to the batch, export or
 *  delete driver according to the -type argument.
 */
public class ScanDriver {
	
   /**
    * Dispatches on -type without regard to case, and forwards the full argument list. An unknown
    * type does nothing. A missing -type exits with status 1.
    */
   public static void main( String args[]) {
	  String strType;
	  Properties argProperties = Util.tokenize( args);
	  
	  if ( argProperties.containsKey( "type")) {
		  strType = argProperties.getProperty( "type");
		  
		  // new scan mode
		  if ( strType.equalsIgnoreCase( "new")) {
			  BatchDriver.main( args);
			  // export mode  
		  } else if ( strType.equalsIgnoreCase( "export")) {
			  ExportDriver.main( args);
			  // delete mode
		  } else if ( strType.equalsIgnoreCase( "delete")) {
			  DeleteDriver.main( args);
		  }  
	  } else {
		  System.out.println( "-type argument not provided!");
		  System.exit( 1);
	  }

	  
   }
 

}
