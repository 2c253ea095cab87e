package com.ralnoro.console.plugins.services;

/**
 * Holds only int constants for how a metadata object is displayed. The private constructor
 * prevents instances.
 */
public final class ViewType
{
   /**
    * Constant which indicates a New metadata object is being displayed.
    */
   public static final int TYPE_NEW = 0;

   /**
    * Constant which indicates a metadata object to be edited is being displayed.
    */
   public static final int TYPE_EDIT = 1;

   /**
    * Constant which indicates a metadata object is being viewed and may not be edited.
    */
   public static final int TYPE_VIEW = 2;

   /**
    * The constructor should not be used.
    */
   private ViewType()
   {
   }
}
