/*
 * A button that can be dragged to hand over a string, normally the path returned by the attached
 * Result's template. The constructor installs a TransferHandler and a default drag gesture
 * recognizer with this button as the listener. When a gesture is recognized and a Result is set,
 * storeTemp supplies a path, and a new JDragButton carrying that path becomes the Transferable.
 * The receiver then gets the path from getTransferData, whatever flavor it asks for.
 */
package iu.ducret.MicrobeJ;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.TransferHandler;

public class JDragButton extends JButton implements Transferable, DragSourceListener, DragGestureListener {

    private DragSource source;
    private TransferHandler transferHandler;
    /**
     * Transient, so the result is not written when the button is serialized.
     */
    private transient Result result;
    private String data;

    public JDragButton() {
        this("");
    }

    public JDragButton(String text) {
        this(text, "");
    }

    public JDragButton(String text, String data) {
        super(text);
        this.data = data;
        transferHandler = new TransferHandler() {

            @Override
            public Transferable createTransferable(JComponent comp) {
                // The two-argument constructor is called with "", so this transferable carries the
                // button text and an empty data string.
                return new JDragButton(getText());
            }
        };
        setTransferHandler(transferHandler);
        source = new DragSource();
        // Gestures are recognized only for the copy action, even though the drag started later
        // uses the move-drop cursor.
        source.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY, this);
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[]{new DataFlavor(JDragButton.class, "JButton")};
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        // Any flavor is accepted, so getTransferData returns the same data string for every
        // request.
        return true;
    }

    @Override
    public Object getTransferData(DataFlavor flavor) {
        return data;
    }

    @Override
    public void dragEnter(DragSourceDragEvent dsde) {
    }

    @Override
    public void dragOver(DragSourceDragEvent dsde) {
    }

    public void dropActionchanged(DragSourceDragEvent dsde) {
    }

    @Override
    public void dragExit(DragSourceEvent dse) {
    }

    @Override
    public void dropActionChanged(DragSourceDragEvent dsde) {
    }

    @Override
    public void dragDropEnd(DragSourceDropEvent dsde) {
        repaint();
    }

    @Override
    public void dragGestureRecognized(DragGestureEvent dge) {
        if (result != null) {
            String tempPath = result.getResultTemplate().storeTemp();
            // An empty path cancels the drag, and nothing is handed over.
            if (!tempPath.isEmpty()) {
                JDragButton button = new JDragButton(getText(), tempPath);
                // This button stays the drag source listener, so it is this button that repaints
                // in dragDropEnd, not the transferred copy.
                source.startDrag(dge, DragSource.DefaultMoveDrop, button, this);
            }
        }
    }
}
