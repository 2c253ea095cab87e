// Stand-in for the vendor's OSJob: a job of the operating-system scheduler.
package com.ralnoro.scheduler.api.servers.os;

public class OSJob
{
}
