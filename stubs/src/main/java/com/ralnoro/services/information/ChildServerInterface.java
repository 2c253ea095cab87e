// Stand-in for the vendor's child server: a transaction of the information-services server; it reads like its parent.
package com.ralnoro.services.information;

public interface ChildServerInterface extends ServerInterface {
}
