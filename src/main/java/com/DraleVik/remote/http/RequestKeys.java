/*
 * Top-level key names that RequestJson uses for every JSON request it builds.
 */
package com.DraleVik.remote.http;

public interface RequestKeys {
   final String gidKey = "Gid";
   final String dataKey = "Data";
   final String versionKey = "Version";
   final String uidKey = "Uid";
   final String typeKey = "Type";
}
