/*
 * Writes a Property to disk with Serializer and reads it back, once by running it as a task that
 * reports through status and once through the static writeObject. It also checks that a write into
 * a folder that does not exist returns false in every form.
 */
package iu.ducret.MicrobeJ;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SerializerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void objectWrittenIsReadBackEqual() throws Exception {
        Property p = new Property();
        p.set("cell.length", 2.5);
        p.set("NAME", "b1");
        String path = new File(folder.getRoot(), "a.ser").getPath();
        Serializer s = new Serializer(p, path);
        s.run();
        assertTrue(s.status);
        Property back = (Property) Serializer.readObject(path, false);
        assertEquals(2.5, back.getD("cell.length"), 0);
        assertEquals("b1", back.getS("NAME"));

        String path2 = new File(folder.getRoot(), "b.ser").getPath();
        assertTrue(Serializer.writeObject(p, path2, 100));
        back = (Property) Serializer.readObject(path2);
        assertEquals(2.5, back.getD("cell.length"), 0);
    }

    @Test
    public void writeIntoMissingFolderReportsFalse() {
        // The missing folder is never created, so every write below must fail.
        String path = new File(folder.getRoot(), "missing/a.ser").getPath();
        assertFalse(Serializer.writeObject(new Property(), path));
        assertFalse(Serializer.writeObject(new Property(), path, 100));
        Serializer s = new Serializer(new Property(), path, 100);
        s.run();
        assertFalse(s.status);
    }
}
