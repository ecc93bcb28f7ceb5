/*
 * Writes objects to files with Java serialization and reads them back, optionally through progress
 * streams. As a Runnable, it performs one write of the object and path given at construction and
 * stores the outcome in status; the progress write is chosen when weight is positive. Each write
 * deletes any existing file first. I/O failures are reported through MJ.showError and give false
 * on writes and null on reads, instead of throwing.
 */
package iu.ducret.MicrobeJ;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;

public class Serializer implements Runnable {
	
	/**
	 * Holds the result of run; it is meaningful only once run has finished.
	 */
	public boolean status;
	private final String path;
	private final long weight;
	private final Object object;
	 
	public Serializer(Object object, String path) {
		this.object = object;
		this.path = path;
		// A zero weight makes run use the plain write, without progress.
		this.weight = 0;
	}
	
	public Serializer(Object object, String path, long weight) {
		this.object = object;
		this.path = path;
		this.weight = weight;
	}
	
	public void run() {
            if (weight > 0) status = writeObject(object, path, weight);
            else status = writeObject(object, path);
	}
	
	public static boolean writeObject(Object object, String path) {
		// Deletion is needed because opening with "rw" does not truncate, so a smaller object
		// would leave stale bytes after its end.
		deleteFile(path);
		try (RandomAccessFile raf = new RandomAccessFile(path, "rw")) {
			FileOutputStream out = new FileOutputStream(raf.getFD());
			ObjectOutputStream stream = new ObjectOutputStream(out);
			stream.writeObject(object);
			stream.close();
		}
		catch (IOException e) {
			MJ.showError("Serializer.write: " + e);
                        return false;
		}
		return true;
	}
	
	public static boolean writeObject(Object object, String path, long weight) {
		ProgressOutputStream out = null;
		try {
			deleteFile(path);
			RandomAccessFile raf = new RandomAccessFile(path, "rw");
			// The weight is handed to ProgressOutputStream together with the "Saving" label.
			out = new ProgressOutputStream(new FileOutputStream(raf.getFD()), "Saving", weight);
			ObjectOutputStream stream = new ObjectOutputStream(out);
			stream.writeObject(object);
			stream.close();
			out.close();
		} catch (Exception e) {
			if (out!=null) try { out.close(); } catch (Exception ex) {}
			MJ.showError("Serializer.write: " + e);
			return false;
		}
		return true;
	}
	
	public static Object readObject(String path) {
            // Progress is shown by default.
            return readObject(path, true);
	}
        
	public static Object readObject(String path, boolean progress) {
            ProgressInputStream in = null;
            // Closing the RandomAccessFile at the end of the try also releases the descriptor
            // shared by the wrapping streams.
            try (RandomAccessFile raf = new RandomAccessFile(path, "r")) {
                FileInputStream f = new FileInputStream(raf.getFD());
                if (progress) {
                    in = new ProgressInputStream(f, "Loading ");
                    BufferedInputStream b = new BufferedInputStream(in);
                    ObjectInputStream stream = new ObjectInputStream(b);
                    Object o = stream.readObject();
                    stream.close();
                    b.close();
                    return o;
                }
                else {
                    BufferedInputStream b = new BufferedInputStream(f);
                    ObjectInputStream stream = new ObjectInputStream(b);
                    Object o = stream.readObject();
                    stream.close();
                    f.close();
                    return o;
                }
            }
            catch (ClassNotFoundException e) {
                if (in!=null) try { in.close(); } catch (Exception ex) {}
                MJ.showError("Serializer.read: " + e);
            }
            catch (IOException e) {
                if (in!=null) try { in.close(); } catch (Exception ex) {}
                MJ.showError("Serializer.read: " + e);
            }
            // Null is returned after a failure, and also when the stored object was itself null.
            return null;
	}
	
	public static void deleteFile(String path) {
		File file = new File(path);
		if (file.exists()) file.delete();
	}

}
