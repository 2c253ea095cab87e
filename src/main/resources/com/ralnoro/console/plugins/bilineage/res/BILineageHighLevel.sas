/* BI Lineage export: builds %LIBREF%.HIGHLEVEL, the object-level lineage of the exported scan.
   One row for each source and target of a lineage link (work.HighLevelArtifactRelationships),
   with the names and types of both artifacts and the kind of object in each type column. */
proc sql;
   drop table %LIBREF%.HighLevel;
   create table %LIBREF%.HighLevel as
      select r.StartID, s.Name as StartName, s.Type as StartType,
             r.FinishID, f.Name as FinishName, f.Type as FinishType,
             r.PhysicalTable, r.Cube, r.InformationMap, r.StoredProcess, r.Report
         from work.HighLevelArtifactRelationships r
              left join %LIBREF%.Artifacts s on r.StartID = s.ID
              left join %LIBREF%.Artifacts f on r.FinishID = f.ID;
quit;
