// Stand-in for the vendor's plug-in common library: marks a handler of conditional (member-level) permissions.
package com.ralnoro.plugins.common;

public interface PermissionConditionHandler
{
}
