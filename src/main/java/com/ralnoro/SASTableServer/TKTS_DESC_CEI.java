package com.ralnoro.SASTableServer;

/**
 * Constant holder only; 10001 must stay distinct from TKTS_DESC_NATIVE_CEI.value so the two flags
 * can be told apart.
 */
public interface TKTS_DESC_CEI
{
   /*
    *  Flag for desc populated by the output of SAS
    */
   public static final int value  = 10001;
}
