package iu.ducret.MicrobeJ;

import ij.plugin.filter.MaximumFinder;

/**
 * ImageJ's maximum finder.
 */
public class MaximaFinder extends MaximumFinder {
}
