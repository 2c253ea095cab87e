/*
 * Groups enums that translate between integer codes, text names and library types for big-decimal
 * settings and SQL column types. Each enum fills its static lookup maps once, in its static block,
 * by walking its constants in declaration order. As a result, getByValue, getByString and
 * getByCType are plain map reads that return null for unknown keys. FsSqlTypes also carries
 * per-type sizing and classification fields. Its constructor sets defaults and the static block
 * then overwrites them for the types it lists, so any type the block skips keeps the defaults.
 */
package com.ralnoro.tkts;

import java.math.RoundingMode;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class FSEnums
{
    /**
     * Rounding choices keyed by codes 0 to 6; getKeyName gives a fixed property name and
     * getKeyValue the constant's name, pairing a setting with its value.
     */
    public static enum BdRoundingMode
    {
       CEILING      (0),
       DOWN         (1),
       FLOOR        (2),
       HALF_DOWN    (3),
       HALF_EVEN    (4),
       UNNECESSARY  (5),
       UP           (6);

       public int value;

       /**
        * Both maps are filled once in the static block below; the string map is keyed by the
        * constant name exactly as toString returns it, which is upper case.
        */
       private static final Map<Integer,BdRoundingMode> mapByValue =
          new HashMap<Integer,BdRoundingMode>();
       private static final Map<String,BdRoundingMode> mapByString =
             new HashMap<String,BdRoundingMode>();

       /**
        * Runs after every constant has been constructed, so getValue already holds each code; the
        * codes are distinct, so no map entry replaces another.
        */
       static
       {
          for (BdRoundingMode e : EnumSet.allOf(BdRoundingMode.class))
          {
             int intValue = e.getValue();
             String strValue = e.toString();

             mapByValue.put(intValue, e);
             mapByString.put(strValue, e);
          }
       }

       BdRoundingMode(int value)
       {
          this.value = value;
       }

       public static String getKeyName()
       {
          return "BIGDECIMAL_ROUNDING_MODE";
       }
       public int getValue()
       {
          return value;
       }

       /**
        * Returns null for any code outside 0 to 6, e.g. getByValue(7).
        */
       public static BdRoundingMode getByValue(int inValue)
       {
          return mapByValue.get(inValue);
       }

       /**
        * Upper-cases the argument before lookup so "half_even" finds HALF_EVEN; a null argument
        * throws NullPointerException from toUpperCase.
        */
       public static BdRoundingMode getByString(String inValue)
       {
          String inCapValues = inValue.toUpperCase();
          return mapByString.get(inCapValues);
       }
       public String getKeyValue()
       {
          return toString();
       }
       /**
        * Compares this constant's code with each constant's code in turn and returns the java.math
        * equivalent; e.g. HALF_EVEN (4) fails the first four tests and yields
        * RoundingMode.HALF_EVEN.
        */
       public RoundingMode getMathRoundingMode()
       {
          if      ( value ==     CEILING.value ) { return RoundingMode.CEILING;     }
          else if ( value ==        DOWN.value ) { return RoundingMode.DOWN;        }
          else if ( value ==       FLOOR.value ) { return RoundingMode.FLOOR;       }
          else if ( value ==   HALF_DOWN.value ) { return RoundingMode.HALF_DOWN;   }
          else if ( value ==   HALF_EVEN.value ) { return RoundingMode.HALF_EVEN;   }
          else if ( value == UNNECESSARY.value ) { return RoundingMode.UNNECESSARY; }
          else if ( value ==         UP.value  ) { return RoundingMode.UP;          }
          // Reached only when the code matches none of the seven constants.
          return null;
       }
    } // BdRoundingMode Enum

    /**
     * Transport choices keyed by codes 0 to 4, with the same code and case-insensitive name
     * lookups as BdRoundingMode.
     */
    public static enum BdTransportMode
    {
       DOUBLE        (0),
       NUMERIC       (1),
       SOURCE        (2),
       STRING        (3),
       TARGET        (4);

       public int value;

       private static final Map<Integer,BdTransportMode> mapByValue =
          new HashMap<Integer,BdTransportMode>();
       private static final Map<String,BdTransportMode> mapByString =
             new HashMap<String,BdTransportMode>();
       /**
        * Same one-pass fill as in BdRoundingMode; codes 0 to 4 are distinct, so each constant gets
        * its own entries.
        */
       static
       {
          for (BdTransportMode e : EnumSet.allOf(BdTransportMode.class))
          {
             int intValue = e.getValue();
             String strValue = e.toString();

             mapByValue.put(intValue, e);
             mapByString.put(strValue, e);
          }
       }

       BdTransportMode(int value)
       {
          this.value = value;
       }
       public static String getKeyName()
       {
          return "BIGDECIMAL_TRANSPORT";
       }
       /**
        * Static test on a constant: DOUBLE, NUMERIC and STRING give true; SOURCE, TARGET and a
        * null argument give false.
        */
       public static boolean isFixedDataType(BdTransportMode e)
       {
          boolean isFixed;

          if      ( ( e == DOUBLE )  ||
                    ( e == NUMERIC ) ||
                    ( e == STRING  ) ) isFixed = true;
          else                         isFixed = false;
          return isFixed;
       }
       public int getValue()
       {
          return value;
       }
       /**
        * Returns null for a code outside 0 to 4.
        */
       public static BdTransportMode getByValue(int inValue)
       {
          return mapByValue.get(inValue);
       }

       public static BdTransportMode getByString(String inValue)
       {
          String inCapValues = inValue.toUpperCase();
          return mapByString.get(inCapValues);
       }
       public String getKeyValue()
       {
          return toString();
       }
    } // BdTransportMode Enum

    /**
     * Truncation handling choices keyed by codes 0 to 2, looked up by code or by name the same way
     * as the other enums.
     */
    public static enum BdWriteTrunc
    {
       EXCEPTION (0),
       WARNING   (1),
       IGNORE    (2);

       public int value;

       private static final Map<Integer,BdWriteTrunc> mapByValue =
          new HashMap<Integer,BdWriteTrunc>();
       private static final Map<String,BdWriteTrunc> mapByString =
          new HashMap<String,BdWriteTrunc>();

       static
       {
          for (BdWriteTrunc e : EnumSet.allOf(BdWriteTrunc.class))
          {
             int intValue = e.getValue();
             String strValue = e.toString();

             mapByValue.put(intValue, e);
             mapByString.put(strValue, e);
          }
       }

       BdWriteTrunc(int value)
       {
          this.value = value;
       }
       public static String getKeyName()
       {
          return "BIGDECIMAL_WRITE_TRUNCATION";
       }
       public int getValue()
       {
          return value;
       }

       public static BdWriteTrunc getByValue(int inValue)
       {
          return mapByValue.get(inValue);
       }

       /**
        * Upper-cases before lookup, so "warning" resolves to WARNING; null throws
        * NullPointerException.
        */
       public static BdWriteTrunc getByString(String inValue)
       {
          String inCapValues = inValue.toUpperCase();
          return mapByString.get(inCapValues);
       }

       public String getKeyValue()
       {
          return toString();
       }
    } // BdWriteTrunc Enum

    /**
     * SQL types whose value is their java.sql.Types code, plus sizing and classification fields
     * and a second code, cType, that getByCType maps back to a type.
     */
    public static enum FsSqlTypes
    {
       // These values are taken from java.sql.Types
       ARRAY         (java.sql.Types.ARRAY),
       BIGINT        (java.sql.Types.BIGINT),
       BINARY        (java.sql.Types.BINARY),
       BIT           (java.sql.Types.BIT),
       BLOB          (java.sql.Types.BLOB),
       BOOLEAN       (java.sql.Types.BOOLEAN),
       CHAR          (java.sql.Types.CHAR),
       CLOB          (java.sql.Types.CLOB),
       DATALINK      (java.sql.Types.DATALINK),
       DATE          (java.sql.Types.DATE),
       DECIMAL       (java.sql.Types.DECIMAL),
       DISTINCT      (java.sql.Types.DISTINCT),
       DOUBLE        (java.sql.Types.DOUBLE),
       FLOAT         (java.sql.Types.FLOAT),
       INTEGER       (java.sql.Types.INTEGER),
       JAVA_OBJECT   (java.sql.Types.JAVA_OBJECT),
       LONGNVARCHAR  (java.sql.Types.LONGNVARCHAR),
       LONGVARBINARY (java.sql.Types.LONGVARBINARY),
       LONGVARCHAR   (java.sql.Types.LONGVARCHAR),
       NCHAR         (java.sql.Types.NCHAR),
       NCLOB         (java.sql.Types.NCLOB),
       NULL          (java.sql.Types.NULL),
       NUMERIC       (java.sql.Types.NUMERIC),
       NVARCHAR      (java.sql.Types.NVARCHAR),
       OTHER         (java.sql.Types.OTHER),
       REAL          (java.sql.Types.REAL),
       REF           (java.sql.Types.REF),
       ROWID         (java.sql.Types.ROWID),
       SMALLINT      (java.sql.Types.SMALLINT),
       SQLXML        (java.sql.Types.SQLXML),
       STRUCT        (java.sql.Types.STRUCT),
       TIME          (java.sql.Types.TIME),
       TIMESTAMP     (java.sql.Types.TIMESTAMP),
       TINYINT       (java.sql.Types.TINYINT),
       VARBINARY     (java.sql.Types.VARBINARY),
       VARCHAR       (java.sql.Types.VARCHAR);

      // The values below this point are other interesting properties
      // of the SQLTypes.
      public int value        ;
      /**
       * Starts at 0 and is set by the static block; several types share a cType, e.g. CHAR, NCHAR,
       * VARCHAR and NVARCHAR all use 1.
       */
      public int cType        ; // C Type - C based types for input/output
      public int decimalDigits;
      public int displaySize; 
      public int numberBits;
      /**
       * Bytes per value; DECIMAL and NUMERIC hold Integer.MIN_VALUE here as their marker for a
       * length not yet known.
       */
      public int packLength; // My pack length on the Server side.
      public boolean isBinary;
      public boolean isFixedLength;
      public boolean isNumber;
      public boolean isString;
      public boolean exactNumber;
      public boolean isChron;
      private static final Map<Integer,FsSqlTypes> mapByValue =
         new HashMap<Integer,FsSqlTypes>();
      /**
       * Unlike mapByValue, one type can sit under several codes here (TINYINT under 14 and 15),
       * and types whose case puts nothing have no entry.
       */
      private static final Map<Integer,FsSqlTypes> mapByCType =
         new HashMap<Integer,FsSqlTypes>();

      /**
       * Runs once all constants exist and overwrites the constructor defaults per java.sql.Types
       * code; each case puts its own cType keys, and a later put for the same key replaces the
       * earlier one.
       */
      static
      {
         for (FsSqlTypes e : EnumSet.allOf(FsSqlTypes.class))
         {
            int intValue = e.getValue();
            mapByValue.put(intValue, e);
            // Switching on the java.sql.Types code lets DECIMAL/NUMERIC, CHAR/NCHAR and
            // TIME/TIMESTAMP share case bodies, with if tests splitting the last two pairs.
            switch ( intValue )
            {
               // BIT and BOOLEAN both put key 7; BIT is declared first, so BOOLEAN's later put
               // wins and getByCType(7) returns BOOLEAN.
               case java.sql.Types.BIT :
                  e.cType = 7;
                  e.displaySize =  1;
                  mapByCType.put(e.cType, e);
                  break;
               // Both the 14 and 15 codes resolve to TINYINT, but its own cType is 14.
               case java.sql.Types.TINYINT :
                  e.cType =   14;  // Converted to the largest signed version 
                  e.displaySize =  4;
                  e.packLength = 1;
                  e.numberBits = 8; // Signed is the highest order bit.
                  e.isNumber = true;
                  e.exactNumber = true;
                  mapByCType.put(14, e); // MultiType UByte - 8 bits Unsigned
                  mapByCType.put(15, e); //                 SByte - 8 bits signed
                  break;
               // Follows the TINYINT pattern: cType 12, keys 12 and 13, 2 bytes and 16 bits.
               case java.sql.Types.SMALLINT :
                  e.cType = 12;       // MultiType U SMALLINT
                  e.packLength = 2;
                  e.displaySize =  6;
                  e.numberBits = 16; // Signed is the highest order bit.
                  e.isNumber = true;
                  e.exactNumber = true;
                  mapByCType.put(12, e); // MultiType U SmallInt
                  mapByCType.put(13, e); //           SmallInt
                  break;
               case java.sql.Types.INTEGER :
                  // Codes 10 and 11 both resolve to INTEGER, whose own cType is 10.
                  e.cType = 10;  // Because my CEI does not support Unsigned
                  e.displaySize =    11;
                  e.packLength = Integer.BYTES;
                  // Derived from the pack length: Integer.BYTES is 4, so 4 * 8 = 32.
                  e.numberBits = e.packLength * 8;
                  e.isNumber = true;
                  e.exactNumber = true;
                  mapByCType.put(10, e); // MultiType UInt32Type - becomes large signed
                  mapByCType.put(11, e); // Int32Type - typical signed - 31 bits
                  break;
               // Same pattern with Long.BYTES of 8, giving numberBits 64 and keys 8 and 9.
               case java.sql.Types.BIGINT :
                  e.cType = 8;
                  e.displaySize =   20;
                  e.packLength = Long.BYTES;
                  e.numberBits = e.packLength * 8;
                  e.isNumber = true;
                  e.exactNumber = true;
                  mapByCType.put(8, e); // MultiType UInt64Type
                  mapByCType.put(9, e); // Int64Type
                  break;
               // DECIMAL and NUMERIC both put key 5; NUMERIC is declared after DECIMAL, so
               // getByCType(5) returns NUMERIC.
               case java.sql.Types.DECIMAL:
               case java.sql.Types.NUMERIC:
                  e.cType = 5;
                  e.packLength = java.lang.Integer.MIN_VALUE; // Not known until serverside happens
                  e.displaySize =  0; // Not known until serverside happens
                  e.numberBits = 52; // Simulate a double
                  e.isNumber = true;
                  e.isFixedLength = false; // Serverside needs to deal.
                  mapByCType.put(5, e);
                  break;
               case java.sql.Types.ROWID :
                  e.cType = 1;
                  e.displaySize =   0; 
                  e.isString = true;
                  e.isFixedLength = false;
                  mapByCType.put(-8, e);
                  break;
               case java.sql.Types.BOOLEAN :
                  e.cType = 7;
                  e.displaySize =  1;
                  mapByCType.put(e.cType, e); 
                  break;
               // FLOAT and REAL get the same settings, with packLength Double.BYTES (8) while
               // numberBits is 23; only FLOAT puts key 4, so getByCType(4) returns FLOAT.
               case java.sql.Types.FLOAT :             //  6 float(23)
                  e.cType = 4;  /* Floating Point Type float         */
                  e.packLength = Double.BYTES; // Send this way back to the client
                  e.displaySize = 16;
                  e.numberBits = 23;
                  e.decimalDigits = 9;
                  e.isNumber = true;
                  mapByCType.put(4, e);
                  break;
               case java.sql.Types.REAL :              //  7
                  e.cType = 4;  /* Floating Point Type float         */
                  e.packLength = Double.BYTES; // Send this way back to the client
                  e.displaySize = 16;
                  e.numberBits = 23;
                  e.decimalDigits = 9;
                  e.isNumber = true;
                  break;
               case java.sql.Types.DOUBLE :
                  e.cType = 6;    /* Floating Point Type double        */
                  e.displaySize = 24;
                  e.packLength = Double.BYTES;
                  e.decimalDigits = 17;
                  e.numberBits = 52;
                  e.isNumber = true;
                  mapByCType.put(6, e);
                  break;
               // Binary types use cType 2, and only BINARY registers key 2, so getByCType(2)
               // returns BINARY.
               case java.sql.Types.BINARY :
                  e.displaySize = -2;
                  e.cType = 2;
                  e.isBinary = true;
                  mapByCType.put(2, e);
                  break;
               // CHAR and NCHAR share cType 1, but only CHAR registers keys 1 and 3, so those
               // lookups yield CHAR.
               case java.sql.Types.CHAR :
               case java.sql.Types.NCHAR :
            	  e.cType = 1;  // String case is simple. Valid for NCHARS as well
                  e.displaySize = 0; // Not known yet
                  e.isString = true;
                  if (intValue == java.sql.Types.CHAR)
                  {
                     mapByCType.put(1, e);
                     mapByCType.put(3, e);
                  }
                  break;               
               // Date and time types set isChron; DATE and TIME pack 6 bytes and TIMESTAMP 16,
               // registered under keys 17, 18 and 19 respectively.
               case java.sql.Types.DATE :
                  e.displaySize = 0;
                  e.cType = 17;
                  e.packLength = 6;
                  e.isChron = true;
                  mapByCType.put(17, e);
                  break;
               case java.sql.Types.TIME :
               case java.sql.Types.TIMESTAMP:
            	      e.displaySize = 0;
            	      // The test splits the shared case: TIME takes cType 18, TIMESTAMP 19.
            	      if ( intValue == java.sql.Types.TIME )
            	      {
            		       e.cType = 18;
            		       e.packLength = 6;
                     e.isChron = true;
                     mapByCType.put(18, e);
            		       
            	      }
            	      else
            	      {
                     e.cType = 19;
                     e.packLength = 16;
                     e.isChron = true;
                     mapByCType.put(19, e);
            	      }
            	      break;
               // The long and variable-length binary and character cases from here on clear
               // isFixedLength and put no cType key, so getByCType never returns these types.
               case java.sql.Types.LONGVARBINARY :
                  e.displaySize = -2;
                  e.cType = 2;
                  e.isBinary = true;
                  e.isFixedLength = false;
                  break;
               case java.sql.Types.LONGVARCHAR : // -1 LongVarChar 
                  e.cType = 1;
                  e.displaySize = 0; // Do not know yet
                  e.isString = true;
                  e.isFixedLength = false;
                  break;
               case java.sql.Types.LONGNVARCHAR : // -16
            	      e.cType = 1;
                  e.displaySize = -2; // indicates varlen with length prefix. 
                  e.isString = true;
                  e.isFixedLength = false;
                  break;
               case java.sql.Types.VARBINARY :
                  e.displaySize = 0;
                  e.cType = 2;
                  e.isBinary = true;
                  e.isFixedLength = false;
                  break;
               case java.sql.Types.VARCHAR : // 12 VarChar 
            	  e.cType = 1;
            	  e.displaySize = 0; // Do not know yet
            	  e.isString = true;
            	  e.isFixedLength = false;
            	  break;
               case java.sql.Types.NVARCHAR :        // -9
            	  e.cType = 1;
            	  e.displaySize  =  0;
            	  e.isString  = true;
            	  e.isFixedLength = false;
            	  break;
               // Types with no case, such as ARRAY, BLOB, CLOB and STRUCT, keep the constructor
               // defaults: cType 0, displaySize Integer.MIN_VALUE and isFixedLength true.
               default : ;
            }
         } // All entries
      } // enum static code block

      /**
       * Enum constructors run before the static block, so these values are the starting point
       * every constant has before its case, if any, overwrites them.
       */
      FsSqlTypes(int inValue)
      {
         value             =                 inValue;
         cType             =                       0;
         decimalDigits     =                       0;
         // Integer.MIN_VALUE marks a display size never set, distinct from the 0 used for sizes
         // not yet known and the -2 some cases assign.
         displaySize       = Integer.MIN_VALUE; // Invalid
         numberBits        =                       0;
         packLength        =                       0;
         isNumber          =                   false;
         isString          =                   false;
         // Every type starts fixed-length; only cases that assign false make it variable.
         isFixedLength     =                    true;
         exactNumber       =                   false;
         isChron           =                   false;
      }
      public int getCType()
      {
         return cType;
      }
      public int getDisplaySize()
      {
         return displaySize;
      }
      public int getValue()
      {
         return value;
      }
      public int getNumberBits()
      { 
    	  return numberBits;    	 
      } 

      public int getPackLength()
      { 
    	   return packLength;
      }

      /**
       * True only for numbers not marked exact: FLOAT, REAL and DOUBLE, and also DECIMAL and
       * NUMERIC since their case never sets exactNumber; non-numbers give false.
       */
      public boolean isApproxNumber()
       {
           boolean out;
           if ( isNumber ) 
           {
        	  out = !exactNumber;
          }
          else
          {
        	  out = false;
          }
          return out;
    }

    public boolean isExactNumber()
    {
        return exactNumber;
    }

    public boolean isFixedLength()
    {
       return isFixedLength;
    }

    public boolean isNumber()
    {
        return isNumber;
     }

    public boolean isString()
    {
          return isString;
    }

    public boolean isChron()
    {
        return isChron;
    }
      /**
       * Keyed by java.sql.Types code; returns null for a code no constant carries.
       */
      public static FsSqlTypes getByValue(int inValue)
      {
         return mapByValue.get(inValue);
      }
      /**
       * Returns null for a cType no case registered, e.g. 0, the default cType of unlisted types.
       */
      public static FsSqlTypes getByCType(int inCType)
      {
         return mapByCType.get(inCType);
      }
      /**
       * Joins the constant name with its java.sql.Types code, e.g. INTEGER gives "INTEGER(4)".
       */
      public String getSQLTypeAsStringAndNumber()
      {
         String out = toString() + "(" + Integer.toString(value) + ")";
         return out;
      }
    } // enum FsSqlTypes
}
