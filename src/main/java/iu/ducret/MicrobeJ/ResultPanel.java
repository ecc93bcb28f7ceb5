/*
 * Swing panel that hosts seven result views (raw data, statistics, charts, regression, kymographs,
 * heatmaps and bacteria) stacked in a layered pane, with a toolbar of icon buttons that switches
 * between them. The constructor builds every view from the same Result, creates one button per
 * view, lays out the toolbar with setButtons and shows the raw data view. One view is active at a
 * time: setActivePanel places the chosen view at the origin in front and parks the others far to
 * the right. Resizing the layered pane resizes every view through componentResized. Overlay,
 * activation and overlay-visibility calls reach only the raw data view, and updatePanel enables
 * the last three buttons according to what the result supports.
 */
package iu.ducret.MicrobeJ;

import ij.gui.Overlay;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class ResultPanel extends PanelTree implements ComponentListener {

    private Overlay overlay;

    public Result result;
    public String title;

    /**
     * panels, icons, tips and buttons are parallel arrays indexed by view position 0 to 6.
     */
    private PanelTree[] panels;
    private PanelTree activePanel;
    private final String[] icons, tips;
    private final JButton[] buttons;

    /**
     * The button of the active view is drawn white and all other buttons gray.
     */
    public  static Color GRAY_BACKGROUND = new Color(240,240,240), WHITE_BACKGROUND = new Color(255,255,255);

    // <editor-fold defaultstate="collapsed" desc="generated components">
    private JLabel jLabelTitle;
    private JLayeredPane jLayeredPane1;
    private JPanel jPanel21;
    private JToggleButton jToggleButton1;
    private JPanel toolbar;
    // </editor-fold>

    public ResultPanel(Result result) {
        // initComponents must run first because it creates the layered pane, the toolbar and the
        // title label used below.
        initComponents();
        this.result = result;

        jLabelTitle.setText(this.result != null ? this.result.getName() : "");
        // The order of this array fixes the button order and the positions 4, 5 and 6 that
        // updatePanel enables or disables.
        panels = new PanelTree[7];
        panels[0] = new EditListPanelResult(this.result, false);
        panels[1] = new ResultStatPanel(this.result, false);
        panels[2] = new ResultGraphPanel(this.result, false);
        panels[3] = new ResultFitPanel(this.result, false);
        panels[4] = new ResultProfilePanel(this.result, false);
        panels[5] = new ResultHeatMapPanel(this.result, false);
        panels[6] = new ResultBacteriaPanel(this.result, false);

        icons = new String[7];
        icons[0] = "data_table_mini";
        icons[1] = "stat_mini";
        icons[2] = "graph_mini";
        icons[3] = "fit_mini";
        icons[4] = "kymograph_mini_2";
        icons[5] = "heatmap_mini";
        icons[6] = "bacteria_mini";

        tips = new String[7];
        tips[0] = "Raw Data";
        tips[1] = "Statistic(s)";
        tips[2] = "Chart(s)";
        tips[3] = "Regression";
        tips[4] = "Kymograph(s)";
        tips[5] = "Heatmap(s)";
        tips[6] = "Bacteria";

        // Button names hold the 1-based index of the panel they activate
        ActionListener listener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                Object source = ae.getSource();
                if (source instanceof JButton) {
                    // A click on the button named "3" gives n = 2 and shows the chart view.
                    int n = Integer.parseInt(((JButton) source).getName()) - 1;
                    if (n >= 0 && n < panels.length) {
                        setActivePanel(panels[n]);
                    }
                }
            }
        };
        buttons = new JButton[panels.length];

        for (int i = 0; i < panels.length; i++) {
            // Every view sits on the same layer; which one is seen depends on its location and
            // moveToFront, not on setVisible.
            jLayeredPane1.add(panels[i], JLayeredPane.DEFAULT_LAYER);
            buttons[i] = new JButton();
            buttons[i].setVisible(true);
            buttons[i].setName(Integer.toString(i+1));
            // A button with an empty icon name stays disabled.
            if (icons[i].length() > 0) {
                buttons[i].setIcon(MJ.getIcon(icons[i]));
            } else {
                buttons[i].setEnabled(false);
            }
            if(i<tips.length) {
                buttons[i].setToolTipText(tips[i]);
            }
            buttons[i].addActionListener(listener);
            buttons[i].setUI(new MicrobeJButtonUI());
        }

        // Listening to the layered pane keeps the views sized with it.
        jLayeredPane1.addComponentListener(this);
        setButtons();

        // activePanel is still null here, so the first view passes the check in setActivePanel and
        // becomes active.
        setActivePanel(panels[0]);
    }

    /**
     * Replaces the toolbar layout created in initComponents: each button is 22 pixels wide with a
     * 2 pixel gap, followed by a gap that stretches to fill the row, and all buttons share one 22
     * pixel tall row.
     */
    public final void setButtons() {
        GroupLayout toolbarLayout = new GroupLayout(toolbar);
        toolbar.setLayout(toolbarLayout);

        GroupLayout.SequentialGroup sg = toolbarLayout.createSequentialGroup();
        GroupLayout.ParallelGroup pg = toolbarLayout.createParallelGroup(GroupLayout.Alignment.LEADING);

        for (JButton button : buttons) {
            sg.addComponent(button, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE);
            sg.addGap(2, 2, 2);
            pg.addComponent(button, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE);
        }
        sg.addGap(0, 86, Short.MAX_VALUE);

        toolbarLayout.setHorizontalGroup(
                toolbarLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(sg));
        toolbarLayout.setVerticalGroup(pg);
    }

    /**
     * Hidden views stay in the pane but move to x = 5000, out of view; the shown view is refreshed
     * with updatePanel after it moves to the front.
     */
    public void setPanelVisible(PanelTree panel, boolean visible) {
        panel.setActive(visible);
        if (visible) {
            panel.setLocation(0, 0);
            jLayeredPane1.moveToFront(panel);
            panel.updatePanel();
        } else {
            panel.setLocation(5000, 0);
        }
    }

    /**
     * A click on the view already active does nothing; otherwise every view and button is set
     * again, so exactly one button is white.
     */
    public final void setActivePanel(PanelTree panel) {
        if (panel != null && !panel.equals(activePanel)) {
            for (int i = 0; i < panels.length; i++) {
                boolean active = panel.equals(panels[i]);
                setPanelVisible(panels[i], active);
                buttons[i].setBackground(active ? WHITE_BACKGROUND : GRAY_BACKGROUND);
            }
            activePanel = panel;
        }
    }

    @Override
    public void updatePanelDisplay() {

    }

    @Override
    public void updatePanel() {
        // Positions 4, 5 and 6 are the kymograph, heatmap and bacteria views; activePanel is
        // always set by the end of the constructor, so the last call has a target.
        buttons[4].setEnabled(result.isImageProfilActive());
        buttons[5].setEnabled(result.isAssociationActive());
        buttons[6].setEnabled(result.isAssociationActive());
        activePanel.updatePanel();
    }

    @Override
    public void setToOverlay(Overlay overlay, ImPlus imp) {
        if (panels[0] != null) {
            panels[0].setToOverlay(overlay, imp);
        }
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);
        if (panels[0] != null) {
            panels[0].setActive(active);
        }
    }

    @Override
    public void setOverlayVisible(boolean visible) {
        super.setOverlayVisible(visible);
        if (panels[0] != null) {
            panels[0].setOverlayVisible(visible);
        }
    }

    @Override
    public void close() {
        for (PanelTree p : panels) {
            p.close();
        }
    }

    public void setHeading(String heading) {
    }

    public void addSelectedParticle(Object[] object) {
    }

    public void setSelectedParticle(Object[] object) {
    }

    /**
     * The views are sized by hand to the layered pane's current size, then the panel is laid out
     * and repainted.
     */
    public void updatePanelDimension() {
        Dimension d = jLayeredPane1.getSize();
        for (PanelTree p : panels) {
            p.setSize(d);
        }
        validate();
        repaint();
    }

    @Override
    public void componentHidden(ComponentEvent event) {
    }

    @Override
    public void componentMoved(ComponentEvent event) {
    }

    @Override
    public void componentResized(ComponentEvent event) {
        updatePanelDimension();
    }

    @Override
    public void componentShown(ComponentEvent event) {
    }


    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jPanel21 = new JPanel();
        jToggleButton1 = new JToggleButton();
        toolbar = new JPanel();
        jLayeredPane1 = new JLayeredPane();
        jLabelTitle = new JLabel();

        GroupLayout jPanel21Layout = new GroupLayout(jPanel21);
        jPanel21.setLayout(jPanel21Layout);
        jPanel21Layout.setHorizontalGroup(
                jPanel21Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 100, Short.MAX_VALUE)
        );
        jPanel21Layout.setVerticalGroup(
                jPanel21Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 100, Short.MAX_VALUE)
        );

        jToggleButton1.setText("jToggleButton1");

        GroupLayout toolbarLayout = new GroupLayout(toolbar);
        toolbar.setLayout(toolbarLayout);
        toolbarLayout.setHorizontalGroup(
                toolbarLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 359, Short.MAX_VALUE)
        );
        toolbarLayout.setVerticalGroup(
                toolbarLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 22, Short.MAX_VALUE)
        );

        GroupLayout jLayeredPane1Layout = new GroupLayout(jLayeredPane1);
        jLayeredPane1.setLayout(jLayeredPane1Layout);
        jLayeredPane1Layout.setHorizontalGroup(
                jLayeredPane1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 646, Short.MAX_VALUE)
        );
        jLayeredPane1Layout.setVerticalGroup(
                jLayeredPane1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 362, Short.MAX_VALUE)
        );

        // Bold gray title text aligned to the right edge, beside the toolbar.
        jLabelTitle.setFont(new Font("Tahoma", Font.BOLD, 12));
        jLabelTitle.setForeground(new Color(153, 153, 153));
        jLabelTitle.setHorizontalAlignment(SwingConstants.RIGHT);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLayeredPane1)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(toolbar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabelTitle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(toolbar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelTitle, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addComponent(jLayeredPane1)
                .addGap(0, 0, 0))
        );
    }// </editor-fold>
}
