// Stand-in for the vendor's graphics components: the style of grid lines.
package com.ralnoro.graphics.components;

public class LineStyle
{
   /** Grid lines are drawn unless the policy is 10201 (off). */
   public static final int VISIBILITY_OFF = 10201;

   private int m_iVisibility = 0;

   public void setVisibilityPolicy(int policy)
   {
      m_iVisibility = policy;
   }

   public boolean isVisible()
   {
      return m_iVisibility != VISIBILITY_OFF;
   }
}
