/*
 * Holds a file descriptor with a start offset and byte length.
 */
package com.quaravex.lib;

import java.io.FileDescriptor;

public class MAndroidFile
{
	public FileDescriptor fd;
	public long nStartOffset;
	public long nLength;
}
