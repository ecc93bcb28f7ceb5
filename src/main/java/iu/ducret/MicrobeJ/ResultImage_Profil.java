/*
 * Builds ImageJ images of per-object profiles taken from a result model, one image per series,
 * with optional montage and lookup table. set copies the settings from a Property into fields and
 * renames the item, and setEditModel writes edited values back before calling set again. getImages
 * goes through getImageProfil, which asks getImageStack for the per-series images and then applies
 * the montage mode and LUT. getImageStack pulls sorted rows for each series and passes the profile
 * and name columns to the first getImagePlus. That method crops each processor and chooses a
 * common size from the resize mode, and the second getImagePlus builds one stack per channel,
 * merging several channels into a hyperstack.
 */
package iu.ducret.MicrobeJ;

import ij.ImagePlus;
import ij.ImageStack;
import ij.process.ImageProcessor;
import ij.process.LUT;
import ij.process.ShortProcessor;

import java.io.Serializable;
import java.util.Arrays;

public class ResultImage_Profil extends ResultImage implements Serializable {

    /**
     * Text settings read from the PROFILE, SERIE, SORTING, FILTER and LUT keys; each is empty when
     * its key is missing.
     */
    private String profile, series, sorting, filter, lut;
    /**
     * resize is the mode used to pick a common slice size in getImagePlus; montage values 1 to 3
     * select a montage type and match the positions in MONTAGE_NAME.
     */
    private int resize, montage;
    private boolean smooth;
    /**
     * Crop mode and heights handed to ImProcessor.crop for every processor; fHeight falls back to
     * mHeight when CROP_FINAL_HEIGHT is absent.
     */
    private int crop, mHeight, fHeight;

    /**
     * Display names for the montage modes, indexed by the montage value, so index 0 means no
     * montage.
     */
    public static final String[] MONTAGE_NAME = new String[]{"*none*", "Vertical", "Horizontal", "Concentric"};
    private static final long serialVersionUID = 1L;

    public ResultImage_Profil(Property parameters) {
        this(null, parameters);
    }
    /**
     * set reads from the parameters field stored by the superclass, so every field is filled
     * before the instance is used.
     */
    public ResultImage_Profil(Result result, Property parameters) {
        super(result, parameters);
        set(this.parameters);
    }

    /**
     * CROP_HEIGHT is read before CROP_FINAL_HEIGHT because it is that key's default; setName comes
     * last because getTitle needs profile, series and filter.
     */
    public final void set(Property p){
        profile = p.getS("PROFILE", "");
        series = p.getS("SERIE", "");
        sorting = p.getS("SORTING", "");
        filter = p.getS("FILTER", "");
        lut = p.getS("LUT", "");
        montage = p.getI("MONTAGE_MODE", 0);
        smooth = p.getB("MONTAGE_SMOOTH", false);
        resize = p.getI("RESIZE_MODE", 0);
        crop = p.getI("CROP_MODE", 0);
        mHeight = p.getI("CROP_HEIGHT", 0);
        fHeight = p.getI("CROP_FINAL_HEIGHT", mHeight);
        setName(getTitle());
    }

    /**
     * For example, profile "Length", series "Strain", filter "x>1" gives
     * "Profile(Length)[Strain;x>1]"; series "*none*" with filter "f" gives
     * "Profile(Length)[none;f]"; with no series and no filter only "Profile(Length)" remains.
     */
    public final String getTitle() {
        StringBuilder b = new StringBuilder();
        b.append("Profile");
        if (!profile.isEmpty()) {
            b.append("(").append(profile).append(")");
        }
        // The "*none*" placeholder is removed so it counts as having no series.
        String serie = series.replace("*none*", "");
        if (!serie.isEmpty() || !filter.isEmpty()) {
            b.append("[").append(serie.isEmpty() ? "none" : serie);
            if (!filter.isEmpty()) {
                b.append(";").append(filter);
            }
            b.append("]");
        }
        return b.toString();
    }

    @Override
    public ResultImage_Profil duplicate() {
        // The copy gets the same result and parameters objects and reads its fields from them
        // again.
        return new ResultImage_Profil(result, parameters);
    }

    @Override
    public ListOfImage getImages() {
        return getImageProfil(profile);
    }

    public ListOfImage getImageProfil(String profile) {
        ListOfImage image = getImageStack(profile);
        // Modes 1 to 3 are passed on unchanged as the montage type; 0 and any other value keep the
        // list of per-series images as it is.
        switch (montage) {
            case 1:
                image = image.getMontage(1, smooth);
                break;
            case 2:
                image = image.getMontage(2, smooth);
                break;
            case 3:
                image = image.getMontage(3, smooth);
                break;
            default:
                break;
        }
        // The LUT is applied after the montage so it also covers the montaged image.
        image.setLut(lut);
        return image;
    }

    public ListOfImage getImageStack(String profile) {
        ListOfImage images = new ListOfImage();
        if (resultModel != null) {
            // Columns come back in the order of this array: 0 holds the profiles, 1 the sorting
            // value used by getSortedO, and 2 the names used as slice labels.
            ResultData data = resultModel.getResultData(new String[]{profile, sorting, "NAME"}, series, "", filter);
            for (Object key : data.series()) {
                // A series key that prints as "null" is shown as an empty label.
                String serie = "null".equals(key.toString()) ? "" : key.toString();
                Object[][] objects = data.getSortedO(key, 1);
                // getImagePlus returns null when the series has no rows, and such series add no
                // image.
                ImagePlus p = getImagePlus(objects[0], objects[2], resize, crop, mHeight, fHeight, lut);
                if (p != null) {
                    // With profile "Length", series "Strain" and key "WT", the title is "Length
                    // Strain : WT"; without a series the title is only the profile.
                    p.setTitle(series.length() > 0 ? profile + " " + series + " : " + serie : profile);
                    images.add(p);
                }
            }
        }

        return images;
    }

    public ImagePlus getImagePlus(Object[] processors, Object[] names, int resizeMode, int cropMode, int height, int finalHeight, String lut) {
        // index counts the non-null entries written so far and compacts them to the front; depth
        // becomes the largest channel count seen, at least 1.
        int n = processors.length, index = 0, depth = 1;
        if (n > 0) {
            ImageProcessor[][] p = new ImageProcessor[n][];
            double[] widths = new double[n], heights = new double[n];
            String[] name = new String[n];
            for (int i = 0; i < n; i++) {
                if (processors[i] != null) {
                    if (processors[i] instanceof ImProcessor) {
                        ImProcessor processor = (ImProcessor) processors[i];
                        p[index] = new ImageProcessor[1];
                        // A plain ImProcessor gives a single-channel entry.
                        p[index][0] = ImProcessor.crop(processor.getProcessor(), cropMode, height, finalHeight);
                    } else if (processors[i] instanceof ProcessorValue) {
                        ImProcessor[] channelProcessors = ((ProcessorValue) processors[i]).getImProcessors();
                        // Tracking the largest channel count lets objects with fewer channels get
                        // blank slices later, so every channel stack has the same length.
                        depth = Math.max(depth, channelProcessors.length);
                        p[index] = new ImageProcessor[channelProcessors.length];
                        for (int j = 0; j < channelProcessors.length; j++) {
                            p[index][j] = ImProcessor.crop(channelProcessors[j].getProcessor(), cropMode, height, finalHeight);
                        }
                    }
                    // widths and heights have n slots but only index of them are filled; they are
                    // trimmed to those below. An entry with no processor is NaN, which the
                    // statistics skip.
                    if (p[index].length > 0 && p[index][0] != null) {
                        widths[index] = p[index][0].getWidth();
                        heights[index] = p[index][0].getHeight();
                    } else {
                        widths[index] = heights[index] = Double.NaN;
                    }
                    // Names are read by the original position i, so they stay with their processor
                    // even after null entries are skipped.
                    name[index] = (names != null && i < names.length && names[i] != null) ? Property.toString(names[i]) : "";
                    index++;
                }
            }
            widths = Arrays.copyOf(widths, index);
            heights = Arrays.copyOf(heights, index);
            boolean resize = true;
            int targetWidth, targetHeight;
            // Modes 1 and 2 use the largest size, 3 the smallest, 4 the rounded mean and 5 the
            // rounded median; widths 10, 20 and 31 give 20 for both 4 (20.33) and 5. Any other
            // mode keeps the original pixels on a canvas sized to the largest image so every slice
            // fits.
            switch (resizeMode) {
                case 1:
                case 2:
                    targetWidth = (int) Geometry.max(widths);
                    targetHeight = (int) Geometry.max(heights);
                    break;
                case 3:
                    targetWidth = (int) Geometry.min(widths);
                    targetHeight = (int) Geometry.min(heights);
                    break;
                case 4:
                    targetWidth = (int) Math.round(Geometry.mean(widths));
                    targetHeight = (int) Math.round(Geometry.mean(heights));
                    break;
                case 5:
                    targetWidth = (int) Math.round(Geometry.median(widths));
                    targetHeight = (int) Math.round(Geometry.median(heights));
                    break;
                default:
                    resize = false;
                    targetWidth = (int) Geometry.max(widths);
                    targetHeight = (int) Geometry.max(heights);
                    break;
            }
            // The title is left empty here; getImageStack sets it afterwards.
            return getImagePlus("", Arrays.copyOf(p, index), Arrays.copyOf(name, index), resize, targetWidth, targetHeight, depth);
        }
        return null;
    }

    /**
     * For each channel k, builds a width by height stack with one slice per object in p, then
     * merges the channels when there is more than one.
     */
    public ImagePlus getImagePlus(String title, ImageProcessor[][] p, String[] name, boolean resize, int width, int height, int depth) {
        int n = p.length;
        if (n > 0 && depth > 0) {
            ImagePlus channelImages[] = new ImagePlus[depth];
            ImageProcessor ip;
            ImageStack stack;
            LUT lut = null;
            for (int k = 0; k < depth; k++) {
                stack = new ImageStack(width, height);
                for (int i = 0; i < n; i++) {
                    // Objects with no processor for this channel get a blank 16-bit slice, which
                    // keeps slice positions aligned across channels.
                    ip = k < p[i].length ? p[i][k] : null;
                    if (ip != null) {
                        ImageProcessor proc;
                        if (resize) {
                            proc = ip.resize(width, height);
                        } else {
                            proc = ImProcessor.getNewProcessor(ip, width, height);
                            // The slice is centered on the new canvas: a width of 20 and an image
                            // 11 wide give an x offset of 10 - 5 = 5.
                            proc.insert(ip, width / 2 - ip.getWidth() / 2, height / 2 - ip.getHeight() / 2);
                        }

                        // lut holds the LUT of the most recent real slice and carries over to the
                        // following channels.
                        lut = ip.getLut();
                        proc.setLut(lut);
                        ip = proc;
                    } else {
                        ip = new ShortProcessor(width, height);
                    }
                    stack.addSlice(name[i], ip);
                }
                channelImages[k] = new ImagePlus(title, stack);
                // Unless the LUT setting is "*none*", the named LUT from the settings is used;
                // otherwise the image keeps the LUT of the last real slice.
                if (!"*none*".equals(this.lut)) {
                    ImPlus.setLut(channelImages[k], this.lut);
                } else if (lut != null) {
                    channelImages[k].setLut(lut);
                }
            }
            if (depth > 1) {
                return ImPlus.getHyperStack(title, channelImages, true);
            } else {
                return channelImages[0];
            }
        }
        return null;
    }

    @Override
    public String[][] getEditModel() {
        // Ten label/value rows whose order must match the indices read in setEditModel.
        String[][] data = new String[10][2];
        data[0][0] = "Profile";
        data[1][0] = "Serie";
        data[2][0] = "Sorting";
        data[3][0] = "Filter";
        data[4][0] = "Lut";
        data[5][0] = "Montage mode";
        data[6][0] = "Resizing mode";
        data[7][0] = "Crop mode";
        data[8][0] = "Crop height";
        data[9][0] = "Final height";
        data[0][1] = profile;
        data[1][1] = series;
        data[2][1] = sorting;
        data[3][1] = filter;
        data[4][1] = lut;
        data[5][1] = toString(montage);
        data[6][1] = toString(resize);
        data[7][1] = toString(crop);
        data[8][1] = toString(mHeight);
        data[9][1] = toString(fHeight);
        return data;
    }

    @Override
    public void setEditModel(String[] data) {
        parameters.set("PROFILE", data[0]);
        parameters.set("SERIE", data[1]);
        parameters.set("SORTING", data[2]);
        parameters.set("FILTER", data[3]);
        parameters.set("LUT", data[4]);
        parameters.set("MONTAGE_MODE", data[5]);
        parameters.set("RESIZE_MODE", data[6]);
        parameters.set("CROP_MODE", data[7]);
        parameters.set("CROP_HEIGHT", data[8]);
        parameters.set("CROP_FINAL_HEIGHT", data[9]);
        set(parameters);
    }
}
