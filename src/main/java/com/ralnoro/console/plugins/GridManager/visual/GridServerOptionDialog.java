/*
 * Shows a modal dialog in which the user picks how often a grid server node auto-refreshes and how
 * long the refresh keeps running. The two combo boxes are seeded from the node's stored indices,
 * and their listeners turn each new choice into milliseconds held in the dialog's fields. On OK,
 * onOK cancels the node's current timer, schedules a new java.util.Timer running AutoRefreshAction
 * when a refresh interval is chosen, records the stop time, and writes the chosen indices and
 * durations back to the node. Choices left unchanged fall back to the node's stored durations,
 * because the listeners never fire for them.
 */
package com.ralnoro.console.plugins.GridManager.visual;

import com.ralnoro.console.plugins.GridManager.Action.AutoRefreshAction;
import com.ralnoro.console.plugins.GridManager.GridServerNode;
import com.ralnoro.console.plugins.GridManager.Interface.GridGUIConstants;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Timer;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This dialog is used to display Option dialog
 * for Grid Server.
 */


public class GridServerOptionDialog extends WAStandardDialog implements GridGUIConstants
{

	private static final long serialVersionUID = 1L;
	private static WAdminResource m_bundle = new WAdminResource(GridServerOptionDialog.class);
	Frame frame = null;
	String strTitle ;
	private JLabel lblTimer = null;
	private JLabel endTimer = null;
	private JComboBox m_timerBox = null;
	private JComboBox m_timerEndBox = null;
	private Timer m_timer = null;
	private GridServerNode m_node = null;
	/**
	 * Refresh period in ms; it stays 0 until the interval box changes, because the initial
	 * selection is made before the listener is added.
	 */
	private long m_timeInterval ; //timer in ms
	private long m_currentTime = 0;
	private long m_endTimer ;  //final Autorefresh time in ms
	/**
	 * Position in autoRefreshArray1, read from the node; 0 makes onOK schedule no timer.
	 */
	private int m_TimerIndex ;
	private int m_endTimerIndex ;
	
	/**
	 * Interval labels; positions 0 to 6 must match the cases of the interval listener (0, 15, 30,
	 * 45, 60, 120 and 300 seconds).
	 */
	String autoRefreshArray1[]= {m_bundle.getString("GridManager.AutoRefreshPanel.Never.txt"),"15 " +
	m_bundle.getString("GridManager.AutoRefreshPanel.second.txt"),"30 " +
	m_bundle.getString("GridManager.AutoRefreshPanel.second.txt"),"45 " +
	m_bundle.getString("GridManager.AutoRefreshPanel.second.txt"),"1 " +
	m_bundle.getString("GridManager.AutoRefreshPanel.min.txt"),"2 " +
	m_bundle.getString("GridManager.AutoRefreshPanel.min.txt"),"5 " +
	m_bundle.getString("GridManager.AutoRefreshPanel.min.txt")};

	
	String autoRefreshArrayUD[]= {m_bundle.getString("GridManager.AutoRefreshPanel.Never.txt"),"10 " +
	m_bundle.getString("GridManager.AutoRefreshPanel.min.txt"),"15 " +
	m_bundle.getString("GridManager.AutoRefreshPanel.min.txt"),"20 " +
	m_bundle.getString("GridManager.AutoRefreshPanel.min.txt"),"25 " +
	m_bundle.getString("GridManager.AutoRefreshPanel.min.txt"),"30 " +
	m_bundle.getString("GridManager.AutoRefreshPanel.min.txt")};
	
	
	/**
	 * End-time labels; positions 0 to 5 stand for 30 minutes and 1 to 5 hours, matching the end
	 * listener's cases.
	 */
	String autoRefreshEndArray[]= {"30 "+
	m_bundle.getString("GridManager.AutoRefreshPanel.min.txt"),"1 " +
	m_bundle.getString("GridManager.AutoRefreshPanel.hour.txt"),"2 " +
	m_bundle.getString("GridManager.AutoRefreshPanel.hour.txt"),"3 " +
	m_bundle.getString("GridManager.AutoRefreshPanel.hour.txt"),"4 " +
	m_bundle.getString("GridManager.AutoRefreshPanel.hour.txt"),"5 " +
	m_bundle.getString("GridManager.AutoRefreshPanel.hour.txt")};

		

	public GridServerOptionDialog(Frame frame, String strTitle,
			GridServerNode node) {
		super(frame, strTitle);
		this.frame = frame;
		this.m_node = node;
		this.strTitle = strTitle;
		setModal(true);
		setLocationRelativeTo(frame);
		// _initialize must run first, because _layoutWidgets adds the labels and boxes it creates.
		_initialize();
		_layoutWidgets();
	}

	
   public void _initialize() {
		setPreferredSize(new java.awt.Dimension(400, 200));
		setOKButtonVisible(true);
		setCancelButtonVisible(true);
		setHelpButtonVisible(true);
		setTitle(m_bundle.getString("GridManager.Gridserver.OptionDialog.title"));
		setResizable(true);
		super.initialize();

		lblTimer = new JLabel(m_bundle.getString("AutoTimerPanel.autotimer.txt"));
		// charAt(0) needs a non-empty mnemonic string in the resource bundle.
		lblTimer.setDisplayedMnemonic(m_bundle.getString("AutoTimerPanel.autotimer.Mnem.txt").charAt(0));
		endTimer = new JLabel(m_bundle.getString("GridManager.AutoTimerPanel.Endautotimer.txt"));
		endTimer.setDisplayedMnemonic(m_bundle.getString("GridManager.AutoTimerPanel.Endautotimer.Mnem.txt").charAt(0));
		m_timerBox = new JComboBox(autoRefreshArray1);
		m_TimerIndex = m_node.getSelectedTimerIndex();
		// The stored index must lie within 0 to 6 or setSelectedIndex throws; selecting it here,
		// before the listener is attached, fires no event, so m_timeInterval stays 0.
		m_timerBox.setSelectedIndex(m_TimerIndex);
		m_timerBox.setToolTipText(m_bundle.getString("GridManager.AutoRefreshPanel.Tooltip.txt"));
		m_timerEndBox = new JComboBox(autoRefreshEndArray) ;
		m_endTimerIndex = m_node.getSelectedEndTimerIndex();
		// The stored end index must lie within 0 to 5, and this selection likewise runs no
		// listener.
		m_timerEndBox.setSelectedIndex(m_endTimerIndex);
		m_timerEndBox.setToolTipText(m_bundle.getString("GridManager.AutoRefreshPanel.EndTime.Tooltip.txt"));
		

		m_timerBox.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent e) {
					
			JComboBox cb = (JComboBox)e.getSource();
			int index = cb.getSelectedIndex();
			int delay=0;
			
			// Maps the chosen position to seconds; index 0 and any index outside 1 to 6 yield 0.
			switch(index) {
				case 1: 
						
					delay=15 ; 
					break;
				case 2:
						
					delay=30 ;
					break;
				case 3:
							
					delay=45 ;
					break;
				case 4:
								
					delay=60  ;
					break;
				case 5:
								
					delay=120 ;
					break;
				case 6: 
								
					delay=300 ;
					break;
				default :
					delay=0 ;
					break;
				}
				// Seconds to ms; for example position 5 gives 120 * 1000 = 120000 ms, well within
				// int range before widening.
				long timeInterval = delay * 1000 ;
				setTimer(timeInterval);
				setTimerIndex(index) ;
			}
		});
			
		m_timerEndBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				
					JComboBox cb = (JComboBox)e.getSource();
					int index = cb.getSelectedIndex();
					int delay=0;
					// Positions 1 to 5 give that many hours in seconds; position 0 and anything
					// else give 30 minutes.
					switch(index) {
						case 1: 
								
							delay=60*60 ;//seconds
							break;
						case 2:
								
							delay=60 * 60 * 2 ;
							break;
						case 3:
									
							delay=60 * 60 * 3 ;
							break;
						case 4:
										
							delay=60 * 60 * 4 ;
							break;
						case 5:
										
							delay=60 * 60 * 5 ;
							break;
						default :
							delay=60 * 30 ; //default End time to 30min
							break;
					}
									
					// For example position 3 gives 10800 s, so 10800000 ms; the largest value,
					// 18000000, still fits in an int.
					long TimeInterval = delay * 1000 ;
					setEndTimerIndex(index);
					setEndTimer(TimeInterval);
				}
			});
		}

		protected void _layoutWidgets() {

			super.layoutWidgets();

			JPanel mainPanel = new JPanel();
			mainPanel.setLayout(new GridBagLayout());

			// Labels sit in column 0 and each box spans columns 1 to 4, with the interval controls
			// on row 0 and the end-time controls on row 1.
			GridBagConstraints gbc_timer = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new java.awt.Insets(5, 5, 0, 0), 0, 0);

			GridBagConstraints gbc_combobox = new GridBagConstraints(1, 0, 4, 1, 1.0, 1.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new java.awt.Insets(5, 5, 0, 0), 0, 0);
			
			GridBagConstraints gbc_endtimer = new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new java.awt.Insets(5, 5, 0, 0), 0, 0);

			GridBagConstraints gbc_endTimercombobox = new GridBagConstraints(1, 1, 4, 1, 1.0, 1.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new java.awt.Insets(5, 5, 0, 0), 0, 0);

			mainPanel.add(lblTimer, gbc_timer);
			mainPanel.add(m_timerBox, gbc_combobox);
			mainPanel.add(endTimer, gbc_endtimer);
			mainPanel.add(m_timerEndBox, gbc_endTimercombobox);
	
			this.add(mainPanel);
		}

		public void onOK() {
			// The node's running timer is stopped first, so a new choice replaces the old timer
			// instead of adding a second one.
			m_timer = m_node.getAutoRefreshTimer();
						
			if(m_timer != null) {
				m_timer.cancel() ;
				 Workspace.getDefaultLogger().debug("The current timer for "+m_node.getName()+" has "+
				 		"been cancelled due to auto-refresh update.");
			}
				   
			// Index 0 schedules nothing, so choosing it only cancels the old timer.
			if(getTimerIndex()!=0) {
				long m_currentTime = System.currentTimeMillis() ;
					
				// Index 0 is 30 minutes. It is set here because the listener only fills m_endTimer
				// when the selection changes; an unchanged other choice keeps the node's end time.
				if(getEndTimerIndex() == 0) 
					setEndTimer(60 * 30 *1000) ;
				else if(getEndTimer() == 0)
					setEndTimer(m_node.getSelectedEndTimer()) ;
								
								
				// Example: with end position 1 chosen, the stop time is now + 3600000 ms.
				long stopTime = m_currentTime + getEndTimer()  ;
				// For an unchanged interval choice, the node's stored period is reused;
				// java.util.Timer requires the period to be positive.
				if(getTimer() == 0)
					m_timeInterval = m_node.getSelectedTimer() ;
								
				m_node.setStopTime(stopTime); //AutoRefresh Expiration Time in ms
				m_timer = new Timer();
				// The first run comes after one period and then every period, on the Timer's own
				// background thread rather than the Swing event thread.
				m_timer.schedule(new AutoRefreshAction(m_node), m_timeInterval , m_timeInterval );
				m_node.setAutoRefreshTimer(m_timer);
			}
			// Covers the no-refresh path, where the block above did not resolve the end duration.
			if(getEndTimer() == 0)
				setEndTimer(m_node.getSelectedEndTimer()) ;
			// Persists the choices so the next dialog opens with them; a period of 0 is stored
			// whenever index 0 is chosen.
			m_node.setSelectedTimer(getTimer());
			m_node.setSelectedTimerIndex(getTimerIndex());
			m_node.setSelectedEndTimerIndex(getEndTimerIndex());
			m_node.setSelectedEndTimer(getEndTimer());
			setDataChanged(true);
			super.onOK();
		}

		@Override
		public void onCancel() {
			super.onCancel();
		}

		public long getTimer() {
			return m_timeInterval ;
		}
			
		public void setTimer(long timer) {
			m_timeInterval = timer ;
		}
			
		public int getTimerIndex() {
			return m_TimerIndex ;
		}
			
		public void setTimerIndex(int index) {
			m_TimerIndex = index ;
		}
			
		public int getEndTimerIndex() {
			return m_endTimerIndex ;
		}

		public void setEndTimerIndex(int index) {
			m_endTimerIndex = index ;
		}

		/**
		 * End duration in ms. It is 0 until the end box changes or onOK applies the 30-minute or stored
		 * value.
		 */
		public long getEndTimer() {
			return m_endTimer ;
		}
			
		public void setEndTimer(long timer) {
			m_endTimer = timer ;
		}	
}
