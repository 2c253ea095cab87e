// Stand-in for the vendor's server-management library: an option of an IOM server, in a category.
package com.ralnoro.management.servers.options;

public interface IOMServerOptionInterface extends ServerOptionInterface
{
   /** Counters, Information, Loggers or Properties. */
   String getCategory();
}
