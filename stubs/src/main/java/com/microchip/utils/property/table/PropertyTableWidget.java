// Stands in for the maker's support library property table widget: the sheet that shows and edits a
// PropertyModel, by category or A-Z, with collapsible groups, each property's View and its button.
package com.microchip.utils.property.table;

import com.microchip.utils.property.model.BaseNode;
import com.microchip.utils.property.model.CategoryNode;
import com.microchip.utils.property.model.GroupNode;
import com.microchip.utils.property.model.Property;
import com.microchip.utils.property.model.PropertyModel;
import com.microchip.utils.property.model.SingleNode;
import com.microchip.utils.property.model.View;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class PropertyTableWidget extends JPanel {

    public enum PropertyOrder { Category, Alphabetical }

    public interface HelpInterface {
        void setHelpText(String name, String type, String attrs, String description);
        void clearHelpText();
    }

    private static final int INDENT = 14;

    private PropertyModel model;
    private HelpInterface help;
    private PropertyOrder order = PropertyOrder.Category;
    // Categories are shown open and groups closed unless the user toggled them (kept by ID).
    private final Set<String> toggled = new HashSet<>();
    private final List<Row> rows = new ArrayList<>();
    private final JPanel list = new JPanel(new GridLayout(0, 1));
    private final int rowHeight = Math.max(20, Math.max(new JComboBox<String>().getPreferredSize().height,
            new JTextField().getPreferredSize().height));
    private final Color lineColor = UIManager.getColor("controlShadow");
    private int nameWidth = 100;
    private Object selected;
    private boolean refreshPending;

    private final PropertyModel.Listener modelListener = new PropertyModel.Listener() {
        @Override
        public void modelChanged() {
            if (refreshPending)
                return;
            refreshPending = true;
            SwingUtilities.invokeLater(() -> {
                refreshPending = false;
                refresh();
            });
        }
    };

    private final FocusListener selectOnFocus = new FocusAdapter() {
        @Override
        public void focusGained(FocusEvent e) {
            Row row = (Row) SwingUtilities.getAncestorOfClass(Row.class, e.getComponent());
            if (row != null)
                select(row);
        }
    };

    public PropertyTableWidget() {
        super(new BorderLayout());
        Sheet sheet = new Sheet();
        JScrollPane scroll = new JScrollPane(sheet);
        scroll.getViewport().setBackground(UIManager.getColor("window"));
        scroll.getVerticalScrollBar().setUnitIncrement(rowHeight);
        add(scroll, BorderLayout.CENTER);
    }

    public PropertyModel getModel() {
        return model;
    }

    public void setModel(PropertyModel model) {
        if (this.model != model) {
            if (this.model != null)
                this.model.removePropertyModelListener(modelListener);
            if (model != null)
                model.addPropertyModelListener(modelListener);
            this.model = model;
            selected = null;
            if (help != null)
                help.clearHelpText();
        }
        rebuildTable();
    }

    public void setHelpInterface(HelpInterface help) {
        this.help = help;
    }

    public void setOrderMode(PropertyOrder order) {
        this.order = order;
        rebuildTable();
    }

    /** Builds every row again from the model. */
    public void rebuildTable() {
        build(collect());
    }

    /** Rows to show: the category headers, groups and properties that are visible now. */
    private List<Object> collect() {
        List<Object> out = new ArrayList<>();
        if (model == null)
            return out;
        if (order == PropertyOrder.Alphabetical) {
            List<BaseNode> all = new ArrayList<>();
            for (CategoryNode c : model.getCategories())
                all.addAll(c.getNodes());
            all.sort((a, b) -> String.CASE_INSENSITIVE_ORDER.compare(a.getText(), b.getText()));
            addNodes(out, all);
        } else {
            for (CategoryNode c : model.getCategories()) {
                if (!hasVisible(c.getNodes()))
                    continue;
                out.add(c);
                if (!toggled.contains("c:" + c.getID()))
                    addNodes(out, c.getNodes());
            }
        }
        return out;
    }

    private void addNodes(List<Object> out, List<? extends BaseNode> nodes) {
        for (BaseNode n : nodes) {
            if (!n.isVisible())
                continue;
            out.add(n);
            if (n instanceof GroupNode && toggled.contains("g:" + n.getID()))
                for (SingleNode s : ((GroupNode) n).getNodes())
                    if (s.isVisible())
                        out.add(s);
        }
    }

    private static boolean hasVisible(List<BaseNode> nodes) {
        for (BaseNode n : nodes)
            if (n.isVisible())
                return true;
        return false;
    }

    /** Applies a model change: rebuilds if other rows or views are due, else updates group summaries. */
    private void refresh() {
        List<Object> items = collect();
        boolean same = items.size() == rows.size();
        for (int i = 0; same && i < items.size(); i++)
            same = items.get(i) == rows.get(i).item && rows.get(i).view == viewOf(items.get(i));
        if (!same) {
            build(items);
            return;
        }
        for (Row r : rows)
            if (r.item instanceof GroupNode)
                r.showSummary();
    }

    private static View viewOf(Object item) {
        return item instanceof SingleNode ? ((SingleNode) item).getProperty().getView() : null;
    }

    private void build(List<Object> items) {
        list.removeAll();
        rows.clear();
        int width = 60;
        for (Object item : items) {
            Row r = new Row(item);
            rows.add(r);
            list.add(r);
            if (!(item instanceof CategoryNode))
                width = Math.max(width, r.name.getFontMetrics(r.name.getFont()).stringWidth(r.name.getText())
                        + r.name.getInsets().left + 12);
        }
        nameWidth = Math.min(width, 220);
        for (Row r : rows)
            if (r.item == selected)
                r.setSelected(true);
        list.revalidate();
        list.repaint();
    }

    private void select(Row row) {
        if (selected == row.item)
            return;
        selected = row.item;
        for (Row r : rows)
            r.setSelected(r == row);
        if (help == null)
            return;
        if (row.item instanceof SingleNode) {
            Property p = ((SingleNode) row.item).getProperty();
            help.setHelpText(p.getText(), p.getHelpType(), p.getAttributes(), p.getHelpText());
        } else
            help.clearHelpText();
    }

    private void toggle(String key) {
        if (!toggled.remove(key))
            toggled.add(key);
        rebuildTable();
    }

    /** One line of the sheet: a name cell, a value cell and the node's button, if any. */
    private class Row extends JPanel {
        final Object item;
        final View view;
        final JLabel name;
        final JPanel value = new JPanel(new BorderLayout());

        Row(Object item) {
            super(new BorderLayout());
            this.item = item;
            this.view = viewOf(item);
            setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, lineColor));
            if (item instanceof CategoryNode) {
                CategoryNode c = (CategoryNode) item;
                name = new JLabel((toggled.contains("c:" + c.getID()) ? "+ " : "- ") + c.getText());
                name.setFont(name.getFont().deriveFont(Font.BOLD));
                name.setOpaque(true);
                name.setBackground(UIManager.getColor("control"));
                name.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
                name.addMouseListener(click(() -> toggle("c:" + c.getID())));
                add(name, BorderLayout.CENTER);
                return;
            }
            boolean child = model.getCategories().stream().noneMatch(c -> c.getNodes().contains(item));
            name = new JLabel() {
                @Override
                public Dimension getPreferredSize() {
                    return new Dimension(nameWidth, rowHeight);
                }
            };
            name.setOpaque(true);
            name.setBackground(UIManager.getColor("window"));
            name.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, lineColor),
                    BorderFactory.createEmptyBorder(0, (child ? 2 : 1) * INDENT, 0, 0)));
            add(name, BorderLayout.WEST);
            value.setOpaque(false);
            add(value, BorderLayout.CENTER);
            PropertyModel.ButtonAction action;
            if (item instanceof GroupNode) {
                GroupNode g = (GroupNode) item;
                name.setText((toggled.contains("g:" + g.getID()) ? "- " : "+ ") + g.getText());
                name.addMouseListener(click(() -> {
                    select(this);
                    toggle("g:" + g.getID());
                }));
                action = g.getButtonAction();
                showSummary();
            } else {
                Property p = ((SingleNode) item).getProperty();
                name.setText(p.getText());
                name.setToolTipText(p.getHelpText());
                name.addMouseListener(click(() -> select(this)));
                action = p.getButtonAction();
                if (view != null) {
                    view.setEditListener(this::showView);
                    showView();
                }
            }
            if (action != null) {
                JButton b = new JButton(action.getType() == PropertyModel.ButtonAction.Type.Help ? "?" : "...");
                b.setMargin(new Insets(0, 4, 0, 4));
                b.setFocusable(false);
                b.addActionListener(e -> {
                    select(this);
                    action.handleButtonAction();
                    if (model != null && model.getOwner() != null)
                        model.getOwner().modelPropertyModified();
                    modelListener.modelChanged();
                });
                add(b, BorderLayout.EAST);
            }
        }

        @Override
        public Dimension getPreferredSize() {
            return new Dimension(super.getPreferredSize().width, rowHeight);
        }

        /** Puts the view's renderer, or its editor while it edits, into the value cell. */
        void showView() {
            Component c = view.getComponent();
            if (c == null)
                return;
            if (!Arrays.asList(c.getFocusListeners()).contains(selectOnFocus))
                c.addFocusListener(selectOnFocus);
            value.removeAll();
            value.add(c, BorderLayout.CENTER);
            value.revalidate();
            value.repaint();
            if (view.isEditing()) {
                select(this);
                if (c instanceof JComboBox)
                    SwingUtilities.invokeLater(() -> {
                        if (c.isShowing())
                            ((JComboBox) c).showPopup();
                    });
            }
        }

        void showSummary() {
            int w = Math.max(value.getWidth(), 100);
            Component c = ((GroupNode) item).getSummaryComponent(w, rowHeight - 1);
            value.removeAll();
            if (c != null)
                value.add(c, BorderLayout.CENTER);
            if (c instanceof JLabel)
                ((JLabel) c).setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
            value.revalidate();
            value.repaint();
        }

        void setSelected(boolean sel) {
            if (item instanceof CategoryNode)
                return;
            name.setBackground(UIManager.getColor(sel ? "Table.selectionBackground" : "window"));
            name.setForeground(UIManager.getColor(sel ? "Table.selectionForeground" : "Label.foreground"));
        }
    }

    private static MouseAdapter click(Runnable r) {
        return new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                r.run();
            }
        };
    }

    /** Holds the rows at the top, as wide as the view port. */
    private class Sheet extends JPanel implements Scrollable {
        Sheet() {
            super(new BorderLayout());
            setOpaque(false);
            add(list, BorderLayout.NORTH);
        }

        @Override
        public Dimension getPreferredScrollableViewportSize() {
            return new Dimension(240, Math.min(getPreferredSize().height, 300));
        }

        @Override
        public int getScrollableUnitIncrement(Rectangle r, int orientation, int direction) {
            return rowHeight;
        }

        @Override
        public int getScrollableBlockIncrement(Rectangle r, int orientation, int direction) {
            return orientation == SwingConstants.VERTICAL ? r.height : r.width;
        }

        @Override
        public boolean getScrollableTracksViewportWidth() {
            return true;
        }

        @Override
        public boolean getScrollableTracksViewportHeight() {
            return getParent().getHeight() > getPreferredSize().height;
        }
    }
}
