/*
 * Counts the bytes read through the wrapped stream and moves ImageJ's progress bar toward the size
 * the stream reported as available when wrapped.
 */
package iu.ducret.MicrobeJ;

import ij.IJ;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reports the share of the stream read through ImageJ's progress bar.
 */
public class ProgressInputStream extends FilterInputStream {

    private final long expected;
    private long count;

    public ProgressInputStream(InputStream in, String label) {
        super(in);
        long size;
        try {
            // If available() fails or reports 0, expected stays 0 and only the status label and
            // the final full bar are shown.
            size = in.available();
        } catch (IOException e) {
            size = 0;
        }
        expected = size;
        IJ.showStatus(label);
    }

    @Override
    public int read() throws IOException {
        int b = in.read();
        if (b >= 0) progress(1);
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int n = in.read(b, off, len);
        if (n > 0) progress(n);
        return n;
    }

    private void progress(long n) {
        count += n;
        // Capped at 1.0: 150 bytes read of 100 expected still shows a full bar.
        if (expected > 0) IJ.showProgress(Math.min(1.0, (double) count / expected));
    }

    @Override
    public void close() throws IOException {
        super.close();
        IJ.showProgress(1.0);
    }
}
