// Stand-in for the vendor's platform environment.
package com.ralnoro.services.deployment;

public class Environment
{
}
