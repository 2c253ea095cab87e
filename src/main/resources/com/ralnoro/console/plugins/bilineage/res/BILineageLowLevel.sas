/* BI Lineage export: builds %LIBREF%.LOWLEVEL, the item-level lineage of the exported scan.
   One row for each source and target of a feature link (work.LowLevelArtifactRelationships),
   with the names and types of both items and the kind of item in each type column. */
proc sql;
   drop table %LIBREF%.LowLevel;
   create table %LIBREF%.LowLevel as
      select r.*, s.Name as StartName, s.Type as StartType, f.Name as FinishName, f.Type as FinishType
         from work.LowLevelArtifactRelationships r
              left join %LIBREF%.Artifacts s on r.StartID = s.ID
              left join %LIBREF%.Artifacts f on r.FinishID = f.ID;
quit;
