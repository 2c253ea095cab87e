/*
 * Builds lineage metadata for one report section. The constructor creates a Feature for the
 * section plus a FeatureMap that targets it. It then uses the report structure to decide what
 * feeds the section: business queries over information maps, visual stored-process elements, or
 * plain tables and cubes. Each source is registered on the parent Report's classifier map.
 * processMap turns a business information map into an InformationMap lineage object and walks its
 * data items, filters, stored processes and joins, linking columns, hierarchies and measures as
 * feature sources. Two static counters, shared by every instance and reset at the start of each
 * processMap call, number unnamed filters and all joins.
 */
package com.ralnoro.console.plugins.bilineage.objects;

import com.ralnoro.console.plugins.bilineage.Constants;
import com.ralnoro.console.plugins.bilineage.FactoryUtility;
import com.ralnoro.console.plugins.bilineage.ImpactDriver;
import com.ralnoro.console.plugins.bilineage.MetadataUtility;
import com.ralnoro.console.plugins.bilineage.enums.ObjectTypeEnum;
import com.ralnoro.console.plugins.bilineage.report.StructureUtils;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.MetadataUnresolvedException;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItemReference;
import com.ralnoro.iquery.metadata.business.DataSourceCube;
import com.ralnoro.iquery.metadata.business.DataSourceTable;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.business.QualifiedColumn;
import com.ralnoro.iquery.metadata.business.RunStoredProcess;
import com.ralnoro.iquery.metadata.business.impl.DataItemImpl;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.ResourceAwareStringExpression;
import com.ralnoro.iquery.metadata.physical.oma.OMACalculatedMeasure;
import com.ralnoro.iquery.metadata.physical.oma.OMAHierarchy;
import com.ralnoro.iquery.metadata.physical.oma.OMAMeasure;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.Feature;
import com.ralnoro.metadata.remote.FeatureMap;
import com.ralnoro.metadata.remote.Level;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.report.models.SASProcessContainer;
import com.ralnoro.report.models.SASReport;
import com.ralnoro.report.models.data.IQData;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.workspace.WAdminResource;

import java.util.Iterator;
import java.util.List;

public class Section 
{
    /**
     * Created by createMetadataObject with the section Feature as its only target. Data items,
     * filters and visual stored processes found for the section are appended to its feature
     * sources. It stays null if creation threw.
     */
    private FeatureMap sectionFeatureMap = null;
    private Feature metadataObject = null;
    
    /**
     * Supplies the localized prefix for unnamed filters and the message set on a report whose
     * referenced map is broken.
     */
    private static WAdminResource bundle = new WAdminResource(Section.class);
    
    /**
     * Static, so every Section and every thread shares these counters. processMap sets both back
     * to zero, so numbering restarts for each information map processed.
     */
    private static int joinCounter = 0;
    private static int filterCounter = 0;
    
    /**
     * Casts the column's data source to DataSourceTable; any other source type throws
     * ClassCastException to the caller. The wrapping table is added to the map's transformation
     * sources only if it is not already there, which keeps each table listed once however many
     * columns use it. The table's column, looked up by SAS name, then becomes a source of the data
     * item.
     */
    private static void processColumn(QualifiedColumn column, InformationMap map, DataItem dataItem, com.ralnoro.iquery.metadata.business.InformationMap businessMap)
        throws Exception
    {
        DataSourceTable table = (DataSourceTable)column.getDataSource();
        PhysicalTable mainTable = new PhysicalTable(table);
        if(!map.getClassifierMap().getTransformationSources().contains(mainTable.getMetadataObject()))
        {
            map.getClassifierMap().getTransformationSources().add(mainTable.getMetadataObject());
        }
     
        Feature column_feature = null;
        column_feature = mainTable.getColumn(column.getColumn().getSasName());
        dataItem.addFeatureSource(column_feature);
    }
    
    /**
     * Same table registration and column lookup as the data item overload, but the column feature
     * becomes a source of the join.
     */
    private static void processColumn(QualifiedColumn column, InformationMap map, Join join, com.ralnoro.iquery.metadata.business.InformationMap businessMap)
    throws Exception
    {
        DataSourceTable table = (DataSourceTable)column.getDataSource();
        PhysicalTable mainTable = new PhysicalTable(table);
        if(!map.getClassifierMap().getTransformationSources().contains(mainTable.getMetadataObject()))
        {
            map.getClassifierMap().getTransformationSources().add(mainTable.getMetadataObject());
        }
     
        Feature column_feature = null;
        column_feature = mainTable.getColumn(column.getColumn().getSasName());
        join.addFeatureSource(column_feature);
    }
    
    /**
     * Same table registration and column lookup as the data item overload, but the column feature
     * becomes a source of the filter.
     */
    private static void processColumn(QualifiedColumn column, InformationMap map, Filter filter, com.ralnoro.iquery.metadata.business.InformationMap businessMap)
             throws Exception
    {
        DataSourceTable table = (DataSourceTable)column.getDataSource();
        PhysicalTable mainTable = new PhysicalTable(table);
        if(!map.getClassifierMap().getTransformationSources().contains(mainTable.getMetadataObject()))
        {
            map.getClassifierMap().getTransformationSources().add(mainTable.getMetadataObject());
        }
     
        Feature column_feature = null;
        column_feature = mainTable.getColumn(column.getColumn().getSasName());
        filter.addFeatureSource(column_feature);
    }
      
    /**
     * Links a cube hierarchy into lineage as column -> hierarchy -> data item. The owning cube is
     * registered once on the information map, and the hierarchy feature, found by label, becomes a
     * source of the data item. Then, for every level of the hierarchy and every target feature map
     * of that level, each source column is resolved to its table. The table is registered once on
     * the cube's classifier map, and the column feature is appended to the hierarchy's own
     * sources.
     */
    private static void processHierarchy(OMAHierarchy omaHierarchy, DataItem dataItem, com.ralnoro.iquery.metadata.business.InformationMap map, InformationMap tempMap)
                throws Exception
    {
        Cube tempCube = new Cube(omaHierarchy.getOwningDimension().getOwningCube(), map);
        if(!tempMap.getClassifierMap().getTransformationSources().contains(tempCube.getMetadataObject()))
        {
            tempMap.getClassifierMap().getTransformationSources().add(tempCube.getMetadataObject());
        }
        
        Feature hierarchy = tempCube.getHierarchy(omaHierarchy.getLabel());
        // Only the hierarchy's first target feature map is used, so at least one must exist. The
        // list is changed in place below, so the columns appended land directly in that feature
        // map.
        List hierarchySources = ((FeatureMap) hierarchy.getTargetFeatureMaps().get(0)).getFeatureSources();
        dataItem.addFeatureSource(hierarchy);
        
        List levels = omaHierarchy.getOMAObject().getAssociatedObjects("Levels");
        for(int i = 0; i < levels.size(); i++)
        {
            List featureMaps = ((CMetadata)levels.get(i)).getAssociatedObjects("TargetFeatureMaps");
            for(int featureMapIndex = 0; featureMapIndex < featureMaps.size(); featureMapIndex++)
            {
                List referencedColumns = ((FeatureMap) featureMaps.get(featureMapIndex)).getFeatureSources();
                for(int sourceIndex = 0; sourceIndex < referencedColumns.size(); sourceIndex++)
                {
                    CMetadata metaColumn = (CMetadata) referencedColumns.get(sourceIndex);
                    // The first associated Table is taken as the column's owner. A column with no
                    // Table association makes get(0) throw.
                    CMetadata metaTable = (CMetadata) metaColumn.getAssociatedObjects("Table").get(0);
                    PhysicalTable tempTable = new PhysicalTable(metaTable);
                    if(!tempCube.getClassifierMap().getTransformationSources().contains(tempTable.getMetadataObject()))
                    {
                        tempCube.getClassifierMap().getTransformationSources().add(tempTable.getMetadataObject());
                    }
                    
                    Feature newColumn = tempTable.getColumn(metaColumn.getName());
                    hierarchySources.add(newColumn);
                }
            }
        }
        
        
    }
    
    /**
     * Registers the owning cube once, links the measure feature, found by label, to the data item,
     * and then appends the measure's underlying columns to the first target feature map of that
     * measure. The columns come from one of two places, depending on the measure's statistic.
     */
    private static void processMeasure(OMAMeasure omaMeasure, DataItem dataItem, InformationMap tempMap, com.ralnoro.iquery.metadata.business.InformationMap map)
        throws Exception
    {
        Cube tempCube = new Cube(omaMeasure.getOwningDimension().getOwningCube(), map);
        if(!tempMap.getClassifierMap().getTransformationSources().contains(tempCube.getMetadataObject()))
        {
            tempMap.getClassifierMap().getTransformationSources().add(tempCube.getMetadataObject());
        }
        
        Feature measure = tempCube.getMeasure(omaMeasure.getLabel());
        dataItem.addFeatureSource(measure);
        List measureSources = ((FeatureMap) measure.getTargetFeatureMaps().get(0)).getFeatureSources();
        
        com.ralnoro.metadata.remote.Measure jomaMeasure = (com.ralnoro.metadata.remote.Measure)omaMeasure.getOMAObject();
        String statistic = jomaMeasure.getStatistic();
        
        List featureMaps = null;
        // For any statistic other than NUNIQUE, compared case-insensitively, the measure's own
        // target feature maps hold the columns.
        if(!statistic.equalsIgnoreCase("NUNIQUE"))
        {
            featureMaps = omaMeasure.getOMAObject().getAssociatedObjects("TargetFeatureMaps");
        }
        else
        {
            // For NUNIQUE, the columns come from a Level. Only the first target transformation of
            // the measure is examined.
            List targetTransformations = jomaMeasure.getTargetTransformations(true);
            if(!targetTransformations.isEmpty())
            {
                Transformation transformation = (Transformation) targetTransformations.get(0);
                List transformationSources = transformation.getTransformationSources(true);
                if(!transformationSources.isEmpty())
                {
                    Level level = null;
                    // Scans the transformation sources from last to first and stops at the first
                    // Level met. For sources [column, Level A, Level B], Level B is chosen.
                    for(int i = transformationSources.size()-1; i>=0 && level == null; i--)
                    {
                        CMetadata transformationMetadata = (CMetadata)transformationSources.get(i);
                        if(transformationMetadata instanceof Level)
                        {
                            level = (Level)transformationMetadata;
                        }
                    }
                    
                    // If no Level is found, featureMaps stays null. The loop below then runs zero
                    // times, so the measure is linked to the data item but gets no column sources.
                    if(level != null)
                    {
                        featureMaps = level.getTargetFeatureMaps(true);
                    }
                }
            }
        }

        // Each source column is resolved to its first associated Table, that table is registered
        // once on the cube's classifier map, and the column feature is added to the measure's
        // sources.
        for(int featureMapIndex = 0; featureMaps != null && featureMapIndex < featureMaps.size(); featureMapIndex++)
        {
            List referencedColumns = ((FeatureMap) featureMaps.get(featureMapIndex)).getFeatureSources();
            for(int sourceIndex = 0; sourceIndex < referencedColumns.size(); sourceIndex++)
            {
                CMetadata metaColumn = (CMetadata) referencedColumns.get(sourceIndex);
                CMetadata metaTable = (CMetadata) metaColumn.getAssociatedObjects("Table").get(0);
                PhysicalTable tempTable = new PhysicalTable(metaTable);
                if(!tempCube.getClassifierMap().getTransformationSources().contains(tempTable.getMetadataObject()))
                {
                    tempCube.getClassifierMap().getTransformationSources().add(tempTable.getMetadataObject());
                }
                
                measureSources.add(tempTable.getColumn(metaColumn.getName()));
            }
        }
       
       
    }
    
    /**
     * Links the calculated measure to the data item. It then parses its StoredText expression to
     * find the other cube measures it uses and appends each one to the calculated measure's first
     * target feature map.
     */
    private static void processCalculatedMeasure(OMACalculatedMeasure omaMeasure, DataItem dataItem, InformationMap tempMap, com.ralnoro.iquery.metadata.business.InformationMap map)
        throws Exception
    {
        Cube tempCube = new Cube(omaMeasure.getOwningDimension().getOwningCube(), map);
        if(!tempMap.getClassifierMap().getTransformationSources().contains(tempCube.getMetadataObject()))
        {
            tempMap.getClassifierMap().getTransformationSources().add(tempCube.getMetadataObject());
        }
        
        Feature measure = tempCube.getMeasure(omaMeasure.getLabel());
        dataItem.addFeatureSource(measure);
        
        String text = ((String) omaMeasure.getOMAObject().getAttrs().get("StoredText")).toString();
        // The scan offset 12 skips the 10 characters of "[Measures]" plus two more, the next
        // character and the opening bracket. In "[Measures].[Sales]+[Measures].[Cost]", the first
        // match is at 0 and the label runs from 12 up to the "]" at 17, giving "Sales". The next
        // search from 12 finds a match at 19 and yields "Cost" from 31 to 35, and the search after
        // that returns -1.
        int currentIndex = text.indexOf("[Measures]");
        
        while(currentIndex != -1)
        {
            // Each "[Measures]" needs a closing "]" at or after its offset 12. Otherwise indexOf
            // returns -1 and substring throws StringIndexOutOfBoundsException to the caller.
            String tempLabel = text.substring(currentIndex+12, text.indexOf("]", currentIndex+12));
            ((FeatureMap) measure.getTargetFeatureMaps().get(0)).getFeatureSources().add(tempCube.getMeasure(tempLabel));
            currentIndex = text.indexOf("[Measures]", currentIndex+12);
        }

    }
    
    /**
     * Dispatches on the expression's runtime type, and the first matching branch wins. Columns,
     * hierarchies, measures and calculated measures become direct sources of the data item. A
     * resource-aware string is handled by recursing into each of its resources. A nested data item
     * is registered through processDataItem, and its feature becomes a source, giving data item to
     * data item lineage. Other types are only printed.
     */
    private static void processExpression(ExpressionInterface expr, DataItem dataItem, InformationMap map, com.ralnoro.iquery.metadata.business.InformationMap businessMap)
         throws Exception
    {
        if(expr instanceof QualifiedColumn)
        {
            processColumn((QualifiedColumn)expr, map, dataItem, businessMap);
        }
        else if(expr instanceof OMAHierarchy)
        {
            processHierarchy((OMAHierarchy)expr, dataItem, businessMap, map);
        }
        else if(expr instanceof OMAMeasure)
        {
            processMeasure((OMAMeasure)expr, dataItem, map, businessMap);
        }
        else if(expr instanceof OMACalculatedMeasure)
        {
            processCalculatedMeasure((OMACalculatedMeasure)expr, dataItem, map, businessMap);
        }        
        else if(expr instanceof ResourceAwareStringExpression)
        {

            // Only resources that are also ExpressionInterface can be recursed into; any other
            // resource is printed and skipped.
            List resources = ((ResourceAwareStringExpression)expr).getResources(BusinessModelResource.class, 65535);
            for(int i = 0; i < resources.size(); i++)
            {
   
                if(resources.get(i) instanceof ExpressionInterface)
                {
                    processExpression((ExpressionInterface)resources.get(i), dataItem, map, businessMap);
                }
                else
                {
                    System.out.println("unhandled resource type in resourceawarestring: " + resources.get(i).getClass().toString());
                }
            }
        }
        else if(expr instanceof DataItemImpl)
        {
            // Recursion through processDataItem means nested items are registered on the same map
            // before the outer item links to them.
            DataItem tempItem = processDataItem((com.ralnoro.iquery.metadata.business.DataItem)expr, businessMap, map);
            dataItem.addFeatureSource(tempItem.getMetadataObject());
        }
        else
        {
            System.out.println("unhandled expression type: " + expr);
            System.out.println("unhandled expression type: " + expr.getClass().toString());
        }
        
    }
    
    
    /**
     * Registers the business data item on the lineage map by label and intra-model ID, and returns
     * whatever addDataItem gives back. Result items, filters and nested expressions all reach
     * their DataItem through this method.
     */
    private static DataItem processDataItem(com.ralnoro.iquery.metadata.business.DataItem businessDataItem, com.ralnoro.iquery.metadata.business.InformationMap businessMap, InformationMap map)
          throws Exception
    {
        
        DataItem currentItem = map.addDataItem(businessDataItem.getLabel(), businessDataItem.getIntraModelID());
        
        // When the map reports it has already been parsed, the expression is not walked, so no
        // sources are added here for this item.
        if(!map.hasMapBeenParsed())
        {
            processExpression(businessDataItem.getExpression(), currentItem, map, businessMap);
        }
        return currentItem;
    }
       
    /**
     * Registers a filter on the lineage map and links to it the data items and qualified columns
     * it references. When a section feature map is given, the filter also becomes a source of the
     * section.
     */
    private static void processFilter(FilterItem filter, com.ralnoro.iquery.metadata.business.InformationMap businessMap, InformationMap map, FeatureMap sectionFeatureMap)
        throws Exception
    {
        
        String filterLabel = filter.getLabel();
        // An empty label is replaced by the localized prefix plus the incremented shared counter.
        // The third unnamed filter since processMap last reset the counter gets the prefix
        // followed by "3".
        if(filter.getLabel().equals(""))
        {
            filterCounter++;
            filterLabel = bundle.getString("Section.Filter.txt") + filterCounter;
        }
        Filter currentFilter = map.addFilter(filterLabel, filter.getIntraModelID());
        List dataItems = filter.getDataItems(0);
        List columns = filter.getResources(QualifiedColumn.class, 0);
        
        // Entries that are not business DataItems are skipped. Each one that is gets registered
        // through processDataItem and linked as a filter source.
        for(int i = 0; i < dataItems.size(); i++)
        {
            if(dataItems.get(i) instanceof com.ralnoro.iquery.metadata.business.DataItem)
            {
                DataItem currentDataItem = processDataItem((com.ralnoro.iquery.metadata.business.DataItem)dataItems.get(i), businessMap, map);
                currentFilter.addFeatureSource(currentDataItem.getMetadataObject());
            }
        }
        for(int i = 0; i < columns.size(); i++)
        {
            processColumn((QualifiedColumn)columns.get(i), map, currentFilter, businessMap);
        }
        
        if(sectionFeatureMap != null)
        {
            sectionFeatureMap.getFeatureSources().add(currentFilter.getMetadataObject());
        }
    }
    
    
    /**
     * Builds a StoredProcess lineage object from the stored process's label, location, repository
     * ID and modify date, then registers it once on the information map. Any exception is printed
     * and swallowed, so one failing stored process does not stop processMap from reaching the
     * joins.
     */
    private static void processSTP(RunStoredProcess runSTP, InformationMap map)
    {
        
        try
        {
            StoredProcess stp = new StoredProcess(
                    runSTP.getStoredProcess().getLabel(),
                    runSTP.getStoredProcess().getLocation(),
                    runSTP.getStoredProcess().getStoredProcessInterface().getReposId(),
                    false, runSTP.getStoredProcess().getStoredProcessInterface().getModifyDate());
        
            if(!map.getClassifierMap().getTransformationSources().contains(stp.getMetadataObject()))
            {
                map.getClassifierMap().getTransformationSources().add(stp.getMetadataObject());
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
    }

  
    /**
     * Numbers every join with the shared counter, whatever its type. If getType().toString() gives
     * X and this is the second join since the reset, the join is named X2. Every qualified column
     * the join references is then linked as a join source.
     */
    private static void processJoin(com.ralnoro.iquery.metadata.business.Join join, InformationMap map, com.ralnoro.iquery.metadata.business.InformationMap businessMap)
        throws Exception
    {
       
        joinCounter++;
        Join currentJoin = map.addJoin(join.getType().toString().concat(String.valueOf(joinCounter)));
        List columns = join.getResources(QualifiedColumn.class, 65535);
        for(int i = 0; i < columns.size(); i++)
        {
            processColumn((QualifiedColumn)columns.get(i), map, currentJoin, businessMap);
        }
    }
    
   
    /**
     * Used when a section has no information maps. It registers the physical table directly on the
     * report, once, and prints and swallows any exception so the remaining tables are still
     * processed.
     */
    private static void processTable(DataSourceTable dataSourceTable, Report report)
    {
        try
        {
            PhysicalTable table = new PhysicalTable(dataSourceTable);
            if (!report.getClassifierMap().getTransformationSources().contains(table.getMetadataObject())) 
            {
                report.getClassifierMap().getTransformationSources().add(table.getMetadataObject());
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Cube counterpart of processTable. It registers the cube once on the report, and any
     * exception is printed and swallowed.
     */
    private static void processCube(DataSourceCube dataSourceCube, Report report)
    {
        try
        {
            Cube cube = new Cube(dataSourceCube);
            if (!report.getClassifierMap().getTransformationSources().contains(cube.getMetadataObject())) 
            {
                report.getClassifierMap().getTransformationSources().add(cube.getMetadataObject());
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Builds the stored process from the container's label and source file, with an empty
     * repository ID and a null modify date, and registers it once on the report. Unlike the
     * visual-element path in the constructor, it is not linked into the section feature map.
     */
    private static void processSTP(SASProcessContainer processContainer, Report report)
    {        
        try
        {
            StoredProcess stp = new StoredProcess(
                    processContainer.getLabel(),
                    processContainer.getSourceFile(),
                    "",
                    false, null);
        
            if(!report.getClassifierMap().getTransformationSources().contains(stp.getMetadataObject()))
            {
                report.getClassifierMap().getTransformationSources().add(stp.getMetadataObject());
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Resolves each business query's information map and passes it to processMap together with
     * this section's feature map. Every exception ends the loop, so queries after a failing one
     * are not processed. A NullPointerException is dropped silently. The two metadata exceptions
     * mark the report broken with the trimmed localized message. Anything else is printed.
     */
    private void processIQData(IQData data, Report _parent)
    {
        try
        {
            for(int queryCount = 0; queryCount < data.getBusinessQueryCount(); queryCount++)
            {
                BusinessQuery query = data.getBusinessQuery(queryCount, ImpactDriver.getSessionContextInterface());
                // The query's business model is expected to have an InformationMap as its parent
                // model. Any other type throws ClassCastException, which the generic catch prints.
                com.ralnoro.iquery.metadata.business.InformationMap map = (com.ralnoro.iquery.metadata.business.InformationMap)query.getBusinessModel().getParentBusinessModel();                
                processMap(map, _parent, sectionFeatureMap, query);
            }
        }
        catch(java.lang.NullPointerException e)
        {
            // Ignored; the remaining queries of this data are skipped
        }
        catch(MetadataUnresolvedException e)
        {
            System.out.println("Broken report: " + _parent.getEntry().toString());
            _parent.setBroken(e.getLocalizedMessage().trim());
            System.out.println("Unresolved Resource: " + e.getUnresolvedResource());
        }
        catch(MetadataException me)
        {
            System.out.println("Broken report: " + _parent.getEntry().toString());
            _parent.setBroken(me.getLocalizedMessage().trim());
            System.out.println("Problem: " + me.getLocalizedMessage());
        }
        catch(Exception e)
        {
            System.out.println(e.getClass().toString());
            e.printStackTrace();
        }        
    }
    
    /**
     * Builds the section's lineage and attaches what it finds to the parent report.
     */
    public Section(com.ralnoro.report.models.Section _section, SASReport report, int sectionIndex, Report _parent)
    {
        
        // Runs before anything else so that sectionFeatureMap exists when the paths below add
        // sources to it.
        createMetadataObject(_section.getName(), _section.getLabel());
        try
        {
            SessionContextInterface session = ImpactDriver.getSessionContextInterface();
            List informationMapList = StructureUtils.getSectionInfomaps(report, session, sectionIndex);
            // When information maps back the section, they are reached through the section's
            // IQData. Without maps, tables and cubes are registered on the report directly.
            if(informationMapList != null && !informationMapList.isEmpty())
            {
                // Non-IQData section data throws ClassCastException, which the outer catch prints.
                IQData data = (IQData)_section.getData();
                
                // With maps but no data, the body's visual elements are checked instead. Each
                // SASProcessContainer becomes a stored process, registered on the report and
                // linked into the section.
                if(data==null)
                {
                    List elements = _section.getBody().getVisualElements();
                    for(int i = 0; i < elements.size(); i++)
                    {
                        if(elements.get(i) instanceof SASProcessContainer)
                        {
                            StoredProcess stp = new StoredProcess(                    
                                    ((SASProcessContainer)elements.get(i)).getLabel(),
                                    ((SASProcessContainer)elements.get(i)).getSourceFile(),
                                    "",
                                    true, null);
        
                            // The inner catch lets a failure on one element be printed while the
                            // remaining elements are still processed.
                            try
                            {
                                if(!_parent.getClassifierMap().getTransformationSources().contains(stp.getMetadataObject()))
                                {
                                    _parent.getClassifierMap().getTransformationSources().add(stp.getMetadataObject());
                                }
                            
                                sectionFeatureMap.getFeatureSources().add(stp.getFeatureMetadataObject());
                            }
                            catch(Exception e)
                            {
                                System.out.println("Failed to add an STP to a report.");
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            System.out.println("unhandled visual element class: " +  elements.get(i).getClass().toString());
                        }
                    }
                    
                    // Returning here skips the stored-process pass at the end of the constructor
                    // for sections handled through their visual elements.
                    return;
                }
                
                processIQData(data, _parent);
            }
            else
            {
                List tables = StructureUtils.getSectionDataTables(report, session, sectionIndex);
                if(tables != null)
                {
                    Iterator tableIterator = tables.iterator();
                    while(tableIterator.hasNext())
                    {
                        processTable((DataSourceTable)tableIterator.next(), _parent);
                    }
                }
                
                List cubes = StructureUtils.getSectionCubes(report, session, sectionIndex);
                if(cubes != null)
                {
                    Iterator cubeIterator = cubes.iterator();
                    while(cubeIterator.hasNext())
                    {
                        processCube((DataSourceCube)cubeIterator.next(), _parent);
                    }
                }
            }
            
            
            // Reached on both the IQData path and the no-map path. These stored processes are
            // registered on the report only.
            List storedProcesses = StructureUtils.getSectionStoredProcesses(report, session, sectionIndex);
            if(storedProcesses != null)
            {
                Iterator storedProcessIterator = storedProcesses.iterator();
                while(storedProcessIterator.hasNext())
                {
                    processSTP((SASProcessContainer)storedProcessIterator.next(), _parent);
                }
            }
        }
        catch(Exception rme)
        {
            System.out.println("Failed to get report model structure information.");
            rme.printStackTrace();
        }
    }
    
    /**
     * Creates the InformationMap lineage object for a business information map and registers it on
     * the parent report if one is given. With no parent and an already-parsed map, it returns at
     * once. A map with unresolved resources is marked broken and nothing more is done. Otherwise
     * data items are processed if the map is not yet parsed, the query's result items are linked
     * into the section feature map, and then filters, stored processes and joins are processed, in
     * that order.
     */
    public static void processMap(com.ralnoro.iquery.metadata.business.InformationMap map, Report parent, FeatureMap sectionFeatureMap, BusinessQuery query) 
        throws Exception
    {
        // Resetting here makes filter and join numbering start at 1 for each map processed.
        joinCounter = 0;
        filterCounter = 0;
        // The lineage location is the map's parent path followed by its label, then prefixed by
        // "SAS Folders/". If the parent path is "A/B/" and the label is "M", the map is created as
        // "SAS Folders/A/B/M".
        String location = map.getBriefMap().getParentPath(null) + map.getLabel();
        
        InformationMap tempMap = new InformationMap("SAS Folders/" + location, map.getBriefMap().getReposId(), map.getBriefMap().getModifyDate());
        
        if(parent != null)
        {
            if(!parent.getClassifierMap().getTransformationSources().contains(tempMap.getMetadataObject()))
            {
                parent.getClassifierMap().getTransformationSources().add(tempMap.getMetadataObject());
            }
        }
        else
        {
            if(tempMap.hasMapBeenParsed())
            {
                return;
            }
        }
        // Gathers the reasons of every resource whose isUnresolved() is true, each one trimmed and
        // followed by a space. The reasons "x " and " y" become "x y ".
        String reason = "";
        List unResolvedResources = map.getUnresolvedResources();
        for(int j = 0; j < unResolvedResources.size(); j++)
        {
            if(((BusinessModelResource)unResolvedResources.get(j)).isUnresolved())
            {
                List reasons = ((BusinessModelResource)unResolvedResources.get(j)).getReasonsUnusable();
                for(int i = 0; i < reasons.size(); i++)
                {
                    reason += reasons.get(i).toString().trim() + " ";
                }
            }
        }
        // A non-empty reason stops the method before any data item, result item, filter, stored
        // process or join is processed. The parent report gets only the generic localized message,
        // not the reasons.
        if(!reason.equals(""))
        {
            tempMap.setBroken(reason);
            if(parent!= null)
            {
                parent.setBroken(bundle.getString("Section.ReferencedMapBroken.txt"));
            }
            return;
        }
        
        // Only the data item pass is guarded. The result item, filter, stored process and join
        // passes below run on every call.
        if(!tempMap.hasMapBeenParsed())
        {
       
            List dataItems = map.getResources(com.ralnoro.iquery.metadata.business.DataItem.class);
            for(int x = 0; x < dataItems.size(); x++)
            {
                processDataItem((com.ralnoro.iquery.metadata.business.DataItem)dataItems.get(x), map, tempMap);
            }
            
        }
        
        // Result items are matched to lineage data items by label. A DataItemReference goes
        // through its base data item. An item whose label has no lineage entry is skipped, and an
        // item of any other type is printed and skipped.
        if(query != null)
        {
            List resultItems = query.getResultItems();
            for(int i = 0; i < resultItems.size(); i++)
            {
                if(resultItems.get(i) instanceof DataItemReference)
                {
                    Feature temp = tempMap.getDataItem(((DataItemReference)resultItems.get(i)).getBaseDataItem().getLabel());
                    if(temp != null)
                    {
                        // sectionFeatureMap must be non-null whenever a matching result item
                        // exists here, because it is used without a check, unlike in
                        // processFilter.
                        sectionFeatureMap.getFeatureSources().add(temp);
                    }                    
                }
                else if(resultItems.get(i) instanceof com.ralnoro.iquery.metadata.business.DataItem)
                {
                    Feature temp = tempMap.getDataItem(((com.ralnoro.iquery.metadata.business.DataItem)resultItems.get(i)).getLabel());
                    if(temp != null)
                    {
                        sectionFeatureMap.getFeatureSources().add(temp);
                    }
                }
                else
                {
                    System.out.println("unknown result item type: " + resultItems.get(i));
                    System.out.println("unknown result item type: " + resultItems.get(i).getClass().getName());
                }
            }
        }
        
        List filterItems = map.getResources(FilterItem.class);
        for(int i = 0; i < filterItems.size(); i++)
        {
            processFilter((FilterItem)filterItems.get(i), map, tempMap, sectionFeatureMap);
        }
        
        
        List stps = map.getResources(RunStoredProcess.class);
        for(int i = 0; i < stps.size(); i++)
        {
            processSTP((RunStoredProcess)stps.get(i), tempMap);
        }
        
        List joins = map.getResources(com.ralnoro.iquery.metadata.business.Join.class);
        for(int i = 0; i < joins.size(); i++)
        {
            processJoin((com.ralnoro.iquery.metadata.business.Join)joins.get(i), tempMap, map);
        }
        
    }
    
    /**
     * Returns the section's Feature, or null when createMetadataObject failed.
     */
    public Feature getMetadataObject()
    {
        return metadataObject;
    }
    
    /**
     * Creates the section Feature in the scan object store under the BI lineage repository. The
     * label is used as its name, or the section name when the label is null or empty. The
     * description is set to the SECTION object type, and a new feature map is created with this
     * Feature as its target. Exceptions are printed, and true is returned either way, so the
     * result does not show whether creation succeeded.
     */
    private boolean createMetadataObject(String name, String label)
    {
        try
        {
            if(label != null && !label.equals(""))
            {
                metadataObject = (Feature) FactoryUtility.getMdFactory().createComplexMetadataObject(ImpactDriver.getScanObjectStore(), (MdStore)null, label,"Feature", Constants.getBILineageRepositoryID(),(String)null);
            }
            else
            {
                metadataObject = (Feature) FactoryUtility.getMdFactory().createComplexMetadataObject(ImpactDriver.getScanObjectStore(), (MdStore)null, name,"Feature", Constants.getBILineageRepositoryID(),(String)null);
            }
            metadataObject.setDesc(ObjectTypeEnum.SECTION.toString());
            sectionFeatureMap = MetadataUtility.createFeatureMap();
            // Registering the Feature as the map's target is what lets every source later added to
            // sectionFeatureMap feed this section in the lineage.
            sectionFeatureMap.getFeatureTargets(false).add(metadataObject);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
        return true;
    }
}
