// Stand-in for the vendor's stored process service type.
package com.ralnoro.services.storedprocess;

public interface StoredProcessServiceInterface
{
}
