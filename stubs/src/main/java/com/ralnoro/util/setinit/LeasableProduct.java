// Stand-in for the vendor's licence (SETINIT) reader: one licensed product.
package com.ralnoro.util.setinit;

public interface LeasableProduct
{
  String getProductName();
}
