/*
 * Opens an impact-analysis window for one metadata subject: a table, column, transformation
 * prototype, transformation, group or feature. Each constructor stores its subject in its own
 * field, plus a direction flag. getFrameTitle, getFrameIcon and createView then test which subject
 * field is non-null to choose a title format, an icon and the tab constructors. createView returns
 * a group holding a report tab and a graph tab for that subject, and the direction flag is passed
 * into both.
 */
package com.ralnoro.console.plugins.bilineage.visuals.wadmin;

import com.ralnoro.console.plugins.bilineage.Plugin;
import com.ralnoro.metadata.remote.Classifier;
import com.ralnoro.metadata.remote.Column;
import com.ralnoro.metadata.remote.Feature;
import com.ralnoro.metadata.remote.Group;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Prototype;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.wadmin.plugins.TransformInterface;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPropertyTabGroup;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WorkspaceOMAView;
import com.ralnoro.workspace.WsColumnMetadataUtil;

import java.rmi.RemoteException;

import javax.swing.Icon;

public class ImpactAnalysisOMAView extends WorkspaceOMAView {
	/**
	 * Each constructor sets one of these subject fields and leaves the rest null, so the first
	 * non-null field, tested in a fixed order, decides how the view behaves.
	 */
	private Classifier m_oTable;
	private Column m_oColumn;
	/**
	 * Stays false for views built from a prototype, because neither prototype constructor sets it.
	 */
	private boolean m_bForward;
	private Prototype m_oTransformPrototype;
	private Transformation m_oTransformation;
	private Group m_oGroup;	
	private Feature m_oFeature;
	
	/**
	 * Set only by the feature constructor and passed to both tabs for that subject.
	 */
	private boolean m_bLowLevel;
	
	/**
	 * Static, so every instance shares it; all title and tab-title keys below are looked up in it.
	 */
	private static WAdminResource bundle = new WAdminResource(Plugin.class);

	
	public ImpactAnalysisOMAView (Classifier oTable, boolean bForward) {
		m_oTable = oTable;
		m_bForward = bForward;
	}
	
	public ImpactAnalysisOMAView (Column oColumn, boolean bForward) {
		m_oColumn = oColumn;
		m_bForward = bForward;
	}
	

	/**
	 * A prototype view has no direction of its own; createView builds its graph tab as forward
	 * regardless.
	 */
	public ImpactAnalysisOMAView(Prototype oPrototype) {
		m_oTransformPrototype = oPrototype;
	}

	/** Only the prototype is used; the transform and direction are ignored. */
	public ImpactAnalysisOMAView(TransformInterface oTransform, Prototype oPrototype, boolean bForward) {
		this(oPrototype);
	}


	/** Constructor for transformations */
	public ImpactAnalysisOMAView(Transformation oTrans, boolean bForward) {
		m_oTransformation = oTrans;
		m_bForward = bForward;
	}

	/**
	 * Defines the title of the frame for this view.
	 * 
	 * @return The frame title.
	 */
	protected String getFrameTitle(){
		if (m_oTable != null ) {
			if (m_bForward) {
				try {
					// Table titles use the name of the inherited m_metadata, not m_oTable. A
					// caught RemoteException is printed and control drops to the throw at the end
					// of the method.
					return bundle.formatString("ImpactAnalysisOMAView.ImpactAnalysis.FrameTitle.fmt.txt", m_metadata .getName());
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

			else {
				try {
				return bundle.formatString("ImpactAnalysisOMAView.ReverseImpactAnalysis.FrameTitle.fmt.txt", m_metadata .getName());
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}

		else if (m_oColumn != null ) {
			try {
				// A missing table or missing metadata becomes an empty string, so the two-argument
				// format always gets two values; a column with no table gives ("", name).
				Classifier oTable = m_oColumn.getTable();
				String sTableName = (oTable == null) ? "" : oTable.getName();
				String sMetadataName = (m_metadata == null) ? "" : m_metadata.getName();
				
				if ( m_bForward ) {
					return bundle.formatString("ImpactAnalysisOMAView.ColumnImpactAnalysis.FrameTitle.fmt.txt", sTableName, sMetadataName);
				}

				else {
					return bundle.formatString("ImpactAnalysisOMAView.ColumnReverseImpactAnalysis.FrameTitle.fmt.txt", sTableName, sMetadataName);
				}
			}
			catch (MdException ex)

			{		
		        // After either exception is reported, no title is returned and the method reaches
		        // the final throw.
		        MessageUtil.displayMetadataExceptionMessage(ex, "Reading");
			}
			catch(RemoteException re) {
			Workspace.handleRemoteException(re);
			}
		}

		else if (m_oTransformPrototype != null) {
			try {
				// Prototype titles use one format whatever the direction.
				return bundle.formatString("ImpactAnalysisOMAView.TransformImpactAnalysis.FrameTitle.fmt.txt", m_oTransformPrototype.getName());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		
		else if (m_oTransformation != null) {
			
			if(m_bForward) {
				try {
					return bundle.formatString("ImpactAnalysisOMAView.ImpactAnalysis.FrameTitle.fmt.txt",m_oTransformation.getName());
				}
				catch(RemoteException e) {
					e.printStackTrace();
				}
			}
			else {
				try {
					return bundle.formatString("ImpactAnalysisOMAView.ReverseImpactAnalysis.FrameTitle.fmt.txt", m_oTransformation.getName());
				}
				catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			
		}
			
			
		// Reached when no subject field matched, which includes group and feature views, or when a
		// branch above caught an exception.
		throw new IllegalStateException("Invalid impact analysis view");
	}
	

	/**
	 * Defines the frame Icon for this view. This allows us to use different icons in our title bar depending upon the
	 * type of object we're viewing. The column viewer has a different icon than the table viewer. This tells
	 * the user what kind of object they're looking at without having to look at the folder tree or view the tabs on the
	 * box.
	 * 
	 * @return The Icon for this view.
	 */
	protected Icon getFrameIcon() {
		// Checks run column, table, prototype; every other view, group and feature included, goes
		// to the transformation lookup.
		if (m_oColumn != null) { return WsColumnMetadataUtil.getColumnTypeIcon(m_oColumn); }
		if (m_oTable != null) { return WAdminResource.getTypeIcon(m_oTable); }
		if(m_oTransformPrototype != null) {return WAdminResource.getTypeIcon(m_oTransformPrototype);}
			return WAdminResource.getTypeIcon(m_oTransformation);
	}
	

	/**
	 * This method populates the tab group with the report tab and the graph tab for the object being analyzed.
	 */
	@Override
	public WAPropertyTabGroup createView() {
		ImpactAnalysisReportTab reportTab = null;
		ImpactAnalysisGraphTab graphTab;

		super.createView();

		WAPropertyTabGroup tabs = new WAPropertyTabGroup();

		String sReportTabTitle = bundle.getString("ImpactAnalysisOMAView.ReportTabTitle.txt");
		String sGraphTabTitle = bundle.getString("ImpactAnalysisOMAView.GraphTabTitle.txt");

		// The first four branches match the order in getFrameTitle; the group and feature subjects
		// are handled only here.
		if (m_oTable != null) {


			try {
				// If a report tab constructor throws RemoteException, reportTab stays null and
				// that null is still passed to addTab below, while the graph tab is always built.
				reportTab = new ImpactAnalysisReportTab(m_oTable, m_bForward);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			
			graphTab = new ImpactAnalysisGraphTab(m_oTable, m_bForward);
		}
		
		else if(m_oColumn != null) {
			try {
				reportTab = new ImpactAnalysisReportTab(m_oColumn, m_bForward);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			
			graphTab = new ImpactAnalysisGraphTab(m_oColumn, m_bForward);
		}	
		
		else if (m_oTransformPrototype != null) {
			try {
				reportTab = new ImpactAnalysisReportTab(m_oTransformPrototype);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			// The prototype is passed as the graph tab's metadata with forward fixed to true.
			graphTab = new ImpactAnalysisGraphTab(m_oTransformPrototype, true);
		}
		
		else if(m_oTransformation != null) {

			try {
				reportTab = new ImpactAnalysisReportTab(m_oTransformation,m_bForward);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			graphTab = new ImpactAnalysisGraphTab(m_oTransformation,m_bForward);
		}
		
		else if(m_oGroup != null) {
		
			try {
				reportTab = new ImpactAnalysisReportTab(m_oGroup,m_bForward);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			
			graphTab = new ImpactAnalysisGraphTab(m_oGroup,m_bForward);
		}
		else if(m_oFeature != null)
		{
			try {
				// Only the feature path uses the three-argument constructors that carry
				// m_bLowLevel.
				reportTab = new ImpactAnalysisReportTab(m_oFeature, m_bForward, m_bLowLevel);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			
			graphTab =  new ImpactAnalysisGraphTab(m_oFeature,m_bForward, m_bLowLevel);
		}
		else {
			throw new IllegalStateException("Unknown type of impact analysis");
		}


		// The report tab is added before the graph tab, which fixes their order in the group.
		tabs.addTab(sReportTabTitle, reportTab);
		tabs.addTab(sGraphTabTitle, graphTab);


		return tabs;
	}

	public boolean isForward() {
		return m_bForward;
	}


	public ImpactAnalysisOMAView(Feature oFeature,boolean bForward, boolean lowLevel) {
		m_oFeature = oFeature;
		m_bForward = bForward;
		m_bLowLevel = lowLevel;
	}
	
	
	public ImpactAnalysisOMAView(Group oGroup, boolean bForward)
	{
		m_oGroup = oGroup;
		m_bForward = bForward;
	}
}
