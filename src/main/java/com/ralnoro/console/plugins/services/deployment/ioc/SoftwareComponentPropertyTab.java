package com.ralnoro.console.plugins.services.deployment.ioc;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.deployment.Configuration;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.WAPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

final class SoftwareComponentPropertyTab extends AbstractPropertyTab
{
   /**
    * Software Component Properties tab's constructor. It uses its superclass's
    * constructor to set up the tab.
    * 
    * @param config the configuration that this tab builds data about.
    */
   SoftwareComponentPropertyTab( Configuration config )
   {
      super( config, RB.getStringResource( "SoftwareComponentPropertyTab.prompt.txt" ) );
      setHelpTopic( HelpKeys.get( "t.softwarecomponent.help" ) );
      initialize();
      // The radio buttons are created only in createSourcePanel, called from here, so validateData
      // relies on this having run first.
      layoutWidgets();
   }

   /**
    * Override AbstractPropertyTab.layoutWidgets.
    */
   protected void layoutWidgets()
   {
      this.setLayout( new GridBagLayout() );
      GridBagConstraints gbc = new GridBagConstraints();
      
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.insets = new Insets( 5, 5, 0, 5 );
      
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.weightx = 1.0;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      this.add( createSourcePanel(), gbc );
      
      gbc.fill = GridBagConstraints.BOTH;
      gbc.gridheight = GridBagConstraints.REMAINDER;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.weightx = 1.0;
      // This empty panel takes all spare height, which keeps the source panel pinned to the top.
      gbc.weighty = 1.0;
      JPanel jPanel = new JPanel();
      gbc.insets = new Insets( 5, 5, 5, 5 );
      this.add( jPanel, gbc );
   }
   
   /**
    * Create the source panel. This panel includes a radio button
    * for all services and one for restricting to groups.
    * 
    * @return WAPanel the source panel.
    */
   protected WAPanel createSourcePanel()
   {
      _allRb = new JRadioButton();
      _allRb.setToolTipText( RB.getStringResource( "SoftwareComponentPropertyTab.allServicesTip.txt" ) );
      Util.configureMnemonicForButton( _allRb, RB.getStringResource( "SoftwareComponentPropertyTab.allServicesLabel.txt" ) );
      _restrictGroupsRb = new JRadioButton();
      _restrictGroupsRb.setToolTipText( RB.getStringResource( "SoftwareComponentPropertyTab.restrictGroupsTip.txt" ) );
      Util.configureMnemonicForButton( _restrictGroupsRb, RB.getStringResource( "SoftwareComponentPropertyTab.restrictGroupsLabel.txt" ) );
      ButtonGroup buttonGroup = new ButtonGroup();
      buttonGroup.add( _allRb );
      buttonGroup.add( _restrictGroupsRb );
      // This default makes validateData route to the metadata source tab unless the user picks the
      // groups option.
      _allRb.setSelected( true );

      WAPanel panel = new WAPanel();
      panel.setLayout( new GridBagLayout() );
      panel.setBorder( BorderFactory.createTitledBorder( RB.getStringResource( "SoftwareComponentPropertyTab.borderTitle.txt" ) ) );
      GridBagConstraints gbc = new GridBagConstraints();

      gbc.anchor = GridBagConstraints.NORTHWEST;

      gbc.insets = new Insets( 5, 5, 0, 0 );
      panel.add( _allRb, gbc );
      panel.add( _restrictGroupsRb, gbc );

      // Add a blank panel to the east of the radio buttons to take up the remaining width.
      gbc.insets = new Insets( 5, 5, 0, 5 );
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.weightx = 1.0;
      // The filler takes the spare width and ends the row, so the buttons stay left-aligned on one
      // line.
      panel.add( new JPanel(), gbc );
      return panel;
   }

   /**
    * Override AbstractPropertyTab.validateData() by setting the
    *  appropriate condition state based on the radio button
    *  selection. 
    */
   @Override
   public boolean validateData()
   {
      // The selected button picks the follow-on tab by class name: "all services" leads to
      // MetadataSourcePropertyTab and "restrict to groups" leads to GroupsPropertyTab. Returns
      // true because one button is always selected, so there is nothing to reject.
      setConditionState( _allRb.isSelected() ? MetadataSourcePropertyTab.class.getName() : GroupsPropertyTab.class.getName() );
      return true;
   }

   /**
    * Override AbstractPropertyTab.doDataExchange.
    */
   public boolean doDataExchange( boolean isExchangeFromViewToModel )
      throws MdException
   {
      if (isExchangeFromViewToModel)
      {
         // The radio choice is not stored; it reaches the wizard only through the condition state
         // set in validateData.
         moveDataToStore();
      }
      else
      {
         moveDataToView();
      }
      return true;
   }

   /**
    * Override AbstractPropertyTab.moveDataToStore. With all services
    * chosen, groups chosen before on the groups tab are dropped.
    */
   @Override
   public void moveDataToStore()
   {
      if ( _allRb.isSelected() )
         getConfiguration().setDeploymentGroups( null );
   }

   /**
    * Override AbstractPropertyTab.moveDataToView.
    */
   public void moveDataToView()
      throws MdException
   {
      populateStore();
   }

   /**
    * Override AbstractPropertyTab.populateStore.
    */
   public void populateStore()
      throws MdException
   {
      // Nothing is loaded, so repeated view exchanges leave the flag set and do no further work.
      if (!isStorePopulated())
      {
         // Nothing to load here; just mark the store as populated.
         setStorePopulated( true );
      }
   }

   private JRadioButton _allRb;
   private JRadioButton _restrictGroupsRb;
   private static final long serialVersionUID = 7766330304872599862L;
}
