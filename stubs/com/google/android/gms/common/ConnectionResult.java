// Stand-in for Google Play services' connection result, handed to a client's failure listener.
package com.google.android.gms.common;

/**
 * Holds no error code, unlike the real class.
 */
public class ConnectionResult {
}
