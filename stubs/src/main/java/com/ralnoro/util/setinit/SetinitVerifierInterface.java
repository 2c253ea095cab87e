// Stand-in for the vendor's licence (SETINIT) reader: what a decoded licence text tells.
package com.ralnoro.util.setinit;

import java.util.Date;

public interface SetinitVerifierInterface
{
  Date getExpirationDate();
  Integer getGracePeriod();
  Integer getWarningPeriod();
  String getOperatingSystem();
  String getSiteName();
  LeasableProduct[] getLicensedProducts();
  Date getProductExpirationDate(LeasableProduct product);
}
