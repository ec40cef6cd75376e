// Stand-in for the Adjust SDK's log levels (com.adjust.sdk.LogLevel): the three its callers use,
// spelled as they spell them.
package com.adjust.sdk;

public enum LogLevel {
	VERBOSE, DEBUG, SUPRESS
}
