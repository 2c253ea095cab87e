// Stand-in for the vendor's stored process service; the console only needs it to be started.
package com.ralnoro.services.storedprocess;

public class StoredProcessService implements StoredProcessServiceInterface
{
}
