/*
 * Edits septum-detection settings held in a Property: a list of per-signal intensity entries, plus
 * width and segmentation options. setParameters reads the keys and the signal array, and
 * getParameters writes them back under the same keys. One shared form shows a single signal entry
 * at a time; index names that entry, and the form's values are copied into it only when another
 * entry is selected, when entries are added or removed, or when getParameters runs. Numbered side
 * buttons pick entries, a "+" button appends one and "-" removes the shown one. signalParameters
 * stays null until setParameters runs, so that call must come before the others.
 */
package iu.ducret.MicrobeJ;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.JButton;

/**
 * Checkbox toggles all go through refreshControls, which enables each group of fields only while
 * the panel is active and the group's heading checkbox is ticked.
 */
public class SeptumPanel extends javax.swing.JPanel {
  /**
   * Last value passed to refreshControls(boolean); the no-argument refreshControls reads active
   * back, so a checkbox toggle keeps the panel's on or off state.
   */
  boolean active, enabled;
  ParameterPanel parent;
  /**
   * septumI edits the colour of the entry shown in the form and is copied into that entry; septumW
   * holds the single width colour saved as SEPTUM_WIDTH_COLOR.
   */
  ColorSelector septumI, septumW;
  /**
   * Position in this array is the entry index: button k selects signalParameters[k], so its length
   * of five caps how many entries can be added through the "+" button.
   */
  JButton signalButton[];
  /**
   * Entry the form currently shows, or -1 for none. It can also hold a value outside the array
   * (see setSignalIndex), which storeSignalIndex and signalRemove ignore because both check bounds
   * first.
   */
  public int index = -1;
  /**
   * Entries are edited in place; the form writes into whichever one index names, and getParameters
   * hands the whole array to SeptumParameter.
   */
  public SeptumSignalParameter[] signalParameters;
  /**
   * Fill for the buttons of entries not shown in the form; the shown entry's button is painted
   * white instead.
   */
  public Color background = new Color(240, 240, 240);

  public SeptumPanel(ParameterPanel panel) {
    // Must run first: it creates every component that the following lines wrap, restyle and
    // collect, so moving it down would leave those fields null.
    initComponents();
    // This order fixes the mapping from button to entry index, the same mapping the signal1 to
    // signal5 handlers pass to signalAction.
    signalButton = new JButton[] { signal1, signal2, signal3, signal4, signal5 };
    for (JButton button : signalButton)
      button.setUI(new MicrobeJMenuRightButtonUI());
    signalRemove.setUI(new MicrobeJMenuRightButtonUI());
    // The line-method choices come from Geometry.STATISTIC_NAME, so a stored stat value is a
    // position in that array and setSignalIndex needs it to be within its length.
    SeptumStatMode.setModel(new javax.swing.DefaultComboBoxModel(Geometry.STATISTIC_NAME));

    // The per-signal threshold and the width threshold get the RANGE mode of JTextFieldListener
    // and the line width gets NUMBER, matching how their texts are later kept as range text, split
    // by setRange, or passed to Property.toInt.
    tThresholdSeptum1.getDocument().addDocumentListener(
        new JTextFieldListener(tThresholdSeptum1, JTextFieldListener.RANGE));
    tThresholdSeptumThickness.getDocument().addDocumentListener(
        new JTextFieldListener(tThresholdSeptumThickness, JTextFieldListener.NUMBER));
    tThresholdSeptum2.getDocument().addDocumentListener(
        new JTextFieldListener(tThresholdSeptum2, JTextFieldListener.RANGE));

    // Each remaining combo box, checkbox and text field gets its UI delegate here;
    // tSegmentationResolution is the only text field left out of both the delegate and the
    // listener setup.
    SeptumChannelIndex.setUI(new MicrobeJComboBoxUI());
    SeptumBackgroundIndex.setUI(new MicrobeJComboBoxUI());
    SeptumStatMode.setUI(new MicrobeJComboBoxUI());
    SeptumMode.setUI(new MicrobeJComboBoxUI());
    cbSeptumDetection2.setUI(new MicrobeJCheckBoxUI());
    cbSeptumDetection3.setUI(new MicrobeJCheckBoxUI());
    cbSeptumSegmentation1.setUI(new MicrobeJCheckBoxUI());
    cbParentAxis.setUI(new MicrobeJCheckBoxUI());
    cbParentAxisFilament.setUI(new MicrobeJCheckBoxUI());
    tThresholdSeptum1.setUI(new MicrobeJTextUI());
    tThresholdSeptum2.setUI(new MicrobeJTextUI());
    tThresholdSeptumThickness.setUI(new MicrobeJTextUI());
    // The two selectors wrap the colour buttons; the per-signal colour is read and written only
    // through septumI, never through cbColorI directly.
    septumI = new ColorSelector(cbColorI);
    septumW = new ColorSelector(cbColorW);
  }

  /**
   * Loads the panel from a Property; a null argument is replaced by a new Property, so every field
   * takes what that empty Property returns or the default passed in each get call.
   */
  public void setParameters(Property property) {
    Property prop = property != null ? property : new Property();
    cbSeptumDetection2.setSelected(prop.getB("SEPTUM_SIGNAL"));
    // Replaces the whole array; the entries of the previous array are dropped without being
    // stored, because the form is about to be reloaded from the new one.
    signalParameters = SeptumParameter.getSeptumSignalParameter(prop);
    cbSeptumDetection3.setSelected(prop.getB("SEPTUM_WIDTH"));
    // The width threshold is built from two keys into one text; when both keys are missing the
    // defaults "0.5" and "max" are passed.
    tThresholdSeptum2.setText(prop.getRange("SEPTUM_WIDTH_MIN", "SEPTUM_WIDTH_MAX", "0.5", "max"));
    cbSeptumSegmentation1.setSelected(prop.getB("SEGMENTATION_SEPTUM"));
    tSegmentationResolution.setText(prop.getS("SEGMENTATION_SEPTUM_RESOLUTION", "0.5"));
    // Both axis options default to false when their keys are absent, which leaves the Filament box
    // disabled after the next refreshControls.
    cbParentAxis.setSelected(prop.getB("SEGMENTATION_SEPTUM_AXIS", false));
    cbParentAxisFilament.setSelected(prop.getB("SEGMENTATION_SEPTUM_AXIS_FILAMENT", false));
    // Only the width colour is set here; the per-signal colour reaches septumI when setSignalIndex
    // loads entry 0 below.
    septumW.setColor(prop.getC("SEPTUM_WIDTH_COLOR", Color.blue));
    // Reset before the call below: setSignalIndex skips an index equal to the current one and
    // first stores the form into the current entry, so without -1 entry 0 might not load, or the
    // form's old values would overwrite an entry of the new array.
    index = -1;
    // With an empty array the load is skipped but index still becomes 0, since setSignalIndex
    // assigns it unconditionally.
    setSignalIndex(0);
    // Runs after the array is replaced so the visible buttons and their labels match its new
    // length.
    updateSignal();
  }

  /**
   * Shows one button per signal plus one extra, capped at the five buttons. For example, two
   * signals show "1", "2", "+", and five signals show "1" to "5".
   */
  public void updateSignal() {
    // Hide all first so buttons beyond the new count disappear; e.g. after one of three entries is
    // removed, the fourth button, the old "+", is hidden again.
    for (JButton button : signalButton)
      button.setVisible(false);
    // one button per signal plus one extra button used to add a new signal
    for (int i = 0; i <= signalParameters.length; i++)
      if (i < signalButton.length) {
        // At this point i can equal signalParameters.length; that button gets its number here and
        // is relabelled "+" just below whenever fewer than five entries exist.
        signalButton[i].setVisible(true);
        signalButton[i].setText(Integer.toString(i + 1));
      }
    // The extra button becomes "+" only while fewer signals than buttons exist, so adding stops at
    // five. The same test keeps signalButton[length] in bounds.
    if (signalParameters.length < signalButton.length)
      signalButton[signalParameters.length].setText("+");
    // Shown only with two or more entries, the same test signalRemove applies, so removal through
    // this panel never takes the list below one entry.
    signalRemove.setVisible(signalParameters.length > 1);
  }

  /**
   * Copies the form into entry i; any i outside the array, including -1, leaves the array
   * untouched. Combo positions are stored as ints, the threshold as its raw text, and the line
   * width through Property.toInt on the field text.
   */
  public void storeSignalIndex(int i) {
    if (i >= 0 && i < signalParameters.length) {
      signalParameters[i].rangeText = tThresholdSeptum1.getText();
      signalParameters[i].channel = SeptumChannelIndex.getSelectedIndex();
      signalParameters[i].type = SeptumBackgroundIndex.getSelectedIndex();
      signalParameters[i].thickness = Property.toInt(tThresholdSeptumThickness.getText());
      signalParameters[i].stat = SeptumStatMode.getSelectedIndex();
      signalParameters[i].mode = SeptumMode.getSelectedIndex();
      // The colour is read from the selector, not from the button it wraps.
      signalParameters[i].color = septumI.getColor();
    }
  }

  /**
   * Handles a click on button i: a "+" label appends a new entry and shows it, any other label
   * switches the form to entry i. Example: with two entries shown as "1", "2", "+", clicking the
   * third button grows the array to three, the buttons become "1", "2", "3", "+", the shown entry
   * is stored, and entry 2 is loaded.
   */
  public void signalAction(int i) {
    // The choice rests on the label that updateSignal set, so updateSignal must have run for the
    // current array length.
    if ("+".equals(signalButton[i].getText())) {
      // Arrays.copyOf keeps the existing entries at their positions and leaves the new last slot
      // null until the next line fills it.
      signalParameters = Arrays.copyOf(signalParameters, signalParameters.length + 1);
      signalParameters[signalParameters.length - 1] = new SeptumSignalParameter(0, 0, 1, 0, 0, "0-max", Color.BLUE);
      // Relabel before selecting, so the new entry's button reads its number rather than "+" once
      // it is highlighted.
      updateSignal();
      setSignalIndex(signalParameters.length - 1);
    } else
      setSignalIndex(i);
  }

  /**
   * Deletes the entry shown in the form and then shows entry 0; nothing happens when only one
   * entry exists or index is out of range. Example: with entries [a, b, c] and index 1, b is
   * nulled, the loop packs [a, c, null] with count 2, and the result is [a, c] with a loaded.
   */
  public void signalRemove() {
    if (signalParameters.length > 1 && index >= 0 && index < signalParameters.length) {
      // The null marks the slot to skip; the packing loop below drops every null slot, so any
      // other null entry would disappear as well.
      signalParameters[index] = null;
      int count = 0;
      // The temporary array takes the old length. copyOf then trims it to the count of entries
      // actually copied.
      SeptumSignalParameter[] tempParams = new SeptumSignalParameter[signalParameters.length];
      for (SeptumSignalParameter p : signalParameters)
        if (p != null)
          tempParams[count++] = p;
      signalParameters = Arrays.copyOf(tempParams, count);
      // Buttons are relabelled before reloading, so the freed button reverts to "+" and the remove
      // button hides once one entry is left.
      updateSignal();
      // The form still shows the removed signal, so nothing is saved back from it.
      index = -1;
      setSignalIndex(0);
    }
  }

  /**
   * Switches the form to entry index: it stores the form into the entry shown now, then loads the
   * chosen entry and highlights its button. The store must come first, because the loads overwrite
   * the same fields storeSignalIndex reads. Re-selecting the shown entry, or an index outside the
   * array, changes nothing except the assignment at the end.
   */
  public void setSignalIndex(int index) {
    if (index != this.index && index >= 0 && index < signalParameters.length) {
      storeSignalIndex(this.index);
      tThresholdSeptum1.setText(signalParameters[index].rangeText);
      // JComboBox.setSelectedIndex throws IllegalArgumentException for values below -1 or not less
      // than the item count, so channel must lie in 0 to 3, type and mode in 0 to 1, and stat
      // within Geometry.STATISTIC_NAME.
      SeptumChannelIndex.setSelectedIndex(signalParameters[index].channel);
      SeptumBackgroundIndex.setSelectedIndex(signalParameters[index].type);
      tThresholdSeptumThickness.setText(Integer.toString(signalParameters[index].thickness));
      SeptumStatMode.setSelectedIndex(signalParameters[index].stat);
      SeptumMode.setSelectedIndex(signalParameters[index].mode);
      septumI.setColor(signalParameters[index].color);
      // The loop covers all five buttons, hidden ones included, so no earlier highlight stays on a
      // button that becomes visible later.
      for (int i = 0; i < signalButton.length; i++)
        if (i == index) {
          signalButton[i].setBackground(Color.white);
        } else
          signalButton[i].setBackground(background);
    }
    // Runs even when the guard fails, so setSignalIndex(7) with three entries leaves index at 7;
    // storeSignalIndex and signalRemove then do nothing until a valid index is selected.
    this.index = index;
  }

  /**
   * Builds a fresh Property from the current state of the panel.
   */
  public Property getParameters() {
    return getParameters(null);
  }

  /**
   * Writes every setting into the given Property, or a new one when null, using the keys
   * setParameters reads, and returns that Property.
   */
  public Property getParameters(Property property) {
    Property prop = property != null ? property : new Property();
    prop.set("SEPTUM_SIGNAL", cbSeptumDetection2.isSelected());
    // Must precede the next line: edits to the shown entry live only in the widgets until stored,
    // so saving the array first would lose them. An out-of-range index stores nothing.
    storeSignalIndex(index);
    SeptumParameter.setSeptumSignalParameter(prop, signalParameters);
    prop.set("SEPTUM_WIDTH", cbSeptumDetection3.isSelected());
    // The width threshold text is split back into the two keys it was built from in setParameters.
    prop.setRange("SEPTUM_WIDTH_MIN", "SEPTUM_WIDTH_MAX", tThresholdSeptum2.getText());
    prop.set("SEGMENTATION_SEPTUM", cbSeptumSegmentation1.isSelected());
    // The resolution is saved as the raw field text, without the parsing the line width gets.
    prop.set("SEGMENTATION_SEPTUM_RESOLUTION", tSegmentationResolution.getText());
    prop.set("SEGMENTATION_SEPTUM_AXIS", cbParentAxis.isSelected());
    prop.set("SEGMENTATION_SEPTUM_AXIS_FILAMENT", cbParentAxisFilament.isSelected());
    prop.set("SEPTUM_WIDTH_COLOR", septumW.getColor());
    return prop;
  }

  /**
   * Re-applies enabling with the last active flag; the checkbox handlers call this after each
   * toggle.
   */
  public final void refreshControls() {
    refreshControls(active);
  }

  /**
   * Enables each group from active and its checkbox: the intensity form needs cbSeptumDetection2,
   * the width fields need cbSeptumDetection3, the segmentation fields need cbSeptumSegmentation1,
   * and the Filament box also needs cbParentAxis. The signal buttons are not touched, so they stay
   * usable while the intensity form is disabled.
   */
  public final void refreshControls(boolean active) {
    // Both flags get the same value, and active is the one the no-argument overload reads back.
    this.active = this.enabled = active;
    cbSeptumSegmentation1.setEnabled(this.active);
    cbSeptumDetection2.setEnabled(this.active);
    tThresholdSeptum1.setEnabled(active && cbSeptumDetection2.isSelected());
    SeptumChannelIndex.setEnabled(active && cbSeptumDetection2.isSelected());
    tThresholdSeptumThickness.setEnabled(active && cbSeptumDetection2.isSelected());
    SeptumStatMode.setEnabled(active && cbSeptumDetection2.isSelected());
    SeptumMode.setEnabled(active && cbSeptumDetection2.isSelected());
    SeptumBackgroundIndex.setEnabled(active && cbSeptumDetection2.isSelected());
    // The per-signal colour selector follows the same rule as the other intensity fields.
    septumI.setEnabled(active && cbSeptumDetection2.isSelected());
    cbSeptumDetection3.setEnabled(active);
    tThresholdSeptum2.setEnabled(active && cbSeptumDetection3.isSelected());
    // The width colour follows the Width checkbox, like the width threshold field above it.
    septumW.setEnabled(active && cbSeptumDetection3.isSelected());
    cbSeptumSegmentation1.setEnabled(active);
    tSegmentationResolution.setEnabled(active && cbSeptumSegmentation1.isSelected());
    cbParentAxis.setEnabled(active && cbSeptumSegmentation1.isSelected());
    // Filament depends on two boxes; unticking Segmentation or Keep M. Axis disables it but keeps
    // its ticked state, which getParameters still saves.
    cbParentAxisFilament.setEnabled(active && cbParentAxis.isSelected() && cbSeptumSegmentation1.isSelected());
    if (active && !cbSeptumSegmentation1.isEnabled())
      cbSeptumSegmentation1.setSelected(false);
  }

  /**
   * Selects a channel only if index is within the combo's items, four as set in initComponents, so
   * updateChannel(4) or updateChannel(-1) is ignored. The choice reaches the shown entry only when
   * the form is next stored.
   */
  public final void updateChannel(int index) {
    if (index >= 0 && index < SeptumChannelIndex.getItemCount())
      SeptumChannelIndex.setSelectedIndex(index);
  }

  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    // Creates every widget, then lays out seven sub-panels; texts set here are placeholders that
    // setParameters and setSignalIndex replace.
    jPanel1 = new javax.swing.JPanel();
    SeptumChannelIndex = new javax.swing.JComboBox<>();
    jLabel148 = new javax.swing.JLabel();
    SeptumBackgroundIndex = new javax.swing.JComboBox<>();
    jLabel149 = new javax.swing.JLabel();
    tThresholdSeptum1 = new javax.swing.JTextField();
    jLabel150 = new javax.swing.JLabel();
    tThresholdSeptumThickness = new javax.swing.JTextField();
    jLabel151 = new javax.swing.JLabel();
    SeptumStatMode = new javax.swing.JComboBox<>();
    jLabel152 = new javax.swing.JLabel();
    jLabel155 = new javax.swing.JLabel();
    cbColorI = new javax.swing.JButton();
    jLabel157 = new javax.swing.JLabel();
    SeptumMode = new javax.swing.JComboBox<>();
    jPanel2 = new javax.swing.JPanel();
    tThresholdSeptum2 = new javax.swing.JTextField();
    jLabel153 = new javax.swing.JLabel();
    jLabel156 = new javax.swing.JLabel();
    cbColorW = new javax.swing.JButton();
    jPanel3 = new javax.swing.JPanel();
    cbSeptumDetection2 = new javax.swing.JCheckBox();
    jPanel4 = new javax.swing.JPanel();
    cbSeptumDetection3 = new javax.swing.JCheckBox();
    jPanel5 = new javax.swing.JPanel();
    cbSeptumSegmentation1 = new javax.swing.JCheckBox();
    jPanel6 = new javax.swing.JPanel();
    jLabel154 = new javax.swing.JLabel();
    tSegmentationResolution = new javax.swing.JTextField();
    jLabel158 = new javax.swing.JLabel();
    cbParentAxis = new javax.swing.JCheckBox();
    jLabel159 = new javax.swing.JLabel();
    cbParentAxisFilament = new javax.swing.JCheckBox();
    jPanel7 = new javax.swing.JPanel();
    signal1 = new javax.swing.JButton();
    signal2 = new javax.swing.JButton();
    signal3 = new javax.swing.JButton();
    signal4 = new javax.swing.JButton();
    signalRemove = new javax.swing.JButton();
    signal5 = new javax.swing.JButton();

    // jPanel1 is the bordered per-signal intensity form: channel, type, mode, threshold, line
    // width, line method and colour, one 20-pixel row each.
    jPanel1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

    SeptumChannelIndex.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10)); // NOI18N
    // Fixed at four channels; updateChannel and any stored channel index are bounded by this
    // count.
    SeptumChannelIndex.setModel(new javax.swing.DefaultComboBoxModel(
        new String[] { "Channel 1", "Channel 2", "Channel 3", "Channel 4" }));
    SeptumChannelIndex.setToolTipText("");
    SeptumChannelIndex.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        SeptumChannelIndexActionPerformed(evt);
      }
    });

    jLabel148.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10)); // NOI18N
    jLabel148.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel148.setText("Type:");

    SeptumBackgroundIndex.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10)); // NOI18N
    // Position 0 is Bright and 1 is Dark; that position is what storeSignalIndex saves as type.
    SeptumBackgroundIndex.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Bright", "Dark" }));
    SeptumBackgroundIndex.setToolTipText("");
    SeptumBackgroundIndex.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        SeptumBackgroundIndexActionPerformed(evt);
      }
    });

    jLabel149.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10)); // NOI18N
    jLabel149.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel149.setText("Threshold:");

    tThresholdSeptum1.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10)); // NOI18N
    tThresholdSeptum1.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    // Placeholder text; setSignalIndex replaces it with the shown entry's range text.
    tThresholdSeptum1.setText("0.5-1");

    jLabel150.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10)); // NOI18N
    jLabel150.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel150.setText("Line width [p]:");

    tThresholdSeptumThickness.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10)); // NOI18N
    tThresholdSeptumThickness.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    // Placeholder; storeSignalIndex reads this back through Property.toInt and setSignalIndex
    // writes the entry's thickness as an integer.
    tThresholdSeptumThickness.setText("1");

    jLabel151.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10)); // NOI18N
    jLabel151.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel151.setText("Line method:");

    SeptumStatMode.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10)); // NOI18N
    // No model is set here; the constructor installs the Geometry.STATISTIC_NAME list after this
    // method returns.
    SeptumStatMode.setToolTipText("");
    SeptumStatMode.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        SeptumStatModeActionPerformed(evt);
      }
    });

    jLabel152.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10)); // NOI18N
    jLabel152.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel152.setText("Channel:");

    jLabel155.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10)); // NOI18N
    jLabel155.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel155.setText("Color:");

    cbColorI.setMargin(new java.awt.Insets(0, 0, 0, 0));

    jLabel157.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10)); // NOI18N
    jLabel157.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel157.setText("Mode:");

    SeptumMode.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10)); // NOI18N
    // Position 0 is Relative and 1 is Absolute; that position is saved as the entry's mode.
    SeptumMode.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Relative", "Absolute" }));
    SeptumMode.setToolTipText("");
    SeptumMode.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        SeptumModeActionPerformed(evt);
      }
    });

    javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    // Horizontal layout: every row is a 70-pixel label, a related gap, and an editor 80 pixels
    // wide, or 25 for the colour button.
    jPanel1Layout
        .setHorizontalGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(
                jPanel1Layout
                    .createSequentialGroup()
                    .addGap(5, 5, 5)
                    .addGroup(
                        jPanel1Layout
                            .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(
                                jPanel1Layout.createSequentialGroup().addComponent(jLabel157, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(SeptumMode, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addGroup(
                                jPanel1Layout.createSequentialGroup().addComponent(jLabel155, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(cbColorI, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addGroup(
                                jPanel1Layout.createSequentialGroup().addComponent(jLabel149, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(tThresholdSeptum1, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addGroup(
                                jPanel1Layout
                                    .createSequentialGroup()
                                    .addComponent(jLabel150, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(tThresholdSeptumThickness, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addGroup(
                                jPanel1Layout.createSequentialGroup().addComponent(jLabel151, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(SeptumStatMode, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addGroup(
                                jPanel1Layout
                                    .createSequentialGroup()
                                    .addGroup(
                                        jPanel1Layout
                                            .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                            .addComponent(jLabel148, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                                            .addComponent(jLabel152, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE,
                                                70, javax.swing.GroupLayout.PREFERRED_SIZE))
                                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                    .addGroup(
                                        jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                            .addComponent(SeptumBackgroundIndex, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
                                            .addComponent(SeptumChannelIndex, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE))))
                    .addContainerGap()));
    // Rows run channel, type, mode, threshold, line width, line method, colour, separated by
    // 2-pixel gaps with 5 pixels above and below.
    jPanel1Layout
        .setVerticalGroup(jPanel1Layout
            .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(
                jPanel1Layout
                    .createSequentialGroup()
                    .addGap(5, 5, 5)
                    .addGroup(
                        jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(SeptumChannelIndex, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel152, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGap(2, 2, 2)
                    .addGroup(
                        jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(SeptumBackgroundIndex, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel148, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGap(2, 2, 2)
                    .addGroup(
                        jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(SeptumMode, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(jLabel157, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGap(2, 2, 2)
                    .addGroup(
                        jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(tThresholdSeptum1, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(jLabel149, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGap(2, 2, 2)
                    .addGroup(
                        jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(tThresholdSeptumThickness, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel150, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGap(2, 2, 2)
                    .addGroup(
                        jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel151, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(SeptumStatMode, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGap(2, 2, 2)
                    .addGroup(
                        jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(cbColorI, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(jLabel155, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGap(5, 5, 5)));

    // jPanel2 holds the width threshold and the width colour button that septumW wraps.
    jPanel2.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

    tThresholdSeptum2.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10)); // NOI18N
    tThresholdSeptum2.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    // Placeholder replaced by setParameters from SEPTUM_WIDTH_MIN and SEPTUM_WIDTH_MAX.
    tThresholdSeptum2.setText("0.5-1");

    jLabel153.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10)); // NOI18N
    jLabel153.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel153.setText("Threshold:");

    jLabel156.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10)); // NOI18N
    jLabel156.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel156.setText("Color:");

    cbColorW.setMargin(new java.awt.Insets(0, 0, 0, 0));

    javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
    jPanel2.setLayout(jPanel2Layout);
    jPanel2Layout
        .setHorizontalGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(
                jPanel2Layout
                    .createSequentialGroup()
                    .addGap(5, 5, 5)
                    .addGroup(
                        jPanel2Layout
                            .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(
                                jPanel2Layout.createSequentialGroup().addComponent(jLabel156, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(cbColorW, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addGroup(
                                jPanel2Layout.createSequentialGroup().addComponent(jLabel153, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(tThresholdSeptum2, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)))
                    .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    jPanel2Layout
        .setVerticalGroup(jPanel2Layout
            .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(
                jPanel2Layout
                    .createSequentialGroup()
                    .addGap(5, 5, 5)
                    .addGroup(
                        jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel153, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(tThresholdSeptum2, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)).addGap(5, 5, 5)
                    .addGroup(
                        jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(cbColorW, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(jLabel156, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)).addGap(5, 5, 5)));

    // The Intensity checkbox acts as the heading of jPanel1; its handler refreshes enabling and
    // its state is saved as SEPTUM_SIGNAL.
    cbSeptumDetection2.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14)); // NOI18N
    cbSeptumDetection2.setText("Intensity");
    cbSeptumDetection2.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    cbSeptumDetection2.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
    cbSeptumDetection2.setMargin(new java.awt.Insets(0, 0, 0, 0));
    cbSeptumDetection2.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cbSeptumDetection2ActionPerformed(evt);
      }
    });

    // jPanel3 only wraps the Intensity heading, with a 2-pixel left inset.
    javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
    jPanel3.setLayout(jPanel3Layout);
    jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(
            jPanel3Layout.createSequentialGroup().addGap(2, 2, 2)
                .addComponent(cbSeptumDetection2, javax.swing.GroupLayout.DEFAULT_SIZE, 155, Short.MAX_VALUE).addContainerGap()));
    jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(
            jPanel3Layout.createSequentialGroup().addComponent(cbSeptumDetection2, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(2, 2, 2)));

    // Width heading, gating jPanel2 and saved as SEPTUM_WIDTH.
    cbSeptumDetection3.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14)); // NOI18N
    cbSeptumDetection3.setText("Width");
    cbSeptumDetection3.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    cbSeptumDetection3.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
    cbSeptumDetection3.setMargin(new java.awt.Insets(0, 0, 0, 0));
    cbSeptumDetection3.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cbSeptumDetection3ActionPerformed(evt);
      }
    });

    javax.swing.GroupLayout jPanel4Layout = new javax.swing.GroupLayout(jPanel4);
    jPanel4.setLayout(jPanel4Layout);
    jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(
            jPanel4Layout.createSequentialGroup().addGap(2, 2, 2)
                .addComponent(cbSeptumDetection3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));
    jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(
            jPanel4Layout.createSequentialGroup().addComponent(cbSeptumDetection3, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(2, 2, 2)));

    // Segmentation heading, gating jPanel6 and saved as SEGMENTATION_SEPTUM.
    cbSeptumSegmentation1.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14)); // NOI18N
    cbSeptumSegmentation1.setText("Segmentation");
    cbSeptumSegmentation1.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    cbSeptumSegmentation1.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
    cbSeptumSegmentation1.setMargin(new java.awt.Insets(0, 0, 0, 0));
    cbSeptumSegmentation1.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cbSeptumSegmentation1ActionPerformed(evt);
      }
    });

    javax.swing.GroupLayout jPanel5Layout = new javax.swing.GroupLayout(jPanel5);
    jPanel5.setLayout(jPanel5Layout);
    jPanel5Layout.setHorizontalGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(
            jPanel5Layout.createSequentialGroup().addGap(2, 2, 2)
                .addComponent(cbSeptumSegmentation1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));
    jPanel5Layout.setVerticalGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
        .addComponent(cbSeptumSegmentation1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE));

    // jPanel6 holds the segmentation width and the two axis checkboxes.
    jPanel6.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

    jLabel154.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10)); // NOI18N
    jLabel154.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel154.setText("Width [p]:");

    tSegmentationResolution.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10)); // NOI18N
    tSegmentationResolution.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    // Same 0.5 as the default setParameters passes for SEGMENTATION_SEPTUM_RESOLUTION.
    tSegmentationResolution.setText("0.5");

    jLabel158.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10)); // NOI18N
    jLabel158.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel158.setText("Keep M. Axis:");

    // The checkbox text is a single space; the "Keep M. Axis:" label beside it names the option.
    cbParentAxis.setText(" ");
    cbParentAxis.setMargin(new java.awt.Insets(0, 0, 0, 0));
    // Toggling Keep M. Axis refreshes enabling because the Filament box depends on it.
    cbParentAxis.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cbParentAxisActionPerformed(evt);
      }
    });

    jLabel159.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10)); // NOI18N
    jLabel159.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel159.setText("Filament:");

    // No listener is attached, since no other control's enabling depends on the Filament box.
    cbParentAxisFilament.setText(" ");
    cbParentAxisFilament.setMargin(new java.awt.Insets(0, 0, 0, 0));

    javax.swing.GroupLayout jPanel6Layout = new javax.swing.GroupLayout(jPanel6);
    jPanel6.setLayout(jPanel6Layout);
    jPanel6Layout
        .setHorizontalGroup(jPanel6Layout
            .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(
                jPanel6Layout
                    .createSequentialGroup()
                    .addGap(5, 5, 5)
                    .addGroup(
                        jPanel6Layout
                            .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(
                                jPanel6Layout.createSequentialGroup().addComponent(jLabel154, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(tSegmentationResolution, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addGroup(
                                jPanel6Layout.createSequentialGroup().addComponent(jLabel158, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(4, 4, 4)
                                    .addComponent(cbParentAxis, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addGroup(
                                jPanel6Layout.createSequentialGroup().addComponent(jLabel159, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(4, 4, 4)
                                    .addComponent(cbParentAxisFilament, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)))
                    .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    jPanel6Layout.setVerticalGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(
            jPanel6Layout.createSequentialGroup().addGap(5, 5, 5)
                .addGroup(
                    jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(tSegmentationResolution, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(jLabel154, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(
                    jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(jLabel158, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(cbParentAxis, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)).addGap(2, 2, 2)
                .addGroup(
                    jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(cbParentAxisFilament, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(jLabel159, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(5, 5, 5)));

    // The five signal buttons start with fixed labels, which updateSignal rewrites, and hides, as
    // the entry count requires.
    signal1.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10)); // NOI18N
    signal1.setText("1");
    signal1.setMargin(new java.awt.Insets(0, 0, 0, 0));
    signal1.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        signal1ActionPerformed(evt);
      }
    });

    signal2.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10)); // NOI18N
    signal2.setText("2");
    signal2.setMargin(new java.awt.Insets(0, 0, 0, 0));
    signal2.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        signal2ActionPerformed(evt);
      }
    });

    signal3.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10)); // NOI18N
    signal3.setText("3");
    signal3.setMargin(new java.awt.Insets(0, 0, 0, 0));
    signal3.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        signal3ActionPerformed(evt);
      }
    });

    signal4.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10)); // NOI18N
    signal4.setText("4");
    signal4.setMargin(new java.awt.Insets(0, 0, 0, 0));
    signal4.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        signal4ActionPerformed(evt);
      }
    });

    signalRemove.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10)); // NOI18N
    signalRemove.setText("-");
    signalRemove.setMargin(new java.awt.Insets(0, 0, 0, 0));
    signalRemove.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        signalRemoveActionPerformed(evt);
      }
    });

    signal5.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10)); // NOI18N
    // updateSignal overwrites this label with "5" or "+" whenever this button is shown.
    signal5.setText("4");
    signal5.setMargin(new java.awt.Insets(0, 0, 0, 0));
    signal5.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        signal5ActionPerformed(evt);
      }
    });

    // jPanel7 stacks the signal buttons in a narrow column to the right of the sub-panels.
    javax.swing.GroupLayout jPanel7Layout = new javax.swing.GroupLayout(jPanel7);
    jPanel7.setLayout(jPanel7Layout);
    // All six buttons share one 15-pixel-wide column.
    jPanel7Layout
        .setHorizontalGroup(jPanel7Layout
            .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(
                jPanel7Layout
                    .createSequentialGroup()
                    .addGap(0, 0, 0)
                    .addGroup(
                        jPanel7Layout
                            .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(signal5, javax.swing.GroupLayout.PREFERRED_SIZE, 15, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(signal2, javax.swing.GroupLayout.PREFERRED_SIZE, 15, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(signal3, javax.swing.GroupLayout.PREFERRED_SIZE, 15, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(signal1, javax.swing.GroupLayout.PREFERRED_SIZE, 15, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(signal4, javax.swing.GroupLayout.PREFERRED_SIZE, 15, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(signalRemove, javax.swing.GroupLayout.PREFERRED_SIZE, 15, javax.swing.GroupLayout.PREFERRED_SIZE))));
    // Buttons 1 to 5 sit at the top with 2-pixel gaps, and a stretchable gap pushes the remove
    // button to the bottom of the column.
    jPanel7Layout.setVerticalGroup(jPanel7Layout
        .createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
        .addGroup(
            jPanel7Layout.createSequentialGroup().addGap(0, 0, 0).addComponent(signal1, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(2, 2, 2)
                .addComponent(signal2, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(2, 2, 2).addComponent(signal3, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(2, 2, 2)
                .addComponent(signal4, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(2, 2, 2).addComponent(signal5, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(signalRemove, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)));

    // Top level: the stacked sub-panels form a left column with jPanel7 directly to its right.
    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(layout
        .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(
            layout.createSequentialGroup().addGap(5, 5, 5)
                .addGroup(
                    layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                        .addComponent(jPanel3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(jPanel6, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                        .addComponent(jPanel5, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                        .addComponent(jPanel4, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addGap(0, 0, 0).addComponent(jPanel7, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)));
    // Vertical order is the Intensity heading, then jPanel1 and the button column side by side at
    // a shared height, then the Width heading and its fields, then the Segmentation heading and
    // its fields.
    layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
        layout.createSequentialGroup().addGap(5, 5, 5).addComponent(jPanel3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(2, 2, 2)
            .addGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jPanel7, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGap(2, 2, 2).addComponent(jPanel4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(2, 2, 2)
            .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(2, 2, 2).addComponent(jPanel5, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(2, 2, 2)
            .addComponent(jPanel6, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGap(5, 5, 5)));
  }

  // </editor-fold>//GEN-END:initComponents

  private void cbSeptumDetection2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cbSeptumDetection2ActionPerformed
    // Re-evaluates enabling so the intensity fields follow the Intensity checkbox.
    refreshControls();
  }//GEN-LAST:event_cbSeptumDetection2ActionPerformed

  /**
   * Empty: a new channel choice stays in the widget until storeSignalIndex copies it into the
   * shown entry.
   */
  private void SeptumChannelIndexActionPerformed(ActionEvent evt) {//GEN-FIRST:event_SeptumChannelIndexActionPerformed
  }//GEN-LAST:event_SeptumChannelIndexActionPerformed

  private void SeptumBackgroundIndexActionPerformed(ActionEvent evt) {//GEN-FIRST:event_SeptumBackgroundIndexActionPerformed
  }//GEN-LAST:event_SeptumBackgroundIndexActionPerformed

  private void SeptumStatModeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_SeptumStatModeActionPerformed
  }//GEN-LAST:event_SeptumStatModeActionPerformed

  private void cbSeptumSegmentation1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cbSeptumSegmentation1ActionPerformed
    // Re-evaluates enabling for the resolution and axis fields.
    refreshControls();
  }//GEN-LAST:event_cbSeptumSegmentation1ActionPerformed

  private void cbSeptumDetection3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cbSeptumDetection3ActionPerformed
    // Re-evaluates enabling for the width threshold and width colour.
    refreshControls();
  }//GEN-LAST:event_cbSeptumDetection3ActionPerformed

  private void cbParentAxisActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cbParentAxisActionPerformed
    // Re-evaluates enabling so the Filament box follows Keep M. Axis.
    refreshControls();
  }//GEN-LAST:event_cbParentAxisActionPerformed

  /**
   * Each button handler passes its button's fixed position; signal2 stands for entry 1.
   */
  private void signal2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_signal2ActionPerformed
    signalAction(1);
  }//GEN-LAST:event_signal2ActionPerformed

  private void signal1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_signal1ActionPerformed
    signalAction(0);
  }//GEN-LAST:event_signal1ActionPerformed

  private void signal3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_signal3ActionPerformed
    signalAction(2);
  }//GEN-LAST:event_signal3ActionPerformed

  private void signal4ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_signal4ActionPerformed
    signalAction(3);
  }//GEN-LAST:event_signal4ActionPerformed

  private void signal5ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_signal5ActionPerformed
    signalAction(4);
  }//GEN-LAST:event_signal5ActionPerformed

  private void signalRemoveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_signalRemoveActionPerformed
    // The remove button is visible only with at least two entries, and signalRemove repeats that
    // check itself.
    signalRemove();
  }//GEN-LAST:event_signalRemoveActionPerformed

  private void SeptumModeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_SeptumModeActionPerformed
  }//GEN-LAST:event_SeptumModeActionPerformed

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JComboBox<String> SeptumBackgroundIndex;
  /**
   * Its selected position is saved as the shown entry's channel.
   */
  private javax.swing.JComboBox<String> SeptumChannelIndex;
  private javax.swing.JComboBox<String> SeptumMode;
  private javax.swing.JComboBox<String> SeptumStatMode;
  private javax.swing.JButton cbColorI;
  private javax.swing.JButton cbColorW;
  private javax.swing.JCheckBox cbParentAxis;
  private javax.swing.JCheckBox cbParentAxisFilament;
  /**
   * Intensity checkbox; it gates the whole per-signal form and is saved as SEPTUM_SIGNAL.
   */
  private javax.swing.JCheckBox cbSeptumDetection2;
  /**
   * Width checkbox, saved as SEPTUM_WIDTH.
   */
  private javax.swing.JCheckBox cbSeptumDetection3;
  /**
   * Segmentation checkbox, saved as SEGMENTATION_SEPTUM.
   */
  private javax.swing.JCheckBox cbSeptumSegmentation1;
  private javax.swing.JLabel jLabel148;
  private javax.swing.JLabel jLabel149;
  private javax.swing.JLabel jLabel150;
  private javax.swing.JLabel jLabel151;
  private javax.swing.JLabel jLabel152;
  private javax.swing.JLabel jLabel153;
  private javax.swing.JLabel jLabel154;
  private javax.swing.JLabel jLabel155;
  private javax.swing.JLabel jLabel156;
  private javax.swing.JLabel jLabel157;
  private javax.swing.JLabel jLabel158;
  private javax.swing.JLabel jLabel159;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JPanel jPanel2;
  private javax.swing.JPanel jPanel3;
  private javax.swing.JPanel jPanel4;
  private javax.swing.JPanel jPanel5;
  private javax.swing.JPanel jPanel6;
  private javax.swing.JPanel jPanel7;
  private javax.swing.JButton signal1;
  private javax.swing.JButton signal2;
  private javax.swing.JButton signal3;
  private javax.swing.JButton signal4;
  private javax.swing.JButton signal5;
  private javax.swing.JButton signalRemove;
  /**
   * Segmentation width, saved as its raw text under SEGMENTATION_SEPTUM_RESOLUTION.
   */
  private javax.swing.JTextField tSegmentationResolution;
  /**
   * Threshold range of the shown entry, stored as text in rangeText.
   */
  private javax.swing.JTextField tThresholdSeptum1;
  /**
   * Width threshold range, split into SEPTUM_WIDTH_MIN and SEPTUM_WIDTH_MAX on save.
   */
  private javax.swing.JTextField tThresholdSeptum2;
  /**
   * Line width of the shown entry, stored as an int in thickness.
   */
  private javax.swing.JTextField tThresholdSeptumThickness;
  // End of variables declaration//GEN-END:variables
}
