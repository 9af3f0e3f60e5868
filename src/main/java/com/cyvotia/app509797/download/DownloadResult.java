/*
 * What open returns: status, stream on success, length or -1 when unknown.
 */
package com.cyvotia.app509797.download;

import java.io.InputStream;

public final class DownloadResult {
	public int status;
	public InputStream stream;
	public long contentLength = -1;
}
