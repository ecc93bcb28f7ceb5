/*
 * Passes writes to the wrapped stream and moves ImageJ's progress bar by the bytes written,
 * measured against the expected total given by the caller.
 */
package iu.ducret.MicrobeJ;

import ij.IJ;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Reports the share of the expected bytes written through ImageJ's progress bar.
 */
public class ProgressOutputStream extends FilterOutputStream {

    private final long expected;
    private long count;

    public ProgressOutputStream(OutputStream out, String label, long expected) {
        super(out);
        this.expected = expected;
        IJ.showStatus(label);
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);
        progress(1);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
        // Overridden so the block reaches out in one call instead of byte by byte; bytes count
        // only after the write returns without an exception.
        progress(len);
    }

    private void progress(long n) {
        count += n;
        if (expected > 0) IJ.showProgress(Math.min(1.0, (double) count / expected));
    }

    @Override
    public void close() throws IOException {
        super.close();
        IJ.showProgress(1.0);
    }
}
