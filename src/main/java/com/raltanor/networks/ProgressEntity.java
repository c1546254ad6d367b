/*
 * Wraps a byte array as a repeatable Apache request entity and reports progress to a
 * ProgressListener while writeTo copies it out in 8 KB chunks.
 */
package com.raltanor.networks;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.AbstractHttpEntity;

public class ProgressEntity extends AbstractHttpEntity {

	private ProgressListener listener;

	private byte[] content;

	public ProgressEntity(byte[] content, ProgressListener listener) {
		super();
		this.content = content;
		this.listener = listener;
	}

	public boolean isRepeatable() {
		return true;
	}

	public long getContentLength() {
		return content.length;
	}

	public InputStream getContent() throws IOException {
		return new ByteArrayInputStream(this.content);
	}

	public void writeTo(OutputStream outstream) throws IOException {
		if (outstream == null) {
			throw new IllegalArgumentException("Output stream may not be null");
		}
		ByteArrayInputStream instream = new ByteArrayInputStream(this.content);
		try {
			byte[] buffer = new byte[8192];
			int l;
			int m;
			int k = 1;
			int len = content.length;
			listener.update(0);
			int total = 0;
			while ((l = instream.read(buffer)) != -1) {
				total = total + l;
				// Progress is scaled to 0–99 and reported only when it passes k, which rises by
				// one per report. Example: for 100000 bytes, the first 8192-byte chunk gives
				// round(8.11) = 8 and update(8), and the second gives 16. An empty array ends the
				// loop at once, after only update(0).
				m = Math.round((float) total / len * 99);
				outstream.write(buffer, 0, l);
				outstream.flush();
				if (m > k) {
					k++;
					listener.update(m);
				}
			}
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			instream.close();
		}
	}

	public boolean isStreaming() {
		return false;
	}

}
