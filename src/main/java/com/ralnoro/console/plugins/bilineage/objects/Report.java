/*
 * Wraps one report repository entry as a new Group in the scan store, attached to a given parent
 * tree and targeted by a new classifier map. It never looks up an existing group first. The
 * constructor creates the group and then records the repository id property. parse() must then be
 * called to load the report model from the entry's stream and add one Section per view section. If
 * loading fails, parse() marks the report broken instead of throwing.
 */
package com.ralnoro.console.plugins.bilineage.objects;

import com.ralnoro.console.plugins.bilineage.Constants;
import com.ralnoro.console.plugins.bilineage.FactoryUtility;
import com.ralnoro.console.plugins.bilineage.ImpactDriver;
import com.ralnoro.console.plugins.bilineage.MetadataUtility;
import com.ralnoro.console.plugins.bilineage.enums.ObjectTypeEnum;
import com.ralnoro.console.plugins.bilineage.report.StructureUtils;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.ClassifierMap;
import com.ralnoro.metadata.remote.Feature;
import com.ralnoro.metadata.remote.Group;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.report.models.SASReport;
import com.ralnoro.report.repository.EntryInterface;
import com.ralnoro.report.repository.OMRReportEntry;
import com.ralnoro.workspace.WAdminResource;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class Report {

	 private static final long serialVersionUID = 1L;
	 private static WAdminResource bundle = new WAdminResource(Report.class);
	 
	  
	 /**
	  * The repository entry that supplies the name, modify date, repository id and content stream.
	  */
	 private EntryInterface fileEntry;
	 private ClassifierMap reportClassifierMap = null;
     private Group reportMetadataObject = null;

     public Report(EntryInterface fileEntry, Tree parentTree) throws RemoteException {
         this.fileEntry = fileEntry;
         createMetadataObject(parentTree);
        	
         try {
       	     // A failure to record the repository id is only printed, so the Report still
       	     // constructs.
       	     MetadataUtility.addProperty(bundle.getString("Constants.ActualObject.notrans"), ((OMRReportEntry) fileEntry.getMetadataObject()).getReposId(), getMetadataObject());
         } catch (Exception e) {
       	    e.printStackTrace();
         }
     }

     /**
      * Raises the broken-report count and adds a Broken property on every call, with no check for
      * an existing mark.
      */
     public void setBroken(String reason) {
         try {
     	     ImpactDriver.addBrokenReport();
             MetadataUtility.addProperty("Broken", reason, reportMetadataObject);

         } catch (Exception e) {
    		 e.printStackTrace();
         }
     }

     public EntryInterface getEntry() {
         return fileEntry;
     }

     public Group getMetadataObject() { return reportMetadataObject; }
     public ClassifierMap getClassifierMap() { return reportClassifierMap; }

     //##### Private Worker Methods ############
     private boolean createMetadataObject(Tree parentTree) throws RemoteException {
         try {
        	
	        String name = fileEntry.getName();
            reportMetadataObject = (Group) FactoryUtility.getMdFactory().createComplexMetadataObject(ImpactDriver.getScanObjectStore(), (MdStore) null, name, "Group", Constants.getBILineageRepositoryID(), (String) null);
            
            // add this group to a tree.
            
            AssociationList al = reportMetadataObject.getTrees();
            // The association is made on both sides: the tree joins the group's trees, the list is
            // written back with setTrees, and the group joins the tree's members.
            al.add(parentTree);
            reportMetadataObject.setTrees(al);  
            parentTree.getMembers().add(reportMetadataObject);
            
            reportMetadataObject.setDesc(ObjectTypeEnum.REPORT.toString());
            
            reportClassifierMap = MetadataUtility.createClassifierMap();
            reportClassifierMap.getTransformationTargets().add(reportMetadataObject);
            
            // The modify date comes from the entry's metadata object, which must be an
            // OMRReportEntry.
            MetadataUtility.setObjectLastModifiedDate(this.getMetadataObject(), ((OMRReportEntry) fileEntry.getMetadataObject()).getModifyDate());


         } catch (Exception e) { 
        	// The entry and tree names are printed before the failure is rethrown as a
        	// RemoteException carrying the cause.
        	System.out.println(fileEntry.getName());
        	System.out.println(parentTree.getName());
        	
        	e.printStackTrace(); 
        	throw new RemoteException(e.toString(), e);
        }
         return true;
     }
    public void parse() throws ParserConfigurationException, IOException, SAXException {
    	SASReport report = null;
        try {
            // The report model is loaded with the driver's session context; each section's index i
            // is passed so a Section knows its position.
            report = StructureUtils.loadSASReport(getEntry().getInputStream(), ImpactDriver.getSessionContextInterface());
            List sectionsList = report.getView().getSections();
            
            for (int i = 0; i < sectionsList.size(); i++) {
                Section section = new Section((com.ralnoro.report.models.Section) sectionsList.get(i), report, i, this);
                addSection(section);
            }
        } catch (Exception e) { 
            // exceptions such as NullPointerException carry no message
            setBroken(e.getMessage() != null ? e.getMessage().trim() : e.toString());
            e.printStackTrace(); 
        }
    }

    /**
     * Returns the existing member with exactly the same name (case-sensitive) instead of adding a
     * duplicate, so two sections named "Summary" share the first one's feature. Otherwise it adds
     * the new feature and commits with updateMetadataAll. Returns null on an exception.
     */
    public Feature addSection(Section newSection) {

        try {
             // Find out if the new section is unique
           AssociationList currentSections = reportMetadataObject.getMembers();
           for (int j = 0; j < currentSections.size(); j++)
              if (((Feature) currentSections.get(j)).getName().equals(newSection.getMetadataObject().getName())) return (Feature) currentSections.get(j);

           // if it is unique, add it to the group
           reportMetadataObject.getMembers().add(newSection.getMetadataObject());
           reportMetadataObject.updateMetadataAll();
             
           return newSection.getMetadataObject();
        } catch (Exception e) { e.printStackTrace(); return null; }
    }	
}
