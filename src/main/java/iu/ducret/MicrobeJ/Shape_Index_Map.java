package iu.ducret.MicrobeJ;

import ij.process.FloatProcessor;

/**
 * The shape index map of an image: 2/π·atan((k2+k1)/(k2−k1)) of the eigenvalues k1 ≥ k2 of the
 * Hessian at each pixel (central differences, edges repeated): 1 a cap, 0.5 a ridge, 0 a saddle
 * or flat, −0.5 a valley, −1 a cup.
 */
public class Shape_Index_Map {

    public static FloatProcessor getShapeIndex(FloatProcessor fp) {
        int w = fp.getWidth(), h = fp.getHeight();
        // Every pixel is written below, so the initial zeros never remain.
        FloatProcessor si = new FloatProcessor(w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Neighbours are clamped at the border. At x = 0, l = 0, so fxx = f(1, y) − f(0,
                // y).
                int l = Math.max(x - 1, 0), r = Math.min(x + 1, w - 1), u = Math.max(y - 1, 0), d = Math.min(y + 1, h - 1);
                double f = fp.getf(x, y);
                double fxx = fp.getf(r, y) - 2 * f + fp.getf(l, y);
                double fyy = fp.getf(x, d) - 2 * f + fp.getf(x, u);
                // The mixed derivative spans two pixels in each direction, hence the division by
                // 4.
                double fxy = (fp.getf(r, d) - fp.getf(r, u) - fp.getf(l, d) + fp.getf(l, u)) / 4;
                // The eigenvalues are mean ± root. Since root ≥ 0, k1 = mean + root is the larger
                // one.
                double mean = (fxx + fyy) / 2, root = Math.hypot((fxx - fyy) / 2, fxy);
                // k2 + k1 = 2·mean and k2 − k1 = −2·root; atan2 gives ±π/2 where k1 = k2 and 0 on flat
                si.setf(x, y, (float) (2 / Math.PI * Math.atan2(-mean, root)));
            }
        }
        return si;
    }
}
