/*
 * A Swing panel that edits a section's intensity and width settings. The intensity part keeps a
 * list of signal entries that all share one form. setParameters fills the widgets and the list
 * from a Property, and getParameters writes them back into a Property. refreshControls enables
 * each form only while the panel is active and that form's checkbox is ticked. Only one entry is
 * shown at a time: index names it, and switching entries first copies the form into the old entry
 * and then loads the new one. A column of numbered buttons selects entries, a "+" button appends
 * one, and "-" deletes the shown entry while always keeping at least one.
 */
package iu.ducret.MicrobeJ;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * initComponents builds the widget fields once. The fields after the widgets hold the signal list,
 * the shown position and the enable flags, and the public methods share all of them.
 */
public class SectionPanel extends javax.swing.JPanel{
       
    /**
     * Channel selector for the shown signal entry. It holds four items, so a stored channel must
     * be 0 to 3, or setSignalIndex's setSelectedIndex call throws IllegalArgumentException.
     */
    private JComboBox SeptumChannelIndex;
    private JComboBox SeptumBackgroundIndex;
    /**
     * The constructor fills its items from Geometry.STATISTIC_NAME, so a stored stat value is a
     * position in that list.
     */
    private JComboBox SeptumStatMode;
    private JComboBox SeptumMode;
    private JButton cbColorI;
    private JCheckBox cbSeptumDetection2;
    private JCheckBox cbSeptumDetection3;
    private JLabel jLabel148;
    private JLabel jLabel149;
    private JLabel jLabel150;
    private JLabel jLabel151;
    private JLabel jLabel152;
    private JLabel jLabel153;
    private JLabel jLabel154;
    private JLabel jLabel155;
    private JLabel jLabel156;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel7;
    private JButton signal1;
    private JButton signal2;
    private JButton signal3;
    private JButton signal4;
    private JButton signal5;
    private JButton signalRemove;
    /**
     * Range text of the shown signal entry. storeSignalIndex copies it unchanged into rangeText,
     * and setSignalIndex puts rangeText back.
     */
    private JTextField tThresholdSeptum1;
    private JTextField tThresholdSeptum2;
    /**
     * Line width of the shown entry as text. It is turned into an int with Property.toInt when
     * stored and written back with Integer.toString when loaded.
     */
    private JTextField tThresholdSeptumThickness;
    /**
     * Color button for the width form; the constructor wraps it in septumW.
     */
    private JButton cbColorW;
    /**
     * Button at position i selects signal entry i. The constructor fills it in the same order in
     * which signal1ActionPerformed to signal5ActionPerformed pass 0 to 4 to signalAction.
     */
    JButton []signalButton;
    /**
     * The last value passed to refreshControls. The no-argument overload and both checkbox
     * handlers reuse it, so ticking a checkbox never changes whether the panel as a whole is
     * active.
     */
    boolean active;
    boolean enabled;
    ParameterPanel parent;
    /**
     * Position in signalParameters of the entry the form shows, or -1 when the form is bound to no
     * entry. storeSignalIndex writes back only when this lies inside the list.
     */
    public int index=-1;
    /**
     * Working list of signal entries behind the intensity form. setParameters replaces it,
     * signalAction and signalRemove resize it, and getParameters hands it to SectionParameter.
     */
    public SeptumSignalParameter [] signalParameters;
    /**
     * Wraps cbColorI; it holds the color of the shown signal entry.
     */
    ColorSelector septumI;
    ColorSelector septumW;   
    /**
     * Background given to every unselected signal button. setSignalIndex paints the selected one
     * white, so the two must differ for the selection to be visible.
     */
    public Color background = new Color(240,240,240);

    /**
     * The constructor leaves signalParameters unset, so setParameters must run before
     * updateSignal, signalAction, signalRemove, setSignalIndex or getParameters touch the list.
     */
    public SectionPanel (ParameterPanel parent){
        // Must come first: every statement below uses widgets that initComponents creates.
        initComponents();
        
        // The array order ties each button to a list position. It has five slots, which caps how
        // many entries the buttons can reach.
        signalButton = new JButton[]{signal1,signal2,signal3,signal4,signal5};
        for(JButton jb:signalButton)
            jb.setUI(new MicrobeJMenuRightButtonUI());
       
        signalRemove.setUI(new MicrobeJMenuRightButtonUI());
       
        // Replaces the stat combo's model, so stat positions follow Geometry.STATISTIC_NAME.
        SeptumStatMode.setModel(new DefaultComboBoxModel(Geometry.STATISTIC_NAME));
        
        // The two threshold fields get the RANGE kind of listener and the line width field gets
        // NUMBER, attached to each field's document so they react to every edit.
        tThresholdSeptum1.getDocument().addDocumentListener(new JTextFieldListener(tThresholdSeptum1,JTextFieldListener.RANGE));
        tThresholdSeptumThickness.getDocument().addDocumentListener(new JTextFieldListener(tThresholdSeptumThickness,JTextFieldListener.NUMBER));
        tThresholdSeptum2.getDocument().addDocumentListener(new JTextFieldListener(tThresholdSeptum2,JTextFieldListener.RANGE));

        SeptumChannelIndex.setUI(new MicrobeJComboBoxUI());
        SeptumBackgroundIndex.setUI(new MicrobeJComboBoxUI());
        SeptumStatMode.setUI(new MicrobeJComboBoxUI());
        SeptumMode.setUI(new MicrobeJComboBoxUI());
        cbSeptumDetection2.setUI(new MicrobeJCheckBoxUI());
        cbSeptumDetection3.setUI(new MicrobeJCheckBoxUI());
        tThresholdSeptum1.setUI(new MicrobeJTextUI());
        tThresholdSeptum2.setUI(new MicrobeJTextUI());
        tThresholdSeptumThickness.setUI(new MicrobeJTextUI());
        
        // Both color buttons are handled through ColorSelector; the methods below read and set
        // colors only through septumI and septumW.
        septumI= new ColorSelector(cbColorI);
        septumW= new ColorSelector(cbColorW);
    }
    
    /**
     * Loads a whole parameter set into the panel. A null argument becomes an empty Property, so
     * every key falls back to the default passed to its getter, such as blue for the width color.
     */
    public void setParameters(Property parameters){
        Property parameters2= (parameters==null) ? new Property() : parameters;
        
        cbSeptumDetection2.setSelected(parameters2.getB("SECTION_SIGNAL"));
        // Replaces the signal list wholesale. Entries that were in the old list and never stored
        // are dropped.
        signalParameters = SectionParameter.getSectionSignalParameter(parameters2);
        cbSeptumDetection3.setSelected(parameters2.getB("SECTION_WIDTH"));
       
        // Width range text is built from the SECTION_WIDTH_MIN and SECTION_WIDTH_MAX keys, with
        // "0.5" and "max" passed as fallbacks.
        tThresholdSeptum2.setText(parameters2.getRange("SECTION_WIDTH_MIN", "SECTION_WIDTH_MAX", "0.5", "max"));
        septumW.setColor(parameters2.getC("SECTION_WIDTH_COLOR", Color.blue));
       
        // The form still shows the old list's signal, so nothing is saved back from it; the first
        // signal is then loaded and the button labels are refreshed.
        index = -1;
        // With index at -1, the ID!=index test in setSignalIndex passes even when entry 0 was
        // already shown, so the form is reloaded from the new list whenever it has at least one
        // entry.
        setSignalIndex(0);
        // Runs after the load, so the number of visible buttons and the "+" label match the new
        // list's length.
        updateSignal();
    }
    
    /**
     * Shows one numbered button per signal and relabels the next one "+". For example, 2 signals
     * show "1", "2" and "+". With 5 signals all five buttons are visible, labeled 1 to 5, and
     * there is no "+". So the "+" path never grows the list past 5.
     */
    public void updateSignal(){
        for(JButton jb:signalButton)
            jb.setVisible(false);
        
        // one button per signal plus one extra button used to add a new signal
        for(int i=0;i<=signalParameters.length;i++){
            // Guards the loop's extra pass. With 5 entries, i reaches 5, past the last button, so
            // no button is touched on that pass.
            if(i<signalButton.length){
                signalButton[i].setVisible(true);
                signalButton[i].setText(Integer.toString(i+1));
            }
        }
        // The first button without an entry becomes "+"; with 3 entries, the fourth button reads
        // "+".
        if(signalParameters.length<signalButton.length)
           signalButton[signalParameters.length].setText("+");
        // Shown only for two or more entries, the same bound that signalRemove checks before
        // deleting.
        signalRemove.setVisible(signalParameters.length>1);
    }
    /**
     * Copies every intensity widget into the entry at previous. Combo boxes are stored as selected
     * positions and the color comes from septumI. Any previous outside the list, -1 included,
     * leaves the list unchanged.
     */
    public void storeSignalIndex(int previous){
        
        if(previous>=0 && previous < signalParameters.length){
            signalParameters[previous].rangeText = tThresholdSeptum1.getText();
            signalParameters[previous].channel = SeptumChannelIndex.getSelectedIndex();
            signalParameters[previous].type = SeptumBackgroundIndex.getSelectedIndex();
            // The text is converted here, so a typed value reaches the entry only through
            // Property.toInt.
            signalParameters[previous].thickness = Property.toInt(tThresholdSeptumThickness.getText());
            signalParameters[previous].stat = SeptumStatMode.getSelectedIndex();
            signalParameters[previous].mode = SeptumMode.getSelectedIndex();
            signalParameters[previous].color= septumI.getColor();
        }        
    }
    
    /**
     * ID is the zero-based button position. The button's label, not a comparison with the list
     * length, decides between adding an entry and selecting one.
     */
    public void signalAction(int ID){
        // Only the button right after the last entry carries "+", because updateSignal sets that
        // label.
        if("+".equals(signalButton[ID].getText())){
            // Grows the array by one; Arrays.copyOf keeps the existing entries at their positions
            // and leaves a null last slot, which the next line fills. For example, 2 entries
            // become 3 and the new one sits at position 2.
            signalParameters = Arrays.copyOf(signalParameters, signalParameters.length+1);
            signalParameters[signalParameters.length-1]=new SeptumSignalParameter(0,0,1,0,0,"0-max",Color.blue);
            // Relabels first, so the former "+" button shows its number and the next button
            // becomes "+". setSignalIndex then saves the form into the previously shown entry,
            // which is still at the same position in the longer array, and loads the new one.
            updateSignal();
            setSignalIndex(signalParameters.length-1);
        }else setSignalIndex(ID);

    }
    
    /**
     * Deletes the shown entry, then shows entry 0. Nothing happens if only one entry is left or if
     * index is outside the list.
     */
    public void signalRemove(){
        if(signalParameters.length>1 && index>=0 && index<signalParameters.length){
            // The null marks the deleted slot, and the loop below skips it while copying.
            signalParameters[index] = null;
            int x=0;
            // Same length as the old list, so every kept entry fits. x counts the kept entries and
            // is the next free slot.
            SeptumSignalParameter [] temp = new SeptumSignalParameter[signalParameters.length];
            for(SeptumSignalParameter p :signalParameters)
                if(p!=null){
                    temp[x] = p;
                    x++;
                }
            // Trims to the kept count. For example, entries A, B, C with index 1 give temp A, C,
            // null and x=2, so the list becomes A, C.
            signalParameters = Arrays.copyOf(temp, x);
            
            // Hides the button freed by the shorter list and moves "+" down one.
            updateSignal();
            // The form still shows the removed signal, so nothing is saved back from it.
            index = -1;
            // Always lands on entry 0, whichever entry was removed.
            setSignalIndex(0);
        }
    }
    /**
     * Makes entry ID the one the form shows. If ID equals index or lies outside the list, no
     * widget changes and nothing is stored.
     */
    public void setSignalIndex(int ID){
        if(ID!=index && ID>=0 && ID < signalParameters.length){
          // Must precede the loads below: it saves the form into the entry being left, otherwise
          // edits made to that entry would be overwritten and lost.
          storeSignalIndex(index);
          tThresholdSeptum1.setText(signalParameters[ID].rangeText);
          // setSelectedIndex throws IllegalArgumentException for a value outside the combo's
          // items, so the stored channel, type, stat and mode must be valid positions.
          SeptumChannelIndex.setSelectedIndex(signalParameters[ID].channel);
          SeptumBackgroundIndex.setSelectedIndex(signalParameters[ID].type);
          tThresholdSeptumThickness.setText(Integer.toString(signalParameters[ID].thickness));
          SeptumStatMode.setSelectedIndex(signalParameters[ID].stat);
          SeptumMode.setSelectedIndex(signalParameters[ID].mode);
          septumI.setColor(signalParameters[ID].color);
          // Exactly one button, the one at ID, is painted white; all others get background.
          for(int i=0;i<signalButton.length;i++){
              if(i==ID)signalButton[i].setBackground(Color.white);else signalButton[i].setBackground(background);
              
          }
        }
        // Runs even when the check above failed, so index can end up outside the list. A later
        // storeSignalIndex then writes nothing, because of its own bounds check.
        index = ID;
        
    }
    
    /**
     * Same as passing null: the result is a fresh Property.
     */
    public Property getParameters(){
        return getParameters(null);
    }
    
    /**
     * Writes the panel's state into the given Property, or into a new one if it is null, and
     * returns that object. Keys not set here keep their existing values.
     */
    public Property getParameters(Property parameters){
       Property parameters2 = (parameters==null) ? new Property() : parameters;
       
       parameters2.set("SECTION_SIGNAL", cbSeptumDetection2.isSelected());
        // Saves the form into the shown entry first, so edits not yet stored by a switch still
        // reach the output.
        storeSignalIndex(index);
        
        // The whole list is written, one element for each entry left after any removals.
        SectionParameter.setSectionSignalParameter(parameters2, signalParameters);
        
       parameters2.set("SECTION_WIDTH", cbSeptumDetection3.isSelected());
       // Writes the width threshold text to the same two keys that setParameters reads.
       parameters2.setRange("SECTION_WIDTH_MIN","SECTION_WIDTH_MAX", tThresholdSeptum2.getText());
       parameters2.set("SECTION_WIDTH_COLOR", septumW.getColor());

       return parameters2;
    }
    
    /**
     * Reapplies the enable state with the stored active flag. Used after a checkbox changes.
     */
    public final void refreshControls(){
        refreshControls(active);
    }
    /**
     * The parameter hides the field of the same name, so both active and the enabled field end up
     * holding the argument.
     */
    public final void refreshControls(boolean enabled){
        this.active = enabled;
       
        this.enabled=active;
        
        // Each section checkbox depends only on active. The widgets below it also need their
        // checkbox ticked, so unticking Intensity disables the whole signal form.
        cbSeptumDetection2.setEnabled(this.active);
        tThresholdSeptum1.setEnabled(this.active && cbSeptumDetection2.isSelected());
        SeptumChannelIndex.setEnabled(this.active && cbSeptumDetection2.isSelected());
        tThresholdSeptumThickness.setEnabled(this.active && cbSeptumDetection2.isSelected());
        SeptumStatMode.setEnabled(this.active && cbSeptumDetection2.isSelected());
        SeptumMode.setEnabled(this.active && cbSeptumDetection2.isSelected());
        SeptumBackgroundIndex.setEnabled(this.active && cbSeptumDetection2.isSelected());
        septumI.setEnabled(this.active && cbSeptumDetection2.isSelected());
        // Same rule for the width form: it is usable only while active and with its checkbox
        // ticked.
        cbSeptumDetection3.setEnabled(this.active);
        tThresholdSeptum2.setEnabled(this.active && cbSeptumDetection3.isSelected());
        septumW.setEnabled(this.active && cbSeptumDetection3.isSelected());
        
    }

    /**
     * Selects a channel in the combo; any position outside its items is ignored silently. The
     * parameter hides the index field. Only the widget changes, and the shown entry picks up the
     * new channel at the next storeSignalIndex.
     */
    public final void updateChannel(int index){
      if(index>=0 && index <SeptumChannelIndex.getItemCount())
          SeptumChannelIndex.setSelectedIndex(index);  
    }

    /**
     * Builds every widget and the four inner panels, sets fonts and default texts, and wires each
     * listener to its handler. Only the constructor calls it.
     */
    private void initComponents() {
        jPanel1 = new JPanel();
        SeptumChannelIndex = new JComboBox();
        jLabel148 = new JLabel();
        SeptumBackgroundIndex = new JComboBox();
        jLabel149 = new JLabel();
        tThresholdSeptum1 = new JTextField();
        jLabel150 = new JLabel();
        tThresholdSeptumThickness = new JTextField();
        jLabel151 = new JLabel();
        SeptumStatMode = new JComboBox();
        jLabel152 = new JLabel();
        jLabel155 = new JLabel();
        cbColorI = new JButton();
        jLabel154 = new JLabel();
        SeptumMode = new JComboBox();
        jPanel2 = new JPanel();
        tThresholdSeptum2 = new JTextField();
        jLabel153 = new JLabel();
        jLabel156 = new JLabel();
        cbColorW = new JButton();
        jPanel3 = new JPanel();
        cbSeptumDetection2 = new JCheckBox();
        jPanel4 = new JPanel();
        cbSeptumDetection3 = new JCheckBox();
        jPanel7 = new JPanel();
        signal1 = new JButton();
        signal2 = new JButton();
        signal3 = new JButton();
        signal4 = new JButton();
        signalRemove = new JButton();
        signal5 = new JButton();

        // jPanel1 holds the form of the shown signal entry: channel, type, mode, threshold, line
        // width, line method and color.
        jPanel1.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));

        SeptumChannelIndex.setFont(new Font("Tahoma", Font.PLAIN, 10));
        // Four fixed channel items, which bound the values updateChannel accepts.
        SeptumChannelIndex.setModel(new DefaultComboBoxModel(new String[] { "Channel 1", "Channel 2", "Channel 3", "Channel 4" }));
        SeptumChannelIndex.setToolTipText("");
        SeptumChannelIndex.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                SeptumChannelIndexActionPerformed(evt);
            }
        });

        jLabel148.setFont(new Font("Tahoma", Font.PLAIN, 10));
        jLabel148.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel148.setText("Type:");

        SeptumBackgroundIndex.setFont(new Font("Tahoma", Font.PLAIN, 10));
        SeptumBackgroundIndex.setModel(new DefaultComboBoxModel(new String[] { "Bright", "Dark" }));
        SeptumBackgroundIndex.setToolTipText("");
        SeptumBackgroundIndex.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                SeptumBackgroundIndexActionPerformed(evt);
            }
        });

        jLabel149.setFont(new Font("Tahoma", Font.PLAIN, 10));
        jLabel149.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel149.setText("Threshold:");

        tThresholdSeptum1.setFont(new Font("Tahoma", Font.PLAIN, 10));
        tThresholdSeptum1.setHorizontalAlignment(SwingConstants.RIGHT);
        // Placeholder text only; setSignalIndex replaces it with the loaded entry's rangeText.
        tThresholdSeptum1.setText("0.5-1");

        jLabel150.setFont(new Font("Tahoma", Font.PLAIN, 10));
        jLabel150.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel150.setText("Line width [p]:");

        tThresholdSeptumThickness.setFont(new Font("Tahoma", Font.PLAIN, 10));
        tThresholdSeptumThickness.setHorizontalAlignment(SwingConstants.RIGHT);
        // Placeholder; setSignalIndex overwrites it with the entry's thickness.
        tThresholdSeptumThickness.setText("1");

        jLabel151.setFont(new Font("Tahoma", Font.PLAIN, 10));
        jLabel151.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel151.setText("Line method:");

        SeptumStatMode.setFont(new Font("Tahoma", Font.PLAIN, 10));
        SeptumStatMode.setToolTipText("");
        SeptumStatMode.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                SeptumStatModeActionPerformed(evt);
            }
        });

        jLabel152.setFont(new Font("Tahoma", Font.PLAIN, 10));
        jLabel152.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel152.setText("Channel:");

        jLabel155.setFont(new Font("Tahoma", Font.PLAIN, 10));
        jLabel155.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel155.setText("Color:");

        cbColorI.setMargin(new Insets(0, 0, 0, 0));

        jLabel154.setFont(new Font("Tahoma", Font.PLAIN, 10));
        jLabel154.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel154.setText("Mode:");

        SeptumMode.setFont(new Font("Tahoma", Font.PLAIN, 10));
        SeptumMode.setModel(new DefaultComboBoxModel(new String[] { "Relative", "Absolute" }));
        SeptumMode.setToolTipText("");
        SeptumMode.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                SeptumModeActionPerformed(evt);
            }
        });

        // Labels take a 70 pixel column and fields 80 pixels (color buttons 25). Channel and type
        // share one row group with their labels aligned in the same column.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel154, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(SeptumMode, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel155, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cbColorI, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel149, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(tThresholdSeptum1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel150, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(tThresholdSeptumThickness, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel151, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(SeptumStatMode, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel148, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel152, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(SeptumBackgroundIndex, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                            .addComponent(SeptumChannelIndex, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );
        // Rows are 20 pixels high with 2 pixel gaps, in the order channel, type, mode, threshold,
        // line width, line method, color.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(SeptumChannelIndex, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel152, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(SeptumBackgroundIndex, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel148, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(SeptumMode, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel154, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(tThresholdSeptum1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel149, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(tThresholdSeptumThickness, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel150, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel151, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(SeptumStatMode, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(cbColorI, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel155, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(5, 5, 5))
        );

        // jPanel2 holds the width form, whose threshold and color are not tied to any signal
        // entry.
        jPanel2.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));

        tThresholdSeptum2.setFont(new Font("Tahoma", Font.PLAIN, 10));
        tThresholdSeptum2.setHorizontalAlignment(SwingConstants.RIGHT);
        tThresholdSeptum2.setText("0.5-1");

        jLabel153.setFont(new Font("Tahoma", Font.PLAIN, 10));
        jLabel153.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel153.setText("Threshold:");

        jLabel156.setFont(new Font("Tahoma", Font.PLAIN, 10));
        jLabel156.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel156.setText("Color:");

        cbColorW.setMargin(new Insets(0, 0, 0, 0));

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jLabel156, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cbColorW, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jLabel153, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(tThresholdSeptum2, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel153, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(tThresholdSeptum2, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(5, 5, 5)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(cbColorW, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel156, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(5, 5, 5))
        );

        // Header checkbox for the intensity form; its handler re-runs refreshControls to enable or
        // disable the form below.
        cbSeptumDetection2.setFont(new Font("Tahoma", Font.BOLD, 14));
        cbSeptumDetection2.setText("Intensity");
        cbSeptumDetection2.setHorizontalAlignment(SwingConstants.LEFT);
        cbSeptumDetection2.setHorizontalTextPosition(SwingConstants.RIGHT);
        cbSeptumDetection2.setMargin(new Insets(0, 0, 0, 0));
        cbSeptumDetection2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbSeptumDetection2ActionPerformed(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(2, 2, 2)
                .addComponent(cbSeptumDetection2, GroupLayout.DEFAULT_SIZE, 155, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addComponent(cbSeptumDetection2, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2))
        );

        // Header checkbox for the width form, handled the same way as the intensity one.
        cbSeptumDetection3.setFont(new Font("Tahoma", Font.BOLD, 14));
        cbSeptumDetection3.setText("Width");
        cbSeptumDetection3.setHorizontalAlignment(SwingConstants.LEFT);
        cbSeptumDetection3.setHorizontalTextPosition(SwingConstants.RIGHT);
        cbSeptumDetection3.setMargin(new Insets(0, 0, 0, 0));
        cbSeptumDetection3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbSeptumDetection3ActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addGap(2, 2, 2)
                .addComponent(cbSeptumDetection3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addComponent(cbSeptumDetection3, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2))
        );

        // Each signal button forwards its fixed zero-based position to signalAction through its
        // handler.
        signal1.setFont(new Font("Tahoma", Font.PLAIN, 10));
        signal1.setText("1");
        signal1.setMargin(new Insets(0, 0, 0, 0));
        signal1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                signal1ActionPerformed(evt);
            }
        });

        signal2.setFont(new Font("Tahoma", Font.PLAIN, 10));
        signal2.setText("2");
        signal2.setMargin(new Insets(0, 0, 0, 0));
        signal2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                signal2ActionPerformed(evt);
            }
        });

        signal3.setFont(new Font("Tahoma", Font.PLAIN, 10));
        signal3.setText("3");
        signal3.setMargin(new Insets(0, 0, 0, 0));
        signal3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                signal3ActionPerformed(evt);
            }
        });

        signal4.setFont(new Font("Tahoma", Font.PLAIN, 10));
        signal4.setText("4");
        signal4.setMargin(new Insets(0, 0, 0, 0));
        signal4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                signal4ActionPerformed(evt);
            }
        });

        // The remove button calls signalRemove, which deletes the entry currently shown.
        signalRemove.setFont(new Font("Tahoma", Font.PLAIN, 10));
        signalRemove.setText("-");
        signalRemove.setMargin(new Insets(0, 0, 0, 0));
        signalRemove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                signalRemoveActionPerformed(evt);
            }
        });

        signal5.setFont(new Font("Tahoma", Font.PLAIN, 10));
        signal5.setText("4");
        signal5.setMargin(new Insets(0, 0, 0, 0));
        signal5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                signal5ActionPerformed(evt);
            }
        });

        // All six buttons share one 15 pixel wide column with no leading gap.
        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(signal5, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                    .addComponent(signal2, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                    .addComponent(signal3, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                    .addComponent(signal1, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                    .addComponent(signal4, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                    .addComponent(signalRemove, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE))
            )
        );
        // Signal buttons stack top-down in order 1 to 5, and a stretchable gap pushes the remove
        // button to the bottom of the column.
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(signal1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(signal2, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(signal3, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(signal4, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(signal5, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(signalRemove, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
        );

        // The four panels form one left column, and the signal button column sits directly to
        // their right.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addGap(0, 0, 0)
                .addComponent(jPanel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        // Top to bottom: intensity header, then the signal buttons beside the intensity form, then
        // the width header and the width form.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jPanel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(2, 2, 2)
                .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(5, 5, 5))
        );
    }                        

    /**
     * Ticking or unticking Intensity reapplies the enable rules using the stored active flag.
     */
    private void cbSeptumDetection2ActionPerformed(ActionEvent evt) {                                                   
       refreshControls();
    }                                                  

    private void SeptumChannelIndexActionPerformed(ActionEvent evt) {                                                   

    }                                                  

    private void SeptumBackgroundIndexActionPerformed(ActionEvent evt) {                                                      
        
    }                                                     

    private void SeptumStatModeActionPerformed(ActionEvent evt) {                                                 
       
    }                                                

    /**
     * Handlers pass zero-based positions, so the second button passes 1.
     */
    private void signal2ActionPerformed(ActionEvent evt) {                                        
      signalAction(1);
    }                                       

    private void signal1ActionPerformed(ActionEvent evt) {                                        
      signalAction(0);
    }                                       

    private void signal3ActionPerformed(ActionEvent evt) {                                        
      signalAction(2);
    }                                       

    private void signal4ActionPerformed(ActionEvent evt) {                                        
      signalAction(3);
    }                                       

    private void signal5ActionPerformed(ActionEvent evt) {                                        
     signalAction(4);
    }                                       

    /**
     * Delegates to signalRemove, which keeps at least one entry.
     */
    private void signalRemoveActionPerformed(ActionEvent evt) {                                             
        signalRemove();
    }                                            

    /**
     * Ticking or unticking Width reapplies the enable rules using the stored active flag.
     */
    private void cbSeptumDetection3ActionPerformed(ActionEvent evt) {                                                   
       refreshControls();
    }                                                  

    private void SeptumModeActionPerformed(ActionEvent evt) {                                           
       
    }                                          
}
