// Stand-in for the vendor's metadata management client: what a recovery brought back (repositories and sizes).
package com.ralnoro.svcs.metadata.mgmt.client;

public class RecoveryDetails extends BackupDetails
{
}
