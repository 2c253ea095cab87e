package com.ralnoro.SASTableServer;

/**
 * Constant holder only; 10015 must stay distinct from TKTS_DESC_CEI.value so the two flags can be
 * told apart.
 */
public interface TKTS_DESC_NATIVE_CEI
{
   /*
    *  Flag for desc populated by SAS servers natively and not by the Driver
    */
   public static final int value  = 10015;
}
