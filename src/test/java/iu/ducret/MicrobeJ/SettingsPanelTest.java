/*
 * Drives SeptumPanel and SectionPanel through their signal list. setParameters fills it from a
 * Property, and the + button adds a signal up to five. Selecting another button keeps the edits of
 * the shown signal, and signalRemove drops the selected signal but leaves the last. Private fields
 * are reached by reflection to edit the shown signal, and the outcome is read back through
 * SeptumParameter and SectionParameter built from getParameters.
 */
package iu.ducret.MicrobeJ;

import static org.junit.Assert.*;

import java.awt.Color;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.Test;

public class SettingsPanelTest {

    /**
     * getDeclaredField looks only at the panel's own class, so the field must be declared there,
     * not inherited.
     */
    private static Object field(JPanel panel, String name) throws Exception {
        java.lang.reflect.Field f = panel.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(panel);
    }

    /**
     * Two signals on channels 0 and 1; the width has a minimum of 0.2 and no maximum, so isMax
     * must be true when read back.
     */
    private static Property twoSignals(String prefix) {
        Property p = new Property();
        p.set(prefix + "_SIGNAL", true);
        p.set(prefix + "_SIGNAL_COUNT", 2);
        p.set(prefix + "_SIGNAL_CHANNEL", new int[]{0, 1});
        p.set(prefix + "_SIGNAL_RANGE", new String[]{"0.5-1", "0-max"});
        p.set(prefix + "_SIGNAL_COLOR", new Color[]{Color.red, Color.green});
        p.set(prefix + "_WIDTH", true);
        p.set(prefix + "_WIDTH_MIN", 0.2);
        p.set(prefix + "_WIDTH_COLOR", Color.orange);
        return p;
    }

    /** Adds a third signal with "+", edits it, then selects the second. */
    private static void editSignals(JPanel panel, javax.swing.JButton[] buttons) throws Exception {
        // With two signals, button 2 is the + button; clicking it adds a third labelled 3 and
        // moves + to button 3.
        assertEquals("+", buttons[2].getText());
        buttons[2].doClick();
        assertEquals("3", buttons[2].getText());
        assertEquals("+", buttons[3].getText());
        ((JTextField) field(panel, "tThresholdSeptum1")).setText("2-3");
        ((JComboBox) field(panel, "SeptumChannelIndex")).setSelectedIndex(3);
        ((JTextField) field(panel, "tThresholdSeptumThickness")).setText("4");
        // Selecting signal 2 keeps the text just typed for the third signal.
        buttons[1].doClick();
    }

    @Test
    public void septumPanelRoundTripsItsSignals() throws Exception {
        SeptumPanel panel = new SeptumPanel(null);
        Property in = twoSignals("SEPTUM");
        in.set("SEGMENTATION_SEPTUM", true);
        in.set("SEGMENTATION_SEPTUM_RESOLUTION", "0.8");
        panel.setParameters(in);
        editSignals(panel, panel.signalButton);
        // The selected second signal (channel 1) goes, so the edited third moves to index 1 and
        // the count falls to 2.
        panel.signalRemove();
        Property out = panel.getParameters();
        out.set("ACTIVE", true);
        out.set("SEPTUM", true);
        SeptumParameter sp = new SeptumParameter(out);
        assertEquals(2, out.getI("SEPTUM_SIGNAL_COUNT"));
        assertEquals("0.5-1", sp.signalParameters[0].rangeText);
        assertEquals(Color.red, sp.signalParameters[0].color);
        assertEquals(3, sp.signalParameters[1].channel);
        assertEquals(4, sp.signalParameters[1].thickness);
        // The range text 2-3 parses to min 2 and max 3.
        assertEquals(2, sp.signalParameters[1].range.min, 0);
        assertEquals(3, sp.signalParameters[1].range.max, 0);
        assertTrue(sp.isSignalActive());
        assertEquals(0.2, sp.widthRange.min, 0);
        assertTrue(sp.widthRange.isMax());
        assertEquals(Color.orange, sp.widthColor);
        assertTrue(sp.segmentation);
        assertEquals(0.8, sp.segmentationWidth, 0);
        SeptumPanel again = new SeptumPanel(null);
        again.setParameters(out);
        // The width range survives a second panel unchanged.
        assertEquals(out.getRange("SEPTUM_WIDTH_MIN", "SEPTUM_WIDTH_MAX", "", ""),
                again.getParameters().getRange("SEPTUM_WIDTH_MIN", "SEPTUM_WIDTH_MAX", "", ""));
    }

    @Test
    public void sectionPanelRoundTripsItsSignals() throws Exception {
        SectionPanel panel = new SectionPanel(null);
        panel.setParameters(twoSignals("SECTION"));
        editSignals(panel, panel.signalButton);
        panel.signalRemove();
        SectionParameter sp = new SectionParameter(panel.getParameters());
        assertEquals(2, sp.signalParameters.length);
        assertEquals(Color.red, sp.signalParameters[0].color);
        assertEquals(3, sp.signalParameters[1].channel);
        assertEquals("2-3", sp.signalParameters[1].rangeText);
        assertTrue(sp.signal);
        assertEquals(0.2, sp.widthRange.min, 0);
        assertEquals(Color.orange, sp.widthColor);
    }

    private static Property oneSignal(String prefix) {
        Property p = new Property();
        p.set(prefix + "_SIGNAL_COUNT", 1);
        p.set(prefix + "_SIGNAL_CHANNEL", new int[]{2});
        p.set(prefix + "_SIGNAL_RANGE", new String[]{"3-4"});
        return p;
    }

    @Test
    public void aSecondSetParametersReplacesTheShownSignal() throws Exception {
        SeptumPanel septum = new SeptumPanel(null);
        septum.setParameters(twoSignals("SEPTUM"));
        // The second call replaces both shown signals with the single one on channel 2 with range
        // 3-4.
        septum.setParameters(oneSignal("SEPTUM"));
        assertEquals("3-4", new SeptumParameter(septum.getParameters()).signalParameters[0].rangeText);
        SectionPanel section = new SectionPanel(null);
        section.setParameters(twoSignals("SECTION"));
        section.setParameters(oneSignal("SECTION"));
        SeptumSignalParameter signal = new SectionParameter(section.getParameters()).signalParameters[0];
        assertEquals("3-4", signal.rangeText);
        assertEquals(2, signal.channel);
    }

    @Test
    public void signalsStopAtFiveAndTheLastStays() throws Exception {
        SeptumPanel panel = new SeptumPanel(null);
        panel.setParameters(null);
        // The index follows the + button while there are fewer than five signals and stays at
        // button 4 after that, so the count stops at five however many clicks remain.
        for (int i = 0; i < 5; i++) panel.signalButton[Math.min(panel.signalParameters.length, 4)].doClick();
        assertEquals(5, panel.signalParameters.length);
        assertEquals("5", panel.signalButton[4].getText());
        SectionPanel section = new SectionPanel(null);
        section.setParameters(null);
        for (int i = 0; i < 5; i++) section.signalButton[Math.min(section.signalParameters.length, 4)].doClick();
        assertEquals(5, section.signalParameters.length);
        // Signal 2 is selected, then five removals leave a single signal.
        panel.signalAction(1);
        for (int i = 0; i < 5; i++) panel.signalRemove();
        assertEquals(1, panel.signalParameters.length);
    }

    @Test
    public void refreshControlsEnablesFieldsByTheirCheckbox() throws Exception {
        SeptumPanel panel = new SeptumPanel(null);
        Property p = new Property();
        p.set("SEPTUM_SIGNAL", true);
        panel.setParameters(p);
        // With only SEPTUM_SIGNAL set, the first threshold field is on and the second stays off
        // until its checkbox is clicked; refreshControls(false) turns the first field off.
        panel.refreshControls(true);
        assertTrue(((JTextField) field(panel, "tThresholdSeptum1")).isEnabled());
        assertFalse(((JTextField) field(panel, "tThresholdSeptum2")).isEnabled());
        ((JCheckBox) field(panel, "cbSeptumDetection3")).doClick();
        assertTrue(((JTextField) field(panel, "tThresholdSeptum2")).isEnabled());
        panel.refreshControls(false);
        assertFalse(((JTextField) field(panel, "tThresholdSeptum1")).isEnabled());
    }
}
