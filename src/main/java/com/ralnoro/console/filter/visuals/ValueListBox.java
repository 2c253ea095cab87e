/*
 * A compact multi-value picker: a text field shows the chosen list values joined with semicolons,
 * and a down-arrow button opens a modal dialog with the list just below the component. Ok copies
 * the list's selection into the text field through setTextField. Cancel re-applies the text
 * field's value to the list through setSelectedValue, which drops any changes made in the dialog.
 * The text field is the shared state that getSelectedValue reads, and both paths notify the single
 * registered listener after each update.
 */
package com.ralnoro.console.filter.visuals;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.visuals.Resources;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class ValueListBox extends JPanel {

	private static final long serialVersionUID           = 1L;
	private static final PluginResourceBundle m_bundle   = new PluginResourceBundle(ValueListBox.class);
	
	private Frame m_frame;
	private JList m_list;
	private JTextField m_text                            = new JTextField();
	private JButton m_icon                               = new JButton();
	/**
	 * Default width, replaced by setPreferredSize (never below 124) and used as the minimum dialog
	 * width.
	 */
	private int m_width                                  = 125;

	/**
	 * Holds at most one listener; addListSelectionListener overwrites it rather than adding
	 * another.
	 */
	private ActionListener m_actionListener              = null;
	/**
	 * A new dialog is built on every showList call; the Ok and Cancel handlers dispose whichever
	 * one is current.
	 */
	private JDialog m_dia;	
    
	public ValueListBox(Frame frame, Object[] objects) {
		m_frame = frame;
		m_list = new JList(objects);
		
		// A freshly built JList has no selection, so the text field starts empty; no listener is
		// registered yet, so nobody is notified.
		_init();
	}
	
	public ValueListBox(Frame frame, Vector<?> list) {
		m_frame = frame;
		m_list = new JList(list);		
		
		_init();
	}
	
	public Object getSelectedValue() {
		// Returns the text, a String, not a list element; several values come back as one
		// semicolon-joined string.
		return m_text.getText();
	}
	
	/**
	 * The argument must be non-null because its toString is used. Each semicolon-separated token
	 * is matched by string form against every list element, so duplicate elements are all
	 * selected.
	 */
	public void setSelectedValue(Object object) {
		// populate the text field
		m_text.setText(object.toString());
		m_text.setToolTipText(object.toString());
		
		// populate the list box
		Object[] o = m_text.getText().split(";");		
		ListModel model = m_list.getModel();
		int listsize = model.getSize();		
		// The array has one slot per possible match. Only the first count slots hold matches.
		int[] indices = new int[o.length * listsize];
		int count = 0;
		for(int i = 0; i < o.length; i++) {
			String value = o[i].toString();
			for(int x = 0; x < listsize; x++) {
				if(0 == model.getElementAt(x).toString().compareTo(value))
					indices[count++] = x;
			}
		}
		
		// set the unused indices to -1.
		for(int x  = count; x < indices.length; x++)
			indices[x] = -1;
		// JList ignores indices below zero, so the -1 slots select nothing; if nothing matched,
		// the selection ends up empty.
		m_list.setSelectedIndices(indices);
				
		if(null != m_actionListener) {
			m_actionListener.actionPerformed(new ActionEvent(m_text, ActionEvent.ACTION_PERFORMED, null));
		}
	}
	
	public void addListSelectionListener(ActionListener l) {
		m_actionListener = l;
	}
	
	private void _init() {
		setTextField();
		
		// set up the icons
		m_icon.setIcon(Resources.getImageIcon("DownArrow.gif"));
		m_icon.setToolTipText(m_bundle.getString("ValueListBox.DownArrow.ToolTip.txt"));
		m_icon.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showList();
			}
		});
		
		// set up the layout.
		GridBagConstraints gbc_text = new GridBagConstraints(
				0, 0, 3, 1, 1.0, 1.0, 
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, 
				new Insets(0,0,0,0),
				0, 0); 
		GridBagConstraints gbc_icon = new GridBagConstraints(
				3, 0, 1, 1, 1.0, 1.0, 
				GridBagConstraints.NORTHEAST,
				GridBagConstraints.NONE, 
				new Insets(0,0,0,0),
				0, 0); 

		setLayout(new GridBagLayout());		
		add(m_text, gbc_text);
		add(m_icon, gbc_icon);
	}
	
	public void setPreferredSize(Dimension preferredSize) {
		m_width = preferredSize.width;
		// The width is floored at 124. Integer division splits it into three quarters for the text
		// and one quarter for the button: 200 gives 150 and 50, while 130 gives 96 and 32.
		if(m_width < 124)
			m_width = 124;
		int h = preferredSize.height;
		
		super.setPreferredSize(new Dimension(m_width, h));
				
		m_text.setPreferredSize(new Dimension(m_width/4*3, h));

		m_icon.setPreferredSize(new Dimension(m_width/4, h));
	}
	
	private void setTextField() {		
		// Selected values come back in list index order and are joined with ";", the same
		// separator setSelectedValue splits on.
		Object[] o = m_list.getSelectedValues();
		
		StringBuffer value = new StringBuffer();
		if(0 < o.length) {
			value.append(o[0].toString());
		}	
		
		for(int i = 1; i < o.length; i++) {
			value.append(";");
			value.append(o[i].toString());
		}		
		m_text.setText(value.toString());
		m_text.setToolTipText(value.toString());

		// notify the listener.
		if(null != m_actionListener) {
			m_actionListener.actionPerformed(new ActionEvent(m_text, ActionEvent.ACTION_PERFORMED, null));
		}
	}
	
	private void showList() {
		m_dia = new JDialog(m_frame, "", true);
		
		// set up the list.
		m_list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_list.setCellRenderer(new BasicComboBoxRenderer() {
			private static final long serialVersionUID = 1L;
			
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {			
				if (isSelected) {
					setBackground(list.getSelectionBackground());
					setForeground(list.getSelectionForeground());
					// The list tooltip follows the most recently rendered selected row; a negative
					// index is not a real row, so it is skipped.
					if (-1 < index) {
						list.setToolTipText(value.toString());
					}
				} else {
					setBackground(list.getBackground());
					setForeground(list.getForeground());
				}
				setFont(list.getFont());
				String text = "";
				if (value != null) {
					text = value.toString();
				}
				setText(text);
				
				return this;
			}
		});

		// set up the panel
		JPanel panel = new JPanel();
		GridBagConstraints gbc_panel = new GridBagConstraints(
				0, 0, 1, 1, 1.0, 1.0, 
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, 
				new Insets(0,0,0,0),
				0, 0);
		GridBagConstraints gbc_buttons = new GridBagConstraints(
				0, 1, 1, 1, 1.0, 1.0, 
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, 
				new Insets(0,0,0,0),
				0, 0);
		
		
		panel.setLayout(new GridBagLayout());
		panel.add(new JScrollPane(m_list), gbc_panel);
				
		// set up the ok and cancel buttons
		JPanel buttons = new JPanel();
		
		String okText = m_bundle.getString("ValueListBox.Button.Ok.txt");
		JButton btnOk = new JButton(Util.getLabelWithoutMnemonic(okText));
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setTextField();
				m_dia.dispose();
			}
		});
		
		String cancelText = m_bundle.getString("ValueListBox.Button.Cancel.txt");
		JButton btnCancel = new JButton(Util.getLabelWithoutMnemonic(cancelText));
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Rebuilds the list selection from the unchanged text, discarding picks made in
				// the dialog.
				setSelectedValue(m_text.getText());
				m_dia.dispose();
			}
		});

		
		GridBagConstraints gbc_ok = new GridBagConstraints(
				0, 0, 1, 1, 1.0, 1.0, 
				GridBagConstraints.NORTHWEST, 
				GridBagConstraints.NONE, 
				new Insets(0,0,0,0), 0, 0);
		GridBagConstraints gbc_cancel = new GridBagConstraints(
				1, 0, 1, 1, 1.0, 1.0, 
				GridBagConstraints.NORTHWEST, 
				GridBagConstraints.NONE, 
				new Insets(0,0,0,0), 0, 0);	
		
		// set the preferred size of the buttons.
		Dimension o = btnOk.getPreferredSize();
		Dimension c = btnCancel.getPreferredSize();
		int w =  Math.max(o.width, c.width);
		int h =  Math.max(o.height, c.height);
		Dimension d = new Dimension(w, h);

		btnOk.setPreferredSize(d);
		btnCancel.setPreferredSize(d);
		
		
		// add the buttons to the panel.		
		buttons.setLayout(new GridBagLayout());
		buttons.add(btnOk, gbc_ok);
		buttons.add(btnCancel, gbc_cancel);
		
		// set up the dialog.
		int width = Math.max(m_width, w+w);
		m_dia.setUndecorated(true);
		m_dia.setSize(width, 175);
		m_dia.setLayout(new GridBagLayout());
		m_dia.add(panel, gbc_panel);
		m_dia.add(buttons, gbc_buttons);		
		
		// place the dialog directly below this component
		Double dX = new Double(this.getLocationOnScreen().getX());
		Integer iH = new Integer(getHeight());
		Double dY = new Double(this.getLocationOnScreen().getY()+iH.doubleValue());
		m_dia.setLocation(dX.intValue(), dY.intValue());
		// pack resizes the dialog to its preferred size, so the fixed width and 175-pixel height
		// are set again afterwards. Because the dialog is modal, setVisible blocks until Ok or
		// Cancel disposes it.
		m_dia.pack();
		m_dia.setSize(width, 175);
		m_dia.setVisible(true);
	}

}
