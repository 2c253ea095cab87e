/*
 * Records one change of kind none, add, edit or remove, together with the object it concerns. Any
 * other kind is rejected with IllegalArgumentException.
 */
package com.ralnoro.console.plugins.services.information;

final class AddEditRemoveChange
{
   static final int CHANGE_NONE        = 0;
   static final int CHANGE_ADD         = 1;
   static final int CHANGE_EDIT        = 2;
   static final int CHANGE_REMOVE      = 3;

   private int      _changeType      = CHANGE_NONE;
   private Object _observedObject;

   AddEditRemoveChange(int changeType, Object observedObject)
         throws IllegalArgumentException
   {
      // The type is checked first, so a bad type throws before the object is stored.
      setChangeType(changeType);
      setObservedObject(observedObject);
   }

   boolean isAdd()
   {
      return _changeType == CHANGE_ADD;
   }

   boolean isEdit()
   {
      return _changeType == CHANGE_EDIT;
   }

   boolean isRemove()
   {
      return _changeType == CHANGE_REMOVE;
   }

   void setChangeType(int changeType) throws IllegalArgumentException
   {
      switch (changeType)
      {
         case CHANGE_NONE:
         case CHANGE_ADD:
         case CHANGE_EDIT:
         case CHANGE_REMOVE:
            this._changeType = changeType;
            break;

         default :
            // Any value outside 0..3 throws, and the previous type is kept.
            throw new IllegalArgumentException();
      }
   }

   Object getObservedObject()
   {
      return _observedObject;
   }

   void setObservedObject(Object observedObject)
   {
      // Accepts null with no check.
      this._observedObject = observedObject;
   }
}
