// Stand-in for the vendor's licence (SETINIT) reader: there is no licence here, so every licence text is refused.
package com.ralnoro.util.setinit;

public class Setinit
{
  private Setinit()
  {
  }

  /** Always refuses: this build carries no licence decoder and no key. */
  public static SetinitVerifierInterface getSetinitValidator(String storedText)
  {
    throw new IllegalArgumentException("The licence text cannot be verified: no licence is installed.");
  }
}
